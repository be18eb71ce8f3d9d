/*
 * Shows a chapter of a web-sourced novel as swipeable pages, with a reading menu for chapter
 * jumps, brightness, font size, colour themes, night mode, a web view of the source page and
 * switching to another source site. Chapter lists and chapter text come in as mHandler messages,
 * and search replies come in through onSucceed. Chapter text is kept in infoMap keyed by chapter
 * index and persisted with the chapter list through CacheDiskUtils, and chapters after the current
 * one are fetched ahead. currentIndex picks the chapter and postion the page inside it; the index
 * is saved in preferences and the page offset in the disk cache, both under bookId, so reading
 * resumes where it stopped. showPage cuts the chapter into page views and, while isOpenAd is
 * false, adds a trailing page holding the loaded native ad.
 */
package com.milavel.north.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.north.xstt.R;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.tencent.smtt.sdk.WebView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.milavel.north.MainActivity;
import com.milavel.north.adapter.ChapterNewAdapter;
import com.milavel.north.adapter.ContentAdapter;
import com.milavel.north.base.BaseActivity1;
import com.milavel.north.base.BaseApplication;
import com.milavel.north.bean.Book;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.ContentInfo;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.network.Api;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.utils.AppUtils;
import com.milavel.north.utils.BookUtils;
import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.ContentInfoUtils;
import com.milavel.north.utils.JsonParse;
import com.milavel.north.utils.JsoupUtlis;
import com.milavel.north.utils.NetWorkUtils;
import com.milavel.north.utils.OsUtil;
import com.milavel.north.utils.ReadUtils;
import com.milavel.north.utils.SystemTools;
import com.milavel.north.utils.TextViewUtils;
import com.milavel.north.utils.ToastUtil;
import com.milavel.north.utils.Utility;
import com.milavel.north.weight.ActivityTaskManager;
import com.milavel.north.weight.CustomViewPager;
import com.milavel.north.weight.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Acts as its own pager page-change and side listener, ad listener and network listener, so pager
 * edges, ad results and HTTP replies all land in methods of this class and share its fields.
 */
public class ContentActivity extends BaseActivity1 implements ViewPager.OnPageChangeListener, CustomViewPager.onSideListener, NativeExpressAD.NativeExpressADListener, NetWorkListener {
    /*********顶部************/
    private TextView title_left_btn;
    private TextView title_text_tv;
    private TextView title_evolution_tv;
    private TextView title_right_btn;
    /********中部******/
    private CustomViewPager mViewPager;
    private TextView text_next;
    private TextView text_last;
    /********底部******/
    private TextView text_table;
    private TextView text_addbook;
    private TextView text_eye;
    private TextView text_set;
    private SeekBar seekBar;
    private SeekBar seekBar1;
    private TextView text_size_max;
    private TextView text_size_small;
    private TextView text_yuan1, text_yuan2, text_yuan3, text_yuan4, text_yuan5, text_yuan6;
    private LinearLayout ll_bg, ll_set;
    private RelativeLayout rl_read, rl_chapter, rl_head;
    private RecyclerView iv_chapter;
    private TextView text_complete_chapter;
    private TextView text_content;
    //批量添加View布局
    private List<View> views = new ArrayList<>();
    //webView
    private WebView mWebView;
    /**
     * Key for this book's saved chapter index in preferences and its page offset in the disk
     * cache, and the suffix of the chapter_ and txt_ cache keys; it changes when another source is
     * chosen.
     */
    private String bookId = "";
    private CacheDiskUtils aCache;
    //判断dialog与webivev是否显示
    private boolean isSet;//判断设置是否显示
    /**
     * True while showBook has the bottom menu ll_set open; the methods that hide the menu clear
     * it.
     */
    private boolean isShow;
    private boolean isWeb;//判断webview显示
    /**
     * Set by the pager side callbacks and the page taps: true makes showPage open a chapter on its
     * last page and makes an edge swipe go to the previous chapter, false goes forward and opens
     * chapters on their saved page.
     */
    private boolean isBorder;//判断是否是第一页 最后一页
    /*
     *****************文本处理**************************
     */
    private ImageView ll_sun, ll_light0;
    private TextView text_system;
    //全局记录章节
    public InfoBean infoBean;
    /**
     * Chapter list of the current source, indexed by chapter position: getContent gives the title
     * shown, getName the value the chapter id is taken from, and the last entry's currentPage
     * serves as the highest chapter index.
     */
    public List<Book> books = new ArrayList<>();
    //适配
    private ContentAdapter contentAdapter;
    //记录章节
    private int currentIndex = 0;
    //系统值
    private String brigh;
    //内容布局
    private List<String> stringList;

    private RelativeLayout rl_top;
    private TextView text_page;
    private TextView title_comment;
    private TextView title_title;
    private TextView title_comment1;//文章
    private TextView title_comment2;//文章
    private TextView title_comment3;//文章
    private TextView title_comment4;//文章
    private ChapterNewAdapter chapterAdapter;
    private TextView text_page_type;
    private TextView text_theme;
    private TextView text_word;
    private TextView text_size_num;
    private boolean isScrolled;
    /**
     * Sorted copy of infoMap's values rebuilt by saveBookList; it is what gets written to the txt_
     * cache, and its last entry sets where nextPage resumes fetching ahead.
     */
    private List<ContentInfo> contentInfos = new ArrayList<>();
    /**
     * Chapter text by chapter index for the current source, filled from the txt_ cache in initData
     * and by handler messages 2 to 4, and cleared when another source is picked; saveBookList
     * copies its entries in insertion order before sorting.
     */
    private Map<Integer, ContentInfo> infoMap = new LinkedHashMap<>();
    public ViewGroup container;
    /**
     * Zero-based page index within the current chapter, updated by onPageSelected and the tap
     * handlers and saved under bookId in the disk cache on pause, so showPage can reopen the same
     * page.
     */
    private int postion;
    private TextView text_source;
    private TextView text_error;
    private TextView page_down;
    private TextView page_cover;
    //记录取第几页
    private int pageNum = 0;
    /**
     * Copied from SystemTools.isOpenAd at creation. While false, chapters go through refreshAd and
     * get an extra ad page; while true, pages are drawn without one. showPage also sets it to true
     * once the source error text is shown as content.
     */
    private boolean isOpenAd;
    /**
     * Only key 0 is used: it holds the first ad of the latest load, which showPage places on the
     * last page of a chapter.
     */
    public HashMap<Integer, NativeExpressADView> mAdViewPositionMap = new HashMap<>();
    /**
     * Chapter text currently shown; showPage draws from it, and handler message 1 checks it to
     * know whether anything is already on screen.
     */
    private ContentInfo contentInfo;
    private NativeExpressAD nativeExpressAD;
    /**
     * Ads from the latest load, kept so they can be destroyed when the next load replaces them and
     * in onDestroy.
     */
    private List<NativeExpressADView> mAdViewList;
    /**
     * Chapter URLs for the wap and pc layouts of the source, built from infoBean's templates by
     * setWap, nextPageContent and nextPageNum; they are public and are set before resolvingNote or
     * resolvingNoteCanch is handed this activity.
     */
    public String domainWap, domainPc;
    /**
     * Other sources for this book returned by query, listed in the source panel.
     */
    private List<InfoBean> list = new ArrayList<>();
    /**
     * Set when another source is chosen; the first chapter that loads afterwards shows a connected
     * toast, stores the source name under "source" and clears it.
     */
    private boolean isNext;
    /**
     * Mirrors whether the source panel rl_chapter is open; setChapter decides between opening and
     * closing by it.
     */
    boolean isChapter;
    //异步消息处理机制
    public Handler mHandler = new Handler() {
        // Handles results by what: 1 carries a chapter list in obj, 2 the text of the chapter at
        // currentIndex, 3 a fetched-ahead chapter at index arg1 that also continues the chain, and
        // 4 a single fetched-ahead chapter at arg1. Every message, whatever its what, ends by
        // closing the progress dialog.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://获取章节列表集合
                    if (msg.obj != null) {
                        books = (List<Book>) msg.obj;
                        if (books != null && books.size() > 0) {
                            text_error.setVisibility(View.GONE);
                            // The chapter seek bar's max is the last chapter index, so its
                            // progress maps one to one onto currentIndex.
                            seekBar1.setMax(books.size() - 1);
                            nextPageContent(currentIndex);
                        } else {
                            // An empty list while nothing is on screen means the source gave no
                            // chapters, so the error shows and the source panel opens to pick
                            // another.
                            if (contentInfo == null) {
                                ToastUtil.showToast("源站服务器开小差了，暂时连接不上，尝试更换源站吧");
                                text_error.setVisibility(View.VISIBLE);
                                setChapter();
                            }
                        }
                    }
                    break;
                case 2://获取内容
                    // The size checks keep currentIndex inside books; failing them, or a null obj,
                    // shows the error text instead.
                    if (msg.obj != null && books != null && books.size() > 0 && books.size() > currentIndex) {
                        text_error.setVisibility(View.GONE);
                        contentInfo = (ContentInfo) msg.obj;
                        // Title and chapter index are taken from books at currentIndex, so the
                        // stored entry is keyed and named by the chapter the reader is on.
                        contentInfo.setName(books.get(currentIndex).getContent());
                        contentInfo.setChapterIndex(books.get(currentIndex).getCurrentPage());
                        infoMap.put(currentIndex, contentInfo);
                        books.get(currentIndex).setCache(true);
                        if (isNext) {
                            isNext = false;
                            ToastUtil.showToast("已连接到" + infoBean.getSourceName());
                            PreferenceUtils.setPrefString(ContentActivity.this, "source", infoBean.getSourceName());
                        }
                        // With isOpenAd false the page is drawn later from onADLoaded or onNoAD
                        // once refreshAd finishes; otherwise it is drawn here at once.
                        if (!isOpenAd) {
                            refreshAd();
                        } else {
                            showPage();
                        }
                        saveBookList();
                        // Fetching ahead starts with the chapter after this one; each message 3
                        // then moves pageNum on.
                        pageNum = currentIndex + 1;
                        nextPageNum(pageNum);
                    } else {
                        text_error.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3://获取内容
                    if (msg.obj != null && books != null && books.size() > 0 && books.size() > msg.arg1) {
                        ContentInfo info = (ContentInfo) msg.obj;
                        // For prefetches the stored chapter index, the name, the map key and the
                        // cache flag all come from arg1, the chapter the request was made for, as
                        // pageNum may have moved on since.
                        info.setChapterIndex(msg.arg1);
                        info.setName(books.get(msg.arg1).getContent());
                        books.get(msg.arg1).setCache(true);
                        infoMap.put(msg.arg1, info);
                        saveBookList();
                    }
                    // Runs even when the fetched text was missing. Example: with currentIndex 10,
                    // message 2 leaves pageNum 11; the replies for 11, 12 and 13 request 12, 13
                    // and 14, and the reply for 14 stops because 14 minus 10 is not below 4.
                    if (pageNum - currentIndex < 4) {//预加载后续章节
                        pageNum++;
                        if (books.size() > pageNum) {
                            nextPageNum(pageNum);
                        } else {
                            saveBookList();
                        }
                    }
                    break;
                case 4://获取内容
                    // Stores the chapter like message 3 but leaves pageNum alone, so no further
                    // chapter is requested.
                    if (msg.obj != null && books != null && books.size() > 0 && books.size() > msg.arg1) {
                        ContentInfo info = (ContentInfo) msg.obj;
                        info.setChapterIndex(msg.arg1);
                        info.setName(books.get(msg.arg1).getContent());
                        books.get(msg.arg1).setCache(true);
                        infoMap.put(msg.arg1, info);
                        saveBookList();
                    }
                    break;
            }
            stopProgressDialog();
        }
    };

    /**
     * 初始化布局
     *
     * @param savedInstanceState
     */
    @Override
    protected void initCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_content);
        ActivityTaskManager.putActivity("ContentActivity", this);
        SystemTools.getNetTime();
        aCache = CacheDiskUtils.getInstance();
        // isOpenAd simply mirrors SystemTools.isOpenAd; see the field for what each value changes.
        if (!SystemTools.isOpenAd()) {
            isOpenAd = false;
        } else {
            isOpenAd = true;
        }
    }

    /**
     * 初始化组建
     */
    @Override
    protected void initView() {
        /*************顶部*******************/
        title_left_btn = getView(R.id.title_left_btn);
        title_text_tv = getView(R.id.title_text_tv);
        title_evolution_tv = getView(R.id.title_evolution_tv);
        title_right_btn = getView(R.id.title_right_btn);
        /********************webiview*******************/
        mWebView = getView(R.id.mWebView);
        /*****************中部********************/
        rl_top = getView(R.id.rl_top);
        title_title = getView(R.id.title_title);
        text_page = getView(R.id.text_page);
        title_comment1 = getView(R.id.title_comment1);
        title_comment2 = getView(R.id.title_comment2);
        title_comment3 = getView(R.id.title_comment3);
        title_comment4 = getView(R.id.title_comment4);
        title_comment = getView(R.id.title_comment);
        mViewPager = getView(R.id.mViewPager);
        text_next = getView(R.id.text_next);
        text_last = getView(R.id.text_last);
        seekBar = getView(R.id.mSeekBar);
        text_table = getView(R.id.text_table);
        text_addbook = getView(R.id.text_addbook);
        text_eye = getView(R.id.text_eye);
        text_set = getView(R.id.text_set);
        seekBar1 = getView(R.id.seekBar1);
        ll_set = getView(R.id.ll_set);
        text_yuan1 = getView(R.id.text_yuan1);
        text_yuan2 = getView(R.id.text_yuan2);
        text_yuan3 = getView(R.id.text_yuan3);
        text_yuan4 = getView(R.id.text_yuan4);
        text_yuan5 = getView(R.id.text_yuan5);
        text_yuan6 = getView(R.id.text_yuan6);
        text_size_max = getView(R.id.text_size_max);
        text_size_small = getView(R.id.text_size_small);
        ll_bg = getView(R.id.ll_bg);
        rl_read = getView(R.id.rl_read);
        rl_head = getView(R.id.rl_head);
        rl_chapter = getView(R.id.rl_chapter);
        iv_chapter = getView(R.id.iv_chapter);
        text_complete_chapter = getView(R.id.text_complete_chapter);
        text_source = getView(R.id.text_source);
        text_error = getView(R.id.text_error);
        text_addbook.setOnClickListener(this);
        text_last.setOnClickListener(this);
        text_eye.setOnClickListener(this);
        text_set.setOnClickListener(this);
        text_next.setOnClickListener(this);
        text_table.setOnClickListener(this);
        text_yuan1.setOnClickListener(this);
        text_yuan2.setOnClickListener(this);
        text_yuan3.setOnClickListener(this);
        text_yuan4.setOnClickListener(this);
        text_yuan5.setOnClickListener(this);
        text_yuan6.setOnClickListener(this);

        title_left_btn.setOnClickListener(this);
        text_size_max.setOnClickListener(this);
        text_size_small.setOnClickListener(this);
        // The pager reports page changes and edge swipes back to this activity;
        // onPageScrollStateChanged and onLeftSide/onRightSide turn those into chapter steps.
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOnSideListener(this);
        ll_bg.setOnClickListener(this);
        ll_set.setOnClickListener(this);
        title_text_tv.setOnClickListener(this);
        rl_chapter.setOnClickListener(this);
        title_evolution_tv.setOnClickListener(this);
        page_down = getView(R.id.page_down);
        page_cover = getView(R.id.page_cover);
        page_down.setOnClickListener(this);
        page_cover.setOnClickListener(this);
        // page_cover and page_down get two different round backgrounds; tapping page_down opens
        // ReadBookActivity instead and finishes this one.
        page_cover.setBackgroundResource(R.drawable.yuan_red);
        page_down.setBackgroundResource(R.drawable.yuan_red1);

        text_page_type = getView(R.id.text_page_type);
        text_theme = getView(R.id.text_theme);
        text_word = getView(R.id.text_word);
        ll_light0 = getView(R.id.ll_light0);
        ll_sun = getView(R.id.ll_sun);
        text_size_num = getView(R.id.text_size_num);
        text_system = getView(R.id.text_system);
        // Brightness progress runs from 0 to 254. When the touch ends the value is saved under
        // "economy" and applied as window brightness, and following the system ("brigh") is
        // turned off.
        seekBar.setMax(254);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                text_system.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.frame_colour_01, 0, 0, 0);
                PreferenceUtils.setPrefString(ContentActivity.this, "brigh", "0");
                PreferenceUtils.setPrefInt(ContentActivity.this, "economy", seekBar.getProgress());
                AppUtils.setWindowBrightness(seekBar.getProgress(), ContentActivity.this);
            }
        });
        //底部
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Progress is the chapter index; it is read both when the drag starts and when it
                // stops, but only the stop loads a chapter.
                currentIndex = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentIndex = seekBar.getProgress();
                if (currentIndex >= 0 && books.size() > 0) {
                    // As with a chapter picked from the catalog, the index is saved and the
                    // chapter opens on its first page.
                    PreferenceUtils.setPrefInt(ContentActivity.this, bookId, currentIndex);
                    aCache.put(bookId, "0");
                    isBorder = false;
                    nextPageContent(currentIndex);
                }
            }
        });
        text_source.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        iv_chapter.setLayoutManager(linearLayoutManager);
        ReadUtils.initWebView(mWebView, this);
        text_system.setOnClickListener(this);
        SystemTools.getNetTime();
        // Startup brightness: "brigh" equal to "1", the default, follows the system brightness;
        // any other value applies the saved "economy" value, 90 if none was saved. The seek bar
        // shows the saved value in both cases.
        int prefInt = PreferenceUtils.getPrefInt(ContentActivity.this, "economy", 90);
        seekBar.setProgress(prefInt);
        brigh = PreferenceUtils.getPrefString(this, "brigh", "1");
        if ("1".equals(brigh)) {
            text_system.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.frame_select_01, 0, 0, 0);
            AppUtils.setWindowBrightness(AppUtils.getSystemBrightness(), this);
        } else {
            text_system.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.frame_colour_01, 0, 0, 0);
            AppUtils.setWindowBrightness(prefInt, this);
        }
    }

    /**
     * 初始化加载基本数据
     */
    @Override
    protected void initData() {
        // Without an infoBean extra nothing is loaded and the reading area stays empty.
        infoBean = (InfoBean) getIntent().getSerializableExtra("infoBean");
        if (infoBean != null) {
            checkBook();
            bookId = infoBean.getBookID();
            //记录当前章节
            currentIndex = PreferenceUtils.getPrefInt(this, bookId, 0);
            books = (List<Book>) aCache.getSerializable("chapter_" + bookId);
            if (books != null && books.size() > 0) {
                // The saved index is clamped to the last chapter's currentPage; for example a
                // saved 120 with a last currentPage of 99 becomes 99.
                int currentPage = books.get(books.size() - 1).getCurrentPage();
                if (currentIndex > currentPage) {
                    currentIndex = currentPage;
                }
            }
            List<ContentInfo> listInfo = (List<ContentInfo>) aCache.getSerializable("txt_" + bookId);
            if (listInfo != null && listInfo.size() > 0) {
                // Cached texts are keyed by their stored chapter index, so the same index finds
                // them in infoMap later.
                for (ContentInfo info : listInfo) {
                    infoMap.put(info.getChapterIndex(), info);
                }
            }
            // Fills the source URL in the header before any chapter loads.
            setWap();
            // Cached text for the saved chapter is shown without a fetch; otherwise the cached
            // chapter list is used to fetch it, and with no cached list the book page is parsed
            // first and the list comes back as handler message 1.
            if (infoMap != null && infoMap.get(currentIndex) != null) {
                contentInfo = infoMap.get(currentIndex);
                showAd();
            } else {
                if (books != null && books.size() > 0) {
                    // currentIndex can still be past the end of books here, so it is moved to the
                    // last chapter's currentPage.
                    if (currentIndex >= books.size()) {
                        currentIndex = books.get(books.size() - 1).getCurrentPage();
                    }
                    seekBar1.setMax(books.size() - 1);
                    nextPageContent(currentIndex);
                } else {
                    // The book page URL is the pc domain plus its template with [bid] and [kid]
                    // replaced by the book and kind ids.
                    String urlPc = infoBean.getDomainPc() + infoBean.getPcBookUrlReg().replace("[bid]", infoBean.getBookID()).replace("[kid]", infoBean.getKindID());
                    showProgressDialog(this, false,infoBean.getSourceName() + "正在检测更新");
                    JsoupUtlis.resolvingPc(urlPc, this);
                }
            }
        }
    }

    /**
     * 广告展示第一页
     */
    public void showAd() {
        // The display log is sent only while ads are on, but refreshAd runs either way: with
        // isOpenAd true, onADLoaded ignores the ads yet still calls showPage, so the page is drawn
        // from the ad callback in both cases.
        if (!isOpenAd) {
            queryLog();
        }
        refreshAd();
    }


    public void queryLog() {
        // Reports an ad display with ad_type 7 under request code 100011; onSucceed has no case
        // for that code, so the reply only closes the progress dialog.
        Map<String, String> params = okHttpModel.getParams();
        params.put("ad_type", "7");
        params.put("phone_code", "" + OsUtil.getDeviceId());
        params.put("advertiser", "1");
        params.put("channel", "" + SystemTools.getAppMetaData());
        okHttpModel.get(Api.GET_LOG_SHOW, params, 100011, ContentActivity.this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.page_cover:
                goVisibility();
                break;
            case R.id.page_down:
                // Stores "sort" as "0", hands the book to ReadBookActivity and finishes this
                // screen.
                PreferenceUtils.setPrefString(ContentActivity.this, "sort", "0");
                intent = new Intent(ContentActivity.this, ReadBookActivity.class);
                intent.putExtra("infoBean", infoBean);
                startActivity(intent);
                finish();
                break;
            case R.id.text_addbook://添加到书批
                addQuery();
                BookUtils.saveAddCache(infoBean, text_addbook);
                break;
            case R.id.text_next://下一页
                // isBorder is cleared so the next chapter opens on its first page.
                isBorder = false;
                nextView();
                break;
            case R.id.text_last://上一页
                lastView();
                break;
            case R.id.text_set:
                showSet();
                break;
            case R.id.text_source:
                setChapter();
                break;
            case R.id.text_system://跟随系统
                // Toggles "brigh": leaving system mode reapplies the saved "economy" value, 90 by
                // default, and moves the seek bar to it; entering it applies the system
                // brightness.
                String prefString = PreferenceUtils.getPrefString(this, "brigh", "1");
                if ("1".equals(prefString)) {//开启系统设置
                    PreferenceUtils.setPrefString(this, "brigh", "0");
                    text_system.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.frame_colour_01, 0, 0, 0);
                    int prefInt = PreferenceUtils.getPrefInt(ContentActivity.this, "economy", 90);
                    seekBar.setProgress(prefInt);
                    AppUtils.setWindowBrightness(prefInt, this);
                } else {
                    PreferenceUtils.setPrefString(this, "brigh", "1");
                    text_system.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.frame_select_01, 0, 0, 0);
                    AppUtils.setWindowBrightness(AppUtils.getSystemBrightness(), this);
                }
                break;
            case R.id.text_size_max://大自体
                setTextSizeMax();
                break;
            case R.id.text_size_small://小字体
                setTextSizeSmall();
                break;
            case R.id.text_table://目录
                // The catalog gets currentIndex as a string and request code 100; the chosen
                // chapter comes back through onActivityResult.
                intent = new Intent(ContentActivity.this, CatalogActivity.class);
                intent.putExtra("infoBean", infoBean);
                intent.putExtra("currentIndex", currentIndex + "");
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.base_push_left_in, R.anim.base_push_left_out);
                break;
            case R.id.text_eye://夜间 转换
                setEyeView();
                break;
            //选择主题
            case R.id.text_yuan1:
                // Each theme dot saves its number under "System", turns night mode off, recolours
                // the controls and redraws the pages so setBackground gives the text the matching
                // colour.
                PreferenceUtils.setPrefString(this, "System", "1");//选择背景
                PreferenceUtils.setPrefString(this, "eye", "0");//表示转为白天
                setThemeYuan1();
                showPage();
                break;
            case R.id.text_yuan2:
                PreferenceUtils.setPrefString(this, "System", "2");//选择背景
                PreferenceUtils.setPrefString(this, "eye", "0");//表示转为白天
                setThemeYuan2();
                showPage();
                break;
            case R.id.text_yuan3:
                PreferenceUtils.setPrefString(this, "System", "3");//选择背景
                PreferenceUtils.setPrefString(this, "eye", "0");//表示转为白天
                setThemeYuan3();
                showPage();
                break;
            case R.id.text_yuan4:
                PreferenceUtils.setPrefString(this, "System", "4");//选择背景
                PreferenceUtils.setPrefString(this, "eye", "0");//表示转为白天
                setThemeYuan4();
                showPage();
                break;
            case R.id.text_yuan5:
                PreferenceUtils.setPrefString(this, "System", "5");//选择背景
                PreferenceUtils.setPrefString(this, "eye", "0");//表示转为白天
                setThemeYuan5();
                showPage();
                break;
            case R.id.text_yuan6:
                PreferenceUtils.setPrefString(this, "System", "6");//选择背景
                PreferenceUtils.setPrefString(this, "eye", "0");//表示转为白天
                setThemeYuan6();
                showPage();
                break;
            case R.id.title_evolution_tv://退出webview
                title_text_tv.setVisibility(View.VISIBLE);
                title_evolution_tv.setVisibility(View.GONE);
                clealWebView();
                break;
            case R.id.title_text_tv://地址
                // Opens the source's web page for the current chapter: setWap refreshes the URL
                // held in title_right_btn, which is then loaded into the web view.
                if (!isWeb) {
                    isWeb = true;
                    mWebView.setVisibility(View.VISIBLE);
                    setWap();
                    mWebView.loadUrl(title_right_btn.getText().toString());
                    title_evolution_tv.setVisibility(View.VISIBLE);
                    title_text_tv.setVisibility(View.GONE);
                } else {
                    title_text_tv.setVisibility(View.VISIBLE);
                    title_evolution_tv.setVisibility(View.GONE);
                }
                break;
            case R.id.title_left_btn:
                // Same steps as the back key in onKeyDown: close the web view if shown; otherwise
                // ask to add an uncollected book to the shelf, or drop the "main" cache entry,
                // start MainActivity when nothing is registered under that name, and finish.
                if (mWebView.getVisibility() == View.VISIBLE) {
                    title_text_tv.setVisibility(View.VISIBLE);
                    title_evolution_tv.setVisibility(View.GONE);
                    clealWebView();
                } else {
                    if (!"1".equals(infoBean.getIsCollection() + "")) {
                        showDialog();
                    } else {
                        aCache.remove("main");
                        if (BaseApplication.activityTaskManager.getActivity("MainActivity") == null) { //如果MainActivity没在运行，则开启
                            this.startActivity(new Intent(this, MainActivity.class));
                        }
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Steps back one chapter, from infoMap when cached and by fetching otherwise; at chapter 0 the
     * index stays 0. The index is saved under bookId, while isBorder decides in showPage whether
     * the chapter opens at its end.
     */
    private void lastView() {
        if (books != null && books.size() > 0) {
            currentIndex--;
            if (currentIndex >= 0) {
                contentInfo = infoMap.get(currentIndex);
                if (contentInfo != null) {
                    if (!isOpenAd) {
                        refreshAd();
                    } else {
                        showPage();
                    }
                } else {
                    nextPageContent(currentIndex);
                }
            } else {
                currentIndex = 0;
            }
            PreferenceUtils.setPrefInt(this, bookId, currentIndex);
        }
    }

    /**
     * Steps forward one chapter. The cached page offset becomes "0", so showPage opens the new
     * chapter on its first page unless isBorder is set. Cached text is shown and fetching ahead
     * resumes through nextPage; otherwise the text is fetched, and with no network the step is
     * undone and a toast shown.
     */
    private void nextView() {
        if (books != null && books.size() > 0) {
            currentIndex++;
            aCache.put(bookId, "0");
            if (books != null && books.size() > 0) {
                int currentPage = books.get(books.size() - 1).getCurrentPage();
                // The last chapter's currentPage is used as the upper bound. Once currentIndex
                // goes past it, the end page opens instead of loading content.
                if (currentPage >= currentIndex) {
                    if (infoMap != null && infoMap.get(currentIndex) != null) {
                        contentInfo = infoMap.get(currentIndex);
                        if (!isOpenAd) {
                            refreshAd();
                        } else {
                            showPage();
                        }
                        nextPage();
                    } else {
                        if (NetWorkUtils.isNetWorkAvailable()) {
                            nextPageContent(currentIndex);
                        } else {
                            currentIndex--;
                            Toast.makeText(ContentActivity.this, "无网络连接", Toast.LENGTH_SHORT).show();
                        }
                    }
                    aCache.put(bookId, "0");
                    PreferenceUtils.setPrefInt(this, bookId, currentIndex);
                } else {
                    // Past the last chapter the increment is undone, so the index still points
                    // at the chapter on screen when the reader comes back from the end page.
                    currentIndex--;
                    Intent intent = new Intent(ContentActivity.this, EndPageActivity.class);
                    intent.putExtra("infoBean", infoBean);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(ContentActivity.this, EndPageActivity.class);
                intent.putExtra("infoBean", infoBean);
                startActivity(intent);
            }
        }
    }

    /**
     * Resumes fetching ahead after the last entry of contentInfos as ordered by ContentInfoUtils,
     * not after currentIndex; if that entry is chapter 14, pageNum becomes 15.
     */
    public void nextPage() {
        if (contentInfos != null && contentInfos.size() > 0) {
            pageNum = contentInfos.get(contentInfos.size() - 1).getChapterIndex() + 1;
        } else {
            pageNum = currentIndex + 1;
        }
        // Only one request is made here; further chapters follow through handler message 3 while
        // pageNum is fewer than four chapters past currentIndex.
        if (books.size() > pageNum) {
            nextPageNum(pageNum);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null) {
            String position = data.getStringExtra("position");
            goVisibility();
            if (!Utility.isEmpty(position)) {
                currentIndex = Integer.parseInt(position);
                PreferenceUtils.setPrefInt(this, bookId, currentIndex);
                aCache.put(bookId, "0");
                isBorder = false;
                // Cached text goes through showAd, which logs and loads an ad, and fetching ahead
                // restarts; otherwise the chapter is fetched.
                if (infoMap != null && infoMap.size() > 0) {
                    if (infoMap.get(currentIndex) != null) {
                        contentInfo = infoMap.get(currentIndex);
                        showAd();
                        nextPage();
                    } else {
                        nextPageContent(currentIndex);
                    }
                } else {
                    nextPageContent(currentIndex);
                }
            }
        }
    }

    /**
     * 显示页面
     */
    public void showPage() {
        // Builds the pager for contentInfo: the text is set into a hidden measuring view chosen by
        // font size, TextViewUtils.getList returns one string per page, and each string gets its
        // own inflated page view. Without contentInfo or books the txt_ cache is dropped, the
        // error shows and the source panel opens.
        if (contentInfo != null && books != null && books.size() != 0) {
            text_error.setVisibility(View.GONE);
            // Font size is stored as a string; setTextSizeMax and setTextSizeSmall write values
            // such as "19.0", which Float.parseFloat reads back.
            String sizes = PreferenceUtils.getPrefString(this, "size", "18");
            float sizeCur = Float.parseFloat(sizes);
            //处理内容
            String txt = contentInfo.getContent();
            title_title.setText(books.get(currentIndex).getContent());
            title_comment.setText(txt);
            // Sizes 19 to 22 each have their own measuring view; any other value, including the
            // default 18 and the minimum 17, uses title_comment. goneView hides them again after
            // the pages are built.
            if (sizeCur == 19f) {
                title_comment1.setVisibility(View.VISIBLE);
                title_comment1.setText(txt);
                stringList = TextViewUtils.getList(txt, title_comment1, this, rl_top);
            } else if (sizeCur == 20f) {
                title_comment2.setVisibility(View.VISIBLE);
                title_comment2.setText(txt);
                stringList = TextViewUtils.getList(txt, title_comment2, this, rl_top);
            } else if (sizeCur == 21f) {
                title_comment3.setVisibility(View.VISIBLE);
                title_comment3.setText(txt);
                stringList = TextViewUtils.getList(txt, title_comment3, this, rl_top);
            } else if (sizeCur == 22f) {
                title_comment4.setVisibility(View.VISIBLE);
                title_comment4.setText(txt);
                stringList = TextViewUtils.getList(txt, title_comment4, this, rl_top);
            } else {
                title_comment.setVisibility(View.VISIBLE);
                title_comment.setText(txt);
                stringList = TextViewUtils.getList(txt, title_comment, this, rl_top);
            }
            views.clear();
            // When the chapter text is the source-unavailable message, ads stay off for the rest
            // of this activity's life.
            if (txt.equals("源站服务器开小差了，暂时连接不上，尝试更换源站吧")) {
                isOpenAd = true;
            }
            // With ads on, an empty string is appended so the chapter gets one trailing page for
            // the ad; three text pages become four views, indexes 0 to 2 text and 3 the ad.
            if (!isOpenAd) {
                stringList.add("");
            }
            for (int i = 0; i < stringList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_page, null, false);
                text_content = getView(view, R.id.text_content);
                container = getView(view, R.id.express_ad_container);
                RelativeLayout rl_page_click = getView(view, R.id.rl_page_click);
                TextView text_right = getView(view, R.id.text_right);
                TextView text_left = getView(view, R.id.text_left);
                TextView click = getView(view, R.id.text_next);
                text_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeCur);
                text_size_num.setText("" + (int) sizeCur);
                // Only the ad at key 0 is used, and it goes on the last page when there is more
                // than one page; with no loaded ad the extra page shows as an empty text page.
                NativeExpressADView adView = mAdViewPositionMap.get(0);
                if (i > 0 && adView != null) {
                    if (i == stringList.size() - 1) {
                        rl_page_click.setVisibility(View.GONE);
                        text_content.setVisibility(View.GONE);
                        click.setVisibility(View.VISIBLE);
                        if (container.getChildCount() > 0 && container.getChildAt(0) == adView) {
                            return;
                        }
                        if (container.getChildCount() > 0) {
                            container.removeAllViews();
                        }
                        // A view can have only one parent, so the ad is detached from the page it
                        // was last placed in before being added here.
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        container.addView(adView);
                        adView.render();
                    } else {
                        rl_page_click.setVisibility(View.VISIBLE);
                        text_content.setVisibility(View.VISIBLE);
                        click.setVisibility(View.GONE);
                        if (stringList.size() > i) {
                            text_content.setText("" + stringList.get(i));
                        }
                    }
                } else {
                    rl_page_click.setVisibility(View.VISIBLE);
                    text_content.setVisibility(View.VISIBLE);
                    click.setVisibility(View.GONE);
                    if (stringList.size() > i) {
                        text_content.setText("" + stringList.get(i));
                    }
                }
                // The header is hidden while pages are rebuilt unless the web view is showing.
                if (mWebView.getVisibility() == View.GONE) {
                    rl_head.setVisibility(View.GONE);
                }
                setBackground(text_content);
                // Tapping the middle of a page toggles the menus; the side zones turn pages, and
                // the ad page's button behaves like the right zone.
                rl_page_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBook();
                    }
                });
                text_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goVisibility();
                        pageRigtht();
                    }
                });
                text_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goVisibility();
                        pageLeft();
                    }
                });
                click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goVisibility();
                        pageRigtht();
                    }
                });
                views.add(view);
            }
            text_page.setText("1/" + views.size());
            contentAdapter = new ContentAdapter(views);
            mViewPager.setAdapter(contentAdapter);
            // isBorder set means paging back into this chapter, so the last view opens: with five
            // views postion becomes 4 and the pager moves to index 4.
            if (isBorder) {
                postion = views.size() - 1;
                text_page.setText(postion + "/" + views.size());
                mViewPager.setCurrentItem(views.size() - 1);
            } else {
                //记录当前页面
                String cacheDifile = aCache.getString(bookId);
                if (Utility.isEmpty(cacheDifile) || ("null").equals(cacheDifile)) {
                    cacheDifile = "0";
                }
                int idex = Integer.parseInt(cacheDifile);
                text_page.setText("1/" + views.size());//当前第一页
                postion = idex;
                mViewPager.setCurrentItem(idex);
            }
            stopProgressDialog();
            goneView();
        } else {
            aCache.remove("txt_" + bookId);
            text_error.setVisibility(View.VISIBLE);
            setChapter();
        }
    }

    /**
     * Writes both caches for the current book: the sorted chapter texts under txt_ plus bookId and
     * the chapter list under chapter_ plus the book id. When infoMap is empty contentInfos is not
     * rebuilt and its previous contents are written again.
     */
    public void saveBookList() {
        if (infoMap != null && infoMap.size() > 0) {
            contentInfos.clear();
            for (Map.Entry<Integer, ContentInfo> entry : infoMap.entrySet()) {
                ContentInfo info = entry.getValue();
                contentInfos.add(info);
            }
        }
        Collections.sort(contentInfos, new ContentInfoUtils());
        aCache.put("txt_" + bookId, (Serializable) contentInfos);
        aCache.put("chapter_" + infoBean.getBookID(), (Serializable) books);
    }

    /**
     * 异步章节 当前章节适配链接
     *
     * @param currentIndex
     */
    private void nextPageContent(int currentIndex) {
        // Loads one chapter's text with the progress dialog up. The URL templates get [bid] and
        // [kid], then [cid], the id JsoupUtlis.getCid takes from the chapter's name. The parameter
        // shadows the field and callers pass currentIndex; an index outside books does nothing,
        // and an empty chapter name only warns, and only right after a source switch.
        if (books != null && books.size() > 0 && books.size() > currentIndex) {
            domainWap = infoBean.getDomainWap() + infoBean.getWapChapterUrlReg().replace("[bid]", infoBean.getBookID()).replace("[kid]", infoBean.getKindID());
            domainPc = infoBean.getDomainPc() + infoBean.getPcChapterUrlReg().replace("[bid]", infoBean.getBookID() + "").replace("[kid]", infoBean.getKindID());
            if (!Utility.isEmpty(books.get(currentIndex).getName())) {
                String cid = JsoupUtlis.getCid(books.get(currentIndex).getName());
                domainPc = domainPc.replace("[cid]", cid);
                domainWap = domainWap.replace("[cid]", cid);
                title_right_btn.setText("" + domainWap);
                showProgressDialog(this, false,"内容解析中，请稍后...");
                JsoupUtlis.resolvingNote(this);
            } else {
                if (isNext) {
                    ToastUtil.showToast(infoBean.getSourceName() + "解析异常，请尝试其他站点");
                }
            }
        }
    }

    /**
     * 异步章节 当前章节适配链接
     */
    private void nextPageNum(int number) {
        // Fetch-ahead counterpart of nextPageContent for chapter number, with no progress dialog;
        // resolvingNoteCanch receives the chapter index besides this activity. An empty chapter
        // name just closes the dialog.
        if (books != null && books.size() > 0 && books.size() > number) {
            domainWap = infoBean.getDomainWap() + infoBean.getWapChapterUrlReg().replace("[bid]", infoBean.getBookID()).replace("[kid]", infoBean.getKindID());
            domainPc = infoBean.getDomainPc() + infoBean.getPcChapterUrlReg().replace("[bid]", infoBean.getBookID() + "").replace("[kid]", infoBean.getKindID());
            if (!Utility.isEmpty(books.get(number).getName())) {
                String cid = JsoupUtlis.getCid(books.get(number).getName());
                domainPc = domainPc.replace("[cid]", cid);
                domainWap = domainWap.replace("[cid]", cid);
                title_right_btn.setText("" + domainWap);
                JsoupUtlis.resolvingNoteCanch(this, number);
            } else {
                stopProgressDialog();
            }
        }
    }

    /**********************************上网查询**************************/
    private void query() {
        // Searches for other sources of this book by title and author, first result page, under
        // request code 100006; onSucceed fills the source panel from the reply.
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        if (infoBean != null) {
            params.put("title", infoBean.getBookName() + "");
            params.put("author", infoBean.getAuthorName() + "");
        }
        params.put("page", "1");
        okHttpModel.get(Api.GET_SELCHER_TXT, params, 100006, ContentActivity.this);
    }

    /**
     * 异常情况上报
     *
     * @param msg
     */
    public void queryExcept(String msg) {
        // Reports a chapter-content error with the current pc chapter URL, book, chapter title,
        // app version and device under code 100010; onSucceed has no case for that code beyond
        // closing the dialog.
        Map<String, String> params = okHttpModel.getParams();
        params.put("url", domainPc + "");
        if (infoBean != null) {
            params.put("title", infoBean.getBookName() + "");
            params.put("author", infoBean.getAuthorName() + "");
        }
        if (books != null && books.size() > 0 && books.size() > currentIndex) {
            params.put("content", books.get(currentIndex).getContent() + "");
        }
        params.put("version", SystemTools.getAppVersionName(this));
        params.put("type", "Android");
        params.put("log_type", "章节异常");
        params.put("opert_type", "获取章节内容");
        params.put("desc", msg + "");
        params.put("phone_type", "" + Build.MODEL);
        params.put("phone_code", "" + OsUtil.getDeviceId());
        okHttpModel.get(Api.GET_LOG, params, 100010, ContentActivity.this);
    }

    private void queryCode() {
        // Sent after an ad click with ad_type 2 under request code 100011, which onSucceed has no
        // case for.
        showProgressDialog(ContentActivity.this, false);
        Map<String, String> params = okHttpModel.getParams();
        params.put("ad_type", "2");
        params.put("channel", "" + SystemTools.getAppMetaData());
        params.put("phone_code", "" + OsUtil.getDeviceId());
        params.put("advertiser", "1");
        okHttpModel.get(Api.GET_ADV, params, 100011, ContentActivity.this);
    }

    /****************************加入书架******************************/
    private void addQuery() {
        // Asks the server to add this book's aid to the shelf under code 100009; the local shelf
        // entry is written separately by BookUtils.saveAddCache at each call site.
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        params.put("aids", infoBean.getAid() + "");
        params.put("type", "add");
        params.put("phone_code", "" + OsUtil.getDeviceId());
        okHttpModel.get(Api.GET_UPDATE, params, 100009, ContentActivity.this);
    }

    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel commonalityResponse) {
        // Acts only when the status code equals Constants.CODE and the request was the source
        // search; every reply, success or not, closes the progress dialog.
        if (Constants.CODE.equals(commonalityResponse.getStatusCode())) {
            switch (requestCode) {
                case 100006://获取小说
                    list = JsonParse.getTxtJson(result);
                    if (list != null && list.size() > 0) {
                        chapterAdapter();
                    } else {
                        // With no other sources the panel closes and its flag is reset.
                        isChapter = false;
                        rl_chapter.setVisibility(View.GONE);
                        ToastUtil.showToast("暂无其他来源");
                    }
                    break;
            }
        }
        stopProgressDialog();
    }

    /**
     * Fills the source panel from list and shows the current chapter title and the number of
     * sources.
     */
    public void chapterAdapter() {
        if (books != null && books.size() > 0 && books.size() > currentIndex) {
            title_title.setText(books.get(currentIndex).getContent());
        }
        text_complete_chapter.setText("共" + list.size() + "个来源");
        chapterAdapter = new ChapterNewAdapter(ContentActivity.this, list);
        iv_chapter.setAdapter(chapterAdapter);
        chapterAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list != null && list.size() > 0 && list.size() > position) {
                    // The caches and the chapters in infoMap are cleared under the current bookId
                    // before infoBean is replaced, so the old source's chapters and text are not
                    // reused.
                    aCache.remove("txt_" + bookId);
                    aCache.remove("chapter_" + bookId);
                    infoMap.clear();
                    isChapter = false;
                    isNext = true;
                    rl_chapter.setVisibility(View.GONE);
                    // The collected flag carries over to the new source, so leaving the screen
                    // does not ask again to add the book.
                    if ("1".equals(infoBean.getIsCollection() + "")) {
                        list.get(position).setIsCollection("1");
                    }
                    ContentActivity.this.infoBean = list.get(position);
                    // bookId moves to the new source's id, so the saved index and page offset are
                    // read and written under it from now on; currentIndex is kept, so once the new
                    // chapter list reaches handler message 1 the same chapter number loads from
                    // it.
                    bookId = infoBean.getBookID();
                    String urlPc = infoBean.getDomainPc() + infoBean.getPcBookUrlReg().replace("[bid]", infoBean.getBookID()).replace("[kid]", infoBean.getKindID());
                    domainWap = infoBean.getDomainWap() + infoBean.getWapChapterUrlReg().replace("[bid]", infoBean.getBookID()).replace("[kid]", infoBean.getKindID());
                    showProgressDialog(ContentActivity.this, false,"正在连接到" + infoBean.getSourceName() + "请稍后..." + "\n" + urlPc);
                    JsoupUtlis.resolvingPc(urlPc, ContentActivity.this);
                }
            }
        });
    }

    /***********************************切换夜间**************************/
    private void setEyeView() {
        // Flips "eye": night applies theme 6, day restores the saved theme through systemTab, and
        // the pages are then redrawn for the new text colour.
        String prefString = PreferenceUtils.getPrefString(ContentActivity.this, "eye", "0");
        if ("0".equals(prefString)) {//点击转为夜间
            PreferenceUtils.setPrefString(this, "eye", "1");
            text_eye.setText("白天");
            setThemeYuan6();
        } else {
            text_eye.setText("夜间");
            PreferenceUtils.setPrefString(this, "eye", "0");
            systemTab();
        }
        showPage();
    }

    /***********************************广告插入**************************/
    public void refreshAd() {
        // Creates a new ad loader on each call and asks for one ad; onADLoaded or onNoAD follows,
        // and each of them calls showPage.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        nativeExpressAD = new NativeExpressAD(this, adSize, Constants.APPID, "YOUR_NATIVE_AD_POS_ID", this);
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        // When isOpenAd is true the loaded ads are ignored, but the page is still drawn. showPage
        // below redraws the pages with the new ad, so the views of the previous load are
        // released first.
        if (!isOpenAd) {
            if (mAdViewList != null) {
                for (NativeExpressADView ad : mAdViewList) {
                    ad.destroy();
                }
            }
            mAdViewList = ads;
            // Emptied before refilling, so a load with no ads leaves nothing at key 0.
            mAdViewPositionMap.clear();
            if (mAdViewList != null && mAdViewList.size() > 0) {
                mAdViewPositionMap.put(0, mAdViewList.get(0));
            }
        }
        showPage(); // 广告对象加载成功，将广告全部加载到内容页面处。
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        // Counts the click as events 10012 and 10013 in both analytics services, then reports it
        // to the server through queryCode.
        MobclickAgent.onEvent(ContentActivity.this, "10012");
        MobclickAgent.onEvent(ContentActivity.this, "10013");
        Properties prop = new Properties();
        prop.setProperty("10013", "广告点击总量");
        Properties prop1 = new Properties();
        prop1.setProperty("10012", "小说内容广告点击 ");
        StatService.trackCustomKVEvent(ContentActivity.this, "10012", prop1);
        StatService.trackCustomKVEvent(ContentActivity.this, "10013", prop);
        queryCode();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onNoAD(AdError adError) {
        // The page is still drawn without a new ad; an ad from an earlier load, if still at key 0
        // of mAdViewPositionMap, is placed again.
        stopProgressDialog();
        showPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does what title_left_btn does and is consumed; other keys return false without
        // reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回键
            if (mWebView.getVisibility() == View.VISIBLE) {
                title_text_tv.setVisibility(View.VISIBLE);
                title_evolution_tv.setVisibility(View.GONE);
                clealWebView();
            } else {
                //只有是暂时添加的情况下，做出提示！
                if (!"1".equals(infoBean.getIsCollection() + "")) {
                    showDialog();
                } else {
                    aCache.remove("main");
                    if (BaseApplication.activityTaskManager.getActivity("MainActivity") == null) { //如果MainActivity没在运行，则开启
                        this.startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                }
            }
            return true;
        }
        return false;
    }


    @Override
    public void onFail() {
        // A failed request only closes the progress dialog; nothing is retried or shown.
        stopProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        stopProgressDialog();
    }

    /**
     * Marks infoBean as collected and relabels the add button when the cached shelf list
     * "north_book" holds a book with the same name; the local list shadows the books field.
     */
    public void checkBook() {
        List<InfoBean> books = (List<InfoBean>) aCache.getSerializable("north_book");
        if (books != null && books.size() > 0) {
            for (InfoBean bean : books) {
                if (infoBean.getBookName().equals(bean.getBookName())) {
                    infoBean.setIsCollection("1");
                    text_addbook.setText("已加入");
                }
            }
        }
    }

    /*******************************滑动监听*****************************/
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {//状态监听
        // Detects a swipe past the first or last page: a drag that reaches IDLE without SETTLING
        // means the pager did not move, so the chapter changes instead, lastView when isBorder is
        // set and nextView otherwise. Setting isScrolled true at idle keeps a later idle from
        // repeating the step.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                isScrolled = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                isScrolled = true;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                if (!isScrolled) {
                    if (isBorder) {//第一页
                        lastView();
                    } else {
                        nextView();
                    }
                }
                isScrolled = true;
                break;
        }
    }

    @Override
    public void onLeftSide() {
        // onLeftSide marks the next edge swipe as backward and onRightSide as forward.
        isBorder = true;
    }

    @Override
    public void onRightSide() {
        isBorder = false;
    }

    /**
     * Raises the stored size by one, up to 22, and redraws; "18" becomes "19.0", while "22.0"
     * would reach 23 and is stored back as "22.0".
     */
    public void setTextSizeMax() {
        String sizes = PreferenceUtils.getPrefString(this, "size", "18");
        float sizeCur = Float.parseFloat(sizes);
        sizeCur = sizeCur + 1;
        sizes = sizeCur + "";
        if (sizeCur > 22f) {
            sizeCur = 22f;
            sizes = sizeCur + "";
        }
        PreferenceUtils.setPrefString(this, "size", sizes);
        showPage();
    }

    /**
     * Lowers the stored size by one, down to 17, and redraws; "17.0" would reach 16 and is stored
     * back as "17.0".
     */
    public void setTextSizeSmall() {
        String sizes = PreferenceUtils.getPrefString(this, "size", "18");
        float sizeCur = Float.parseFloat(sizes);
        sizeCur = sizeCur - 1;
        sizes = sizeCur + "";
        if (sizeCur < 17f) {
            sizeCur = 17f;
            sizes = sizeCur + "";
        }
        PreferenceUtils.setPrefString(this, "size", sizes);
        showPage();
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // Queued handler messages and callbacks are dropped after the views are torn down, and the
        // loaded ads are destroyed.
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mAdViewList != null) {
            for (NativeExpressADView ad : mAdViewList) {
                ad.destroy();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the chapter title as reading progress through BookUtils and the page offset
        // postion under bookId; showPage reads that offset back when isBorder is false.
        if (infoBean != null && books != null && books.size() > 0 && books.size() > currentIndex) {
            BookUtils.saveAddReadCache(infoBean, books.get(currentIndex).getContent());
        }
        aCache.put(bookId, postion + "");
        MobclickAgent.onPause(this);
    }

    public void goVisibility() {
        // Closes the source panel, header, menu and settings panel and resets their flags to
        // match.
        isChapter = false;
        rl_chapter.setVisibility(View.GONE);
        rl_head.setVisibility(View.GONE);
        ll_set.setVisibility(View.GONE);
        ll_bg.setVisibility(View.GONE);
        isSet = false;
        isShow = false;
    }

    public void showSet() {
        // Switches from the menu to the settings panel: an open menu is closed first, then the
        // settings panel toggles, sliding up from its own height over 300 ms when it opens.
        if (ll_set.getVisibility() == View.VISIBLE) {
            ll_set.setVisibility(View.GONE);
            rl_head.setVisibility(View.GONE);
            isChapter = false;
            rl_chapter.setVisibility(View.GONE);
            isShow = false;
        }
        if (!isSet) {
            isSet = true;
            rl_head.setVisibility(View.VISIBLE);
            TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(300);
            ll_bg.setVisibility(View.VISIBLE);
            ll_bg.setAnimation(mShowAction);
        } else {
            isSet = false;
            rl_head.setVisibility(View.GONE);
            ll_bg.setVisibility(View.GONE);
        }
    }

    public void showBook() {
        // Centre tap: closes the settings or source panel if one is open and stops there;
        // otherwise toggles the menu and header with the same 300 ms slide-up.
        if (ll_bg.getVisibility() == View.VISIBLE) {
            ll_bg.setVisibility(View.GONE);
            rl_head.setVisibility(View.GONE);
            isChapter = false;
            rl_chapter.setVisibility(View.GONE);
            isSet = false;
            return;
        } else if (rl_chapter.getVisibility() == View.VISIBLE) {
            isChapter = false;
            rl_chapter.setVisibility(View.GONE);
            return;
        }
        if (!isShow) {
            isShow = true;
            rl_head.setVisibility(View.VISIBLE);
            TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(300);
            ll_set.setVisibility(View.VISIBLE);
            ll_set.setAnimation(mShowAction);
        } else {
            isShow = false;
            isChapter = false;
            rl_chapter.setVisibility(View.GONE);
            rl_head.setVisibility(View.GONE);
            ll_set.setVisibility(View.GONE);
        }
    }

    private void setWap() {
        // Same URL building as nextPageContent without loading anything, so the header and the web
        // view point at the current chapter.
        if (books != null && books.size() > 0 && books.size() > currentIndex) {
            domainWap = infoBean.getDomainWap() + infoBean.getWapChapterUrlReg().replace("[bid]", infoBean.getBookID()).replace("[kid]", infoBean.getKindID());
            domainPc = infoBean.getDomainPc() + infoBean.getPcChapterUrlReg().replace("[bid]", infoBean.getBookID() + "").replace("[kid]", infoBean.getKindID());
            if (!Utility.isEmpty(books.get(currentIndex).getName())) {
                String cid = JsoupUtlis.getCid(books.get(currentIndex).getName());
                domainPc = domainPc.replace("[cid]", cid);
                domainWap = domainWap.replace("[cid]", cid);
                title_right_btn.setText("" + domainWap);
            }
        }
    }

    public void setChapter() {
        // Toggles the source panel; opening it also closes the menu and header and runs query, so
        // the source list is fetched again each time.
        if (!isChapter) {
            isChapter = true;
            TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(300);
            rl_chapter.setVisibility(View.VISIBLE);
            rl_chapter.setAnimation(mShowAction);
            ll_set.setVisibility(View.GONE);
            rl_head.setVisibility(View.GONE);
            isShow = false;
            query();
        } else {
            isChapter = false;
            rl_chapter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps postion in step with the pager and shows a one-based label; index 2 of 6 reads
        // "3/6".
        postion = position;
        if (position <= views.size() - 1) {
            mViewPager.setCurrentItem(position);
            text_page.setText(position + 1 + "/" + views.size());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores 0 under the "system" setting, then reapplies the saved theme to the controls.
        PreferenceUtils.setSettingLong(BaseApplication.getContext(), "system", 0L);
        systemTab();
        MobclickAgent.onResume(this);
    }

    private void setBackground(TextView text) {
        // Text colours for the title, page text and page label: one gray in night mode, otherwise
        // one colour per theme number, theme 3 by default. A theme number outside 1 to 6 leaves
        // the colours as they were.
        String color = PreferenceUtils.getPrefString(this, "System", "3");
        String eye = PreferenceUtils.getPrefString(this, "eye", "0");
        if ("1".equals(eye)) {//表示开启夜间模式
            title_title.setTextColor(Color.parseColor("#878787"));
            text.setTextColor(Color.parseColor("#878787"));
            text_page.setTextColor(Color.parseColor("#878787"));
        } else {
            switch (color) {
                case "1":
                    title_title.setTextColor(Color.parseColor("#343325"));
                    text.setTextColor(Color.parseColor("#343325"));
                    text_page.setTextColor(Color.parseColor("#333333"));
                    break;
                case "2":
                    title_title.setTextColor(Color.parseColor("#261903"));
                    text.setTextColor(Color.parseColor("#261903"));
                    text_page.setTextColor(Color.parseColor("#261903"));
                    break;
                case "3":
                    title_title.setTextColor(Color.parseColor("#392910"));
                    text.setTextColor(Color.parseColor("#392910"));
                    text_page.setTextColor(Color.parseColor("#392910"));
                    break;
                case "4":
                    title_title.setTextColor(Color.parseColor("#223521"));
                    text.setTextColor(Color.parseColor("#223521"));
                    text_page.setTextColor(Color.parseColor("#223521"));
                    break;
                case "5":
                    title_title.setTextColor(Color.parseColor("#3e0c01"));
                    text.setTextColor(Color.parseColor("#3e0c01"));
                    text_page.setTextColor(Color.parseColor("#3e0c01"));
                    break;
                case "6":
                    title_title.setTextColor(Color.parseColor("#878C81"));
                    text.setTextColor(Color.parseColor("#878C81"));
                    text_page.setTextColor(Color.parseColor("#878C81"));
                    break;
            }
        }
    }

    private void systemTab() {
        // Applies night theme 6 when "eye" is "1"; otherwise the saved theme 1 to 5, and theme 6
        // for any other stored value.
        String color = PreferenceUtils.getPrefString(this, "System", "3");
        if (PreferenceUtils.getPrefString(this, "eye", "0").equals("1")) {
            setThemeYuan6();
        } else {
            if ("1".equals(color)) {
                setThemeYuan1();
            } else if ("2".equals(color)) {
                setThemeYuan2();
            } else if ("3".equals(color)) {
                setThemeYuan3();
            } else if ("4".equals(color)) {
                setThemeYuan4();
            } else if ("5".equals(color)) {
                setThemeYuan5();
            } else {
                setThemeYuan6();
            }
        }
    }

    //颜色圆点还原
    public void clealView() {
        // Puts each of the six theme dots back to its plain icon so the caller can mark just one.
        text_yuan1.setBackgroundResource(R.mipmap.icon_motif_01);
        text_yuan2.setBackgroundResource(R.mipmap.icon_motif_02);
        text_yuan3.setBackgroundResource(R.mipmap.icon_motif_03);
        text_yuan4.setBackgroundResource(R.mipmap.icon_motif_04);
        text_yuan5.setBackgroundResource(R.mipmap.icon_motif_05);
        text_yuan6.setBackgroundResource(R.mipmap.icon_motif_06);
    }

    //清除webview
    public void clealWebView() {
        // Drops the web view's history and cache, loads a blank page and hides it; isWeb is reset
        // so the next address tap opens it again.
        isWeb = false;
        mWebView.clearHistory();//清除历史
        mWebView.clearCache(true);
        mWebView.loadUrl("about:blank");//清空网页
        mWebView.freeMemory();
        mWebView.setVisibility(View.GONE);
    }

    private void goneView() {
        // Hides the measuring views that showPage makes visible for layout.
        title_comment1.setVisibility(View.GONE);
        title_comment2.setVisibility(View.GONE);
        title_comment3.setVisibility(View.GONE);
        title_comment4.setVisibility(View.GONE);
        title_comment.setVisibility(View.GONE);
    }

    public void pageLeft() {
        // Left tap zone. Inside the chapter the pager moves back one and postion becomes index +
        // 1; from postion 3 the pager goes to index 2 and the label reads "3/n". On the first page
        // isBorder is set and lastView opens the previous chapter at its last page. postion is
        // then stored as the page offset.
        int index = postion - 1;
        if (index >= 0) {
            postion = index + 1;
            text_page.setText(postion + "/" + views.size());
            mViewPager.setCurrentItem(index);
        } else {
            //底边界
            isBorder = true;
            postion = 0;
            lastView();
        }
        //记录当前页面
        aCache.put(bookId, postion + "");
    }

    public void pageRigtht() {
        //判断是否是最后一页
        int index = postion + 1;
        if (index < views.size()) {
            postion = index;
            text_page.setText(postion + "/" + views.size());
            mViewPager.setCurrentItem(postion);
        } else {
            if (currentIndex >= books.size()) {
                Intent intent = new Intent(ContentActivity.this, EndPageActivity.class);
                intent.putExtra("infoBean", infoBean);
                startActivity(intent);
                return;
            }
            //底边界
            isBorder = false;
            postion = 0;
            nextView();
            //记录当前页面
            aCache.put(bookId, postion + "");
        }
    }

    public void showDialog() {
        // Asks whether to add the book to the shelf. Cancel just finishes; confirm sends addQuery,
        // writes the local shelf entry, drops the "main" cache entry and finishes, without the
        // MainActivity check that the collected path makes.
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        TextView message = view.findViewById(R.id.message);
        message.setText("是否要加入到书架？");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        dialog.setContentView(view);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();//关闭对话框
                addQuery();//添加到书架
                BookUtils.saveAddCache(infoBean, text_addbook);
                aCache.remove("main");
                finish();
            }
        });
        dialog.show();
    }

    public void setThemeYuan1() {
        // Theme 1: marks its dot and sets the controls, panels and seek bars to its colours and
        // drawables, with an image behind the reading area. Page text colours come separately from
        // setBackground.
        clealView();
        text_yuan1.setBackgroundResource(R.mipmap.frame_motif_select_01);
        text_last.setTextColor(Color.parseColor("#666666"));
        text_next.setTextColor(Color.parseColor("#666666"));
        text_table.setTextColor(Color.parseColor("#666666"));
        text_addbook.setTextColor(Color.parseColor("#666666"));
        text_eye.setTextColor(Color.parseColor("#666666"));
        text_source.setTextColor(Color.parseColor("#666666"));
        text_set.setTextColor(Color.parseColor("#666666"));
        text_table.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_catalog, 0, 0);
        text_addbook.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_bookshelf, 0, 0);
        text_eye.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_mode_night_01, 0, 0);
        text_source.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_change, 0, 0);
        text_set.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_set, 0, 0);
        ll_light0.setImageResource(R.mipmap.icon_lum_01);
        ll_sun.setImageResource(R.mipmap.icon_lum_02);
        rl_read.setBackgroundResource(R.mipmap.bg_motif_01);
        ll_set.setBackgroundColor(Color.parseColor("#FAF9F5"));
        ll_bg.setBackgroundColor(Color.parseColor("#FAF9F5"));
        rl_head.setBackgroundColor(Color.parseColor("#FAF9F5"));
        text_page_type.setTextColor(Color.parseColor("#666666"));
        text_theme.setTextColor(Color.parseColor("#666666"));
        text_word.setTextColor(Color.parseColor("#666666"));
        text_size_max.setTextColor(Color.parseColor("#666666"));
        text_size_small.setTextColor(Color.parseColor("#666666"));
        text_size_num.setTextColor(Color.parseColor("#666666"));
        text_system.setTextColor(Color.parseColor("#666666"));
        seekBar1.setThumb(getResources().getDrawable(R.mipmap.progress_stop));
        seekBar.setThumb(getResources().getDrawable(R.mipmap.progress_stop));
        AppUtils.setProgressDrawable(seekBar, R.drawable.po_seekbar);
        AppUtils.setProgressDrawable(seekBar1, R.drawable.po_seekbar);
        text_size_max.setBackgroundResource(R.drawable.shape_add);
        text_size_small.setBackgroundResource(R.drawable.shape_add);
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_return_01, 0, 0, 0);
        title_text_tv.setBackgroundResource(R.mipmap.icon_wangye);
        title_evolution_tv.setBackgroundResource(R.mipmap.icon_read);
        title_right_btn.setTextColor(Color.parseColor("#999999"));
        text_last.setTextColor(Color.parseColor("#666666"));
        text_next.setTextColor(Color.parseColor("#666666"));
    }

    public void setThemeYuan2() {
        // Theme 2: the same controls as theme 1 with their own colours, icons and background
        // image.
        clealView();
        text_yuan2.setBackgroundResource(R.mipmap.frame_motif_select_01);
        text_last.setTextColor(Color.parseColor("#92773c"));
        text_next.setTextColor(Color.parseColor("#92773c"));
        text_table.setTextColor(Color.parseColor("#92773c"));
        text_addbook.setTextColor(Color.parseColor("#92773c"));
        text_eye.setTextColor(Color.parseColor("#92773c"));
        text_source.setTextColor(Color.parseColor("#92773c"));
        text_set.setTextColor(Color.parseColor("#92773c"));
        text_table.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_catalog_02, 0, 0);
        text_addbook.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_bookshelf_02, 0, 0);
        text_eye.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_mode_night_02, 0, 0);
        text_source.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_change_02, 0, 0);
        text_set.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_set_02, 0, 0);
        ll_light0.setImageResource(R.mipmap.icon_lum_01_02);
        ll_sun.setImageResource(R.mipmap.icon_lum_02_02);
        text_page_type.setTextColor(Color.parseColor("#92773c"));
        text_word.setTextColor(Color.parseColor("#92773c"));
        text_theme.setTextColor(Color.parseColor("#92773c"));
        text_size_max.setTextColor(Color.parseColor("#897444"));
        text_size_num.setTextColor(Color.parseColor("#897444"));
        text_size_small.setTextColor(Color.parseColor("#897444"));
        text_system.setTextColor(Color.parseColor("#897444"));
        text_size_max.setBackgroundResource(R.drawable.shape_add_black);
        text_size_small.setBackgroundResource(R.drawable.shape_add_black);
        seekBar1.setThumb(getResources().getDrawable(R.mipmap.progress_stop));
        seekBar.setThumb(getResources().getDrawable(R.mipmap.progress_stop));
        AppUtils.setProgressDrawable(seekBar, R.drawable.po_seekbar2);
        AppUtils.setProgressDrawable(seekBar1, R.drawable.po_seekbar2);
        ll_set.setBackgroundColor(Color.parseColor("#EDE7D9"));
        ll_bg.setBackgroundColor(Color.parseColor("#EDE7D9"));
        rl_head.setBackgroundColor(Color.parseColor("#EDE7D9"));
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_return_02, 0, 0, 0);
        title_text_tv.setBackgroundResource(R.mipmap.icon_wangye_02);
        title_evolution_tv.setBackgroundResource(R.mipmap.icon_read_02);
        title_right_btn.setTextColor(Color.parseColor("#92773c"));
        rl_read.setBackgroundResource(R.mipmap.bg_motif_02);
    }

    public void setThemeYuan3() {
        // Theme 3, the one used when "System" has never been set; same controls with its own
        // colours, icons and background image.
        clealView();
        text_yuan3.setBackgroundResource(R.mipmap.frame_motif_select_01);
        text_last.setTextColor(Color.parseColor("#926c2c"));
        text_next.setTextColor(Color.parseColor("#926c2c"));
        text_table.setTextColor(Color.parseColor("#926c2c"));
        text_addbook.setTextColor(Color.parseColor("#926c2c"));
        text_eye.setTextColor(Color.parseColor("#926c2c"));
        text_source.setTextColor(Color.parseColor("#926c2c"));
        text_set.setTextColor(Color.parseColor("#926c2c"));
        text_table.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_catalog_03, 0, 0);
        text_addbook.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_bookshelf_03, 0, 0);
        text_eye.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_mode_night_03, 0, 0);
        text_source.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_change_03, 0, 0);
        text_set.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_set_03, 0, 0);
        ll_light0.setImageResource(R.mipmap.icon_lum_01_03);
        ll_sun.setImageResource(R.mipmap.icon_lum_02_03);
        text_page_type.setTextColor(Color.parseColor("#926c2c"));
        text_word.setTextColor(Color.parseColor("#926c2c"));
        text_theme.setTextColor(Color.parseColor("#926c2c"));
        text_size_max.setTextColor(Color.parseColor("#926c2c"));
        text_size_small.setTextColor(Color.parseColor("#926c2c"));
        text_size_num.setTextColor(Color.parseColor("#926c2c"));
        text_system.setTextColor(Color.parseColor("#926c2c"));
        text_size_max.setBackgroundResource(R.drawable.shape_add3);
        text_size_small.setBackgroundResource(R.drawable.shape_add3);
        seekBar1.setThumb(getResources().getDrawable(R.mipmap.progress_stop));
        seekBar.setThumb(getResources().getDrawable(R.mipmap.progress_stop));
        AppUtils.setProgressDrawable(seekBar, R.drawable.po_seekbar2);
        AppUtils.setProgressDrawable(seekBar1, R.drawable.po_seekbar2);
        ll_set.setBackgroundColor(Color.parseColor("#E6D3B3"));
        ll_bg.setBackgroundColor(Color.parseColor("#E6D3B3"));
        rl_head.setBackgroundColor(Color.parseColor("#E6D3B3"));
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_return_02, 0, 0, 0);
        title_text_tv.setBackgroundResource(R.mipmap.icon_wangye_03);
        title_evolution_tv.setBackgroundResource(R.mipmap.icon_read_03);
        title_right_btn.setTextColor(Color.parseColor("#92773c"));
        rl_read.setBackgroundResource(R.mipmap.bg_motif_03);
    }

    public void setThemeYuan4() {
        // Theme 4: own colours, icons and seek-bar drawables, with a plain colour rather than an
        // image behind the reading area.
        clealView();
        text_yuan4.setBackgroundResource(R.mipmap.frame_motif_select_04);
        text_last.setTextColor(Color.parseColor("#388750"));
        text_next.setTextColor(Color.parseColor("#388750"));
        text_table.setTextColor(Color.parseColor("#388750"));
        text_addbook.setTextColor(Color.parseColor("#388750"));
        text_eye.setTextColor(Color.parseColor("#388750"));
        text_source.setTextColor(Color.parseColor("#388750"));
        text_set.setTextColor(Color.parseColor("#388750"));
        text_table.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_catalog_04, 0, 0);
        text_addbook.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_bookshelf_04, 0, 0);
        text_eye.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_mode_night_04, 0, 0);
        text_source.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_change_04, 0, 0);
        text_set.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_set_04, 0, 0);
        ll_light0.setImageResource(R.mipmap.icon_lum_01_04);
        ll_sun.setImageResource(R.mipmap.icon_lum_02_04);
        text_page_type.setTextColor(Color.parseColor("#388750"));
        text_theme.setTextColor(Color.parseColor("#388750"));
        text_word.setTextColor(Color.parseColor("#388750"));
        text_size_max.setTextColor(Color.parseColor("#338a4D"));
        text_size_small.setTextColor(Color.parseColor("#338a4D"));
        text_size_num.setTextColor(Color.parseColor("#338a4D"));
        text_system.setTextColor(Color.parseColor("#338a4D"));
        seekBar1.setThumb(getResources().getDrawable(R.mipmap.progress_stop_04));
        seekBar.setThumb(getResources().getDrawable(R.mipmap.progress_stop_04));
        AppUtils.setProgressDrawable(seekBar, R.drawable.po_seekbar_04);
        AppUtils.setProgressDrawable(seekBar1, R.drawable.po_seekbar_04);
        text_size_max.setBackgroundResource(R.drawable.shape_add4);
        text_size_small.setBackgroundResource(R.drawable.shape_add4);
        ll_set.setBackgroundColor(Color.parseColor("#E0E3D2"));
        ll_bg.setBackgroundColor(Color.parseColor("#E0E3D2"));
        rl_head.setBackgroundColor(Color.parseColor("#E0E3D2"));
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_return_04, 0, 0, 0);
        title_text_tv.setBackgroundResource(R.mipmap.icon_wangye_04);
        title_evolution_tv.setBackgroundResource(R.mipmap.icon_read_04);
        title_right_btn.setTextColor(Color.parseColor("#98b2a0"));
        rl_read.setBackgroundColor(Color.parseColor("#C0EDC6"));
    }

    public void setThemeYuan5() {
        // Theme 5: own colours and icons with a plain colour behind the reading area; it leaves
        // the font-size number's colour unchanged.
        clealView();
        text_yuan5.setBackgroundResource(R.mipmap.frame_motif_select_05);
        text_last.setTextColor(Color.parseColor("#cd5c56"));
        text_next.setTextColor(Color.parseColor("#cd5c56"));
        text_table.setTextColor(Color.parseColor("#cd5c56"));
        text_addbook.setTextColor(Color.parseColor("#cd5c56"));
        text_eye.setTextColor(Color.parseColor("#cd5c56"));
        text_source.setTextColor(Color.parseColor("#cd5c56"));
        text_set.setTextColor(Color.parseColor("#cd5c56"));
        text_table.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_catalog_05, 0, 0);
        text_addbook.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_bookshelf_05, 0, 0);
        text_eye.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_mode_night_05, 0, 0);
        text_source.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_change_05, 0, 0);
        text_set.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_set_05, 0, 0);
        ll_light0.setImageResource(R.mipmap.icon_lum_01_05);
        ll_sun.setImageResource(R.mipmap.icon_lum_02_05);
        text_page_type.setTextColor(Color.parseColor("#cd5c56"));
        text_word.setTextColor(Color.parseColor("#cd5c56"));
        text_theme.setTextColor(Color.parseColor("#cd5c56"));
        text_size_max.setTextColor(Color.parseColor("#d26160"));
        text_size_small.setTextColor(Color.parseColor("#d26160"));
        text_system.setTextColor(Color.parseColor("#d26160"));
        seekBar1.setThumb(getResources().getDrawable(R.mipmap.progress_stop_05));
        seekBar.setThumb(getResources().getDrawable(R.mipmap.progress_stop_05));
        text_size_max.setBackgroundResource(R.drawable.shape_add5);
        text_size_small.setBackgroundResource(R.drawable.shape_add5);
        AppUtils.setProgressDrawable(seekBar, R.drawable.po_seekbar3);
        AppUtils.setProgressDrawable(seekBar1, R.drawable.po_seekbar3);
        ll_set.setBackgroundColor(Color.parseColor("#f9e5dc"));
        ll_bg.setBackgroundColor(Color.parseColor("#f9e5dc"));
        rl_head.setBackgroundColor(Color.parseColor("#f9e5dc"));
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_return_05, 0, 0, 0);
        title_text_tv.setBackgroundResource(R.mipmap.icon_wangye_05);
        title_evolution_tv.setBackgroundResource(R.mipmap.icon_read_05);
        title_right_btn.setTextColor(Color.parseColor("#e7a4a4"));
        rl_read.setBackgroundColor(Color.parseColor("#FADCD4"));
    }

    public void setThemeYuan6() {//夜间模式主题
        // Night theme, also used by systemTab for unknown theme numbers; the eye button gets the
        // day icon here, and the day themes set their night icon back.
        clealView();
        text_eye.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_mode_day_06, 0, 0);
        text_yuan6.setBackgroundResource(R.mipmap.frame_motif_select_01);
        text_last.setTextColor(Color.parseColor("#8a8079"));
        text_next.setTextColor(Color.parseColor("#8a8079"));
        text_table.setTextColor(Color.parseColor("#8a8079"));
        text_addbook.setTextColor(Color.parseColor("#8a8079"));
        text_eye.setTextColor(Color.parseColor("#8a8079"));
        text_source.setTextColor(Color.parseColor("#8a8079"));
        text_set.setTextColor(Color.parseColor("#8a8079"));
        text_table.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_catalog_06, 0, 0);
        text_addbook.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_bookshelf_06, 0, 0);
        text_source.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_change_06, 0, 0);
        text_set.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_fun_set_06, 0, 0);
        ll_light0.setImageResource(R.mipmap.icon_lum_01_06);
        ll_sun.setImageResource(R.mipmap.icon_lum_02_06);
        text_page_type.setTextColor(Color.parseColor("#8a8079"));
        text_word.setTextColor(Color.parseColor("#8a8079"));
        text_theme.setTextColor(Color.parseColor("#8a8079"));
        text_size_max.setTextColor(Color.parseColor("#8a8079"));
        text_size_small.setTextColor(Color.parseColor("#8a8079"));
        text_system.setTextColor(Color.parseColor("#8a8079"));
        text_size_max.setBackgroundResource(R.drawable.shape_add6);
        text_size_small.setBackgroundResource(R.drawable.shape_add6);
        seekBar1.setThumb(getResources().getDrawable(R.mipmap.progress_stop_05));
        seekBar.setThumb(getResources().getDrawable(R.mipmap.progress_stop_05));
        AppUtils.setProgressDrawable(seekBar, R.drawable.po_seekbar4);
        AppUtils.setProgressDrawable(seekBar1, R.drawable.po_seekbar4);
        ll_set.setBackgroundColor(Color.parseColor("#271E17"));
        ll_bg.setBackgroundColor(Color.parseColor("#271E17"));
        rl_head.setBackgroundColor(Color.parseColor("#271E17"));
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_return_06, 0, 0, 0);
        title_text_tv.setBackgroundResource(R.mipmap.icon_wangye_06);
        title_evolution_tv.setBackgroundResource(R.mipmap.icon_read_06);
        title_right_btn.setTextColor(Color.parseColor("#574d45"));
        rl_read.setBackgroundColor(Color.parseColor("#222224"));
    }

}
