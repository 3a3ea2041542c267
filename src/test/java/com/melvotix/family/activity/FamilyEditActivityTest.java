/*
 * Checks the family settings form, opened for family 9 with its name and notice passed as extras.
 * One test saves a changed name and expects the page to close with a success toast. The other
 * gives Family.SetSetting a nonzero code and expects that reply's message as the toast, with the
 * page kept open.
 */
package com.melvotix.family.activity;

import static com.melvotix.family.activity.FamilyActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melvotix.app.TestSupport;
import com.melvotix.family.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyEditActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /**
     * Builds the form from the extras its callers pass: toId, avatar, toName and toType, where
     * toType fills the notice field.
     */
    private FamilyEditActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyEditActivity.class);
        intent.putExtra("toId", "9");
        intent.putExtra("avatar", "");
        intent.putExtra("toName", "星光家族");
        intent.putExtra("toType", "欢迎加入");
        return Robolectric.buildActivity(FamilyEditActivity.class, intent).setup().get();
    }

    @Test
    public void prefilledFormSavesTheNewNameWithoutANewCover() throws Exception {
        signIn("8800", 1);
        FamilyEditActivity activity = open();
        assertEquals("星光家族", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());
        assertEquals("欢迎加入", ((EditText) activity.findViewById(R.id.et_notice)).getText().toString());
        // Both prefilled texts are four characters long, against limits of 10 for the name and 200
        // for the notice.
        assertEquals("4/10", ((TextView) activity.findViewById(R.id.tv_title_length)).getText().toString());
        assertEquals("4/200", ((TextView) activity.findViewById(R.id.tv_notice_length)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_name)).setText(" 星光大家族 ");
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(TestSupport.waitFor(activity::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedSaveShowsTheServerMessageAndStays() throws Exception {
        signIn("8800", 1);
        // A code of 1001 is a refusal: the page shows the reply's msg and does not finish.
        TestSupport.reply("Family.SetSetting", "{\"ret\":200,\"msg\":\"\",\"data\":{\"code\":1001,\"msg\":\"名称已被使用\",\"info\":[]}}");
        try {
            FamilyEditActivity activity = open();
            // Saving the unchanged prefilled values still sends the request.
            activity.findViewById(R.id.btn_save).performClick();
            assertTrue(TestSupport.waitFor(() -> "名称已被使用".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(!activity.isFinishing());
        } finally {
            TestSupport.reply("Family.SetSetting", null);
        }
    }
}
