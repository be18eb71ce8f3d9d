/*
 * Browses books by category: three top groups appear as tabs in a list header, each with optional
 * sub-category chips, and the chosen category's books are listed page by page. initData reads the
 * starting tab and sub-category indexes from the intent and requests the category tree (request
 * 100003). The first successful tree reply builds the tabs in updateView, and queryType picks the
 * sub-categories and the group_id to query. query() then fetches book pages (request 100004),
 * which are either replacing or appended by setAdpater1 depending on isRefresh. Picking a tab or
 * chip restarts at page 1, and load-more advances the page, with failed pages rolled back.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.milavel.north.adapter.SortAdapter;
import com.milavel.north.base.BaseActivity;
import com.milavel.north.bean.BoyInfo;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.GroupVo;
import com.milavel.north.bean.SortVo;
import com.milavel.north.bean.SubBean;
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
import com.milavel.north.weight.FlowLayoutManager;
import com.milavel.north.weight.FlowLayoutTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BooksActivity extends BaseActivity implements NetWorkListener, OnLoadMoreListener, LoadMoreListener {
    private TextView title_text_tv, title_left_btn;
    private SwipeToLoadLayout swipeToLoadLayout;
    private SortAdapter sortAdapter;
    private RecyclerView mRecyclerView;
    private EmptyDataView mEmptyDataView;
    /**
     * The three group tabs; updateView fills it once, after the first tree reply.
     */
    private List<BoyInfo> list = new ArrayList<>();
    /**
     * Starts at 1, is reset to 1 when a group or sub-category is picked, and grows by one on each
     * load-more.
     */
    private int pageNum = 1;
    private FlowLayoutTag mFlowLayout1;
    private AdmissionRankAdapter chooseRankAdapter;
    private ListView swipe_target;
    private List<SubBean> beanList = new ArrayList<>();
    /**
     * True only while loading further pages: setAdpater1 appends when true and replaces when
     * false, and failures roll back pageNum only when true.
     */
    private boolean isRefresh;
    /**
     * position is the selected tab index (0 to 2), type is that tab's group index that queryType
     * switches on.
     */
    private int position, type;
    private SortVo sortVo;
    private CacheDiskUtils aCache;
    /**
     * The group_id sent by query(): a top group's id, or one of its sub-category ids when it has
     * any.
     */
    private String bookId = "";
    /**
     * The books backing the list adapter; replaced on page 1 and grown on later pages.
     */
    private List<GroupVo> recommends = new ArrayList<>();
    /**
     * Index of the sub-category preselected within the chosen group, taken from the "type" extra.
     */
    private int sort = 0;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_books_shops);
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
        // The header becomes list position 0, which is why the item click handler shifts positions
        // by one.
        View mHeadView = LayoutInflater.from(this).inflate(R.layout.head_view, null,false);
        mRecyclerView = getView(mHeadView,R.id.mRecyclerView);
        mFlowLayout1 = getView(mHeadView,R.id.mFlowLayout1);
        swipe_target.addHeaderView(mHeadView);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        title_left_btn.setOnClickListener(this);
        title_text_tv.setText("分类");
        mRecyclerView.setLayoutManager(new FlowLayoutManager());
    }

    @Override
    protected void initData() {
        String mPosition = getIntent().getStringExtra("position");
        String typeTxt = getIntent().getStringExtra("type");
        String pp = "";
        String mType = "";
        if (!Utility.isEmpty(mPosition)) {
            pp = mPosition;
        } else {
            pp = "0";
        }
        if (!Utility.isEmpty(typeTxt)) {
            mType = typeTxt;
        } else {
            mType = "0";
        }
        // Both extras must be numeric text or parseInt throws; "1" and "2" open the second tab
        // with its third sub-category, and a missing extra counts as 0.
        position = Integer.parseInt(pp);
        sort = Integer.parseInt(mType);
        // Only the category tree is requested here; the first book page is requested after its
        // reply.
        queryDeil();
    }

    private void queryType() {
        // Any type other than 0, 1 or 2 leaves beanList as it was.
        switch (type) {
            case 0:
                beanList = sortVo.getGroup_0().getSub();
                break;
            case 1:
                beanList = sortVo.getGroup_1().getSub();
                break;
            case 2:
                beanList = sortVo.getGroup_2().getSub();
                break;
        }
        if (beanList != null && beanList.size() > 0) {
            sortAdapter = new SortAdapter(this, beanList);
            sortAdapter.setSelectedItem(sort);
            // Falls back to the first sub-category when the index is out of range, e.g. sort 5
            // with three sub-categories queries the first one's id.
            if (beanList.size() > sort) {
                bookId = beanList.get(sort).getGroup_id();
            } else {
                bookId = beanList.get(0).getGroup_id();
            }
            mRecyclerView.setAdapter(sortAdapter);
            // Picking a chip starts its book list fresh from page 1.
            sortAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    sortAdapter.setSelectedItem(position);
                    sortAdapter.notifyDataSetChanged();
                    bookId = beanList.get(position).getGroup_id();
                    isRefresh = false;
                    pageNum = 1;
                    query();
                }
            });
            query();
        } else {
            // A group without sub-categories shows no chips and lists its own books (bookId).
            mRecyclerView.setAdapter(null);
            query();
        }
    }

    private void updateView() {
        if (sortVo != null) {
            // Builds the tabs in fixed order, each BoyInfo carrying its group index as the sort
            // value that queryType reads.
            list.add(new BoyInfo(sortVo.getGroup_0().getGroup_id(), sortVo.getGroup_0().getName(), 0));
            list.add(new BoyInfo(sortVo.getGroup_1().getGroup_id(), sortVo.getGroup_1().getName(), 1));
            list.add(new BoyInfo(sortVo.getGroup_2().getGroup_id(), sortVo.getGroup_2().getName(), 2));
            mFlowLayout1.removeAllViews();
            mFlowLayout1.initData(list, position);
            // position comes from the intent and must be 0, 1 or 2, the indexes of the three tabs.
            type = list.get(position).getSort();
            bookId = list.get(position).getId();
            mFlowLayout1.setOnTabClickListener(new FlowLayoutTag.IOnTabClickListener() {
                @Override
                public void onTabClick(int position, TextView view) {
                    // This group_id is queried only if the chosen group has no sub-categories.
                    // Otherwise queryType replaces it with a sub-category id. queryType starts the
                    // query.
                    bookId = list.get(position).getId();
                    type = list.get(position).getSort();
                    isRefresh = false;
                    pageNum = 1;
                    mFlowLayout1.removeAllViews();
                    mFlowLayout1.initData(list, position);
                    queryType();
                }
            });
            queryType();
        }
    }

    private void query() {
        showProgressDialog(this, false, "加载中，请稍后...");
        Map<String, String> params = okHttpModel.getParams();
        params.put("page", "" + pageNum);
        params.put("group_id", "" + bookId);
        // Book pages use request id 100004 and are handled by setAdpater1 in onSucceed.
        okHttpModel.get(Api.BOOkGROUP_DEILS, params, 100004, this);
    }

    private void queryDeil() {
        showProgressDialog(this, false, "加载中，请稍后...");
        Map<String, String> params = okHttpModel.getParams();
        // Fixed parameters select which category tree the server returns.
        params.put("pid", "34");
        params.put("level", "2");
        okHttpModel.get(Api.BOOkGROUP, params, 100003, this);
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
    public void onSucceed(JSONObject object, int requestId, CommonalityModel t) {
        // Each reply closes the dialog; query() shows it again for the book list a group reply
        // leads to.
        stopProgressDialog();
        if (object == null || t == null || Utility.isEmpty(t.getStatusCode())) {
            if (t != null) {
                ToastUtil.showToast("" + t.getErrorDesc());
            }
        } else if (Constants.SUCESSCODE.equals(t.getStatusCode())) {
            switch (requestId) {
                case 100003:
                    // A later tree reply only refreshes the cache; updateView runs only when no
                    // tree was held, so the tabs are built once.
                    if (sortVo != null) {
                        sortVo = JsonParse.getSortJSON(object);
                        if (sortVo != null){
                            aCache.put("sortVo", sortVo);
                        }
                    } else {
                        sortVo = JsonParse.getSortJSON(object);
                        if (sortVo != null){
                            aCache.put("sortVo", sortVo);
                            updateView();
                        }
                    }
                    break;
                case 100004:
                    List<GroupVo> groupVos = JsonParse.getBookGroupVoJson(object);
                    // Each page reply overwrites the cached "groupVo" entry with just that page.
                    aCache.put("groupVo", (Serializable) groupVos);
                    setAdpater1(groupVos);
                    noClientInit();
                    if (groupVos == null || groupVos.size() == 0) {
                        // An empty reply counts as the end only for load-more; an empty first page
                        // just shows the empty view.
                        if (isRefresh && pageNum > 1) {
                            ToastUtil.showToast("无更多数据");
                        }
                    }
                    break;

            }
        } else {
            ToastUtil.showToast("" + t.getErrorDesc());
        }
        // Ends the load-more spinner for every reply, including failed statuses.
        swipeToLoadLayout.setLoadingMore(false);
    }

    private void noClientInit() {
        // The empty view is decided only once an adapter exists, shown when it has no rows.
        if (chooseRankAdapter != null) {
            mEmptyDataView.setVisibility(chooseRankAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void setAdpater1(List<GroupVo> list) {
        if (isRefresh) {
            // j is the item count before appending, used to position the list at the start of the
            // new page.
            int j = recommends.size();
            recommends.addAll(list);
            chooseRankAdapter.setData(recommends);
            if (list != null && list.size() > 0) {
                swipe_target.setSelection(j);
            }
        } else {
            recommends.clear();
            recommends.addAll(list);
            // A fresh adapter on each page-1 load resets the list to the new category.
            chooseRankAdapter = new AdmissionRankAdapter(this, recommends);
            swipe_target.setAdapter(chooseRankAdapter);
        }
        // The click listener is set again after every page; it reads recommends, so appended rows
        // are covered.
        swipe_target.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position < 1) {
                    return;
                }
                Intent intent = new Intent(BooksActivity.this, BookDetailsActivity.class);
                // List position 1 maps to recommends index 0 because of the header.
                intent.putExtra("author", recommends.get(position - 1).getAuthor());
                intent.putExtra("title", recommends.get(position - 1).getTitle());
                startActivity(intent);
            }
        });
        stopProgressDialog();
    }

    @Override
    public void onFail() {
        swipeToLoadLayout.setLoadingMore(false);
        stopProgressDialog();
        // Rolls back a failed load-more: if page 3 fails, pageNum returns to 2 and the next
        // load-more asks for 3 again.
        if (isRefresh) {
            pageNum -= 1;
        }
    }

    @Override
    public void onError(Exception error) {
        swipeToLoadLayout.setLoadingMore(false);
        stopProgressDialog();
        // The next load-more asks for a failed page again.
        if (isRefresh) {
            pageNum -= 1;
        }
    }


    @Override
    public void onLoadMore() {
        isRefresh = true;
        pageNum++;
        query();
    }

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
