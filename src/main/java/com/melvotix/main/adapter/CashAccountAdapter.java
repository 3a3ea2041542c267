/*
 * Displays the user's cash-out accounts and gives the one whose id matches the selected id a
 * checked background. Taps go to a CashAccountActionListener as two kinds of events: one from the
 * row container and one from its change button. Both clickable views carry the row position as
 * their tag, which the click listeners use to look the account up in the adapter's own list.
 * setAccounts replaces that whole list, and addAccount appends one account at a time. Binding
 * happens only in the payload overload: a non-null payload refreshes just the background, while a
 * null one also redraws the icon, texts and button label.
 */
package com.melvotix.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.StatusIconMapper;
import com.melvotix.main.R;
import com.melvotix.main.bean.CashAccountBean;

import java.util.ArrayList;
import java.util.List;

public class CashAccountAdapter extends RecyclerView.Adapter<CashAccountAdapter.CashAccountViewHolder> {

    /**
     * Owned list, never the caller's; setAccounts clears and refills it.
     */
    private List<CashAccountBean> accounts = new ArrayList<>();
    private LayoutInflater inflater;
    private Drawable checkedBackground;
    private Drawable uncheckedBackground;
    /**
     * Compared with each account's id in bind to choose the background. It is set only in the
     * constructor, so clicking a row does not move the highlight.
     */
    private String selectedId;
    private CashAccountActionListener actionListener;

    public CashAccountAdapter(Context context, String selectedId) {
        // Both drawables are fetched once and shared by every row.
        checkedBackground = ContextCompat.getDrawable(context, R.drawable.ic_bg_item_cash_account_check);
        uncheckedBackground = ContextCompat.getDrawable(context, R.drawable.bg_item_cash_account_uncheck);
        this.selectedId = selectedId;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public CashAccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CashAccountViewHolder(inflater.inflate(R.layout.item_cash_account, parent, false));
    }

    /**
     * Left empty because the payload overload below does the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull CashAccountViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull CashAccountViewHolder holder, int position, @NonNull List<Object> payloads) {
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        holder.bind(accounts.get(position), position, payload);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Appends at the end and notifies only that index, e.g. with 2 accounts the new one lands at
     * position 2 and only that row is bound.
     */
    public void addAccount(CashAccountBean accountBean) {
        int end = accounts.size();
        accounts.add(accountBean);
        notifyItemInserted(end);
    }

    class CashAccountViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView icon;
        TextView name;
        TextView account;
        TextView changeButton;


        public CashAccountViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            account = itemView.findViewById(R.id.account);
            changeButton = itemView.findViewById(R.id.btn_change);
            container.setOnClickListener(selectClickListener);
            changeButton.setOnClickListener(changeClickListener);
        }

        void bind(CashAccountBean accountBean, int position, Object payload) {
            // Tags are refreshed on every bind, with or without a payload, so clicks always
            // resolve to the position last bound.
            container.setTag(position);
            changeButton.setTag(position);
            if (payload == null) {
                icon.setImageResource(StatusIconMapper.getCashIcon(accountBean.getType()));
                account.setText(accountBean.getAccount());
                name.setText(accountBean.getUserName());
                // Types 1 and 3 get their own labels, and any other type, including 2, uses the wx
                // label.
                switch (accountBean.getType()) {
                    //1 支付宝 2 微信  3 银行卡
                    case 1:
                        changeButton.setText(ResUtil.getString(R.string.change_ali_acoount));
                        break;
                    case 3:
                        changeButton.setText(ResUtil.getString(R.string.change_bank_acoount));
                        break;
                    default:
                        changeButton.setText(ResUtil.getString(R.string.change_wx_acoount));
                        break;
                }

            }
            // Runs on every bind, so a payload-only update can still change the highlight. getId
            // must not return null here, while a null selectedId just leaves every row unchecked.
            container.setBackground(accountBean.getId().equals(selectedId) ? checkedBackground : uncheckedBackground);
        }
    }

    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null || actionListener == null) {
                return;
            }
            // Reads the position tagged in bind and passes the account at that index, along with
            // the position, to the listener.
            int position = (int) tag;
            actionListener.onItemClick(accounts.get(position), position);
        }
    };

    private View.OnClickListener changeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null || actionListener == null) {
                return;
            }
            // Same lookup as the select handler, but it reports a tap on the change button.
            int position = (int) tag;
            actionListener.onChangeClick(accounts.get(position), position);
        }
    };

    public void setActionListener(CashAccountActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Replaces the whole list and rebinds every row. The caller's list is copied into the owned
     * list, so later changes to it are not seen.
     */
    public void setAccounts(List<CashAccountBean> accounts) {
        this.accounts.clear();
        this.accounts.addAll(accounts);
        notifyDataSetChanged();
    }

    public interface CashAccountActionListener{
        void onItemClick(CashAccountBean accountBean, int position);
        void onChangeClick(CashAccountBean accountBean, int position);
    }
}
