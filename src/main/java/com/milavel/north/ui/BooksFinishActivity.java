/*
 * Shows a header row of filter tabs above a paged list of books for one group, and a load-more
 * gesture appends further pages. initData calls query (tag 100005) for the tab list. Its success
 * branch parses and caches that list and calls updateView, which picks a tab's group_id and calls
 * queryDeil (tag 100004) for page pageNum of that group. A tab click goes back to page 1 and
 * replaces the rows, while onLoadMore sets isRefresh and appends. isRefresh, pageNum and
 * isFinished are shared by these paths and decide both the request sent and how setAdapter merges
 * its rows.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.north.xstt.R;
import com.umeng.analytics.MobclickAgent;
import com.milavel.north.Interface.LoadMoreListener;
import com.milavel.north.adapter.AdmissionRankAdapter;
import com.milavel.north.base.BaseActivity;
import com.milavel.north.bean.BookFinishBean;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.GroupVo;
import com.milavel.north.network.Api;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.JsonParse;
import com.milavel.north.utils.ToastUtil;
import com.milavel.north.utils.Utility;
import com.milavel.north.weight.ActivityTaskManager;
import com.milavel.north.weight.EmptyDataView;
import com.milavel.north.weight.FlowLayoutVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BooksFinishActivity extends BaseActivity implements NetWorkListener, OnLoadMoreListener, LoadMoreListener {
    /**
     * False means the next page replaces the rows and true means it is appended; onLoadMore sets
     * it, and only a tab click clears it.
     */
    private boolean isRefresh;
    private AdmissionRankAdapter admissionNewAdapter;
    /**
     * 1-based page sent as "page"; onFail and onError step it back after a failed load-more.
     */
    private int pageNum = 1;
    /**
     * Holds the group_id of the selected tab, which every page request sends as "group_id".
     */
    private String isFinished = "";
    /**
     * Backing list handed to the adapter; item clicks index into it.
     */
    private List<GroupVo> recommends = new ArrayList<>();
    private CacheDiskUtils aCache;
    private int sort = 0;
    private EmptyDataView mEmptyDataView;
    private ListView swipe_target;
    private SwipeToLoadLayout swipeToLoadLayout;
    private TextView title_left_btn, title_text_tv;
    private FlowLayoutVo mFlowLayout1;
    private BookFinishBean bookFinishBean;


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_books_finish);
        ActivityTaskManager.putActivity("BooksActivity", this);
        aCache = CacheDiskUtils.getInstance();
    }

    @Override
    public void initView() {

        mEmptyDataView = getView(R.id.mEmptyDataView);
        swipe_target = getView(R.id.swipe_target);
        title_left_btn = getView(R.id.title_left_btn);
        swipeToLoadLayout = getView(R.id.swipeToLoadLayout);
        title_text_tv = getView(R.id.title_text_tv);

        // The inflated header takes list position 0, which is why the item click handler ignores
        // position 0 and reads recommends at position - 1.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_view_vo, null, false);
        swipe_target.addHeaderView(headView);
        mFlowLayout1 = getView(headView, R.id.mFlowLayout1);

        swipeToLoadLayout.setOnLoadMoreListener(this);

       title_left_btn.setOnClickListener(this);
        title_text_tv.setText(""+getIntent().getStringExtra("title"));
    }

    @Override
    protected void initData() {
        // Tab index to preselect; updateView falls back to tab 0 when it is out of range, e.g.
        // sort 5 with three tabs selects tab 0.
        sort = getIntent().getIntExtra("sort",0);
       query();
    }

    /**
     * The group_id of the tab at sort (the first tab when sort is past the end) becomes the default
     * filter. If the tab list is empty, isFinished keeps its previous value ("" at start) and
     * queryDeil still runs.
     */
    private void updateView() {
        final List<BookFinishBean.Group0Bean.SubBean> beanList = bookFinishBean.getGroup_0()
                .getSub();
        if (beanList != null && beanList.size() > 0) {
            isFinished = beanList.get(sort < beanList.size() ? sort : 0).getGroup_id();
            mFlowLayout1.removeAllViews();
            mFlowLayout1.initData(beanList, sort);
            mFlowLayout1.setOnTabClickListener(new FlowLayoutVo.IOnTabClickListener() {
                @Override
                public void onTabClick(int pos, TextView vi) {
                    isFinished = beanList.get(pos).getGroup_id();
                    isRefresh = false;
                    pageNum = 1;
                    mFlowLayout1.removeAllViews();
                    mFlowLayout1.initData(beanList, pos);
                    queryDeil();
                }
            });
        }
        queryDeil();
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


    private void query() {
        // The fixed id and level select the tab list; the reply reaches onSucceed with tag 100005.
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        params.put("id", "33");
        params.put("level", "2");
        okHttpModel.get(Api.CHOOSE_API_LIST, params, 100005, this);
    }

    private void queryDeil() {
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        params.put("page", "" + pageNum);
        params.put("group_id", "" + isFinished);
        okHttpModel.get(Api.BOOkGROUP_DEILS, params, 100004, this);
    }

    @Override
    public void onSucceed(JSONObject response, int tag, CommonalityModel model) {
        // A null response or model, or a status other than Constants.SUCESSCODE, skips parsing but
        // still falls through to hide the dialog and the load-more spinner below.
        if (response != null && model != null) {
            if (!Utility.isEmpty(model.getStatusCode()) && Constants.SUCESSCODE.equals(model.getStatusCode())) {
                switch (tag) {
                    case 100005:
                        bookFinishBean = JsonParse.getbookFinishBeanJSON(response);
                        if (bookFinishBean != null) {
                            aCache.put("bookFinishBean", bookFinishBean);
                            updateView();
                        }
                        break;
                    case 100004:
                        List<GroupVo> vos = JsonParse.getBookGroupVoJson(response);
                        setAdapter(vos);
                        // Only the first page is cached under "bookFinish", so the cache holds the
                        // start of whichever group was last fetched from page 1.
                        if (pageNum == 1) {
                            aCache.put("bookFinish", (Serializable) vos);
                        }
                        noClientInit();
                        // The toast appears only for an empty reply to a load-more past page 1; an
                        // empty first page only shows the empty view through noClientInit.
                        if ((vos == null || vos.size() == 0) && isRefresh && pageNum > 1) {
                            ToastUtil.showToast("无更多数据");
                        }
                        break;
                }

            }
        }
        stopProgressDialog();
        swipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Shows the empty view when the adapter reports no rows; before the first adapter exists it
     * leaves the view as it is.
     */
    private void noClientInit() {
        if (admissionNewAdapter != null) {
            mEmptyDataView.setVisibility(admissionNewAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void setAdapter(List<GroupVo> vos) {
        // Replace path, taken on the first load and after a tab switch: a new adapter is built
        // over recommends.
        if (!isRefresh) {
            recommends.clear();
            recommends.addAll(vos);
            admissionNewAdapter = new AdmissionRankAdapter(this, recommends);
            swipe_target.setAdapter(admissionNewAdapter);
        } else {
            // formerNum is the old row count; because the header sits at position 0,
            // setSelection(formerNum) brings the last old row to the top, e.g. 20 loaded rows
            // select position 20, the twentieth book.
            int formerNum = recommends.size();
            recommends.addAll(vos);
            admissionNewAdapter.setData(recommends);
            if (vos != null && vos.size() > 0) {
                swipe_target.setSelection(formerNum);
            }
        }
        // The listener is set again for every page, and it reads recommends at click time, so
        // appended rows resolve to the right book.
        swipe_target.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;
                }
                Intent intent = new Intent(BooksFinishActivity.this, BookDetailsActivity.class);
                intent.putExtra("author", recommends.get(position - 1).getAuthor());
                intent.putExtra("title", recommends.get(position - 1).getTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onFail() {
        swipeToLoadLayout.setLoadingMore(false);
        stopProgressDialog();
        if (isRefresh) {
            pageNum -= 1;
        }
    }

    @Override
    public void onError(Exception e) {
        swipeToLoadLayout.setLoadingMore(false);
        stopProgressDialog();
        // The next load-more asks for a failed page again.
        if (isRefresh) {
            pageNum -= 1;
        }
    }

    /**
     * Moves to the next page of the group of the chosen tab.
     */
    @Override
    public void onLoadMore() {
        isRefresh = true;
        pageNum++;
        queryDeil();
    }

    /**
     * Entry point from LoadMoreListener; it runs exactly the same steps as a swipe load-more.
     */
    @Override
    public void onSucceeLoadMore() {
        onLoadMore();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;

        }
    }
}
