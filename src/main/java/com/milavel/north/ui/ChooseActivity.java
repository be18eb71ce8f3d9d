/*
 * Shows one group's books in a paged list. initData reads the group id and requests page 1.
 * onLoadMore advances the page and requests again. onSucceed feeds each page to setAdapter, which
 * replaces or appends to the shared recommends list depending on isRefresh. Every listener
 * callback closes the progress dialog and stops the load-more spinner, so the screen unlocks
 * whatever the outcome. Tapping a row opens the book details by author and title.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.north.xstt.R;
import com.umeng.analytics.MobclickAgent;
import com.milavel.north.adapter.ChooseRankAdapter;
import com.milavel.north.base.BaseActivity;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.GroupVo;
import com.milavel.north.network.Api;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.JsonParse;
import com.milavel.north.utils.ToastUtil;
import com.milavel.north.utils.Utility;
import com.milavel.north.weight.ActivityTaskManager;
import com.milavel.north.weight.EmptyDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The books of one group (extras "title" and "groupId"), a page at a time; load-more appends the
 * next page and a row opens BookDetailsActivity by author and title.
 */
public class ChooseActivity extends BaseActivity implements NetWorkListener, OnLoadMoreListener {
    private TextView title_left_btn, title_text_tv;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView swipe_target;
    private EmptyDataView mEmptyDataView;
    private ChooseRankAdapter chooseRankAdapter;
    /**
     * This list is shared with the adapter and the row-click handler. Click positions index
     * straight into it, so it must match what the adapter shows.
     */
    private List<GroupVo> recommends = new ArrayList<>();
    private String groupId = "";
    /**
     * A 1-based page number, sent as "page". Only onLoadMore advances it.
     */
    private int pageNum = 1;
    /**
     * True while a further page is appended; false means the list is replaced.
     */
    private boolean isRefresh;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose);
        ActivityTaskManager.putActivity("ChooseActivity", this);
    }

    @Override
    protected void initView() {
        title_left_btn = getView(R.id.title_left_btn);
        title_text_tv = getView(R.id.title_text_tv);
        swipeToLoadLayout = getView(R.id.swipeToLoadLayout);
        swipe_target = getView(R.id.swipe_target);
        mEmptyDataView = getView(R.id.mEmptyDataView);
        title_left_btn.setOnClickListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipe_target.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        // Concatenating with "" turns a missing title extra into the text "null" rather than
        // passing null to setText.
        title_text_tv.setText("" + getIntent().getStringExtra("title"));
        groupId = getIntent().getStringExtra("groupId");
        query();
    }

    private void query() {
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        params.put("page", "" + pageNum);
        params.put("group_id", "" + groupId);
        // 100004 is the code onSucceed checks to recognise this page response.
        okHttpModel.get(Api.BOOkGROUP_DEILS, params, 100004, this);
    }

    @Override
    public void onSucceed(JSONObject object, int requestId, CommonalityModel t) {
        // Only a response whose status equals Constants.SUCESSCODE is parsed. Otherwise the
        // server's msg, if any, is shown as a toast.
        if (object != null && t != null && Constants.SUCESSCODE.equals(t.getStatusCode())) {
            if (requestId == 100004) {
                List<GroupVo> groupVos = JsonParse.getBookGroupVoJson(object);
                setAdapter(groupVos);
                // An empty page earns the toast only on load-more past page 1; for example, page 3
                // returning nothing. An empty first load shows the empty view through setAdapter
                // instead.
                if ((groupVos == null || groupVos.size() == 0) && isRefresh && pageNum > 1) {
                    ToastUtil.showToast("无更多数据");
                }
            }
        } else if (t != null && !Utility.isEmpty(t.getErrorDesc())) {
            ToastUtil.showToast(t.getErrorDesc());
        }
        // This runs after every outcome of onSucceed, so the dialog and spinner stop even when the
        // status isn't a success.
        stopProgressDialog();
        swipeToLoadLayout.setLoadingMore(false);
    }

    private void setAdapter(List<GroupVo> list) {
        // isRefresh false means the first load, so old rows are dropped. Once load-more sets it,
        // every later page is appended to the earlier ones.
        if (!isRefresh) {
            recommends.clear();
        }
        if (list != null) {
            recommends.addAll(list);
        }
        // The adapter and its click listener are created once, on the first result. Later results
        // hand the same list to the existing adapter.
        if (chooseRankAdapter == null) {
            chooseRankAdapter = new ChooseRankAdapter(this, recommends);
            swipe_target.setAdapter(chooseRankAdapter);
            chooseRankAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(ChooseActivity.this, BookDetailsActivity.class);
                    intent.putExtra("author", recommends.get(position).getAuthor());
                    intent.putExtra("title", recommends.get(position).getTitle());
                    startActivity(intent);
                }
            });
        } else {
            chooseRankAdapter.setData(recommends);
        }
        // The empty view depends on the accumulated list, not on this page alone.
        mEmptyDataView.setVisibility(recommends.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        // Set before the request so that setAdapter keeps the earlier pages.
        isRefresh = true;
        pageNum++;
        query();
    }

    @Override
    public void onFail() {
        stopProgressDialog();
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onError(Exception e) {
        stopProgressDialog();
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click, and then the title back button closes the
        // screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
    }
}
