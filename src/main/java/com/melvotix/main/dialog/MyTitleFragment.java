/*
 * Shows the detail dialog for one title and lets the user put it into or take it out of one of
 * four display slots, or wear or remove it. The host calls setDisplayData before the dialog is
 * created. onActivityCreated then binds the views, and only when at least four slot ids are
 * present does it wire both buttons and run refreshView. displayMode chooses between a slot opened
 * from the display booth and a title picked from the full list. onClick rebuilds the comma-joined
 * four-slot string and the worn id, and saveLabels sends both to ServerApi, closing the dialog and
 * notifying TitleActivity on success.
 */
package com.melvotix.main.dialog;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvotix.common.AppState;
import com.melvotix.common.bean.TitleBean;
import com.melvotix.common.dialog.AbsDialogFragment;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.image.ImageLoader;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.activity.TitleActivity;
import com.melvotix.main.api.ServerApi;

import java.util.List;

/**
 * 称号详情
 */

public class MyTitleFragment extends AbsDialogFragment implements View.OnClickListener {

    /**
     * Title tapped to open the dialog; in allTitles mode refreshView sets its show flag and
     * onClick reads it.
     */
    private TitleBean currentTitle;
    /**
     * Compared against "displayBooth" and "allTitles" to pick the branch in both refreshView and
     * onClick.
     */
    private String displayMode;
    /**
     * Ids of the four display slots in order, with "" for an empty slot; the list object given to
     * setDisplayData is kept, so clearing a slot in onClick changes that same list.
     */
    private List<String> titleIds;
    private ImageView imageView;
    private TextView accessText;
    private TextView timeText;
    private Button showButton;
    private Button wearButton;
    /**
     * 1-based slot number in displayBooth mode, matched as position == i + 1 against titleIds.
     */
    private int position;
    /**
     * The four slot ids joined with commas, rebuilt in onClick before each save.
     */
    private String labelIds;
    /**
     * Id of the title currently worn, or "" when none; it is parsed to an int when sent.
     */
    private String wearingId;
    /**
     * Owned titles, searched by id to read the remaining-days text.
     */
    private List<TitleBean> ownedTitles;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_title;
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
        // Full screen width, with the height fitted to the content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


    /**
     * Stores references only; it must run before onActivityCreated, because refreshView reads
     * every one of these fields.
     */
    public void setDisplayData(TitleBean currentTitle, String displayMode, List<String> titleIds,
                               int position, String wearingId, List<TitleBean> ownedTitles) {
        this.currentTitle = currentTitle;
        this.displayMode = displayMode;
        this.titleIds = titleIds;
        this.position = position;
        this.wearingId = wearingId;
        this.ownedTitles = ownedTitles;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageView = (ImageView) findViewById(R.id.img_title);
        accessText = (TextView) findViewById(R.id.tv_access);
        timeText = (TextView) findViewById(R.id.tv_time);
        showButton = (Button) findViewById(R.id.btn_show);
        wearButton = (Button) findViewById(R.id.btn_wear);
        // With fewer than four slot ids the slot string cannot be built, so the buttons get no
        // listeners and nothing is filled in.
        if (titleIds == null || titleIds.size() < 4) {
            return;
        }
        showButton.setOnClickListener(this);
        wearButton.setOnClickListener(this);
        refreshView();
    }

    private void refreshView() {
        //刚开始点击称号传过来的数据
        if (currentTitle != null) {
            // A have value of 1 loads the lit image, and any other value loads the dark one.
            if (currentTitle.getHava() == 1) {
                ImageLoader.loadImage(mContext, currentTitle.getImgLight(), imageView);
            } else {
                ImageLoader.loadImage(mContext, currentTitle.getImgDark(), imageView);
            }
            // After the description, the loop below finds the owned entry with the same id. "0"
            // days shows as permanent, and any other non-empty value shows as remaining plus the
            // number, e.g. "7" gives 剩余7; an empty value leaves the time text unchanged.
            accessText.setText(currentTitle.getDes());
            //刚开始的数据这里要存取时间
            for (int i = 0; i < ownedTitles.size(); i++) {
                if (!currentTitle.getId().equals(ownedTitles.get(i).getId())) {
                    continue;
                }
                String days = ownedTitles.get(i).getDays();
                if (!TextUtils.isEmpty(days)) {
                    if (days.equals("0")) {
                        timeText.setText("永久");
                    } else {
                        timeText.setText("剩余" + days);
                    }
                }
                break;
            }
        }
        // In booth mode the slot is already showing, so the show button becomes a cancel button.
        // The slot's title is looked up in the AppState cache rather than taken from currentTitle.
        if (displayMode.equals("displayBooth")) {
            styleCancelButton();
            for (int i = 0; i < titleIds.size(); i++) {
                if (position == i + 1) {
                    TitleBean beans = AppState.getInstance().getTitle(titleIds.get(i));
                    // An empty or uncached slot hides the image and clears both texts.
                    if (beans == null) {
                        imageView.setVisibility(View.INVISIBLE);
                        accessText.setText("");
                        timeText.setText("");
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(mContext, beans.getImgLight(), imageView);
                        accessText.setText(beans.getDes());
                        for (int j = 0; j < ownedTitles.size(); j++) {
                            if (!titleIds.get(i).equals(ownedTitles.get(j).getId())) {
                                continue;
                            }
                            String days = ownedTitles.get(j).getDays();
                            if (!TextUtils.isEmpty(days)) {
                                if (days.equals("0")) {
                                    timeText.setText("永久");
                                } else {
                                    timeText.setText("剩余" + days);
                                }
                            }
                            break;
                        }
                        // If this slot holds the worn title, the wear button switches to the
                        // take-off label.
                        if (!wearingId.isEmpty() && wearingId.equals(titleIds.get(i))) {
                            wearButton.setText("卸下");
                        }
                    }
                }
            }
            //allTitles 表示 全部称号
        } else if (displayMode.equals("allTitles")) {
            if (!wearingId.isEmpty() && wearingId.equals(currentTitle.getId())) {
                wearButton.setText("卸下");
            }
            // Ends with show set to 1 and the cancel style if the title sits in any slot,
            // otherwise show 0 and the show style; onClick uses this flag to choose between
            // removing and adding.
            for (int i = 0; i < titleIds.size(); i++) {
                if (currentTitle.getId().equals(titleIds.get(i))) {
                    styleCancelButton();
                    currentTitle.setShow(1);
                    break;
                } else {
                    styleShowButton();
                    currentTitle.setShow(0);
                }
            }
        }
    }

    /**
     * Restyles the show button as a cancel action; styleShowButton below sets the show look back.
     */
    private void styleCancelButton() {
        showButton.setBackgroundResource(R.drawable.bg_f6f7fa_20r);
        showButton.setText("取消展示");
        showButton.setTextColor(ContextCompat.getColor(mContext, R.color.textColor4));
    }

    private void styleShowButton() {
        showButton.setBackgroundResource(R.drawable.bg_my_backpack_use);
        showButton.setText("展示");
        showButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_show) {
            if (displayMode.equals("displayBooth")) {
                // Blanks the opened slot and keeps the other three, e.g. position 2 with slots [a,
                // b, c, d] gives "a,,c,d".
                if (position == 1) {
                    labelIds = "," + titleIds.get(1) + "," + titleIds.get(2) + "," + titleIds.get(3);
                }
                if (position == 2) {
                    labelIds = titleIds.get(0) + ",," + titleIds.get(2) + "," + titleIds.get(3);
                }
                if (position == 3) {
                    labelIds = titleIds.get(0) + "," + titleIds.get(1) + ",," + titleIds.get(3);
                }
                if (position == 4) {
                    labelIds = titleIds.get(0) + "," + titleIds.get(1) + "," + titleIds.get(2) + ",";
                }
            } else if (displayMode.equals("allTitles")) {
                //将当前点击的ID改为空
                if (currentTitle.getShow() == 1) {
                    // When already shown, every slot holding this id is set to "", e.g. [a, x, c,
                    // d] with id x becomes "a,,c,d".
                    for (int i = 0; i < titleIds.size(); i++) {
                        if (currentTitle.getId().equals(titleIds.get(i))) {
                            titleIds.set(i, "");
                        }
                    }
                    labelIds = titleIds.get(0) + "," + titleIds.get(1) + "," + titleIds.get(2) + "," + titleIds.get(3);
                } else {
                    // When not shown, the id goes into the first empty slot, e.g. ["", b, "", d]
                    // with id x becomes "x,b,,d". With no empty slot, a full-slots toast appears
                    // and the dialog closes without saving.
                    if (titleIds.get(0).isEmpty() ||
                            titleIds.get(1).isEmpty() ||
                            titleIds.get(2).isEmpty() ||
                            titleIds.get(3).isEmpty()) {
                        if (titleIds.get(0).isEmpty()) {
                            labelIds = currentTitle.getId() + "," + titleIds.get(1) + "," + titleIds.get(2) + "," + titleIds.get(3);
                        } else if (titleIds.get(1).isEmpty()) {
                            labelIds = titleIds.get(0) + "," + currentTitle.getId() + "," + titleIds.get(2) + "," + titleIds.get(3);
                        } else if (titleIds.get(2).isEmpty()) {
                            labelIds = titleIds.get(0) + "," + titleIds.get(1) + "," + currentTitle.getId() + "," + titleIds.get(3);
                        } else if (titleIds.get(3).isEmpty()) {
                            labelIds = titleIds.get(0) + "," + titleIds.get(1) + "," + titleIds.get(2) + "," + currentTitle.getId();
                        }
                    } else {
                        ToastUtil.showToast("展示位已满");
                        dismiss();
                        return;
                    }
                }
            }

            // Counts the commas and stops with a failure toast if there are fewer than three,
            // meaning fewer than four slot fields.
            int count = 0;
            for (int i = 0; i < labelIds.length(); i++) {
                char c = labelIds.charAt(i);
                if (c == ',') {
                    count++;
                }
            }
            if (count < 3) {
                ToastUtil.showToast("展示失败");
                return;
            }
            // Keeps the currently worn title when only the display slots change; 0 is sent when
            // nothing is worn.
            if (!wearingId.isEmpty()) {
                saveLabels(labelIds, Integer.parseInt(wearingId));
            } else {
                saveLabels(labelIds, 0);
            }
        } else if (id == R.id.btn_wear) {
            // The slots are sent unchanged; only the worn id differs.
            labelIds = titleIds.get(0) + "," + titleIds.get(1) + "," + titleIds.get(2) + "," + titleIds.get(3);
            if (displayMode.equals("displayBooth")) {
                for (int i = 0; i < titleIds.size(); i++) {
                    if (position == i + 1) {
                        // Tapping wear on the worn title sends 0 to remove it; otherwise this
                        // slot's id becomes the worn one.
                        if (!wearingId.isEmpty() && wearingId.equals(titleIds.get(i))) {
                            saveLabels(labelIds, 0);
                        } else {
                            saveLabels(labelIds, Integer.parseInt(titleIds.get(i)));
                        }
                    }
                }
            } else if (displayMode.equals("allTitles")) {
                // Same toggle for a title picked from the full list.
                if (!wearingId.isEmpty() && wearingId.equals(currentTitle.getId())) {
                    saveLabels(labelIds, 0);
                } else {
                    saveLabels(labelIds, Integer.parseInt(currentTitle.getId()));
                }
            }
        }
    }

    /**
     * titleId is the title id to wear, 0 for none. On success the host context is cast to
     * TitleActivity, so this dialog must be shown from one.
     */
    public void saveLabels(final String labelIds, int titleId) {
        // Any non-zero code shows the server message and leaves the dialog open.
        ServerApi.setUserShowLabelIds(labelIds, titleId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    dismiss();
                    ((TitleActivity) mContext).onLabelsSaved();
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests under the slot-saving tag when the dialog is destroyed.
        ServerApi.cancelRequest("User.SetUserShowLabelIds");
    }

}
