/*
 * Shows a form for adding a withdrawal account of one of three kinds, keyed 1 to 3, each with its
 * own group of input fields. initViews maps each kind to a label and starts on kind 1. The type
 * button opens a popup listing the other two kinds, and picking one updates currentType and shows
 * only that kind's group. Confirm validates the current kind's fields, sends them through
 * ServerApi.addCashAccount and detaches the view. The shared callback parses the returned account
 * and hands it to the hosting CashActivity, while the resumed flag tracks addToParent and
 * removeFromParent.
 */
package com.melvotix.main.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.common.views.BaseView;
import com.melvotix.main.R;
import com.melvotix.main.activity.CashActivity;
import com.melvotix.main.bean.CashAccountBean;
import com.melvotix.main.api.ServerApi;

public class AddCashAccountView extends BaseView implements View.OnClickListener {

    private TextView typeTextView;
    /**
     * Selected kind: 1 and 2 pick their own branch in submitAccount, and any other value is
     * handled as the bank kind.
     */
    private int currentType;
    private LayoutInflater inflater;
    /**
     * Maps each kind key (1, 2, 3) to a label string resource. SparseIntArray keeps keys sorted,
     * so indices 0, 1 and 2 hold keys 1, 2 and 3, and showTypePopup relies on that.
     */
    private SparseIntArray typeNames;
    private View aliGroup;
    private View wxGroup;
    private View bankGroup;
    private EditText aliAccountInput;
    private EditText aliNameInput;
    private EditText wxAccountInput;
    private EditText bankNameInput;
    private EditText bankAccountInput;
    private EditText bankUserNameInput;
    private HttpCallback requestCallback;
    private boolean resumed;

    public AddCashAccountView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_add_cash_account;
    }

    @Override
    public void initViews() {
        typeNames = new SparseIntArray();
        typeNames.put(1, R.string.cash_type_ali);
        typeNames.put(2, R.string.cash_type_wx);
        typeNames.put(3, R.string.cash_type_bank);
        // Starts on kind 1. Group visibility is only changed later by the popup listener, so the
        // layout decides what shows before any choice is made.
        currentType = 1;
        inflater = LayoutInflater.from(mContext);
        // Tapping the root area detaches the form without submitting.
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        typeTextView = findViewById(R.id.btn_choose_type);
        typeTextView.setOnClickListener(this);
        aliGroup = findViewById(R.id.input_group_1);
        wxGroup = findViewById(R.id.input_group_2);
        bankGroup = findViewById(R.id.input_group_3);
        aliAccountInput = findViewById(R.id.input_ali_account);
        aliNameInput = findViewById(R.id.input_ali_name);
        wxAccountInput = findViewById(R.id.input_wx_account);
        bankNameInput = findViewById(R.id.input_bank_name);
        bankAccountInput = findViewById(R.id.input_bank_account);
        bankUserNameInput = findViewById(R.id.input_bank_user_name);

        // Built once and reused by every submission.
        requestCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                // An account is added only when the code is zero and at least one element came
                // back. The message toast is shown in every case, so a failure still shows the
                // server's text.
                if (code == 0 && data.length > 0) {
                    CashAccountBean bean = JSON.parseObject(data[0], CashAccountBean.class);
                    ((CashActivity) mContext).addAccount(bean);
                }
                ToastUtil.showToast(msg);
            }
        };
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.root) {
            removeFromParent();
        } else if (i == R.id.btn_choose_type) {
            showTypePopup();
        } else if (i == R.id.btn_confirm) {
            submitAccount();
        }
    }

    @Override
    public void addToParent() {
        super.addToParent();
        // resumed mirrors attachment so callers can ask isResumed() without inspecting the view.
        resumed = true;
    }

    @Override
    public void removeFromParent() {
        super.removeFromParent();
        // Also cleared by the detach that submitAccount performs right after sending.
        resumed = false;
    }

    public boolean isResumed() {
        return resumed;
    }

    private void submitAccount() {
        // The fields of a type are cleared only once all of them pass, so an early return keeps
        // what was typed.
        if (currentType == 1) {
            // Account is checked before name. The first empty value shows its prompt and returns,
            // and nothing is cleared or sent.
            String aliAccount = aliAccountInput.getText().toString().trim();
            if (TextUtils.isEmpty(aliAccount)) {
                ToastUtil.showToast(R.string.cash_input_ali_account);
                return;
            }

            String aliName = aliNameInput.getText().toString().trim();
            if (TextUtils.isEmpty(aliName)) {
                ToastUtil.showToast(R.string.cash_input_ali_name);
                return;
            }
            aliAccountInput.setText("");
            aliNameInput.setText("");
            ServerApi.addCashAccount(aliAccount, aliName, "", currentType, "", requestCallback);

        }else if (currentType == 2) {
            String wxAccount = wxAccountInput.getText().toString().trim();
            if (TextUtils.isEmpty(wxAccount)) {
                ToastUtil.showToast(R.string.cash_input_wx_account);
                return;
            }
            wxAccountInput.setText("");
            // Kind 2 needs only the account, and the second and third arguments go out empty.
            ServerApi.addCashAccount(wxAccount, "", "", currentType, "", requestCallback);
        } else {
            String bankAccount = bankAccountInput.getText().toString().trim();
            if (TextUtils.isEmpty(bankAccount)) {
                ToastUtil.showToast(R.string.cash_input_bank_account);
                return;
            }

            // For the bank kind the checks run in this order: account, then user-name input, then
            // bank-name input. Their values are sent as the first, second and third arguments in
            // that same order.
            String bankName = bankUserNameInput.getText().toString().trim();
            if (TextUtils.isEmpty(bankName)) {
                ToastUtil.showToast(R.string.cash_input_bank_user_name);
                return;
            }

            String cardName = bankNameInput.getText().toString().trim();
            if (TextUtils.isEmpty(cardName)) {
                ToastUtil.showToast(R.string.cash_input_bank_name);
                return;
            }
            bankAccountInput.setText("");
            bankUserNameInput.setText("");
            bankNameInput.setText("");
            ServerApi.addCashAccount(bankAccount, bankName, cardName, currentType, "", requestCallback);

        }
        // Reached only after a request was sent. The view detaches at once without waiting for the
        // reply, which arrives through requestCallback.
        removeFromParent();
    }

    private void showTypePopup() {
        View view = inflater.inflate(R.layout.view_cash_type_pop, null);
        // Focusable popup that is 60 dp wide. Outside touch is enabled, and a background is set so
        // a tap outside can dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, DisplayUtils.dpToPx(60), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_pop_cash));
        TextView btn1 = view.findViewById(R.id.btn_1);
        TextView btn2 = view.findViewById(R.id.btn_2);
        // Fills the two buttons with the kinds other than the current one, using sorted indices.
        // For example, with currentType 2, button 1 gets index 0 (key 1) and button 2 gets index 2
        // (key 3). Each button's tag carries its key for the listener.
        if (currentType == 1) {
            btn1.setTag(typeNames.keyAt(1));
            btn1.setText(typeNames.valueAt(1));
            btn2.setTag(typeNames.keyAt(2));
            btn2.setText(typeNames.valueAt(2));
        } else if (currentType == 2) {
            btn1.setTag(typeNames.keyAt(0));
            btn1.setText(typeNames.valueAt(0));
            btn2.setTag(typeNames.keyAt(2));
            btn2.setText(typeNames.valueAt(2));
        } else {
            btn1.setTag(typeNames.keyAt(0));
            btn1.setText(typeNames.valueAt(0));
            btn2.setTag(typeNames.keyAt(1));
            btn2.setText(typeNames.valueAt(1));
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The tag holds the Integer key set above. A null tag leaves the selection
                // unchanged.
                Object tag = v.getTag();
                if (tag != null) {
                    int type = (Integer) tag;
                    typeTextView.setText(typeNames.get(type));
                    currentType = type;
                    // Shows only the chosen kind's group. The visibility checks only skip calls
                    // that would change nothing.
                    switch (type) {
                        case 1:
                            if (aliGroup.getVisibility() != View.VISIBLE) {
                                aliGroup.setVisibility(View.VISIBLE);
                            }
                            if (wxGroup.getVisibility() == View.VISIBLE) {
                                wxGroup.setVisibility(View.GONE);
                            }
                            if (bankGroup.getVisibility() == View.VISIBLE) {
                                bankGroup.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            if (aliGroup.getVisibility() == View.VISIBLE) {
                                aliGroup.setVisibility(View.GONE);
                            }
                            if (wxGroup.getVisibility() != View.VISIBLE) {
                                wxGroup.setVisibility(View.VISIBLE);
                            }
                            if (bankGroup.getVisibility() == View.VISIBLE) {
                                bankGroup.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            if (aliGroup.getVisibility() == View.VISIBLE) {
                                aliGroup.setVisibility(View.GONE);
                            }
                            if (wxGroup.getVisibility() == View.VISIBLE) {
                                wxGroup.setVisibility(View.GONE);
                            }
                            if (bankGroup.getVisibility() != View.VISIBLE) {
                                bankGroup.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        // Anchored below the type button.
        popupWindow.showAsDropDown(typeTextView);
    }

}
