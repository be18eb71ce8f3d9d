/*
 * Builds a follow-on page for the book passed in the intent: it sends a search by that book's
 * title and author and shows up to three of the results in a vertical list, and it sends a
 * book-info request whose top list fills a three-column grid. Both replies come back through
 * onSucceed, told apart by request id, and the adapter methods bind them to the views. Tapping a
 * search result clears the cached data for the current book and opens a reader chosen by the sort
 * preference, while grid items open book details. The more button swaps the three-item list for
 * the full search result.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.north.xstt.R;
import com.milavel.north.MainActivity;
import com.milavel.north.adapter.ChapterEndAdapter;
import com.milavel.north.adapter.NewAdapter1;
import com.milavel.north.base.BaseActivity;
import com.milavel.north.bean.Book;
import com.milavel.north.bean.BookRun;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.network.Api;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.JsonParse;
import com.milavel.north.utils.Utility;
import com.milavel.north.weight.ActivityTaskManager;
import com.milavel.north.weight.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements NetWorkListener so that okHttpModel reports both requests back to onSucceed, onFail
 * or onError on this activity.
 */
public class EndPageActivity extends BaseActivity implements NetWorkListener {

    private RecyclerView mRecyclerView, rv_love;
    private TextView text_more, title_text_tv, title_left_btn, text_add;
    private CacheDiskUtils aCache;
    private ChapterEndAdapter chapterAdapter;
    private NewAdapter1 newAdapter;
    /**
     * Chapter list read from the disk cache under chapter_ plus the book id; it is null when
     * nothing is cached for that key.
     */
    public List<Book> books = new ArrayList<>();
    /**
     * Book this page was opened for; a click on a search result replaces it with the chosen result
     * before it is passed on.
     */
    public InfoBean infoBean;
    /**
     * Full search result from request 100006, shown only after the more button is tapped.
     */
    private List<InfoBean> list = new ArrayList<>();
    /**
     * First three entries of the search result, shown as soon as the reply arrives.
     */
    private List<InfoBean> infoBeans = new ArrayList<>();
    public BookRun bookRun;
    private List<BookRun.ToplistBean> beanList = new ArrayList<>();
    /**
     * Id of the book from the intent; it stays unchanged after a result is picked, so the cache
     * keys cleared on each click always belong to this original book.
     */
    private String bookId;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_endpage);
        // Registers under a fixed name so that ActivityTaskManager can reach this activity when
        // the add button closes all activities.
        ActivityTaskManager.putActivity("EndPageActivity", this);
        aCache = CacheDiskUtils.getInstance();
    }

    @Override
    protected void initView() {
        text_more = getView(R.id.text_more);
        title_text_tv = getView(R.id.title_text_tv);
        title_left_btn = getView(R.id.title_left_btn);
        text_add = getView(R.id.text_add);
        mRecyclerView = getView(R.id.mRecyclerView);
        rv_love = getView(R.id.rv_love);
        title_text_tv.setText("未完待续");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Three columns for the top-list grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rv_love.setLayoutManager(layoutManager);
        rv_love.setHasFixedSize(true);
        title_left_btn.setOnClickListener(this);
        text_add.setOnClickListener(this);
        text_more.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        infoBean = (InfoBean) getIntent().getSerializableExtra("infoBean");
        // Without an infoBean extra no request is sent and both lists stay empty.
        if (infoBean != null) {
            bookId = infoBean.getBookID();
            books = (List<Book>) aCache.
                    getSerializable("chapter_" + bookId);
            // Both requests go out together; their replies may arrive in either order and are
            // handled independently in onSucceed.
            doQuery();
            query();
        }
    }

    private void doQuery() {
        // Only this request shows the progress dialog, but onSucceed stops it on every reply, so
        // it can close before this search returns.
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        // Appending an empty string makes each value text, so a null name is sent as the word
        // null.
        params.put("title", infoBean.getBookName() + "");
        params.put("author", infoBean.getAuthorName() + "");
        params.put("page", "1");
        // Request id 100006 routes the reply to the search branch in onSucceed.
        okHttpModel.get(Api.GET_SELCHER_TXT, params, 100006, this);
    }

    private void query() {
        Map<String, String> params = okHttpModel.getParams();
        params.put("title", infoBean.getBookName() + "");
        params.put("author", infoBean.getAuthorName() + "");
        // Request id 100001 routes the reply to the grid branch; no dialog is shown for it.
        okHttpModel.get(Api.BookINFO, params, 100001, this);
    }


    @Override
    public void onSucceed(JSONObject responseJson, int requestId, CommonalityModel base_model) {
        // Either accepted status code lets the reply through; any other status, a null body or a
        // null model only closes the dialog.
        if (responseJson != null && base_model != null && !Utility.isEmpty(base_model.getStatusCode())) {
            if (Constants.CODE.equals(base_model.getStatusCode()) || Constants.SUCESSCODE.equals(base_model.getStatusCode())) {
                switch (requestId) {
                    case 100001:
                        bookRun = JsonParse.getBooVoListjson(responseJson);
                        if (bookRun != null && bookRun.getToplist() != null && bookRun.getToplist().size() > 0) {
                            setAdapter();
                        }
                        break;
                    case 100006:
                        list = JsonParse.getTxtJson(responseJson);
                        if (list != null && list.size() > 0) {
                            // Copies at most the first three results: with five results, indices
                            // 0, 1 and 2 are added; with two results, both are added.
                            for (int i = 0; i < list.size(); i++) {
                                if (i < 3) {
                                    infoBeans.add(list.get(i));
                                }
                            }
                            chapterAdapter();
                        }
                        break;
                }
            }
        }
        // Runs for every reply, whether it was handled or not.
        stopProgressDialog();
    }


    public void chapterAdapter() {
        chapterAdapter = new ChapterEndAdapter(this, infoBeans);
        mRecyclerView.setAdapter(chapterAdapter);
        chapterAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position must fall inside infoBeans; an out-of-range click does nothing.
                if (infoBeans != null && infoBeans.size() > 0 && infoBeans.size() > position) {
                    // Drops the cached text, the chapter list and the entry keyed by the id itself
                    // for the book this page was opened for, and resets that id's stored int to 0,
                    // before the chosen book is opened.
                    aCache.remove("txt_" + bookId);
                    aCache.remove("chapter_" + bookId);
                    aCache.remove(bookId);
                    PreferenceUtils.setPrefInt(EndPageActivity.this, bookId, 0);
                    infoBean = infoBeans.get(position);
                    infoBean.setIsCollection("1");
                    Intent intent;
                    // A missing sort preference counts as 1, which opens ContentActivity; any
                    // other stored value opens ReadBookActivity.
                    if ("1".equals(PreferenceUtils.getPrefString(EndPageActivity.this, "sort", "1"))) {
                        intent = new Intent(EndPageActivity.this, ContentActivity.class);
                    } else {
                        intent = new Intent(EndPageActivity.this, ReadBookActivity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    infoBean.setIsCollection("1");
                    intent.putExtra("infoBean", infoBean);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Same click handling as chapterAdapter, but over the full search list; only the more button
     * calls it.
     */
    public void chapterAdapter1() {
        chapterAdapter = new ChapterEndAdapter(this, list);
        mRecyclerView.setAdapter(chapterAdapter);
        chapterAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list != null && list.size() > 0 && list.size() > position) {
                    aCache.remove("txt_" + bookId);
                    aCache.remove("chapter_" + bookId);
                    aCache.remove(bookId);
                    PreferenceUtils.setPrefInt(EndPageActivity.this, bookId, 0);
                    infoBean = list.get(position);
                    infoBean.setIsCollection("1");
                    Intent intent;
                    if ("1".equals(PreferenceUtils.getPrefString(EndPageActivity.this, "sort", "1"))) {
                        intent = new Intent(EndPageActivity.this, ContentActivity.class);
                    } else {
                        intent = new Intent(EndPageActivity.this, ReadBookActivity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    infoBean.setIsCollection("1");
                    intent.putExtra("infoBean", infoBean);
                    startActivity(intent);
                }
            }
        });
    }


    public void setAdapter() {
        beanList = bookRun.getToplist();
        newAdapter = new NewAdapter1(this, beanList);
        rv_love.setAdapter(newAdapter);
        newAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (beanList != null && beanList.size() > 0) {
                    // The detail page receives the book by author and title, not by id.
                    Intent intent = new Intent(EndPageActivity.this, BookDetailsActivity.class);
                    intent.putExtra("author", beanList.get(position).getAuthor());
                    intent.putExtra("title", beanList.get(position).getTitle());
                    startActivity(intent);
                }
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
            case R.id.text_add:
                // Asks ActivityTaskManager to close the registered activities, then opens
                // MainActivity and finishes this one.
                ActivityTaskManager.closeAllActivity();
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.text_more:
                if (list != null && list.size() > 0) {
                    chapterAdapter1();
                }
                // The button hides even when the full list is still empty, for example when it is
                // tapped before the search reply arrives, so the list can be expanded only once.
                text_more.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onFail() {
        stopProgressDialog();
    }

    @Override
    public void onError(Exception error) {
        stopProgressDialog();
    }
}
