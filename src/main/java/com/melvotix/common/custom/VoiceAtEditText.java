/*
 * EditText that tracks @-mentions inserted through addMention, keyed by user id. A TextWatcher
 * shifts each tracked range before an edit and drops mentions that no longer fit the text after
 * it. onSelectionChanged keeps a collapsed cursor out of a mention. The input connection turns a
 * delete key at a mention's end into removal of the whole mention, and it turns a typed "@" into a
 * callback. getAtUserInfo serializes the tracked mentions.
 */
package com.melvotix.common.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VoiceAtEditText extends AppCompatEditText {

    private TextWatcher watcher;
    private OnAtActionListener actionListener;
    /**
     * LinkedHashMap keeps insertion order, which getAtUserInfo relies on. One uid maps to at most
     * one mention.
     */
    private Map<String, AtMention> mentions;
    private String atUid;
    private String atName;

    public VoiceAtEditText(Context context) {
        super(context);
        initWatcher();
    }

    public VoiceAtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWatcher();
    }

    public VoiceAtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWatcher();
    }

    /**
     * Returning false makes every context-menu text action, such as cut, copy or paste, do
     * nothing. Together with the long-click and context-click overrides below, this keeps mention
     * text out of clipboard edits.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        return false;
    }

    @Override
    public boolean performLongClick() {
        return false;
    }

    @Override
    public boolean performContextClick() {
        return false;
    }

    private void initWatcher() {
        mentions = new LinkedHashMap<>();
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mentions != null && mentions.size() > 0) {
                    Iterator<Map.Entry<String, AtMention>> it = mentions.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, AtMention> entry = it.next();
                        AtMention mention = entry.getValue();
                        // Only mentions starting at or after the edit point move, by the net
                        // length change. Example: a mention at [5, 11) shifts to [8, 14) when 3
                        // characters are inserted at 2.
                        if (start <= mention.getStart()) mention.shift(after - count);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mentions != null && mentions.size() > 0) {
                    String content = getText().toString();
                    List<String> deletedList = null;
                    Iterator<Map.Entry<String, AtMention>> it = mentions.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, AtMention> entry = it.next();
                        AtMention mention = entry.getValue();
                        // A mention is dropped when its range no longer matches its text length,
                        // or when its name appears nowhere in the text. contains searches the
                        // whole text, not the mention's own range.
                        if (!mention.isIntact() || !content.contains(mention.getName())) {
                            if (deletedList == null) deletedList = new ArrayList<>();
                            deletedList.add(mention.getUid());
                        }
                    }
                    // Removal happens after the loop because removing from the map while iterating
                    // its entrySet would throw ConcurrentModificationException.
                    if (deletedList != null) {
                        for (String uid : deletedList) {
                            mentions.remove(uid);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        addTextChangedListener(watcher);
    }

    public boolean addMention(String uid, String username) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(username)) {
            return false;
        }
        atUid = uid;
        atName = username;
        Iterator<Map.Entry<String, AtMention>> it = mentions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AtMention> entry = it.next();
            AtMention mention = entry.getValue();
            // The uid is checked before the name, so an entry matching both reports a duplicate
            // uid.
            if (uid.equals(mention.getUid())) {
                if (actionListener != null) actionListener.onDuplicateUid();
                return false;
            } else if (username.equals(mention.getName())) {
                if (actionListener != null) actionListener.onDuplicateName();
                return false;
            }
        }

        // Example: "Ann" becomes "@Ann ", 5 characters. The trailing space is part of the tracked
        // range.
        String text = "@" + username + " ";
        Editable editable = getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the mention from taking on its
        // color.
        builder.setSpan(new ForegroundColorSpan(0xFFFF8EAE), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int cursorIndex = getSelectionStart();
        // The insert fires the watcher before the new mention is in the map, so the mention is not
        // shifted by its own insertion. It must be created after this line.
        editable.insert(cursorIndex, builder);

        AtMention mention = new AtMention(uid, username, text, cursorIndex);
        mentions.put(uid, mention);

        return true;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (mentions != null && mentions.size() > 0) {
            if (selStart == selEnd) {
                // Only a collapsed cursor is checked. A range selection is left alone.
                Iterator<Map.Entry<String, AtMention>> it = mentions.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, AtMention> entry = it.next();
                    AtMention mention = entry.getValue();
                    // A cursor strictly inside a mention jumps to its end. Example: for [5, 10),
                    // position 7 moves to 10, while 5 and 10 stay put. The nested call at 10 is
                    // not strictly inside, so it does not recurse further.
                    if (selStart > mention.getStart() && selStart < mention.getEnd()) {
                        setSelection(mention.getEnd());
                        break;
                    }
                }
            }
        }

        super.onSelectionChanged(selStart, selEnd);
    }

    public boolean deleteMention() {
        if (mentions != null && mentions.size() > 0) {
            if (getSelectionStart() == getSelectionEnd()) {
                Iterator<Map.Entry<String, AtMention>> it = mentions.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, AtMention> entry = it.next();
                    AtMention mention = entry.getValue();
                    // Works only with the cursor exactly at the mention's end. The delete then
                    // runs the watcher, which drops the entry once the name is no longer in the
                    // text.
                    if (mention.isIntact() && getSelectionStart() == mention.getEnd()) {
                        getText().delete(mention.getStart(), mention.getEnd());
                        atUid = null;
                        atName = null;
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new InputConnectionWrapper(super.onCreateInputConnection(outAttrs), true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Only the key-down of delete is checked. When a mention is removed, returning
                // true keeps the normal one-character delete from also running.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (deleteMention()) return true;
                }
                return super.sendKeyEvent(event);
            }

            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                // String.equals matches only when the text is an actual String "@". The @ is then
                // not inserted, and only the listener is told.
                if ("@".equals(text)) {
                    if (actionListener != null) actionListener.onAtTyped();
                    return false;
                }
                return super.commitText(text, newCursorPosition);
            }
        };
    }

    public String getAtUid() {
        return atUid;
    }

    public String getAtName() {
        return atName;
    }

    /**
     * The tracked mentions as a JSON array of {"uid", "name"}, in the order they were added.
     */
    public String getAtUserInfo() {
        JSONArray array = new JSONArray();
        for (AtMention mention : mentions.values()) {
            JSONObject obj = new JSONObject();
            obj.put("uid", mention.getUid());
            obj.put("name", mention.getName());
            array.add(obj);
        }
        return array.toJSONString();
    }

    public void setActionListener(OnAtActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnAtActionListener {
        void onAtTyped();

        void onDuplicateUid();

        void onDuplicateName();
    }

}
