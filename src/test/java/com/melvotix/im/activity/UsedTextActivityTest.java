/*
 * Covers the quick-phrase list and the screen that adds a phrase. The list loads the preset
 * phrases; the add screen rejects empty input, counts characters and saves. Once the list is
 * resumed, the new phrase comes first. Tapping it posts a SendUsedTextEvent and finishes the list.
 * FindText, used here and by the chat tests, finds the list row that shows a given text.
 */
package com.melvotix.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.melvotix.app.TestSupport;
import com.melvotix.im.R;
import com.melvotix.im.event.SendUsedTextEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UsedTextActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /** Collects the phrase the chat would send. */
    public static class Chosen {
        /**
         * Holds the last chosen phrase, and stays null if no event arrives.
         */
        String content;

        @Subscribe
        public void onChosen(SendUsedTextEvent e) {
            content = e.getContent();
        }
    }

    @Test
    public void ownPhraseIsSavedListedFirstAndChosen() throws Exception {
        NewChatRoomActivityTest.signIn("7801");
        // The controller is kept so the list can be paused and resumed later, after the new phrase
        // is added.
        ActivityController<UsedTextActivity> controller = Robolectric.buildActivity(UsedTextActivity.class).setup();
        UsedTextActivity list = controller.get();
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(list).contains("很高兴认识你")));
        assertTrue(TestSupport.screenText(list), TestSupport.screenText(list).contains("常用语"));
        assertTrue(TestSupport.screenText(list).contains("你好呀 | 在干嘛呢 | 很高兴认识你"));

        list.findViewById(R.id.btn_add).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(AddUsedTextActivity.class.getName(), next.getComponent().getClassName());
        AddUsedTextActivity add = Robolectric.buildActivity(AddUsedTextActivity.class, next).setup().get();
        // Saving with an empty box must be refused with a toast.
        add.findViewById(R.id.btn_add).performClick();
        assertEquals("请输入常用语", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_content)).setText("晚安，明天聊");
        // The counter shows length over a 50-character limit; 晚安，明天聊 is six characters, counting
        // the full-width comma, giving 6/50.
        assertTrue(TestSupport.screenText(add).contains("6/50"));
        add.findViewById(R.id.btn_add).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        // back on the list: the own phrase comes first, then the preset ones
        controller.pause().resume();
        // The new phrase is waited for after the resume, and must come directly before the first
        // preset one.
        assertTrue(TestSupport.waitFor(() -> TestSupport.screenText(list).contains("晚安，明天聊 | 你好呀")));

        Chosen chosen = new Chosen();
        EventBus.getDefault().register(chosen);
        try {
            FindText.in(list.getWindow().getDecorView(), "晚安，明天聊").performClick();
            assertEquals("晚安，明天聊", chosen.content);
            assertTrue(list.isFinishing());
        } finally {
            EventBus.getDefault().unregister(chosen);
        }
    }

    /** The row (item view) that shows a text. */
    static final class FindText {
        static android.view.View in(android.view.View root, String text) {
            // A match is a TextView whose text equals text exactly; contentEquals compares against
            // the CharSequence as it is.
            if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
                android.view.View v = root;
                // Climbs from the match to the view whose parent is a RecyclerView, which is the
                // row itself, so the text must lie inside a RecyclerView row.
                while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                    v = (android.view.View) v.getParent();
                }
                return v;
            }
            // Depth-first search in child order, so the first matching row in layout order wins;
            // null means no view shows the text.
            if (root instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                    android.view.View found = in(((android.view.ViewGroup) root).getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
