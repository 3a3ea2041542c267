/*
 * Shows a first-charge reward popup built from its arguments bundle: a title string and a JSON
 * array of gifts that Gson turns into ChargeSuccessGiftBean items for a three-column grid. The
 * only action button closes the popup and opens the bonus web page with user info attached.
 * Whether a back press or outside touch closes it depends on the flag set through setCancelable
 * before showing, which canCancel() reads back.
 */
package com.melvotix.main.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvotix.common.ApiConfig;
import com.melvotix.common.activity.WebViewActivity;
import com.melvotix.common.custom.ItemDecoration;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.main.R;
import com.melvotix.main.adapter.ChargeSuccessGiftAdapter;
import com.melvotix.main.bean.ChargeSuccessGiftBean;

import java.util.List;

/**
 * 首充大礼包
 */
public class ChargeSuccessGiftDialogment extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Read by canCancel(); stays false unless setCancelable(true) is called.
     */
    private boolean cancelable;
    private TextView titleView;
    private RecyclerView recyclerView;
    private TextView bonusButton;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_charge_success;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return cancelable;
    }

    /**
     * Fixed 310 by 299 dp window centred on screen, so the layout must fit that box.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.dpToPx(310);
        params.height = DisplayUtils.dpToPx(299);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments the method returns before any view is looked up, so the title stays
        // empty and the bonus button has no click listener.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0x00000000, 33, 0);
        itemDecoration.setEdgeEnabled(true);
        recyclerView.addItemDecoration(itemDecoration);
        bonusButton = (TextView) findViewById(R.id.btn_bonus);
        bonusButton.setOnClickListener(this);

        // Expected keys: "firstChargeSuccessEventTitle" for the title and
        // "firstChargeSuccessEventGift" for a JSON array of gift objects.
        titleView.setText(bundle.getString("firstChargeSuccessEventTitle"));
        String giftString = bundle.getString("firstChargeSuccessEventGift");
        // A null or empty gift string skips parsing and leaves the grid without an adapter, so it
        // shows nothing.
        if (!TextUtils.isEmpty(giftString)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ChargeSuccessGiftBean objects rather than untyped maps.
            List<ChargeSuccessGiftBean> bonusList = gson.fromJson(giftString, new TypeToken<List<ChargeSuccessGiftBean>>() {
            }.getType());
            // The adapter is only attached for a non-empty list; a JSON "[]" or "null" leaves the
            // grid empty.
            if (bonusList != null && bonusList.size() > 0) {
                ChargeSuccessGiftAdapter adapter = new ChargeSuccessGiftAdapter(mContext, bonusList);
                recyclerView.setAdapter(adapter);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_bonus) {
            // The dialog is dismissed first, then the web page is opened with the saved context;
            // mContext is only cleared later in onDestroy.
            dismiss();
            WebViewActivity.openUrlWithUserInfo(mContext, ApiConfig.BONUS_URL);
        }
    }

    /**
     * Only records the flag used by canCancel(); the base setCancelable is not called here.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onDestroy() {
        // Drops the context reference before the base teardown, so no code may use mContext after
        // this point.
        mContext = null;
        super.onDestroy();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // If the fragment manager refuses the transaction with an IllegalStateException, for
        // example after its state was saved, the exception is swallowed and the dialog is simply
        // not shown.
        try {
            super.show(fragmentManager, tag);
        } catch (IllegalStateException e) {
        }
    }
}
