/*
 * Shows a book's chapter list as a slide-in page and returns the chosen chapter to its caller
 * through setResult. initData takes infoBean and the current chapter from the intent. It either
 * uses the chapter list cached under "chapter_" plus the book ID, marking chapters that also have
 * cached text, or starts a page fetch with JsoupUtlis.resolvingPc; a list delivered to mHandler is
 * cached and shown. updateView builds the adapter and click handler, sortList flips the order
 * between two comparators, and queryExcept sends an error log whose reply is not handled.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.north.xstt.R;
import com.umeng.analytics.MobclickAgent;
import com.milavel.north.adapter.CatalogListAdapter;
import com.milavel.north.base.BaseActivity;
import com.milavel.north.bean.Book;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.ContentInfo;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.network.Api;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.utils.BookSortUtil;
import com.milavel.north.utils.BookSortUtil1;
import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.utils.JsoupUtlis;
import com.milavel.north.utils.OsUtil;
import com.milavel.north.utils.SystemTools;
import com.milavel.north.utils.Utility;
import com.milavel.north.weight.ActivityTaskManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CatalogActivity extends BaseActivity implements NetWorkListener {
    private LinearLayout ll_bg, ll_left;
    public InfoBean infoBean;
    private TextView text_name, text_sort;
    private ListView swipe_target;
    private List<Book> books = new ArrayList<>();
    private CatalogListAdapter choseAdapter;
    /**
     * Index of the chapter being read, from the "currentIndex" extra; the adapter highlights it,
     * and it also sets the scroll position and picks the logged content.
     */
    private int chapterIndex = 0;
    /**
     * False means the next tap sorts with BookSortUtil and shows icon_sort_02; true means
     * BookSortUtil1 and icon_sort_01.
     */
    private boolean isSort;
    private CacheDiskUtils aCache;
    /**
     * Page address built in initData only on the fetch path; queryExcept sends it as "url".
     */
    private String domainPc;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_catalog);
        ActivityTaskManager.putActivity("CatalogActivity", this);
        aCache = CacheDiskUtils.getInstance();

    }

    @Override
    protected void initView() {

        text_name = getView(R.id.text_name);
        text_sort = getView(R.id.text_sort);
        ll_left = getView(R.id.ll_left);
        ll_bg = getView(R.id.ll_bg);
        swipe_target = getView(R.id.swipe_target);
        ll_bg.setOnClickListener(this);
        ll_left.setOnClickListener(this);
        text_sort.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        String currentIndex = getIntent().getStringExtra("currentIndex");
        if (!Utility.isEmpty(currentIndex)) {
            // Integer.parseInt throws NumberFormatException on text that is not a decimal integer,
            // such as "3a".
            chapterIndex = Integer.parseInt(currentIndex);
        }
        infoBean = (InfoBean) getIntent().getSerializableExtra("infoBean");
        if (infoBean != null) {
            text_name.setText("" + infoBean.getBookName());
            books = (List<Book>) aCache.getSerializable("chapter_" + infoBean.getBookID());
            List<ContentInfo> contentInfos = (List<ContentInfo>) aCache.getSerializable("txt_" + infoBean.getBookID());
            if (books != null && books.size() > 0) {
                if (contentInfos != null && contentInfos.size() > 0) {
                    // Pairs the two lists by index: book i is flagged only if text entry i exists
                    // and its chapter index equals book i's currentPage; no other positions are
                    // compared.
                    for (int i = 0; i < contentInfos.size(); i++) {
                        if (books.size() > i && contentInfos.get(i).getChapterIndex() == books.get(i).getCurrentPage()) {
                            books.get(i).setCache(true);
                        }
                    }
                }
                updateView();
            } else {
                if (infoBean != null) {
                    showProgressDialog(this, false);
                    // Fills the template's placeholders, e.g. domain D with template
                    // "/b/[kid]/[bid]", kind 3 and book 120 gives D + "/b/3/120".
                    domainPc = infoBean.getDomainPc() + infoBean.getPcBookUrlReg().replace("[bid]", infoBean.getBookID())
                            .replace("[kid]", infoBean.getKindID());
                    JsoupUtlis.resolvingPc(domainPc, this);
                }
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_bg:
                finish();
                overridePendingTransition(0, R.anim.base_push_left_out);
                break;
            case R.id.text_sort:
                sortList();
                break;
        }
    }


    private void sortList() {
        if (books != null && books.size() > 0) {
            if (!isSort) {
                isSort = true;
                text_sort.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_sort_02, 0, 0, 0);
                // Sorts the shared books list in place, then scrolls to the top and hands the same
                // list back to the adapter.
                Collections.sort(books, new BookSortUtil());
            } else {
                text_sort.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_sort_01, 0, 0, 0);
                isSort = false;
                Collections.sort(books, new BookSortUtil1());
            }
            swipe_target.setSelection(0);
            choseAdapter.setData(books);
        }
    }

    /**
     * Accepts only what == 1 with a non-empty list. Such a list is cached under the book's chapter
     * key before it is shown. Every message stops the progress dialog, whatever it carries.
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
                    updateView();
                }
            }
        }
    };

    private void updateView() {
        // A new adapter is made on each call, highlighting chapterIndex.
        choseAdapter = new CatalogListAdapter(this, books, chapterIndex);
        swipe_target.setAdapter(choseAdapter);
        swipe_target.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                // Result code 100 carries the tapped Book's currentPage as a string in "position"
                // and its name in "id", taken from the row's Book, so a reversed order still
                // returns the tapped chapter.
                intent.putExtra("position", "" + books.get(position).getCurrentPage());
                intent.putExtra("id", books.get(position).getName());
                setResult(100, intent);
                finish();
                overridePendingTransition(R.anim.base_push_left_out, R.anim.base_push_left_out);
            }
        });

        // Selects the row before chapterIndex, e.g. chapterIndex 5 selects row 4; at 0 the list
        // stays at the top.
        if (chapterIndex - 1 >= 0) {
            swipe_target.setSelection(chapterIndex - 1);
        }
        // Also reached on the cached path, where no progress dialog was shown.
        stopProgressDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //重写onKeyDown，当读取到返回键并且没有重复的时候做点啥。。。
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //如果需要做的事情并不是很简单，那么可以在这创建一个方法来处理
            finish();
            overridePendingTransition(0, R.anim.base_push_left_out);
            return true;
        }
        // Returns false without calling super for other keys and for repeated back presses.
        return false;
    }

    /**
     * Replies, including the tag 100006 log upload from queryExcept, are not acted on.
     */
    @Override
    public void onSucceed(JSONObject response, int tag, CommonalityModel model) {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }

    public void queryExcept(String desc) {
        Map<String, String> params = okHttpModel.getParams();
        params.put("url", "" + domainPc);
        if (infoBean != null) {
            params.put("title", "" + infoBean.getBookName());
            params.put("author", "" + infoBean.getAuthorName());
        }
        // The content of the chapter at chapterIndex is sent only when that index lies inside
        // books; otherwise the key is left out.
        if(books!=null&&books.size()>chapterIndex){
            params.put("content", ""+books.get(chapterIndex).getContent());
        }

        params.put("version", SystemTools.getAppVersionName(this));
        params.put("type", "Android");
        // These labels mark the log as an error while getting chapter content.
        params.put("log_type", "章节异常");
        params.put("opert_type", "获取章节内容");
        params.put("desc", "" + desc);
        params.put("phone_type", "" + Build.MODEL);
        params.put("phone_code", "" + OsUtil.getDeviceId());
        okHttpModel.get(Api.GET_LOG, params, 100006, this);
    }
}
