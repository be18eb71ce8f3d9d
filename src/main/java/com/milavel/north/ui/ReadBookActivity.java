package com.milavel.north.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

import com.north.xstt.R;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.tencent.smtt.sdk.WebView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.milavel.north.Interface.LoadMoreListener;
import com.milavel.north.MainActivity;
import com.milavel.north.adapter.ChapterAdapter;
import com.milavel.north.adapter.ReadNextAdapter;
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
import com.milavel.north.utils.DensityUtils;
import com.milavel.north.utils.JsonParse;
import com.milavel.north.utils.JsoupUtlis;
import com.milavel.north.utils.LogUtils;
import com.milavel.north.utils.NetWorkUtils;
import com.milavel.north.utils.OsUtil;
import com.milavel.north.utils.PositionId;
import com.milavel.north.utils.ReadUtils;
import com.milavel.north.utils.SystemTools;
import com.milavel.north.utils.ToastUtil;
import com.milavel.north.utils.Utility;
import com.milavel.north.weight.ActivityTaskManager;
import com.milavel.north.weight.PreferenceUtils;
import com.milavel.north.weight.ScrollListener;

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
 * Implements the load-more, pull-refresh, native ad and network callbacks itself, so the activity
 * is handed in wherever one of those listeners is needed: ScrollListener.scrollListerer, the
 * NativeExpressAD constructor and every okHttpModel.get call.
 */
public class ReadBookActivity extends BaseActivity1 implements LoadMoreListener, ScrollListener.RefreshListener, NativeExpressAD.NativeExpressADListener, NetWorkListener {
    public TextView text_size_max, text_size_small, page_cover, page_down;
    private TextView text_yuan1, text_yuan2, text_yuan3, text_yuan4, text_yuan5, text_yuan6, text_last,
            text_next, text_table, text_addbook, text_eye, text_source, text_set;

    public TextView text_system, text_size_num;
    private ImageView ll_light0, ll_sun;

    private SeekBar mSeekBar, seekBar1;
    private TextView title_text_tv, title_evolution_tv, title_right_btn, title_left_btn;
    public ReadNextAdapter readTxtAdapter;
    private ChapterAdapter chapterAdapter;
    public LinearLayout ll_set, ll_header;
    private RelativeLayout rl_read;
    private LinearLayout ll_bg;
    private RecyclerView swipe_target;
    private WebView mWebView;
    private RecyclerView iv_chapter;
    /**
     * The book and source being read. Its domain and URL templates build every address, and a
     * source switch replaces it with an entry from list.
     */
    public InfoBean infoBean;
    /**
     * The last chapter parsed as the current one. Handler cases 2 and 4 overwrite it.
     */
    public ContentInfo contentInfo;
    private TextView text_complete_chapter;
    private RelativeLayout rl_chapter;
    /**
     * Chapter addresses for the desktop and mobile site, rebuilt from infoBean's templates before
     * each chapter parse. domainPc is also sent with the exception report.
     */
    public String domainPc, domainWap;
    private CacheDiskUtils aCache;
    public TextView text_download;
    private TextView text_word, text_page_type, text_theme, text_error;
    /**
     * Key for the saved reading position in preferences and for the disk cache entries "txt_" +
     * bookId and "chapter_" + bookId. A source switch changes it.
     */
    public String bookId;
    /**
     * Prefetch cursor: the chapter index most recently requested through nextContent. It runs at
     * most four chapters ahead of currentIndex.
     */
    private int page;
    public ViewGroup container;
    private boolean isWeb;
    /**
     * False makes setAdapter build a new adapter showing only contentInfos. True keeps the
     * adapter, replaces its data and scrolls, which is how load-more appends the next chapter
     * under the one being read.
     */
    private boolean isRefresh;
    /**
     * Set while a source switch is in progress. The next updateBookList saves the new source name
     * and announces it, and nextPageContent warns only while it is set.
     */
    boolean isNext;
    public String isCollection = "";
    /**
     * Index into books of the chapter being read. The seek bar, catalog result, next/previous and
     * load-more all move it, and each move is saved under bookId.
     */
    public int currentIndex = 0;
    /**
     * Chapter list of the current source. Each entry's name yields the cid for the chapter URL,
     * and its content is the chapter title.
     */
    public List<Book> books = new ArrayList<>();
    private List<InfoBean> list = new ArrayList<>();
    /**
     * Parsed chapters keyed by chapter index. A LinkedHashMap keeps insertion order, so nextPage
     * and lastView list chapters in the order they were parsed. updateBookList sorts its copy
     * instead.
     */
    private Map<Integer, ContentInfo> map = new LinkedHashMap<>();
    /**
     * The list the reading adapter shows. It is rebuilt from map or from the disk cache, never
     * appended to piecemeal.
     */
    public List<ContentInfo> contentInfos = new ArrayList<>();
    private NativeExpressAD nativeExpressAD;
    /**
     * Maps an ad view to the index in contentInfos of the chapter holding it. onADClosed needs an
     * entry for each closed view.
     */
    public HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<>();
    private List<NativeExpressADView> mAdViewList;
    /**
     * Panel flags: isChapter tracks the other-sources panel, isShow the bottom menu (ll_set) and
     * isSet the settings panel (ll_bg). The toggle methods read them, so each place that hides a
     * panel clears its flag too.
     */
    boolean isChapter;
    boolean isShow;
    boolean isSet;
    /**
     * When false, each setAdapter call loads ads and sends a display log. Handler case 0 sets it
     * to the result of SystemTools.isOpenAd().
     */
    boolean isOpenAd;

    /**
     * Request code for the catalog screen, matched in onActivityResult.
     */
    private static final int CATALOG = 100;

    /**
     * Runs on the main thread and receives parse results by what code. Handling them here lets
     * each case touch views and shared fields without extra locking. onDestroy clears any pending
     * messages.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Copies the ad switch from SystemTools.isOpenAd() into isOpenAd.
                case 0:// 广告开关
                    if (!SystemTools.isOpenAd()) {
                        isOpenAd = false;
                    } else {
                        isOpenAd = true;
                    }
                    break;
                // A non-empty chapter list is cached and starts parsing of the current chapter. An
                // empty one with no adapter yet means nothing can be shown, so the other-sources
                // panel opens and the error text appears. If text is already on screen, the error
                // text is only hidden.
                case 1:// 章节列表解析完成
                    if (msg.obj != null) {
                        books = (List<Book>) msg.obj;
                        if (books != null && books.size() > 0) {
                            // The list from msg.obj is cast to Serializable for the disk cache, so
                            // it must be a serializable list type.
                            aCache.put("chapter_" + infoBean.getBookID(), (Serializable) books);
                            // The chapter seek bar runs from 0 to the last chapter index. For 120
                            // chapters the max is 119.
                            seekBar1.setMax(books.size() - 1);
                            nextPageContent(currentIndex);
                        } else if (readTxtAdapter == null) {
                            ToastUtil.showToast("源站服务器开小差了，暂时连接不上，尝试更换源站吧");
                            setChapter();
                            text_error.setVisibility(View.VISIBLE);
                        } else {
                            text_error.setVisibility(View.GONE);
                        }
                    }
                    break;
                // The current chapter is filed in map under currentIndex, takes its title from
                // books, and is marked cached. Prefetch of the following chapter then begins if
                // one exists; otherwise the list is published at once.
                case 2:// 当前章节内容解析完成，开始预加载后续章节
                    if (msg.obj != null) {
                        contentInfo = (ContentInfo) msg.obj;
                        if (books != null && books.size() > 0 && books.size() > currentIndex) {
                            contentInfo.setChapterIndex(currentIndex);
                            contentInfo.setName(books.get(currentIndex).getContent());
                            map.put(currentIndex, contentInfo);
                            books.get(currentIndex).setCache(true);
                        }
                    }
                    if (books != null && books.size() > 0 && books.size() - 1 > currentIndex) {
                        // page starts one past the chapter being read. Case 3 then walks it
                        // forward.
                        page = currentIndex + 1;
                        nextContent(page);
                    } else {
                        updateBookList();
                    }
                    break;
                // Each prefetch result is stored, then the cursor advances while it is fewer than
                // four chapters ahead. With currentIndex 10, the requests go for 11, 12, 13 and
                // 14; when 14 arrives, 14 - 10 = 4 stops the chain, and updateBookList shows
                // chapters 10 to 14.
                case 3:// 预加载章节内容解析完成
                    if (msg.obj != null && books != null && books.size() > 0 && books.size() > msg.arg1) {
                        ContentInfo info = (ContentInfo) msg.obj;
                        // A prefetched chapter takes its chapter index, name and map key from arg1
                        // of the message, the chapter it was asked for, as page may have moved on.
                        info.setChapterIndex(msg.arg1);
                        info.setName(books.get(msg.arg1).getContent());
                        map.put(msg.arg1, info);
                        books.get(msg.arg1).setCache(true);
                    }
                    if (books.size() > currentIndex && page - currentIndex < 4) {
                        page = page + 1;
                        // At the end of the book the chain stops early and publishes what it has.
                        if (books.size() > page) {
                            nextContent(page);
                        } else {
                            updateBookList();
                        }
                    } else {
                        updateBookList();
                    }
                    break;
                // A single chapter is stored without starting any prefetch, then the list is
                // published straight away.
                case 4:// 单章内容解析完成
                    if (msg.obj != null) {
                        contentInfo = (ContentInfo) msg.obj;
                        if (books != null && books.size() > 0 && books.size() > currentIndex) {
                            contentInfo.setChapterIndex(currentIndex);
                            contentInfo.setName(books.get(currentIndex).getContent());
                            map.put(currentIndex, contentInfo);
                            books.get(currentIndex).setCache(true);
                        }
                    }
                    updateBookList();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets the layout and registers the activity with ActivityTaskManager under
     * "ReadBookActivity". initData and handler case 1 read aCache, so it has to be set before
     * them.
     */
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_read);
        ActivityTaskManager.putActivity("ReadBookActivity", this);
        aCache = CacheDiskUtils.getInstance();
        SystemTools.getNetTime();

    }

    /**
     * Binds views, wires click and seek listeners, then applies the saved theme and brightness.
     * Both seek bars and the panels need to be bound before systemTab styles them.
     */
    @Override
    protected void initView() {
        text_system = getView(R.id.text_system);
        text_size_num = getView(R.id.text_size_num);
        ll_light0 = getView(R.id.ll_light0);
        ll_sun = getView(R.id.ll_sun);
        text_page_type = getView(R.id.text_page_type);
        text_word = getView(R.id.text_word);
        text_theme = getView(R.id.text_theme);
        text_error = getView(R.id.text_error);
        container = getView(R.id.express_ad_container);
        iv_chapter = getView(R.id.iv_chapter);
        text_complete_chapter = getView(R.id.text_complete_chapter);
        rl_chapter = getView(R.id.rl_chapter);
        text_download = getView(R.id.text_download);
        page_down = getView(R.id.page_down);
        page_cover = getView(R.id.page_cover);

        rl_read = getView(R.id.rl_read);
        text_yuan1 = getView(R.id.text_yuan1);
        text_yuan2 = getView(R.id.text_yuan2);
        text_yuan3 = getView(R.id.text_yuan3);
        text_yuan4 = getView(R.id.text_yuan4);
        text_yuan5 = getView(R.id.text_yuan5);
        text_yuan6 = getView(R.id.text_yuan6);
        text_size_max = getView(R.id.text_size_max);
        text_size_small = getView(R.id.text_size_small);
        ll_bg = getView(R.id.ll_bg);
        text_last = getView(R.id.text_last);
        text_next = getView(R.id.text_next);
        text_table = getView(R.id.text_table);
        text_addbook = getView(R.id.text_addbook);
        text_eye = getView(R.id.text_eye);
        text_source = getView(R.id.text_source);
        text_set = getView(R.id.text_set);
        mSeekBar = getView(R.id.mSeekBar);
        seekBar1 = getView(R.id.seekBar1);
        title_text_tv = getView(R.id.title_text_tv);
        title_evolution_tv = getView(R.id.title_evolution_tv);
        title_right_btn = getView(R.id.title_right_btn);
        title_left_btn = getView(R.id.title_left_btn);
        mWebView = getView(R.id.mWebView);
        ll_set = getView(R.id.ll_set);
        ll_header = getView(R.id.ll_header);
        swipe_target = getView(R.id.swipe_target);
        // The reading list and the sources list each get their own LinearLayoutManager; a layout
        // manager can serve only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        swipe_target.setLayoutManager(layoutManager);
        swipe_target.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        iv_chapter.setLayoutManager(manager);

        // Passes the activity as its load-more and refresh listeners, so reaching the list's ends
        // calls onSucceeLoadMore or refreshListener.
        ScrollListener.scrollListerer(swipe_target, this, this, this);
        title_left_btn.setOnClickListener(this);
        title_text_tv.setOnClickListener(this);
        title_evolution_tv.setOnClickListener(this);
        text_last.setOnClickListener(this);
        text_next.setOnClickListener(this);
        text_table.setOnClickListener(this);
        text_addbook.setOnClickListener(this);
        text_eye.setOnClickListener(this);
        text_set.setOnClickListener(this);
        text_source.setOnClickListener(this);
        ll_bg.setOnClickListener(this);
        ll_set.setOnClickListener(this);
        page_down.setOnClickListener(this);
        page_cover.setOnClickListener(this);
        //设置进度条上限
        mSeekBar.setMax(254);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress,
                                          boolean fromUser) {
                // Any change, including setProgress from code, saves the value as the manual
                // brightness and shows the manual icon; a drag by the user also stops following
                // the system brightness. The range is 0 to 254 because of setMax above.
                PreferenceUtils.setPrefInt(ReadBookActivity.this, "economy", seekbar.getProgress());
                if (fromUser) {
                    PreferenceUtils.setPrefString(ReadBookActivity.this, "brigh", "0");
                }
                text_system.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.frame_colour_01, 0, 0, 0);
                // 根据当前进度改变屏幕的亮度值
                AppUtils.setWindowBrightness(seekbar.getProgress(), ReadBookActivity.this);
            }
        });

        text_size_max.setOnClickListener(this);
        text_size_small.setOnClickListener(this);
        text_yuan4.setOnClickListener(this);
        text_yuan1.setOnClickListener(this);
        text_yuan2.setOnClickListener(this);
        text_yuan3.setOnClickListener(this);
        text_yuan5.setOnClickListener(this);
        text_yuan6.setOnClickListener(this);
        text_download.setOnClickListener(this);
        rl_chapter.setOnClickListener(this);
        text_system.setOnClickListener(this);

        page_cover.setBackgroundResource(R.drawable.yuan_red1);
        page_down.setBackgroundResource(R.drawable.yuan_red);
        // Chapter seek bar: only releasing the thumb jumps to a chapter. The cached chapters are
        // dropped and isRefresh cleared, so the chosen chapter replaces the whole list.
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
                currentIndex = seekBar1.getProgress();
                if (currentIndex >= 0 && books != null && books.size() > 0) {
                    isRefresh = false;
                    map.clear();
                    showProgressDialog(ReadBookActivity.this, false);
                    PreferenceUtils.setPrefInt(ReadBookActivity.this, bookId, currentIndex);
                    nextPageContent(currentIndex);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
                // Records the chapter under the thumb at touch start; onStopTrackingTouch
                // overwrites it with the final position.
                currentIndex = seekbar.getProgress();
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            }
        });

        ReadUtils.initWebView(mWebView, this);
        // systemTab runs before any adapter exists, so only the chrome is styled here. The reading
        // text picks up colours when a theme is applied again.
        systemTab();
        // Saved manual brightness, 90 if none. setProgress fires onProgressChanged when the value
        // changes, which saves the value again, applies it and shows the manual icon. The check
        // below runs afterwards so its icon and brightness win.
        int prefInt = PreferenceUtils.getPrefInt(this, "economy", 90);
        mSeekBar.setProgress(prefInt);
        // 判断是否跟随系统亮度，默认跟随系统 1
        if ("1".equals(PreferenceUtils.getPrefString(this, "brigh", "1"))) {
            text_system.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.frame_select_01, 0, 0, 0);
            AppUtils.setWindowBrightness(AppUtils.getSystemBrightness(), this);
        } else {
            text_system.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.frame_colour_01, 0, 0, 0);
            AppUtils.setWindowBrightness(prefInt, this);

        }
    }

    /**
     * Reads the book from the intent, restores the saved chapter index, cached chapter list and
     * cached text, and shows cached text from the saved chapter on. If there is none it falls back
     * to nextUpdate. Without an infoBean extra nothing loads.
     */
    @Override
    protected void initData() {
        isCollection = getIntent().getStringExtra("isCollection");
        infoBean = (InfoBean) getIntent().getSerializableExtra("infoBean");
        if (infoBean != null) {
            // checkBook runs before bookId is read and may set the collection flag on infoBean
            // that the back handling later checks.
            checkBook();
            bookId = infoBean.getBookID();
            currentIndex = PreferenceUtils.getPrefInt(this, bookId, 0);
            books = (List<Book>) aCache.getSerializable("chapter_" + bookId);
            List<ContentInfo> contentInfos = (List<ContentInfo>) aCache.getSerializable("txt_" + bookId);
            setWap();
            if (contentInfos != null && contentInfos.size() > 0) {
                // Cached chapters before the saved position are dropped. With currentIndex 5 and
                // cached chapters 3 to 8, only 5 to 8 are shown.
                for (ContentInfo contentInfo : contentInfos) {
                    if (contentInfo.getChapterIndex() >= currentIndex) {
                        this.contentInfos.add(contentInfo);
                    }
                }
                if (this.contentInfos != null && this.contentInfos.size() > 0) {
                    setAdapter();
                } else {
                    nextUpdate();
                }
            } else {
                nextUpdate();
            }
        }
    }

    /**
     * 设置解析地址
     */
    private void setWap() {
        if (books != null && books.size() > 0 && books.size() > currentIndex) {
            domainWap = infoBean.getDomainWap() + infoBean.getWapChapterUrlReg().replace("[bid]", infoBean.getBookID()).
                    replace("[kid]", infoBean.getKindID());
            domainPc = infoBean.getDomainPc() + infoBean.getPcChapterUrlReg().replace("[bid]", "" + infoBean.getBookID()).
                    replace("[kid]", infoBean.getKindID());
            if (!Utility.isEmpty(books.get(currentIndex).getName())) {
                String cid = JsoupUtlis.getCid(books.get(currentIndex).getName());
                domainPc = domainPc.replace("[cid]", cid);
                domainWap = domainWap.replace("[cid]", cid);
                // title_right_btn's text doubles as the address the web view opens on
                // title_text_tv.
                title_right_btn.setText(domainWap + "");
            }
        }
    }

    /**
     * 检查更新
     */
    public void nextUpdate() {
        if (books != null && books.size() > 0) {
            seekBar1.setMax(books.size() - 1);
            nextPageContent(currentIndex);
        } else {
            String url = infoBean.getDomainPc() + infoBean.getPcBookUrlReg().
                    replace("[bid]", infoBean.getBookID()).replace("[kid]", infoBean.getKindID());
            showProgressDialog(this, false, infoBean.getSourceName() + "正在检测更新");
            JsoupUtlis.resolvingPc(url, this);
        }
    }

    /**
     * 解析内容
     *
     * @param index
     */
    private void nextPageContent(int index) {
        if (books != null && books.size() > 0 && books.size() > index) {
            domainWap = infoBean.getDomainWap() + infoBean.getWapChapterUrlReg().replace("[bid]", infoBean.getBookID()).
                    replace("[kid]", infoBean.getKindID());
            domainPc = infoBean.getDomainPc() + infoBean.getPcChapterUrlReg().replace("[bid]", "" + infoBean.getBookID()).
                    replace("[kid]", infoBean.getKindID());
            if (!Utility.isEmpty(books.get(index).getName())) {
                showProgressDialog(this, false, "内容解析中，请稍后...");
                String cid = JsoupUtlis.getCid(books.get(index).getName());
                domainPc = domainPc.replace("[cid]", cid);
                domainWap = domainWap.replace("[cid]", cid);
                title_right_btn.setText(domainWap + "");
                // Its result is expected as handler case 2 or 4.
                JsoupUtlis.resolvingNote(this);

            } else {
                if (isNext) {
                    ToastUtil.showToast(infoBean.getSourceName() + "解析异常，请尝试其他站点");
                }
            }
        }
    }

    /**
     * 解析内容 用户无缝衔接
     *
     * @param index
     */
    private void nextContent(int index) {
        if (books != null && books.size() > 0 && books.size() > index) {
            domainWap = infoBean.getDomainWap() + infoBean.getWapChapterUrlReg().replace("[bid]", infoBean.getBookID()).
                    replace("[kid]", infoBean.getKindID());
            domainPc = infoBean.getDomainPc() + infoBean.getPcChapterUrlReg().replace("[bid]", "" + infoBean.getBookID()).
                    replace("[kid]", infoBean.getKindID());
            if (!Utility.isEmpty(books.get(index).getName())) {
                showProgressDialog(this, false, "内容解析中，请稍后...");
                String cid = JsoupUtlis.getCid(books.get(index).getName());
                domainPc = domainPc.replace("[cid]", cid);
                domainWap = domainWap.replace("[cid]", cid);
                title_right_btn.setText(domainWap + "");
                // Passes the field page, not index; both callers set page to the same value just
                // before calling.
                JsoupUtlis.resolvingNoteCanch(this, page);
            }
        }
    }

    /**
     * 更新章节列表
     */
    private void updateBookList() {
        if (map != null && map.size() > 0) {
            contentInfos.clear();
            for (Map.Entry<Integer, ContentInfo> entry : map.entrySet()) {
                ContentInfo value = entry.getValue();
                contentInfos.add(value);

            }
            Collections.sort(contentInfos, new ContentInfoUtils());
            aCache.put("txt_" + bookId, (Serializable) contentInfos);
            aCache.put("chapter_" + infoBean.getBookID(), (Serializable) books);
            setAdapter();

        }
        // Finishes a source switch: the new source name is saved under "source" and the flag is
        // cleared, so only the first publish after the switch announces it.
        if (isNext) {
            isNext = false;
            PreferenceUtils.setPrefString(this, "source", infoBean.getSourceName());
            ToastUtil.showToast("已连接到"+infoBean.getSourceName());
        }
        // Closes the progress dialog opened by the parse calls, on every path.
        stopProgressDialog();
    }

    /**
     * 设置阅读内容并刷新广告
     */
    public void setAdapter() {
        if (!isRefresh) {
            readTxtAdapter = new ReadNextAdapter(this, contentInfos);
            swipe_target.setAdapter(readTxtAdapter);
        } else {
            readTxtAdapter.setData(contentInfos);
            if (currentIndex > 0) {
                // Appending keeps the old chapter on top, so the list is scrolled by one screen
                // less 300 to bring the new text into view. A getScreenHeight of 1920 gives a
                // scroll of 1620. At chapter 0 there is nothing above, so no scroll.
                int screenHeight = DensityUtils.getScreenHeight() - 300;
                swipe_target.scrollBy(0, screenHeight);
            }
        }
        text_error.setVisibility(View.GONE);
        if (!isOpenAd) {
            refreshAd();
            queryLog();
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.page_cover: {//书籍封面
                // Stores "1" under "sort" before opening ContentActivity. The reader closes
                // itself, so returning leads to the content screen rather than back here.
                PreferenceUtils.setPrefString(this, "sort", "1");
                Intent intent = new Intent(this, ContentActivity.class);
                intent.putExtra("infoBean", infoBean);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.title_text_tv://网页进入
                // The first tap loads the current chapter's mobile address into the web view. Taps
                // while isWeb stays set only swap the title icons; clealWebView clears the flag.
                if (!isWeb) {
                    isWeb = true;
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(title_right_btn.getText().toString());
                    title_evolution_tv.setVisibility(View.VISIBLE);
                    title_text_tv.setVisibility(View.GONE);
                } else {
                    title_text_tv.setVisibility(View.VISIBLE);
                    title_evolution_tv.setVisibility(View.GONE);
                }
                break;
            case R.id.title_evolution_tv://网页退出
                title_text_tv.setVisibility(View.VISIBLE);
                title_evolution_tv.setVisibility(View.GONE);
                clealWebView();
                break;
            case R.id.title_left_btn:
                if (mWebView.getVisibility() == View.VISIBLE) {
                    title_text_tv.setVisibility(View.VISIBLE);
                    title_evolution_tv.setVisibility(View.GONE);
                    clealWebView();

                } else {
                    // Concatenating with "" turns a null flag into "null", so a book without a
                    // collection flag counts as not on the shelf and gets the add-to-shelf prompt.
                    if (!"1".equals("" + infoBean.getIsCollection())) {
                        showDialog();
                    } else {
                        // Drops the cached "main" entry before returning to the main screen.
                        // MainActivity is started only when ActivityTaskManager has no instance
                        // registered, so an existing one is reused.
                        aCache.remove("main");
                        if (BaseApplication.activityTaskManager.getActivity("MainActivity") == null) {
                            startActivity(new Intent(this, MainActivity.class));
                        }
                        finish();
                    }
                }
                break;
            case R.id.text_last: //上一章
                lastView();
                break;
            case R.id.text_next://下一章
                // Clearing map and isRefresh makes the next chapter replace the list instead of
                // appending. Its prefetch also starts from an empty map.
                isRefresh = false;
                map.clear();
                nextView();
                break;
            case R.id.text_table: {//目录
                Intent intent = new Intent(this, CatalogActivity.class);
                intent.putExtra("infoBean", infoBean);
                // currentIndex is sent as a string; onActivityResult expects "position" back in
                // the same form.
                intent.putExtra("currentIndex", currentIndex + "");
                startActivityForResult(intent, CATALOG);
                overridePendingTransition(R.anim.base_push_left_in, R.anim.base_push_left_out);
                break;
            }
            case R.id.text_addbook://添加书架
                // The shelf add is sent to the server and also stored locally through BookUtils,
                // which also updates text_addbook.
                addQuery();
                BookUtils.saveAddCache(infoBean, text_addbook);
                break;
            case R.id.text_eye:
                setEyeView();
                break;
            case R.id.text_source:
                setChapter();
                break;
            case R.id.text_set:
                showSet();
                break;
            case R.id.text_size_max://字号+
                setTextSizeMax();
                break;
            case R.id.text_size_small://字号--
                setTextSizeSmall();
                break;
            // Each theme button applies its theme, saves its number under "System" for systemTab,
            // and turns night mode off by setting "eye" to "0".
            case R.id.text_yuan1:
                setThemeYuan1();
                PreferenceUtils.setPrefString(this, "System", "1");
                PreferenceUtils.setPrefString(this, "eye", "0");
                break;
            case R.id.text_yuan2:
                setThemeYuan2();
                PreferenceUtils.setPrefString(this, "System", "2");
                PreferenceUtils.setPrefString(this, "eye", "0");
                break;
            case R.id.text_yuan3:
                setThemeYuan3();
                PreferenceUtils.setPrefString(this, "System", "3");
                PreferenceUtils.setPrefString(this, "eye", "0");
                break;
            case R.id.text_yuan4:
                setThemeYuan4();
                PreferenceUtils.setPrefString(this, "System", "4");
                PreferenceUtils.setPrefString(this, "eye", "0");
                break;
            case R.id.text_yuan5:
                setThemeYuan5();
                PreferenceUtils.setPrefString(this, "System", "5");
                PreferenceUtils.setPrefString(this, "eye", "0");
                break;
            case R.id.text_yuan6:
                setThemeYuan6();
                PreferenceUtils.setPrefString(this, "System", "6");
                PreferenceUtils.setPrefString(this, "eye", "0");
                break;

            // Toggles "brigh" between following the system ("1") and manual ("0"). Going manual
            // restores the saved level, with 0 as the default here against 90 in initView.
            // setProgress also fires onProgressChanged when the value differs, which applies the
            // same brightness again.
            case R.id.text_system:// 判断亮度
                if ("1".equals(PreferenceUtils.getPrefString(this, "brigh", "1"))) {
                    PreferenceUtils.setPrefString(this, "brigh", "0");
                    text_system.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.frame_colour_01, 0, 0, 0);
                    int progress = PreferenceUtils.getPrefInt(this, "economy", 0);
                    mSeekBar.setProgress(progress);
                    AppUtils.setWindowBrightness(progress, this);
                } else {
                    PreferenceUtils.setPrefString(this, "brigh", "1");
                    text_system.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.frame_select_01, 0, 0, 0);
                    AppUtils.setWindowBrightness(AppUtils.getSystemBrightness(), this);
                }
                break;
            case R.id.page_down:
                // The menu's page_down button closes all panels.
                goVisibility();
                break;
            default:
                break;
        }
    }

    /**
     * Resets the "system" setting to 0 on each resume, as onPause does, then reports the resume to
     * MobclickAgent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PreferenceUtils.setSettingLong(BaseApplication.getContext(), "system", 0L);
        MobclickAgent.onResume(this);
    }

    // 加入书架
    private void addQuery() {
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        params.put("aids", infoBean.getAid() + "");
        params.put("type", "add");
        params.put("phone_code", OsUtil.getDeviceId() + "");
        okHttpModel.get(Api.GET_UPDATE, params, 100009, this);
    }

    //无缝连接
    @Override
    public void onSucceeLoadMore() {
        if (books.size() - 1 > currentIndex) {
            isRefresh = true;
            if (NetWorkUtils.isNetWorkAvailable()) {
                nextView();
            } else {
                ToastUtil.showToast("无网络链接");
            }
        } else {
            Intent intent = new Intent(this, EndPageActivity.class);
            intent.putExtra("infoBean", infoBean);
            startActivity(intent);
        }
    }

    //更改夜间模式
    private void setEyeView() {
        if ("0".equals(PreferenceUtils.getPrefString(this, "eye", "0"))) {
            PreferenceUtils.setPrefString(this, "eye", "1");
            text_eye.setText("白天");
            setThemeYuan6();
            if (readTxtAdapter != null) {
                readTxtAdapter.textView.setTextColor(Color.parseColor("#878787"));
                readTxtAdapter.text_chapter.setTextColor(Color.parseColor("#878787"));
            }
        } else {
            text_eye.setText("夜间");
            PreferenceUtils.setPrefString(this, "eye", "0");
            systemTab();
        }
    }

    /**
     * The catalog returns the chosen chapter index as the string extra "position". It must be
     * decimal text, as Integer.parseInt throws otherwise. The panels close even when no position
     * comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CATALOG:
                if (data != null) {
                    String position = data.getStringExtra("position");
                    goVisibility();
                    if (!Utility.isEmpty(position)) {
                        currentIndex = Integer.parseInt(position);
                        seekBar1.setProgress(currentIndex);
                        PreferenceUtils.setPrefInt(this, bookId, currentIndex);
                        // A catalog jump always replaces the list instead of appending.
                        isRefresh = false;
                        nextPage();
                    }
                }
                break;

        }
    }

    /**
     * 点击章节更新内容
     */
    public void nextPage() {
        if (map.get(currentIndex) != null) {
            contentInfos.clear();
            for (Map.Entry<Integer, ContentInfo> entry : map.entrySet()) {
                ContentInfo value = entry.getValue();
                if (value.getChapterIndex() >= currentIndex) {
                    contentInfos.add(value);
                }
            }
            setAdapter();
        } else {
            map.clear();
            nextPageContent(currentIndex);
        }
    }

    //下一章 确认是否最后一页
    private void nextView() {
        showProgressDialog(this, false);
        if (infoBean != null) {
            if (books != null && books.size() > 0) {
                // currentIndex moves forward before the bound check. The chapter is loaded, the
                // seek bar moved and the index saved only when the new index is within books;
                // past the last chapter the increment is undone and the dialog closed.
                currentIndex++;
                if (books.size() > currentIndex) {
                    seekBar1.setProgress(currentIndex);
                    nextPageContent(currentIndex);
                    PreferenceUtils.setPrefInt(this, bookId, currentIndex);
                } else {
                    currentIndex--;
                    stopProgressDialog();
                }
            }
        }
    }

    //上一章
    private void lastView() {
        showProgressDialog(this, false);
        if (infoBean != null) {
            if (books != null && books.size() > 0) {
                currentIndex--;
                if (currentIndex > 0) {
                    if (map.get(currentIndex) != null) {
                        contentInfos.clear();
                        for (Map.Entry<Integer, ContentInfo> entry : map.entrySet()) {
                            ContentInfo value = entry.getValue();
                            if (value.getChapterIndex() <= currentIndex) {
                                contentInfos.add(value);
                            }
                        }
                        setAdapter();
                    }
                }
                if (currentIndex >= 0) {
                    nextPageContent(currentIndex);
                    seekBar1.setProgress(currentIndex);
                } else {
                    currentIndex = 0;
                    stopProgressDialog();
                }
                PreferenceUtils.setPrefInt(this, bookId, currentIndex);
            }
        }
    }

    // 获取其他来源
    private void query() {
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        params.put("title", infoBean.getBookName() + "");
        params.put("author", infoBean.getAuthorName() + "");
        params.put("page", "1");
        okHttpModel.get(Api.GET_SELCHER_TXT, params, 100006, this);
    }

    // 异常上报
    public void queryExcept(String desc) {
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        params.put("url", domainPc + "");
        params.put("title", infoBean.getBookName() + "");
        params.put("author", infoBean.getAuthorName() + "");
        if (books != null && books.size() > 0) {
            params.put("content", books.get(currentIndex).getContent() + "");
        }
        params.put("log_type", "章节异常");
        params.put("opert_type", "获取章节内容");
        params.put("desc", "" + desc);
        params.put("version", SystemTools.getAppVersionName(this));
        params.put("type", "Android");
        params.put("phone_type", Build.MODEL + "");
        params.put("phone_code", OsUtil.getDeviceId() + "");
        okHttpModel.get(Api.GET_LOG, params, 100010, this);
    }

    // 上报广告点击
    private void queryCode() {
        Map<String, String> params = okHttpModel.getParams();
        params.put("ad_type", "2");
        params.put("phone_code", OsUtil.getDeviceId() + "");
        params.put("advertiser", "1");
        params.put("channel", SystemTools.getAppMetaData() + "");
        okHttpModel.get(Api.GET_ADV, params, 100011, this);
    }

    /**
     * Only a successful other-sources search (100006) is read; an empty result closes the sources
     * panel and clears its flag. The dialog is closed for every type, since addQuery, query and
     * queryExcept all open it.
     */
    @Override
    public void onSucceed(JSONObject body, int type, CommonalityModel model) {
        if (Constants.SUCESSCODE.equals(model.getStatusCode()) && type == 100006) {
            list = JsonParse.getTxtJson(body);
            if (list != null && list.size() > 0) {
                chapterAdapter();
            } else {
                isChapter = false;
                rl_chapter.setVisibility(View.GONE);
                ToastUtil.showToast("暂无其他来源");
            }
        }
        stopProgressDialog();
    }

    // 其他来源适配
    public void chapterAdapter() {
        text_complete_chapter.setText("共" + list.size() + "个来源");
        chapterAdapter = new ChapterAdapter(this, list);
        iv_chapter.setAdapter(chapterAdapter);
        chapterAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Switching source drops the cached text and chapter list stored under the current
                // bookId, and the chapters in map. It carries the shelf flag over to the new source
                // and reparses from the new source's book page. isNext makes the next updateBookList announce and save
                // the source.
                if (list != null && list.size() > 0 && list.size() > position) {
                    aCache.remove("txt_" + bookId);
                    aCache.remove("chapter_" + bookId);
                    map.clear();
                    isChapter = false;
                    isNext = true;
                    isRefresh = false;
                    rl_chapter.setVisibility(View.GONE);
                    if ("1".equals("" + infoBean.getIsCollection())) {
                        list.get(position).setIsCollection("1");
                    }
                    // currentIndex is left as is, so the new source's chapter list is read from
                    // the same chapter number.
                    infoBean = list.get(position);
                    bookId = infoBean.getBookID();
                    String url = infoBean.getDomainPc() + infoBean.getPcBookUrlReg().
                            replace("[bid]", infoBean.getBookID()).replace("[kid]", infoBean.getKindID());
                    domainWap = infoBean.getDomainWap() + infoBean.getWapChapterUrlReg().replace("[bid]", infoBean.getBookID()).
                            replace("[kid]", infoBean.getKindID());
                    showProgressDialog(ReadBookActivity.this, false, "正在连接到" + infoBean.getSourceName() + "请稍后...\n" + url);
                    JsoupUtlis.resolvingPc(url, ReadBookActivity.this);
                }
            }
        });
    }

    // 广告展示统计
    public void queryLog() {
        Map<String, String> params = okHttpModel.getParams();
        params.put("ad_type", "7");
        params.put("phone_code", OsUtil.getDeviceId() + "");
        params.put("advertiser", "1");
        params.put("channel", SystemTools.getAppMetaData() + "");
        okHttpModel.get(Api.GET_LOG_SHOW, params, 100011, this);
    }

    // 刷新数据
    @Override
    public void refreshListener() {
        isRefresh = false;
        lastView();
    }

    // 刷新广告
    public void refreshAd() {
        nativeExpressAD = new NativeExpressAD(this, PositionId.getMyADSize(), Constants.APPID,
                "YOUR_AD_POSITION_ID", this);
        nativeExpressAD.loadAD(4);
    }

    /**
     * Gives each ad view to the first chapter in contentInfos that has none. With three chapters
     * without ads and four ads loaded, each chapter gets one and the fourth is not placed.
     * readTxtAdapter is already set here, because only setAdapter starts a load and it assigns the
     * adapter first.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        mAdViewList = list;
        for (int i = 0; i < mAdViewList.size(); i++) {
            NativeExpressADView nativeExpressADView = mAdViewList.get(i);
            for (ContentInfo cInfo : contentInfos) {
                if (cInfo.getNativeExpressADView() == null) {
                    cInfo.setNativeExpressADView(nativeExpressADView);
                    break;
                }
            }
        }
        readTxtAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        LogUtils.e("渲染失败=" + nativeExpressADView.getBoundData().getDesc());

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        LogUtils.e("广告曝光=" + nativeExpressADView.getBoundData().getDesc());
    }

    /**
     * Counts the click under two event ids in both MobclickAgent and StatService, then reports it
     * to the server through queryCode.
     */
    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        MobclickAgent.onEvent(this, "10012");
        MobclickAgent.onEvent(this, "10013");
        Properties properties = new Properties();
        properties.setProperty("10013", "广告点击总量");
        Properties properties2 = new Properties();
        properties2.setProperty("10012", "小说内容广告点击 ");
        StatService.trackCustomKVEvent(this,
                "10012", properties2);
        StatService.trackCustomKVEvent(this,
                "10013", properties);
        queryCode();
    }

    /**
     * Removes the closed ad from its chapter. The position comes from mAdViewPositionMap; unboxing
     * it into an int needs an entry for that view.
     */
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (readTxtAdapter != null) {
            int position = mAdViewPositionMap.get(nativeExpressADView);
            contentInfos.get(position).setNativeExpressADView(null);
            readTxtAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    /**
     * With no ad to show, only the error is logged and the progress dialog closed.
     */
    @Override
    public void onNoAD(AdError adError) {
        LogUtils.e(String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
        stopProgressDialog();
    }

    // 字体放大
    public void setTextSizeMax() {
        String textSize = PreferenceUtils.getPrefString(this, "size", "18");
        float size = Float.parseFloat(textSize) + 1;
        if (size > 22) {
            size = 22;
        }
        if (readTxtAdapter != null) {
            readTxtAdapter.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            text_size_num.setText("" + (int) size);
            PreferenceUtils.setPrefString(this, "size", "" + size);
        }
    }

    // 字体缩小
    public void setTextSizeSmall() {
        String textSize = PreferenceUtils.getPrefString(this, "size", "18");
        float size = Float.parseFloat(textSize) - 1;
        if (size < 17) {
            size = 17;
        }
        if (readTxtAdapter != null) {
            readTxtAdapter.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            text_size_num.setText("" + (int) size);
            PreferenceUtils.setPrefString(this, "size", "" + size);
        }
    }

    //清除webView
    public void clealWebView() {
        isWeb = false;
        mWebView.clearCache(true);
        mWebView.loadUrl("about:blank");
        mWebView.setVisibility(View.GONE);
    }

    //恢复颜色
    public void clealView() {
        text_yuan1.setBackgroundResource(R.mipmap.icon_motif_01);
        text_yuan2.setBackgroundResource(R.mipmap.icon_motif_02);
        text_yuan3.setBackgroundResource(R.mipmap.icon_motif_03);
        text_yuan4.setBackgroundResource(R.mipmap.icon_motif_04);
        text_yuan5.setBackgroundResource(R.mipmap.icon_motif_05);
        text_yuan6.setBackgroundResource(R.mipmap.icon_motif_06);
    }

    /**
     * A failed or erroring request closes the progress dialog so the screen does not stay blocked.
     */
    @Override
    public void onFail() {
        stopProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        stopProgressDialog();
    }

    //显示设置页
    public void showSet() {
        if (ll_set.getVisibility() == View.VISIBLE) {
            ll_set.setVisibility(View.GONE);
            ll_header.setVisibility(View.GONE);
            isChapter = false;
            rl_chapter.setVisibility(View.GONE);
            isShow = false;

        }
        if (!isSet) {
            isSet = true;
            ll_header.setVisibility(View.VISIBLE);
            TranslateAnimation pushDown = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            pushDown.setDuration(300);
            ll_bg.setVisibility(View.VISIBLE);
            ll_bg.setAnimation(pushDown);
        } else {
            isSet = false;
            ll_header.setVisibility(View.GONE);
            ll_bg.setVisibility(View.GONE);
        }
    }

    //书架
    public void showBook() {
        if (ll_bg.getVisibility() == View.VISIBLE) {
            ll_bg.setVisibility(View.GONE);
            ll_header.setVisibility(View.GONE);
            isChapter = false;
            rl_chapter.setVisibility(View.GONE);
            isSet = false;
        } else {
            if (rl_chapter.getVisibility() == View.VISIBLE) {
                isChapter = false;
                rl_chapter.setVisibility(View.GONE);
                return;
            }
            if (!isShow) {
                isShow = true;
                ll_header.setVisibility(View.VISIBLE);
                TranslateAnimation pushDown = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                pushDown.setDuration(300);
                ll_set.setVisibility(View.VISIBLE);
                ll_set.setAnimation(pushDown);

            } else {
                isShow = false;
                isChapter = false;
                rl_chapter.setVisibility(View.GONE);
                ll_header.setVisibility(View.GONE);
                ll_set.setVisibility(View.GONE);
            }
        }
    }

    //显示其他来源
    public void setChapter() {
        if (!isChapter) {
            isChapter = true;
            // 创建一个位移动画
            TranslateAnimation pushDown = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            pushDown.setDuration(300);
            rl_chapter.setVisibility(View.VISIBLE);
            rl_chapter.setAnimation(pushDown);
            ll_set.setVisibility(View.GONE);
            ll_header.setVisibility(View.GONE);
            isShow = false;
            query();
        } else {
            isChapter = false;
            rl_chapter.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all panels and clears all three panel flags, so the next toggle opens its panel.
     */
    public void goVisibility() {
        isChapter = false;
        rl_chapter.setVisibility(View.GONE);
        ll_header.setVisibility(View.GONE);
        ll_set.setVisibility(View.GONE);
        ll_bg.setVisibility(View.GONE);
        isShow = false;
        isSet = false;
    }

    /**
     * Drops every pending handler message, so a late parse result does not reach the destroyed
     * activity. Then each loaded ad view is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mAdViewList != null) {
            for (NativeExpressADView view : mAdViewList) {
                view.destroy();
            }
        }
    }

    /**
     * Saves the current chapter title as the reading record, if the index is valid, then resets
     * the "system" setting and reports the pause.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (infoBean != null) {
            if (books != null && books.size() > 0 && books.size() > currentIndex) {
                BookUtils.saveAddReadCache(infoBean, books.get(currentIndex).getContent());
            }
        }
        PreferenceUtils.setSettingLong(BaseApplication.getContext(), "system", 0L);

        MobclickAgent.onPause(this);
    }

    /**
     * Applies the saved theme: night mode ("eye" = "1") wins, otherwise the number under "System",
     * defaulting to "3". An unknown value falls through to theme 6.
     */
    private void systemTab() {
        String system = PreferenceUtils.getPrefString(this, "System", "3");
        String eye = PreferenceUtils.getPrefString(this, "eye", "0");
        if (eye.equals("1")) {
            setThemeYuan6();
        } else {
            if ("1".equals(system)) {
                setThemeYuan1();
            } else if ("2".equals(system)) {

                setThemeYuan2();
            } else if ("3".equals(system)) {
                setThemeYuan3();
            } else if ("4".equals(system)) {
                setThemeYuan4();
            } else if ("5".equals(system)) {
                setThemeYuan5();
            } else {
                setThemeYuan6();
            }
        }
    }

    /**
     * Back leaves web mode when the web view is showing. Otherwise it follows the same shelf check
     * as the title back button. It returns true so the system does not also finish the activity;
     * other keys return false without reaching super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mWebView.getVisibility() == View.VISIBLE) {
                mWebView.goBack();
                title_text_tv.setVisibility(View.VISIBLE);
                title_evolution_tv.setVisibility(View.GONE);
                clealWebView();

            } else {
                if (!"1".equals("" + infoBean.getIsCollection())) {
                    showDialog();
                } else {
                    aCache.remove("main");
                    if (BaseApplication.activityTaskManager.getActivity("MainActivity") == null) {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                }
            }
            return true;
        } else {
            return false;
        }
    }

    // 检查书架是否有此书
    public void checkBook() {
        List<InfoBean> information = (List<InfoBean>) aCache.getSerializable("north_book");

        if (information != null && information.size() > 0) {
            for (InfoBean beans : information) {
                if (infoBean.getBookName().equals(beans.getBookName())) {
                    text_addbook.setText("已加入");
                    infoBean.setIsCollection("1");
                }
            }
        }
    }

    // 提示是否加入
    public void showDialog() {
        final Dialog dialog = new Dialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        TextView viewById = contentView.findViewById(R.id.message);
        viewById.setText("是否要加入到书架？");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                addQuery();
                BookUtils.saveAddCache(infoBean, text_addbook);
                finish();
            }
        });
        dialog.show();
    }

    //白天模式
    public void setThemeYuan1() {
        clealView();
        if (readTxtAdapter != null) {
            readTxtAdapter.textView.setTextColor(Color.parseColor("#343325"));
            readTxtAdapter.text_chapter.setTextColor(Color.parseColor("#333333"));
        }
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
        ll_sun.setBackgroundResource(R.mipmap.icon_lum_02);
        rl_read.setBackgroundResource(R.mipmap.bg_motif_01);

        ll_set.setBackgroundColor(Color.parseColor("#FAF9F5"));
        ll_bg.setBackgroundColor(Color.parseColor("#FAF9F5"));
        ll_header.setBackgroundColor(Color.parseColor("#FAF9F5"));
        text_page_type.setTextColor(Color.parseColor("#666666"));
        text_theme.setTextColor(Color.parseColor("#666666"));
        text_word.setTextColor(Color.parseColor("#666666"));
        text_size_max.setTextColor(Color.parseColor("#666666"));
        text_size_small.setTextColor(Color.parseColor("#666666"));
        text_size_num.setTextColor(Color.parseColor("#666666"));
        text_system.setTextColor(Color.parseColor("#666666"));
        seekBar1.setThumb(getResources().getDrawable(R.mipmap.progress_stop));
        mSeekBar.setThumb(getResources().getDrawable(R.mipmap.progress_stop));

        AppUtils.setProgressDrawable(mSeekBar, R.drawable.po_seekbar);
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

    //白天护眼模式
    public void setThemeYuan2() {
        clealView();
        if (readTxtAdapter != null) {
            readTxtAdapter.textView.setTextColor(Color.parseColor("#261903"));
            readTxtAdapter.text_chapter.setTextColor(Color.parseColor("#261903"));
        }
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
        text_size_small.setTextColor(Color.parseColor("#897444"));
        text_system.setTextColor(Color.parseColor("#897444"));
        text_size_num.setTextColor(Color.parseColor("#897444"));
        text_size_max.setBackgroundResource(R.drawable.shape_add_black);
        text_size_small.setBackgroundResource(R.drawable.shape_add_black);
        seekBar1.setThumb(getResources().getDrawable(R.mipmap.progress_stop));
        mSeekBar.setThumb(getResources().getDrawable(R.mipmap.progress_stop));
        AppUtils.setProgressDrawable(mSeekBar, R.drawable.po_seekbar2);
        AppUtils.setProgressDrawable(seekBar1, R.drawable.po_seekbar2);

        ll_set.setBackgroundColor(Color.parseColor("#EDE7D9"));
        ll_bg.setBackgroundColor(Color.parseColor("#EDE7D9"));
        ll_header.setBackgroundColor(Color.parseColor("#EDE7D9"));
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_return_02, 0, 0, 0);
        title_text_tv.setBackgroundResource(R.mipmap.icon_wangye_02);
        title_evolution_tv.setBackgroundResource(R.mipmap.icon_read_02);
        title_right_btn.setTextColor(Color.parseColor("#92773c"));
        rl_read.setBackgroundResource(R.mipmap.bg_motif_02);
    }

    //牛皮纸
    public void setThemeYuan3() {
        clealView();
        if (readTxtAdapter != null) {
            readTxtAdapter.textView.setTextColor(Color.parseColor("#392910"));
            readTxtAdapter.text_chapter.setTextColor(Color.parseColor("#392910"));
        }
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
        mSeekBar.setThumb(getResources().getDrawable(R.mipmap.progress_stop));
        AppUtils.setProgressDrawable(mSeekBar, R.drawable.po_seekbar2);
        AppUtils.setProgressDrawable(seekBar1, R.drawable.po_seekbar2);

        ll_set.setBackgroundColor(Color.parseColor("#E6D3B3"));
        ll_bg.setBackgroundColor(Color.parseColor("#E6D3B3"));
        ll_header.setBackgroundColor(Color.parseColor("#E6D3B3"));
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_return_02, 0, 0, 0);
        title_text_tv.setBackgroundResource(R.mipmap.icon_wangye_03);
        title_evolution_tv.setBackgroundResource(R.mipmap.icon_read_03);
        title_right_btn.setTextColor(Color.parseColor("#92773c"));
        rl_read.setBackgroundResource(R.mipmap.bg_motif_03);

    }

    //青草绿
    public void setThemeYuan4() {
        clealView();
        if (readTxtAdapter != null) {
            readTxtAdapter.textView.setTextColor(Color.parseColor("#223521"));
            readTxtAdapter.text_chapter.setTextColor(Color.parseColor("#223521"));
        }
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
        mSeekBar.setThumb(getResources().getDrawable(R.mipmap.progress_stop_04));
        AppUtils.setProgressDrawable(mSeekBar, R.drawable.po_seekbar_04);
        AppUtils.setProgressDrawable(seekBar1, R.drawable.po_seekbar_04);

        text_size_max.setBackgroundResource(R.drawable.shape_add4);
        text_size_small.setBackgroundResource(R.drawable.shape_add4);

        ll_set.setBackgroundColor(Color.parseColor("#E0E3D2"));
        ll_bg.setBackgroundColor(Color.parseColor("#E0E3D2"));
        ll_header.setBackgroundColor(Color.parseColor("#E0E3D2"));

        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_return_04, 0, 0, 0);
        title_text_tv.setBackgroundResource(R.mipmap.icon_wangye_04);
        title_evolution_tv.setBackgroundResource(R.mipmap.icon_read_04);

        title_right_btn.setTextColor(Color.parseColor("#98b2a0"));
        rl_read.setBackgroundColor(Color.parseColor("#C0EDC6"));
    }

    //琥珀红
    public void setThemeYuan5() {
        clealView();
        if (readTxtAdapter != null) {
            readTxtAdapter.textView.setTextColor(Color.parseColor("#3e0c01"));
            readTxtAdapter.text_chapter.setTextColor(Color.parseColor("#3e0c01"));
        }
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

        text_size_num.setTextColor(Color.parseColor("#d26160"));
        text_system.setTextColor(Color.parseColor("#d26160"));

        seekBar1.setThumb(getResources().getDrawable(R.mipmap.progress_stop_05));
        mSeekBar.setThumb(getResources().getDrawable(R.mipmap.progress_stop_05));
        text_size_max.setBackgroundResource(R.drawable.shape_add5);
        text_size_small.setBackgroundResource(R.drawable.shape_add5);
        AppUtils.setProgressDrawable(mSeekBar, R.drawable.po_seekbar3);
        AppUtils.setProgressDrawable(seekBar1, R.drawable.po_seekbar3);

        ll_set.setBackgroundColor(Color.parseColor("#f9e5dc"));
        ll_bg.setBackgroundColor(Color.parseColor("#f9e5dc"));
        ll_header.setBackgroundColor(Color.parseColor("#f9e5dc"));
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_return_05, 0, 0, 0);
        title_text_tv.setBackgroundResource(R.mipmap.icon_wangye_05);
        title_evolution_tv.setBackgroundResource(R.mipmap.icon_read_05);

        title_right_btn.setTextColor(Color.parseColor("#e7a4a4"));
        rl_read.setBackgroundColor(Color.parseColor("#FADCD4"));
    }

    //夜间模式
    public void setThemeYuan6() {
        clealView();
        if (readTxtAdapter != null) {
            readTxtAdapter.textView.setTextColor(Color.parseColor("#878C81"));
            readTxtAdapter.text_chapter.setTextColor(Color.parseColor("#878C81"));
        }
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
        text_size_num.setTextColor(Color.parseColor("#8a8079"));
        text_system.setTextColor(Color.parseColor("#8a8079"));
        text_size_max.setBackgroundResource(R.drawable.shape_add6);
        text_size_small.setBackgroundResource(R.drawable.shape_add6);
        seekBar1.setThumb(getResources().getDrawable(R.mipmap.progress_stop_05));
        mSeekBar.setThumb(getResources().getDrawable(R.mipmap.progress_stop_05));
        AppUtils.setProgressDrawable(mSeekBar, R.drawable.po_seekbar4);
        AppUtils.setProgressDrawable(seekBar1, R.drawable.po_seekbar4);
        ll_set.setBackgroundColor(Color.parseColor("#271E17"));
        ll_bg.setBackgroundColor(Color.parseColor("#271E17"));
        ll_header.setBackgroundColor(Color.parseColor("#271E17"));
        title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_return_06, 0, 0, 0);
        title_text_tv.setBackgroundResource(R.mipmap.icon_wangye_06);
        title_evolution_tv.setBackgroundResource(R.mipmap.icon_read_06);
        title_right_btn.setTextColor(Color.parseColor("#574d45"));
        rl_read.setBackgroundColor(Color.parseColor("#222224"));
    }
}
