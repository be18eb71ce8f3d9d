/*
 * Shows a book's details screen: it requests the book's info using the author and title passed in
 * the Intent, fills the header views, and lists related books in a three-column grid. Chapter data
 * comes from a cache keyed "chapter_" plus the book id. When that cache holds three or fewer
 * entries, the code instead resolves a page address built from the source's domain and URL
 * template, and Book lists arriving through mHandler are cached and show the latest chapter. A
 * second request fetches alternative sources, picked from a slide-in panel or a "source"
 * preference read on resume, and each switch reruns the header and chapter steps for the new
 * InfoBean.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.north.xstt.R;
import com.umeng.analytics.MobclickAgent;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.adapter.ChapterDeilAdapter;
import com.milavel.north.adapter.NewAdapter1;
import com.milavel.north.base.BaseActivity;
import com.milavel.north.bean.Book;
import com.milavel.north.bean.BookRun;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.network.Api;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.utils.BookUtils;
import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.JsonParse;
import com.milavel.north.utils.JsoupUtlis;
import com.milavel.north.utils.OsUtil;
import com.milavel.north.utils.SystemTools;
import com.milavel.north.utils.ToastUtil;
import com.milavel.north.utils.Utility;
import com.milavel.north.weight.ActivityTaskManager;
import com.milavel.north.weight.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @描述 获取详情信息
 */
public class BookDetailsActivity extends BaseActivity implements NetWorkListener {

    private ImageView iv_logo;
    private RecyclerView mRecyclerView;
    private NewAdapter1 newAdapter;
    private RecyclerView iv_chapter;
    private RelativeLayout rl_chapter;
    private RelativeLayout rl_tab;
    private TextView text_book, text_line, text_addbook, text_content, text_name, text_title, text_source;
    private TextView text_num;
    private TextView title_text_tv;//详情
    private TextView title_left_btn; //返回
    private ChapterDeilAdapter chapterDeilAdapter;
    private TextView text_update, text_type;
    private CacheDiskUtils aCache;
    /**
     * 渲染数据列表
     */
    private List<BookRun.ToplistBean> beanList = new ArrayList<>();
    /**
     * Chapter-page address built by updateView and sent as "url" by queryExcept; updateViewSou
     * builds its own local address and leaves this field unchanged.
     */
    public String domainPc = "";
    public String name;
    public String bookId;
    public List<Book> books = new ArrayList<>();
    /**
     * Set when the user picks a source from the panel, so the next chapter result shows a one-time
     * "connected" toast and then resets the flag.
     */
    boolean isUpdate;
    /**
     * Shelf entries read from the "north_book" cache; may be null when nothing is cached, which is
     * why every loop over it checks for null first.
     */
    private List<InfoBean> infoList = new ArrayList<>();
    /**
     * Alternative sources from the 100006 response; the panel adapter and onResume both pick a new
     * infoBean from it by position or source name.
     */
    private List<InfoBean> list = new ArrayList<>();
    public BookRun bookRun;
    public InfoBean infoBean;

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity; it is
     * public, so outside code can post chapter results to it.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 1 carry a chapter list; all others are ignored.
            if (msg.what == 1) {
                if (msg.obj != null) {
                    books = (List<Book>) msg.obj;
                    if (books != null && books.size() > 0) {
                        // Caches the list under the same key that updateView, updateViewSou and
                        // the source picker read or clear, with an expiry argument of 7200.
                        aCache.put("chapter_" + bookId, (Serializable) books, 7200);
                        if (isUpdate && infoBean != null) {
                            isUpdate = false;
                            ToastUtil.showToast("已连接到" + infoBean.getSourceName());
                            stopProgressDialog();
                        }
                        // Shows the last chapter's content as the latest update, or the first
                        // chapter's content if the last one is empty.
                        if (Utility.isEmpty(books.get(books.size() - 1).getContent())) {
                            text_update.setText("" + books.get(0).getContent());
                        } else {
                            text_update.setText("" + books.get(books.size() - 1).getContent());
                        }

                    }
                }
                // Dismisses the dialog even when the message carried no chapters, so a failed
                // resolve does not leave it showing.
                stopProgressDialog();
            }
        }
    };

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bookdetail);
        ActivityTaskManager.putActivity("BookDetailsActivity", this);
        aCache = CacheDiskUtils.getInstance();
        // Drops the "main" cache entry every time this screen is created.
        aCache.remove("main");
    }

    @Override
    protected void initView() {
        text_type = getView(R.id.text_type);
        text_num = getView(R.id.text_num);
        text_line = getView(R.id.text_line);
        rl_chapter = getView(R.id.rl_chapter);
        text_update = getView(R.id.text_update);
        rl_tab = getView(R.id.rl_tab);
        text_addbook = getView(R.id.text_addbook);
        text_book = getView(R.id.text_book);
        mRecyclerView = getView(R.id.mRecyclerView);
        iv_chapter = getView(R.id.iv_chapter);
        text_source = getView(R.id.text_source);
        text_content = getView(R.id.text_content);
        text_name = getView(R.id.text_name);
        text_title = getView(R.id.text_title);
        iv_logo = getView(R.id.iv_logo);
        title_text_tv = getView(R.id.title_text_tv);
        title_left_btn = getView(R.id.title_left_btn);//返回
        title_left_btn.setOnClickListener(this);
        rl_tab.setOnClickListener(this);
        text_book.setOnClickListener(this);
        text_addbook.setOnClickListener(this);
        text_line.setOnClickListener(this);
        rl_chapter.setOnClickListener(this);
        title_text_tv.setText("详情");
    }


    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        iv_chapter.setLayoutManager(layoutManager);
        GridLayoutManager manager = new GridLayoutManager(this, 3);//3 : 3 列
        mRecyclerView.setLayoutManager(manager);
        // The shelf list must be loaded before query(), because updateView compares the fetched
        // book against it to mark "已加入".
        this.infoList = (List<InfoBean>) aCache.getSerializable("north_book");
        query();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_btn:
            // Any view with either id finishes the screen.
            case R.id.text_more:
                finish();
                break;
            case R.id.text_line://线路
                // Slides the source panel up from one full panel height below its place to its
                // final position over 300 ms.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
                animation.setDuration(300);
                rl_chapter.setVisibility(View.VISIBLE);
                rl_chapter.setAnimation(animation);
                break;
            case R.id.rl_chapter://线路隐藏
                rl_chapter.setVisibility(View.GONE);

                break;
            case R.id.rl_tab://目录
                if (infoBean != null) {
                    Intent intent = new Intent(BookDetailsActivity.this, CatalogListActivity.class);
                    intent.putExtra("infoBean", infoBean);
                    startActivity(intent);
                }
                break;
            case R.id.text_addbook://加入书架
                if (infoBean != null) {
                    // Saves the book locally and then reports the add to the server with request
                    // code 100009.
                    BookUtils.saveAddCache(infoBean, text_addbook);
                    addQuery();
                } else {
                    ToastUtil.showToast("服务器异常，请稍后再试");
                }
                break;
            case R.id.text_book://立即阅读
                if (infoBean != null) {
                    Intent intent;
                    // The "sort" preference chooses the reader: "1", which is also the default,
                    // opens ContentActivity, and any other value opens ReadBookActivity.
                    String type = PreferenceUtils.getPrefString(this, "sort", "1");
                    if ("1".equals(type)) {
                        intent = new Intent(BookDetailsActivity.this, ContentActivity.class);
                    } else {
                        intent = new Intent(BookDetailsActivity.this, ReadBookActivity.class);
                    }
                    intent.putExtra("infoBean", infoBean);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("服务器异常，请稍后再试");
                }
                break;


        }
    }

    private void query() {
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        // The "" prefix turns a missing extra into the text "null" instead of a null parameter.
        params.put("author", "" + getIntent().getStringExtra("author"));
        params.put("title", "" + getIntent().getStringExtra("title"));
        // The reply arrives in onSucceed with what 100001, which calls updateView.
        okHttpModel.get(Api.BookINFO, params, 100001, this);//请求书籍简介
    }

    /**
     * 上传书籍到公司服务器，
     */
    private void addQuery() {
        Map<String, String> params = okHttpModel.getParams();
        // Identifies the book by its aid together with this device's id, so the server can tie the
        // shelf entry to the device.
        params.put("aids", "" + infoBean.getAid());
        params.put("type", "add");
        params.put("phone_code", "" + OsUtil.getDeviceId());
        okHttpModel.get(Api.GET_UPDATE, params, 100009, this);
    }

    /**
     * 换源
     */
    private void queryChange() {
        // Does nothing before the book info has loaded; its reply comes back as 100006 and fills
        // the source panel.
        if (infoBean != null) {
            Map<String, String> params = okHttpModel.getParams();
            params.put("title", "" + infoBean.getBookName());
            params.put("author", "" + infoBean.getAuthorName());
            params.put("page", "1");
            okHttpModel.get(Api.GET_SELCHER_TXT, params, 100006, this);
        }
    }

    /**
     * 获取章节列表失败时
     */
    public void queryExcept(String content) {
        // Expects infoBean to be set, since it reads the book name and author without a null
        // check.
        Map<String, String> params = okHttpModel.getParams();
        params.put("url", "" + domainPc);
        params.put("title", "" + infoBean.getBookName());
        params.put("author", "" + infoBean.getAuthorName());
        // The "content" field is sent only when a chapter list exists, while "desc" always carries
        // the same text.
        if (books != null && books.size() > 0) {
            params.put("content", "" + content);
        }
        params.put("version", "" + SystemTools.getAppVersionName(BookDetailsActivity.this));
        params.put("type", "Android");
        params.put("log_type", "目录异常");
        params.put("opert_type", "获取目录异常");
        params.put("desc", "" + content);
        params.put("phone_type", "" + Build.MODEL);
        params.put("phone_code", "" + OsUtil.getDeviceId());
        okHttpModel.get(Api.GET_LOG, params, 100010, this);

    }


    @Override
    public void onSucceed(JSONObject response, int what, CommonalityModel baseModel) {
        if (response != null && baseModel != null) {
            // A response with an empty status code shows no message and only dismisses the dialog.
            if (!Utility.isEmpty(baseModel.getStatusCode())) {
                if (Constants.SUCESSCODE.equals(baseModel.getStatusCode())) {
                    // Codes without a case here, such as 100009 and 100010, only fall through to
                    // the dialog dismissal below.
                    switch (what) {
                        case 100001://请求书籍简介
                            this.bookRun = JsonParse.getBooVoListjson(response);
                            if (bookRun != null) {
                                updateView();
                            }
                            break;

                        case 100006://查源
                            list = JsonParse.getTxtJson(response);
                            if (list != null && list.size() > 0) {
                                chapterAdapter();
                            }
                            break;

                    }
                } else {
                    // Any non-success status shows the server's error text to the user.
                    ToastUtil.showToast("" + baseModel.getErrorDesc());

                }
            }
        }
        stopProgressDialog();
    }

    /**
     * 线路适配器
     */
    public void chapterAdapter() {
        // Shows the number of sources, for example "共4个来源" when four are listed.
        text_num.setText("共" + list.size() + "个来源");
        chapterDeilAdapter = new ChapterDeilAdapter(this, list);
        iv_chapter.setAdapter(chapterDeilAdapter);
        chapterDeilAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list != null && list.size() > position) {
                    //设置章节和点击记录为NULL,展示详情页
                    aCache.remove("txt_" + bookId);
                    aCache.remove("chapter_" + bookId);
                    rl_chapter.setVisibility(View.GONE);
                    // Copies the shelf flag from the current source to the chosen one; this must
                    // happen before infoBean is replaced on the next lines.
                    if ("1".equals(infoBean.getIsCollection())) {
                        list.get(position).setIsCollection("1");
                    }
                    infoBean = list.get(position);
                    isUpdate = true;
                    updateViewSou();
                }
            }
        });
    }

    private void updateView() {
        // Every later step reads this infoBean and bookId, so they are set before anything else.
        infoBean = bookRun.getInfo();
        bookId = infoBean.getBookID();
        if (infoList != null && infoList.size() > 0) {
            for (InfoBean bean : infoList) {
                // Marks the book as on the shelf when any shelf entry has the same book name.
                if (infoBean.getBookName().equals("" + bean.getBookName())) {
                    text_addbook.setText("已加入");
                    text_addbook.setTextColor(Color.parseColor("#666666"));
                }
            }
        }
        if (Utility.isEmpty(infoBean.getLable())) {
            text_type.setText("");
        } else {
            text_type.setText("" + infoBean.getLable());
        }
        text_source.setText("来源:" + infoBean.getSourceName());
        GlideUtils.CreateImageRound(infoBean.getPictureUrl(), iv_logo, 5);
        text_name.setText("" + infoBean.getBookName());
        // Removes the &#160; entity and all plain spaces. "A&#160;B " becomes "AB".
        String s = infoBean.getAuthorName().replaceAll("&#160;", "").replaceAll(" ", "").trim();
        text_title.setText("作者:" + s.trim());
        if (!Utility.isEmpty(infoBean.getPresentation())) {
            // Strips the &#160; entity and the "简介: " prefix, including its trailing space, from
            // the description.
            text_content.setText("" + infoBean.getPresentation().replaceAll("&#160;", "").replaceAll("简介: ", ""));
        } else {
            text_content.setText("暂无简介");
        }
        books = (List<Book>) aCache.getSerializable("chapter_" + bookId);
        // A cached list of three or fewer chapters counts as missing. This also keeps the size
        // minus 3 index below valid; for example, a list of 4 falls back to index 1.
        if (books == null || books.size() <= 3) {
            //单章，或找不到章节时
            domainPc = infoBean.getDomainPc() + (infoBean.getPcBookUrlReg().
                    replace("[bid]", infoBean.getBookID())
                    .replace("[kid]", infoBean.getKindID()));
            if (!Utility.isEmpty(infoBean.getDomainPc())) {
                JsoupUtlis.resolvingPc(domainPc, this);
            } else {
                ToastUtil.showToast("域名规则不能为null");
            }
        } else {
            if (Utility.isEmpty(books.get(books.size() - 1).getContent())) {
                text_update.setText("" + books.get(books.size() - 3).getContent());
            } else {
                text_update.setText("" + books.get(books.size() - 1).getContent());
            }

            // In the cached branch, shelf membership is checked again, this time by book id
            // instead of by name.
            if (infoList != null) {
                for (InfoBean bean : infoList) {
                    if (bookId.equals("" + bean.getBookID())) {
                        text_addbook.setText("已加入");
                        text_addbook.setTextColor(Color.parseColor("#666666"));
                    }
                }
            }
        }
        // Both steps need bookRun and infoBean set above: the grid uses the top list, and the
        // source query uses the book's title and author.
        setAdapter();
        queryChange();
    }

    private void updateViewSou() {
        // Re-derives the cache key from the newly chosen source, so chapter lookups use that
        // source's book id.
        bookId = infoBean.getBookID();
        text_source.setText("来源:" + infoBean.getSourceName());
        GlideUtils.CreateImageRound(infoBean.getPictureUrl(), iv_logo, 5);
        text_name.setText("" + infoBean.getBookName());
        String s = infoBean.getAuthorName().replaceAll("&#160;", "").replaceAll(" ", "").trim();
        text_title.setText("作者:" + s.trim());
        if (!Utility.isEmpty(infoBean.getPresentation())) {
            // Unlike updateView, this strips "简介:" without the trailing space.
            text_content.setText("" + infoBean.getPresentation().replaceAll("&#160;", "").replaceAll("简介:", ""));
        } else {
            text_content.setText("暂无简介");
        }
        if (Utility.isEmpty(infoBean.getLable())) {
            text_type.setText("");
        } else {
            text_type.setText("" + infoBean.getLable());
        }
        books = (List<Book>) aCache.getSerializable("chapter_" + bookId);
        if (books == null || books.size() <= 3) {
            String domainPct = infoBean.getDomainPc() + (infoBean.getPcBookUrlReg().
                    replace("[bid]", infoBean.getBookID())
                    .replace("[kid]", infoBean.getKindID()));
            if (!Utility.isEmpty(infoBean.getDomainPc())) {
                // After a manual source switch, the dialog names the source and shows the address
                // being resolved; otherwise a plain dialog is shown.
                if (isUpdate) {
                    showProgressDialog(this, false, "正在连接到" + infoBean.getSourceName() + "请稍后...\n" + domainPct);
                } else {
                    showProgressDialog(this, false);
                }
                JsoupUtlis.resolvingPc(domainPct, this);
            } else {
                ToastUtil.showToast("域名规则不能为null");
            }
        } else {
            if (Utility.isEmpty(books.get(books.size() - 1).getContent())) {
                text_update.setText("" + books.get(books.size() - 3).getContent());
            } else {
                text_update.setText("" + books.get(books.size() - 1).getContent());
            }
        }
    }

    @Override
    public void onFail() {
        stopProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        ToastUtil.showToast("" + e.getMessage());
        stopProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Another screen can request a source switch by storing its name under "source"; the
        // request is handled only once the source list has loaded.
        String source = PreferenceUtils.getPrefString(this, "source", "");
        if (!Utility.isEmpty(source)) {
            if (list != null && list.size() > 0) {
                // Cleared before matching, so the switch runs once. If the list is still empty,
                // the preference stays set for the next resume.
                PreferenceUtils.setPrefString(this, "source", "");
                for (int i = 0; i < list.size(); i++) {
                    // The loop does not stop at a match: each match calls updateViewSou, and the
                    // last match remains as infoBean.
                    if (source.equals("" + list.get(i).getSourceName())) {
                        infoBean = list.get(i);
                        updateViewSou();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 适配器
     */
    public void setAdapter() {
        // Requires bookRun to be set, so it is only called from updateView after a successful info
        // response.
        beanList = bookRun.getToplist();
        newAdapter = new NewAdapter1(this, beanList);
        mRecyclerView.setAdapter(newAdapter);
        newAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens a new details screen for the tapped book using its author and title, then
                // finishes this one so the screens do not stack up.
                if (beanList != null && beanList.size() > 0) {
                    Intent intent = new Intent(BookDetailsActivity.this, BookDetailsActivity.class);
                    intent.putExtra("author", beanList.get(position).getAuthor());
                    intent.putExtra("title", beanList.get(position).getTitle());
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

}
