/*
 * Lets the user search books by title, showing hot search terms while the box is blank and a paged
 * result list once text is entered. The hot-term request goes out from initCreate. Typing, the
 * keyboard search action and the search button each reset to page 1 in replace mode and call
 * doQuery. Load-more, from the swipe layout or the scroll listener, switches to append mode and
 * asks for the next page. pageNum and isRefresh are shared by all these paths and the callbacks:
 * onSucceed uses them to choose between replacing and appending and to decide on the not-found
 * toast, and onError/onFail use them to step the page back.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.north.xstt.R;
import com.umeng.analytics.MobclickAgent;
import com.milavel.north.Interface.LoadMoreListener;
import com.milavel.north.adapter.AdmissionNewAdapter;
import com.milavel.north.adapter.SearchHotAdapter;
import com.milavel.north.base.BaseActivity;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.HotBean;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.network.Api;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.JsonParse;
import com.milavel.north.utils.ToastUtil;
import com.milavel.north.utils.Utility;
import com.milavel.north.weight.ActivityTaskManager;
import com.milavel.north.weight.FlowLayoutManager;
import com.milavel.north.weight.ScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索
 */

public class SearchActivity extends BaseActivity implements NetWorkListener, OnLoadMoreListener, LoadMoreListener {

    private TextView title_left_btn;
    private TextView title_text_tv;
    private RecyclerView mRecyclerView;
    private TextView text_search;
    private EditText et_search;
    private AdmissionNewAdapter admissionNewAdapter;
    /**
     * True after a load-more and false after any fresh search. It decides whether setAdpater1
     * replaces or appends and whether an empty result shows a toast.
     */
    private boolean isRefresh;
    /**
     * Page sent with the next search; it starts at 1 and grows by one per load-more.
     */
    private int pageNum = 1;
    private RecyclerView swipe_target;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * All result rows shown so far; the results adapter and its click listener both read this
     * list.
     */
    private List<InfoBean> infoList = new ArrayList<>();
    /**
     * Container shown instead of the results while the search box is blank.
     */
    private LinearLayout ll_tab;

    private SearchHotAdapter searchHotAdapter;
    /**
     * Hot terms from the last successful hot-word response; onSucceed replaces it before setData
     * builds its adapter over it.
     */
    private List<HotBean> beanList = new ArrayList<>();

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        ActivityTaskManager.putActivity("SearchActivity", this);
        // Hot words are fetched once when the screen is created and are not requested again.
        query();
    }

    @Override
    protected void initView() {
        ll_tab = getView(R.id.ll_tab);
        mRecyclerView = getView(R.id.mRecyclerView);
        text_search = getView(R.id.text_search);
        et_search = getView(R.id.et_search);
        swipe_target = getView(R.id.swipe_target);
        swipeToLoadLayout = getView(R.id.swipeToLoadLayout);
        title_text_tv = getView(R.id.title_text_tv);
        title_left_btn = getView(R.id.title_left_btn);
        title_left_btn.setOnClickListener(this);
        title_text_tv.setText("搜索");
        title_left_btn.setVisibility(View.VISIBLE);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        text_search.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipe_target.setLayoutManager(layoutManager);

        // Hot terms use a FlowLayoutManager, while results use the vertical LinearLayoutManager
        // set on swipe_target.
        mRecyclerView.setLayoutManager(new FlowLayoutManager());
        et_search.requestFocus();
    }

    @Override
    protected void initData() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only unspecified and search actions count, and only when a key event is present
                // and the text is non-blank. Returning false leaves the action to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (null != event && !Utility.isEmpty(et_search.getText().toString().trim())) {
                        pageNum = 1;
                        isRefresh = false;
                        doQuery();
                    }
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change, so each keystroke that leaves non-blank text sends a
                // fresh page-1 search. Clearing the box hides the result area, shows the hot
                // terms, and empties infoList and the adapter, so a later search starts from
                // nothing.
                if (Utility.isEmpty(et_search.getText().toString().trim())) {
                    swipeToLoadLayout.setVisibility(View.GONE);
                    ll_tab.setVisibility(View.VISIBLE);
                    infoList.clear();
                    pageNum = 1;
                    isRefresh = false;
                    if (admissionNewAdapter != null){
                        admissionNewAdapter.setData(infoList);
                    }
                } else {
                    ll_tab.setVisibility(View.GONE);
                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                    pageNum = 1;
                    isRefresh = false;
                    doQuery();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * 搜索书籍
     */
    private void doQuery() {
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        // 当前页
        params.put("page", "" + pageNum);
        // The title is trimmed, as in the blank checks elsewhere. The response comes back to
        // onSucceed tagged 100006.
        params.put("title", "" + et_search.getText().toString().trim());
        okHttpModel.get(Api.GET_SELCHER, params, 100006, this);
    }

    /**
     * 请求热搜词
     */
    private void query() {
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        okHttpModel.get(Api.GET_HOT, params, 100008, this);
    }

    @Override
    public void onError(Exception e) {
        stopProgressDialog();
        swipeToLoadLayout.setLoadingMore(false);
        // The next load-more asks for a failed page again.
        if (isRefresh) {
            pageNum -= 1;
        }
    }

    @Override
    public void onFail() {
        // Same cleanup as onError: the progress dialog and load-more indicator stop, and a failed
        // load-more rolls pageNum back by one.
        stopProgressDialog();
        swipeToLoadLayout.setLoadingMore(false);
        if (isRefresh) {
            pageNum -= 1;
        }
    }

    @Override
    public void onSucceed(JSONObject object, int i, CommonalityModel commonalityModel) {
        // 公共解析数据
        if (object != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
            // Either Constants.CODE or Constants.SUCESSCODE counts as success here.
            if (Constants.CODE.equals(commonalityModel.getStatusCode()) || Constants.SUCESSCODE.equals(commonalityModel.getStatusCode())) {
                switch (i) {
                    // 请求搜索内容成功
                    case 100006:
                        List<InfoBean> reList = JsonParse.getBookDetailsJson(object);
                        if (reList != null && reList.size() > 0) {
                            setAdpater1(reList);
                        } else {
                            // The not-found toast appears only for a fresh first-page search. An
                            // empty load-more page is silent and keeps the results already shown.
                            if (!isRefresh) {
                                if (pageNum == 1) {
                                    ToastUtil.showToast("没有找到相关内容");
                                }
                            }
                        }
                        break;
                    //热搜词
                    case 100008:
                        beanList = JsonParse.getHotJson(object);
                        if (beanList != null && beanList.size() > 0) {
                            setData();
                        }
                        break;
                }
            } else {
                // A non-success status on a search is treated like an empty result: a toast for a
                // fresh first page, nothing otherwise.
                if (i == 100006 && !isRefresh) {
                    if (pageNum == 1) {
                        ToastUtil.showToast("没有找到相关内容");
                    }
                }
            }

        } else {
            switch (i) {
                case 100006:
                    if (!isRefresh) {
                        if (pageNum == 1) {
                            ToastUtil.showToast("没有找到相关内容");
                        }
                    }
                    break;
                case 100008:
                    break;
            }
        }
        // Reached on every path through onSucceed, so the load-more indicator and the progress
        // dialog always close after a response.
        swipeToLoadLayout.setLoadingMore(false);
        stopProgressDialog();
    }

    /**
     * Builds a new hot-term adapter over beanList each time. A click opens BookDetailsActivity
     * with that term's author and book name.
     */
    private void setData() {
        searchHotAdapter = new SearchHotAdapter(this, beanList);
        mRecyclerView.setAdapter(searchHotAdapter);
        searchHotAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(SearchActivity.this, BookDetailsActivity.class);
                it.putExtra("author", beanList.get(position).getAuthorName());
                it.putExtra("title", beanList.get(position).getBookName());
                startActivity(it);
            }
        });
    }

    private void setAdpater1(List<InfoBean> reList) {
        // Replace mode, or a first result with no adapter yet (an earlier page found nothing or
        // failed), builds a new adapter over infoList. Append mode adds to infoList and reuses the
        // existing adapter.
        if (!isRefresh || admissionNewAdapter == null) {
            infoList.clear();
            infoList.addAll(reList);
            admissionNewAdapter = new AdmissionNewAdapter(this, infoList);
            swipe_target.setAdapter(admissionNewAdapter);
        } else {
            infoList.addAll(reList);
            admissionNewAdapter.setData(infoList);
        }
        // Passes swipe_target and this activity, which implements LoadMoreListener, to
        // ScrollListener.
        ScrollListener.scrollListerer(swipe_target, this);
        admissionNewAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(SearchActivity.this, BookDetailsActivity.class);
                // Positions index infoList, the list the adapter was built from or last given, so
                // a click matches the row shown.
                it.putExtra("author", infoList.get(position).getAuthorName());
                it.putExtra("title", infoList.get(position).getBookName());
                startActivity(it);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.text_search:
                // Like the other entry points, a new search starts at page 1 in replace mode.
                if (!Utility.isEmpty(et_search.getText().toString().trim())) {
                    pageNum = 1;
                    isRefresh = false;
                    doQuery();
                } else {
                    ToastUtil.showToast("请输入您要搜索书籍");
                }
                break;
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Worked case: after the first page, pageNum is 1, and this makes it 2 and requests page 2
        // in append mode. If that fails, onError or onFail set it back to 1, so the next load-more
        // again asks for page 2.
        isRefresh = true;
        pageNum += 1;
        doQuery();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); //统计时长
    }

    @Override
    public void onSucceeLoadMore() {
        // The scroll-triggered load-more shares onLoadMore, so both triggers advance the page and
        // set append mode the same way.
        onLoadMore();
    }
}
