/*
 * Lists a family's members page by page, with an optional keyword search and a choice between two
 * sort orders. CommonRefreshView drives the paging through the DataHelper: loadData requests a
 * page and processData parses it and marks the first member of each position with a section title.
 * The four has* flags are shared across pages, so titles are not repeated on later pages, and page
 * 1 resets them. Search, cancel and sort changes all restart loading from page 1 through initData.
 */
package com.melvotix.family.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.DisplayUtils;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.family.R;
import com.melvotix.family.adapter.FamilyMemberAdapter;
import com.melvotix.family.api.FamilyApi;
import com.melvotix.family.bean.FamilyMemberBean;

import java.util.List;

public class FamilyMemberListAcitivty extends AbsActivity implements View.OnClickListener {

    private EditText searchEdit;
    private CommonRefreshView refreshView;
    private FamilyMemberAdapter memberAdapter;
    private String familyId;
    private String keyword;
    private int memberType;
    /**
     * Whether a section title has already been given to positions "1" to "4" in the current
     * listing; they persist across loaded pages and are cleared only when page 1 is requested.
     */
    private boolean hasLeader;
    private boolean hasViceLeader;
    private boolean hasElder;
    private boolean hasMember;


    private View filterView;
    private PopupWindow sortPopup;
    private View filterButton;
    private int sortType = 0;  // 按时间0，按经验1


    /**
     * The receiving screen reads these extras under the "toId" and "toType" keys.
     */
    public static void start(Context context, String familyId, int memberType) {
        Intent intent = new Intent(context, FamilyMemberListAcitivty.class);
        intent.putExtra("toId", familyId);
        intent.putExtra("toType", memberType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_member_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        familyId = intent.getStringExtra("toId");
        memberType = intent.getIntExtra("toType", 4);

        searchEdit = (EditText) findViewById(R.id.et);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed: it runs the search and then hides
                // the keyboard. Any other action returns false, so default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        filterButton = findViewById(R.id.btn_filter);
        filterButton.setOnClickListener(this);

        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);

        memberAdapter = new FamilyMemberAdapter(context);

        refreshView.setRecyclerViewAdapter(memberAdapter);

        refreshView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // CommonRefreshView calls loadData with a page number and passes each result to
        // processData, whose list goes into memberAdapter.
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<FamilyMemberBean>() {
            @Override
            public RefreshAdapter<FamilyMemberBean> getAdapter() {
                return memberAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Page 1 means a fresh listing (first load, search, cancel or sort change), so
                // titles must be handed out again from the top.
                if (p == 1){  // 页面刷新后，所有title都需要重新给，所以都设为不展示
                    hasLeader = false;
                    hasViceLeader = false;
                    hasElder = false;
                    hasMember = false;
                }
                // A null keyword requests the unfiltered list.
                FamilyApi.getUserList(familyId, p , sortType, keyword, callback);
            }

            @Override
            public List<FamilyMemberBean> processData(String[] info) {
                // The first info element is a JSON object whose "list" field holds the members; a
                // null or empty list is returned unchanged.
                JSONObject obj = JSON.parseObject(info[0]);
                List<FamilyMemberBean> memberList = JSON.parseArray(obj.getString("list"), FamilyMemberBean.class);
                if (memberList != null && memberList.size() > 0){
                    // For example, page 1 with positions [1,2,3,3,4] tags indexes 0, 1, 2 and 4;
                    // page 2 with [4,4] then gets no tags, because hasMember is still true.
                    for (int i = 0; i < memberList.size(); i++) {
                        // 族长只有1个，先判断有没有，没有的话，给他赋族长title，并把hasLeader置为true
                        if (!hasLeader && memberList.get(i).getPosition().equals("1")){
                            hasLeader = true;
                            memberList.get(i).setTag("族长");
                        }
                        // 副族长只有1个，先判断有没有，没有的话，给他赋副族长title，并把hasViceLeader置为true
                        if (!hasViceLeader && memberList.get(i).getPosition().equals("2")){
                            hasViceLeader = true;
                            memberList.get(i).setTag("副族长");
                        }
                        // 长老可以多个，先判断有没有长老，没有的话给他赋长老title，并把hasElder置为true
                        if (!hasElder && memberList.get(i).getPosition().equals("3")){
                            hasElder = true;
                            memberList.get(i).setTag("长老");
                        }
                        // 族员只给第一个赋title
                        if (!hasMember && memberList.get(i).getPosition().equals("4")){
                            hasMember = true;
                            memberList.get(i).setTag("族员");
                        }
                    }
                }
                return memberList;
            }

            @Override
            public void onRefreshSuccess(List<FamilyMemberBean> list, int listCount) {
            }

            @Override
            public void onLoadMoreSuccess(List<FamilyMemberBean> list, int listCount) {
                Log.e("onLoadMoreSuccess: ", list.size()+"");
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

        refresh();
    }

    /**
     * The adapter's display mode is set to the sort type before reloading so that rows match the
     * order being requested.
     */
    private void refresh() {
        if (refreshView != null) {
            memberAdapter.setDisplayMode(sortType);
            refreshView.initData();
        }
    }

    private void search() {
        String input = searchEdit.getText().toString();
        // Empty input is rejected with a toast, and the previous keyword and list stay as they
        // were.
        if (TextUtils.isEmpty(input)) {
            ToastUtil.showToast("输入不得为空");
            return;
        }
        // The keyword persists for every later page and refresh until cancel clears it.
        keyword = input;
        if (refreshView != null) {
            refreshView.initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests under the member-list tag when the screen is destroyed.
        FamilyApi.cancelRequest("Family.GetUserList");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two sort buttons live in the popup view but share this listener.
        if (id == R.id.btn_filter) {
            showFilterPopup();
        } else if (id == R.id.btn_sort_time) {
            sortBy(0);
        } else if (id == R.id.btn_sort_exp) {
            sortBy(1);
        } else if (id == R.id.btn_cancel) {
            // With no active keyword, cancel does nothing; otherwise it clears the keyword and the
            // field and reloads the unfiltered list.
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            keyword = null;
            if (searchEdit != null) {
                searchEdit.setText("");
            }
            if (refreshView != null) {
                refreshView.initData();
            }
        }
    }

    private void showFilterPopup() {
        // The filter view is inflated once and reused, while a new PopupWindow wraps it on every
        // open.
        if (filterView == null) {
            filterView = LayoutInflater.from(context).inflate(R.layout.view_familty_filter, null);
            filterView.findViewById(R.id.btn_sort_time).setOnClickListener(this);
            filterView.findViewById(R.id.btn_sort_exp).setOnClickListener(this);
        }
        sortPopup = new PopupWindow(filterView, DisplayUtils.dpToPx(103), DisplayUtils.dpToPx(80), true);
        // A background drawable together with outside-touchable lets a touch outside the 103 by 80
        // dp popup close it; it is placed at the top end of the window, 15 dp in and 70 dp down.
        sortPopup.setBackgroundDrawable(new ColorDrawable());
        sortPopup.setOutsideTouchable(true);
        sortPopup.showAtLocation(filterButton, Gravity.END | Gravity.TOP, DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(70));
    }

    private void sortBy(int type) {
        if (sortPopup != null) {
            sortPopup.dismiss();
        }
        // Choosing the current order only closes the popup; a different order reloads from page 1.
        if (sortType != type) {
            sortType = type;
            refresh();
        }
    }

    private void hideKeyboard() {
        // The window token comes from the decor view, so the keyboard is hidden whichever view has
        // focus.
        View peekDecorView = getWindow().peekDecorView();
        InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        input.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
    }
}
