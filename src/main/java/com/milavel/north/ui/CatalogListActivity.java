/*
 * Shows a book's chapter list as a full page and opens a reader at the tapped chapter. initData
 * uses the list cached under "chapter_" plus the book ID, or starts a page fetch with
 * JsoupUtlis.resolvingPc; a list delivered to mHandler is cached and passed to setAdapter. The
 * tapped chapter's currentPage is saved in preferences under the book ID, the same value
 * setAdapter reads back as the highlight, and the "sort" preference chooses the reader screen.
 * queryExcept reports a catalog error, and onSucceed shows a toast when that report is accepted.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.north.xstt.R;
import com.umeng.analytics.MobclickAgent;
import com.milavel.north.adapter.CatalogListAdapter;
import com.milavel.north.base.BaseActivity;
import com.milavel.north.bean.Book;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.network.Api;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.utils.BookSortUtil;
import com.milavel.north.utils.BookSortUtil1;
import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.JsoupUtlis;
import com.milavel.north.utils.OsUtil;
import com.milavel.north.utils.SystemTools;
import com.milavel.north.utils.ToastUtil;
import com.milavel.north.weight.ActivityTaskManager;
import com.milavel.north.weight.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CatalogListActivity extends BaseActivity implements NetWorkListener {
    public InfoBean infoBean;
    private TextView title_left_btn, title_text_tv, title_right_tv;
    private ListView swipe_target;
    private List<Book> books = new ArrayList<>();
    private CatalogListAdapter choseAdapter;
    /**
     * Package-private toggle; false means the next tap sorts with BookSortUtil and shows
     * icon_sort_02.
     */
    boolean isSort;
    private CacheDiskUtils aCache;
    private String domainPc;


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_catalog_list);
        ActivityTaskManager.putActivity("CatalogListActivity", this);
        aCache = CacheDiskUtils.getInstance();
    }

    @Override
    protected void initView() {
        title_right_tv = getView(R.id.title_right_tv);
        title_text_tv = getView(R.id.title_text_tv);
        title_left_btn = getView(R.id.title_left_btn);
        swipe_target = getView(R.id.swipe_target);
        title_left_btn.setOnClickListener(this);
        title_text_tv.setText("目录");
        title_right_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_sort_01, 0, 0, 0);
        title_right_tv.setOnClickListener(this);
    }


    @Override
    protected void initData() {

        infoBean = (InfoBean) getIntent().getSerializableExtra("infoBean");
        if (infoBean != null) {
            // A cached list skips the fetch entirely; domainPc then stays null, and queryExcept
            // would send "null" as "url".
            books = (List<Book>) aCache.getSerializable("chapter_" + infoBean.getBookID());
            if (books != null && books.size() > 0) {
                setAdapter();
            } else {
                showProgressDialog(this, false);
                domainPc = infoBean.getDomainPc() + infoBean.getPcBookUrlReg().replace("[bid]", infoBean.getBookID())
                        .replace("[kid]", infoBean.getKindID());
                showProgressDialog(this, false);
                JsoupUtlis.resolvingPc(domainPc, this);
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }


    /**
     * infoBean is read without a null check, so this must run only after initData has found one.
     * Here "content" repeats desc and is sent only when books is non-empty.
     */
    public void queryExcept(String desc) {
        Map<String, String> params = okHttpModel.getParams();
        params.put("url", "" + domainPc);
        params.put("title", "" + infoBean.getBookName());
        params.put("author", "" + infoBean.getAuthorName());
        if(books!=null&&books.size()>0){
            params.put("content", ""+desc);
        }
        params.put("version", SystemTools.getAppVersionName(this));
        params.put("type", "Android");
        params.put("log_type", "目录异常");
        params.put("opert_type", "获取目录异常");
        params.put("desc", "" + desc);
        params.put("phone_type", "" + Build.MODEL);
        params.put("phone_code", "" + OsUtil.getDeviceId());
        okHttpModel.get(Api.GET_LOG, params, 100006, this);
    }

    @Override
    public void onSucceed(JSONObject response, int tag, CommonalityModel model) {
        stopProgressDialog();
        // Only the log upload (tag 100006) with status Constants.CODE shows a toast; any other
        // reply just hides the dialog.
        if (Constants.CODE.equals(model.getStatusCode()) && tag == 100006) {
            ToastUtil.showToast("错误日志已上报服务器");
        }
        stopProgressDialog();
    }

    @Override
    public void onFail() {
        stopProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        stopProgressDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_right_tv:
                sortList();
                break;
        }

    }


    private void sortList() {

        if (books != null && books.size() > 0) {
            // Starts from icon_sort_01, set in initView, and switches to icon_sort_02 after the
            // first tap.
            if (!isSort) {
                isSort = true;
                title_right_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_sort_02, 0, 0, 0);
                Collections.sort(books, new BookSortUtil());
            } else {
                title_right_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_sort_01, 0, 0, 0);
                isSort = false;
                Collections.sort(books, new BookSortUtil1());
            }
            swipe_target.setSelection(0);
            // books was sorted in place, so the adapter receives the reordered list itself.
            choseAdapter.setData(books);
        }
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it is
     * bound to that thread's looper. Only what == 1 with a non-empty list is cached and shown, and
     * every message hides the progress dialog.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopProgressDialog();
            if (msg.what == 1 && msg.obj != null) {

                books = (List<Book>) msg.obj;
                if (books != null && books.size() > 0) {
                    aCache.put("chapter_" + infoBean.getBookID(), (Serializable) books);
                    setAdapter();

                }
            }
        }
    };

    private void setAdapter() {
        if (books != null && books.size() > 0) {
            // Highlight index read from the int preference keyed by the book ID, 0 if never saved;
            // the click handler below writes a chapter's currentPage there.
            int currentIndex = PreferenceUtils.getPrefInt(this, infoBean.getBookID(), 0);
            choseAdapter = new CatalogListAdapter(this, books, currentIndex);
            swipe_target.setAdapter(choseAdapter);
            swipe_target.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Saved before leaving, so reopening this list highlights the chapter just
                    // chosen.
                    PreferenceUtils.setPrefInt(CatalogListActivity.this, infoBean.getBookID(),
                            books.get(position).getCurrentPage());

                    // A "sort" preference equal to "1", which is also the default when it is
                    // unset, opens ContentActivity; any other value opens ReadBookActivity. Only
                    // infoBean goes in the intent; the chapter travels through the preference.
                    Intent intent = "1".equals(PreferenceUtils.getPrefString(CatalogListActivity.this, "sort", "1")) ?
                            new Intent(CatalogListActivity.this, ContentActivity.class) : new Intent(CatalogListActivity.this,
                            ReadBookActivity.class);
                    intent.putExtra("infoBean", infoBean);
                    CatalogListActivity.this.startActivity(intent);
                    // Finishing removes this list from the back stack, so back from the reader
                    // does not return here.
                    finish();
                }
            });
        }
    }
}
