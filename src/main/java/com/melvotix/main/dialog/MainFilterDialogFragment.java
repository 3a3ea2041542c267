/*
 * Bottom sheet that lets the user pick a sex filter and a chat-type filter, each as 0, 1 or 2,
 * with radio buttons. The starting values come from the bytes "mainHomeSex" and "chatType" in the
 * arguments. Confirm reads the checked buttons back into the same codes and reports them to the
 * listener only when at least one differs from the starting value. Either way the sheet then
 * closes.
 */
package com.melvotix.main.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.main.R;

public class MainFilterDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Starting values from the arguments; they serve as the baseline that submitFilter compares
     * against.
     */
    private byte sexFilter;
    private byte typeFilter;
    private OnFilterChangeListener filterListener;
    private RadioButton sexAllButton;
    private RadioButton sexMaleButton;
    private RadioButton sexFemaleButton;
    private RadioButton typeAllButton;
    private RadioButton typeVideoButton;
    private RadioButton typeVoiceButton;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_main_filter;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Slides up from the bottom, full width, 260 dp tall.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DisplayUtils.dpToPx(260);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sexAllButton = (RadioButton) findViewById(R.id.btn_sex_all);
        sexMaleButton = (RadioButton) findViewById(R.id.btn_sex_male);
        sexFemaleButton = (RadioButton) findViewById(R.id.btn_sex_famale);
        typeAllButton = (RadioButton) findViewById(R.id.btn_type_all);
        typeVideoButton = (RadioButton) findViewById(R.id.btn_type_video);
        typeVoiceButton = (RadioButton) findViewById(R.id.btn_type_voice);
        Bundle bundle = getArguments();
        // Without arguments the method returns before the confirm and close buttons get listeners,
        // leaving the sheet with no working buttons.
        if (bundle == null) return;
        sexFilter = bundle.getByte("mainHomeSex");
        typeFilter = bundle.getByte("chatType");
        // Codes map to buttons as 0 all, 1 male, 2 female; any other value leaves the sex group
        // with nothing checked.
        if (sexFilter == 0) {
            sexAllButton.setChecked(true);
        } else if (sexFilter == 1) {
            sexMaleButton.setChecked(true);
        } else if (sexFilter == 2) {
            sexFemaleButton.setChecked(true);
        }
        if (typeFilter == 0) {
            typeAllButton.setChecked(true);
        } else if (typeFilter == 1) {
            typeVideoButton.setChecked(true);
        } else if (typeFilter == 2) {
            typeVoiceButton.setChecked(true);
        }
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_confirm) {
            submitFilter();
        } else if (i == R.id.btn_close) {
            dismiss();
        }
    }

    /**
     * Turns the checked buttons back into codes, falling back to the starting value for a group
     * with nothing checked. Example: starting sex 1 and type 0, user checks female and leaves all
     * types; sex becomes 2, type stays 0, and the listener gets (2, 0). Picking the same values as
     * before sends nothing.
     */
    private void submitFilter() {
        byte sex = sexFilter;
        byte type = typeFilter;
        if (sexAllButton.isChecked()) {
            sex = 0;
        } else if (sexMaleButton.isChecked()) {
            sex = 1;
        } else if (sexFemaleButton.isChecked()) {
            sex = 2;
        }
        if (typeAllButton.isChecked()) {
            type = 0;
        } else if (typeVideoButton.isChecked()) {
            type = 1;
        } else if (typeVoiceButton.isChecked()) {
            type = 2;
        }
        if (sex != sexFilter || type != typeFilter) {
            if (filterListener != null) {
                filterListener.onFilterChanged(sex, type);
            }
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        // Releases the listener so the dialog does not keep its host alive after teardown.
        filterListener = null;
        super.onDestroy();
    }

    public void setOnFilterChangeListener(OnFilterChangeListener filterListener) {
        this.filterListener = filterListener;
    }

    public interface OnFilterChangeListener {

        void onFilterChanged(byte sexFilter, byte typeFilter);
    }
}
