/*
 * Searches as the user types and lists matching rooms, families and users, opening whichever one
 * is tapped. Every non-empty edit and every IME search action calls search, which trims the text,
 * stores it in keyword and sends it through ServerApi with a single HttpCallback kept for the
 * activity's life. For each non-empty result the callback swaps in a fresh SearchAdapter;
 * otherwise it shows the empty view. Item taps route by the bean's type, and rooms are entered
 * through a ChatHelper that is created on first use and released in onDestroy.
 */
package com.melvotix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvotix.common.activity.AbsActivity;
import com.melvotix.common.callback.OnItemClickListener;
import com.melvotix.common.dialogs.ChatHelper;
import com.melvotix.common.http.HttpCallback;
import com.melvotix.common.util.RouteNavigator;
import com.melvotix.common.util.ToastUtil;
import com.melvotix.main.R;
import com.melvotix.main.adapter.SearchAdapter;
import com.melvotix.main.api.ServerApi;
import com.melvotix.main.bean.SearchBean;

import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends AbsActivity implements OnItemClickListener<SearchBean> {

    private EditText searchEdit;
    /**
     * Created on the first room tap and reused; released and cleared in onDestroy.
     */
    private ChatHelper searchHelper;
    private RecyclerView resultList;
    private SearchAdapter resultAdapter;
    private ImageView clearButton;
    private View emptyView;
    /**
     * Built on the first search and reused for every later query.
     */
    private HttpCallback searchCallback;
    /**
     * Trimmed text of the latest query sent.
     */
    private String keyword;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Sets up the result list and then hands the listener setup to setupSearchInput.
     */
    @Override
    protected void initViews() {
        setLightStatusBar(false);
        searchEdit = findViewById(R.id.edit);
        clearButton = findViewById(R.id.iv_clear);
        emptyView = findViewById(R.id.iv_empty);
        resultList = findViewById(R.id.recyclerView_search);
        resultList.setLayoutManager(new LinearLayoutManager(context));
        setupSearchInput();
    }


    private void setupSearchInput() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false leaves every
                // other action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        // Focus starts in the input, while onResume hides the keyboard.
        searchEdit.requestFocus();
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing triggers afterTextChanged with empty text, which hides the results
                // instead of searching.
                searchEdit.setText("");
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear button, the results and the empty view. Whitespace
                // alone is not empty here, so it reaches search and shows the content_empty toast.
                if (TextUtils.isEmpty(String.valueOf(s))) {
                    clearButton.setVisibility(View.GONE);
                    showEmpty(false);
                    resultList.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    // Searches on every keystroke, each call replacing the previous query.
                    search();
                }
            }
        });
    }

    /**
     * 搜索
     */
    private void search() {
        // Trimmed, so " abc " is sent as "abc".
        String key = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showToast(R.string.content_empty);
            return;
        }
        // The "search" tag is cancelled before each new query and again in onDestroy.
        ServerApi.cancelRequest("search");
        keyword = key;
        if (searchCallback == null) {
            searchCallback = new HttpCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // A reply counts as results only when code is 0 and info has an element.
                    // info[0] is a JSON object whose "list" field holds the SearchBean array.
                    if (code == 0 && info.length > 0) {
                        String json = JSON.parseObject(info[0]).getString("list");
                        List<SearchBean> list = JSON.parseArray(json, SearchBean.class);
                        if (list != null && list.size() > 0) {
                            resultList.setVisibility(View.VISIBLE);
                            // A new adapter for each reply replaces the old list outright rather
                            // than merging with it.
                            resultAdapter = new SearchAdapter(context, list);
                            resultAdapter.setOnItemClickListener(SearchActivity.this);
                            resultList.setAdapter(resultAdapter);
                            showEmpty(false);

                        } else {
                            showEmpty(true);
                            resultList.setVisibility(View.GONE);
                        }
                    } else if (code == 0) {
                        showEmpty(true);
                    } else {
                        ToastUtil.showToast(msg);
                        showEmpty(true);
                    }

                }
            };
        }
        if (!TextUtils.isEmpty(keyword)) {
            ServerApi.searchById(keyword, 0, searchCallback);
        }

    }

    private void showEmpty(boolean show) {
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        View view = getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        // Hides the keyboard whenever the screen comes back to the foreground, including its first
        // showing.
        hideKeyboard();
        super.onResume();
    }


    @Override
    public void onItemClick(SearchBean bean, int position) {
        if (bean != null) {
            // Items without a type are ignored.
            if (TextUtils.isEmpty(bean.getType())) {
                return;
            }
            if (bean.getType().equals("room"))//房间
            {
                // Entering a room needs both the bean's uid and its id.
                openRoom(bean.getUid(), bean.getId());
            } else if (bean.getType().equals("family")) {//家族
                RouteNavigator.navigateToFamilyInfo(bean.getId(), false);
            } else //用户
            {
                // Any type other than "room" or "family" is treated as a user.
                RouteNavigator.navigateToUserHome(bean.getId());
            }
        }
    }


    public void openRoom(String uid, String roomId) {
        if (searchHelper == null) {
            searchHelper = new ChatHelper(context);
        }
        searchHelper.enterRoom(uid, roomId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the same tag used by search once the screen is being destroyed.
        ServerApi.cancelRequest("search");
        if (searchHelper != null) {
            searchHelper.release();
            searchHelper = null;
        }
    }


}
