/*
 * Lets the user pick someone to mention. It lists the users the current user follows, plus a
 * second list filled by a keyword search, and hands the picked user's id and nickname back to the
 * caller as RESULT_OK. Typing in the search field cancels any running "searchUser" request and
 * schedules a search 500 ms after the last change through searchHandler. Pressing the keyboard's
 * search action runs the search at once. Both lists route taps to onItemClick, which sets the
 * result and finishes. Emptying the field hides and clears the search results.
 */
package com.melvotix.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.melvotix.common.AppState;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.adapter.RefreshAdapter;
import com.melvotix.common.bean.UserBean;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.custom.CommonRefreshView;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.ResUtil;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.ContactsAdapter;
import com.melvotix.main.api.ServerApi;

import java.util.Arrays;
import java.util.List;

@Route(path = "/main/AtFriendActivity")
public class AtFriendActivity extends AbsActivity implements OnItemClickListener<UserBean>{

    /**
     * Follow list. It is loaded once, at the end of initViews, with the current user's uid.
     */
    private CommonRefreshView followListView;
    private ContactsAdapter followAdapter;

    /**
     * Search result list. It is loaded only through reloadSearch, never at start.
     */
    private CommonRefreshView searchResultView;
    private ContactsAdapter searchAdapter;

    private View searchGroup;
    private EditText searchEdit;
    /**
     * Any message it receives runs reloadSearch, and what 0 is the one used. It is set to null in
     * onDestroy, which is why the listeners check it for null.
     */
    private Handler searchHandler;
    private InputMethodManager inputMethodManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_at_friend;
    }

    @Override
    protected void initViews() {
        setTitleText(ResUtil.getString(R.string.video_at_friend));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchGroup = findViewById(R.id.search_group);
        //我的关注列表
        followListView = (CommonRefreshView) findViewById(R.id.refreshView1);
        followListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        followListView.setDataHelper(new CommonRefreshView.DataHelper<UserBean>() {

            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                // Built on the first call and reused after that, so every page goes into one
                // adapter.
                if (followAdapter == null) {
                    followAdapter = new ContactsAdapter(context);
                    followAdapter.setOnItemClickListener(AtFriendActivity.this);
                }
                return followAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                ServerApi.getFollowList(AppState.getInstance().getUid(), p, callback);
            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public List<UserBean> processData(String[] info) {
                // Joins the raw strings into one JSON array text. For example, {"id":"1"} and
                // {"id":"2"} become [{"id":"1"}, {"id":"2"}], which parses to two UserBeans.
                return JSON.parseArray(Arrays.toString(info), UserBean.class);
            }

            @Override
            public void onRefreshSuccess(List<UserBean> list, int count) {

            }

            @Override
            public void onLoadMoreSuccess(List<UserBean> list, int count) {

            }

            @Override
            public void onRefreshFailure() {

            }
        });
        searchResultView = (CommonRefreshView) findViewById(R.id.refreshView2);
        searchResultView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        searchResultView.setDataHelper(new CommonRefreshView.DataHelper<UserBean>() {

            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                if (searchAdapter == null) {
                    searchAdapter = new ContactsAdapter(context);
                    searchAdapter.setOnItemClickListener(AtFriendActivity.this);
                }
                return searchAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The keyword is read when each page loads, so a later page uses whatever text the
                // field holds at that moment.
                searchUsers(p, callback);
            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public List<UserBean> processData(String[] info) {
                return JSON.parseArray(Arrays.toString(info), UserBean.class);
            }

            @Override
            public void onRefreshSuccess(List<UserBean> list, int count) {

            }

            @Override
            public void onLoadMoreSuccess(List<UserBean> list, int count) {

            }

            @Override
            public void onRefreshFailure() {

            }
        });

        // The no-argument Handler binds to the looper of the creating thread, which here is the
        // main thread, so reloadSearch runs on the UI thread.
        searchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                reloadSearch();
            }
        };
        searchEdit = (EditText) findViewById(R.id.edit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Cancels the in-flight search so an older response cannot land in the list
                    // after the new search starts.
                    ServerApi.cancelRequest("searchUser");

                    inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    if (searchHandler != null) {
                        // Drops a pending delayed search so typing followed by pressing search
                        // does not run the search twice.
                        searchHandler.removeMessages(0);
                    }
                    reloadSearch();
                    // Returning true consumes the action. Other actions return false and keep the
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ServerApi.cancelRequest("searchUser");
                if (searchHandler != null) {
                    searchHandler.removeMessages(0);
                    if (!TextUtils.isEmpty(s)) {
                        // Debounce. If the user types "a" and then "b" within 500 ms, the second
                        // change removes the first message, and one search runs 500 ms after "b".
                        searchHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        // On empty text no search is scheduled. The results are hidden with
                        // INVISIBLE, which keeps their layout space, and the adapter is emptied.
                        if (searchGroup != null && searchGroup.getVisibility() == View.VISIBLE) {
                            searchGroup.setVisibility(View.INVISIBLE);
                        }
                        if (searchAdapter != null) {
                            searchAdapter.clearItems();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchEdit.getText().toString();
                // If the field is already empty there is nothing to clear, so the keyboard is not
                // shown.
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                //获取焦点  并设置弹框  清除输入内容
                searchEdit.requestFocus();
                inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                // Setting empty text fires onTextChanged, which hides and clears the search
                // results.
                searchEdit.setText("");
            }
        });
        followListView.initData();
    }

    private void reloadSearch() {
        // Shows the result area before loading, since onTextChanged may have hidden it.
        if (searchGroup != null && searchGroup.getVisibility() != View.VISIBLE) {
            searchGroup.setVisibility(View.VISIBLE);
        }
        if (searchResultView != null) {
            searchResultView.initData();
        }
    }

    private void searchUsers(int p, HttpCallback callback) {
        // The text is trimmed here but not in onTextChanged. For example, typing only spaces
        // schedules a search, which ends in the empty-content toast with no request and no
        // callback call.
        String keyword = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            ServerApi.searchUser(keyword, p, callback);
        } else {
            ToastUtil.showToast(ResUtil.getString(R.string.content_empty));
        }
    }

    @Override
    public void onItemClick(UserBean bean, int position) {
        Intent intent = new Intent();
        // The caller reads the choice from the extras "toUid" and "toName".
        intent.putExtra("toUid", bean.getId());
        intent.putExtra("toName", bean.getUserNiceName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (searchHandler != null) {
            // A null token removes every pending message, so no search fires after destruction.
            searchHandler.removeCallbacksAndMessages(null);
        }
        searchHandler = null;
        ServerApi.cancelRequest("getFollowList");
        ServerApi.cancelRequest("searchUser");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (inputMethodManager != null && searchEdit != null) {
            // Hides the keyboard before the activity leaves the screen.
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
        super.onBackPressed();
    }
}
