/*
 * Runs the app's main screen: a three-tab bar of fragments inside a drawer layout, text views
 * showing install channel and version name, an app-update check and an ad-free day count, both
 * fetched from the download endpoint. initView sends the first update query. Every onResume checks
 * storage permission, queries for an update again and fetches the day count. Both responses arrive
 * in onSucceed and are split by request code. The isDownload flag links a tap on the download row
 * to the next update response, posted EventBus strings switch tabs, and back presses lead to an
 * exit dialog that kills the process.
 */
package com.milavel.north;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.north.xstt.R;
import com.tencent.stat.StatConfig;
import com.umeng.analytics.MobclickAgent;
import com.milavel.north.base.BaseApplication;
import com.milavel.north.base.BaseFragmentActivity;
import com.milavel.north.bean.Commonality;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.config.UpdateManager;
import com.milavel.north.network.Api;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.ui.HelpActivity;
import com.milavel.north.ui.fragment.BookshelfFragment;
import com.milavel.north.ui.fragment.ChosenNewFragment;
import com.milavel.north.ui.fragment.NewBooksTypeFragment;
import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.JsonParse;
import com.milavel.north.utils.LogUtils;
import com.milavel.north.utils.SystemTools;
import com.milavel.north.utils.ToastUtil;
import com.milavel.north.utils.Utility;
import com.milavel.north.weight.ActivityTaskManager;
import com.milavel.north.weight.PreferenceUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity  implements NetWorkListener {

    public FragmentTabHost mTabHost;
    /**
     * Index-aligned with drawables and textviewArray, so entry i of each builds tab i. The
     * initData loop takes its count from this array, so all three arrays must keep the same
     * length, and clearViewColor reaches children 0 to 2 directly.
     */
    private Class fragments[] = {BookshelfFragment.class, ChosenNewFragment.class, NewBooksTypeFragment.class};
    private int drawables[] = {R.drawable.shelf_drawable, R.drawable.chosen_drawable, R.drawable.book_drawable
    };
    /**
     * These labels also serve as tab tags, so onTabChanged finds the selected tab by comparing its
     * tabId with these strings.
     */
    private String textviewArray[] = {"书架", "精选", "分类"};
    public TextView text_channe;
    public TextView text_verison;
    public TextView text_exemption;
    public TextView text_qq;
    private RelativeLayout rl_download;
    private boolean isClick;
    private LinearLayout ll;
    private RelativeLayout rl_tab;
    /**
     * Records whether the long-press on the exemption text has shown rl_tab; each long-press flips
     * both this flag and the view's visibility.
     */
    private boolean isVersion;
    public DrawerLayout mDrawerLayout;
    private CacheDiskUtils aCache;
    /**
     * Set when the user taps the download row. It lets the next update response skip the
     * once-a-day limit and makes a non-success response show the already-latest toast, after which
     * it is cleared.
     */
    private boolean isDownload;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        ActivityTaskManager.putActivity("MainActivity", this);
        // Registration lets EventMessage receive posted strings; onDestroy unregisters to balance
        // it.
        EventBus.getDefault().register(this);
        aCache = CacheDiskUtils.getInstance();
        SystemTools.getNetTime();
    }

    @Override
    protected void initView() {
        // Resets the "system" setting to 0, the same reset done in OnEventExit and onDestroy.
        PreferenceUtils.setSettingLong(BaseApplication.getContext(), "system", 0);
        aCache.remove("main");
        text_qq = getView(R.id.text_qq);
        ll = getView(R.id.ll);
        rl_tab = getView(R.id.rl_tab);
        text_channe = getView(R.id.text_channe);
        text_verison = getView(R.id.text_verison);
        text_exemption = getView(R.id.text_exemption);
        rl_download = getView(R.id.rl_download);
        mDrawerLayout = getView(R.id.mDrawerLayout);

        mTabHost = getView(R.id.mTabHost);

        rl_download.setOnClickListener(this);

        text_exemption.setOnClickListener(this);
        ll.setOnClickListener(this);
        // Concatenating with an empty string turns a null channel into the text "null" instead of
        // throwing.
        text_channe.setText("" + StatConfig.getInstallChannel(this));
        text_verison.setText("" + SystemTools.getAppVersionName(this));
        //判断是否显示qq
        if ("1014".equals("" + StatConfig.getInstallChannel(this))) {
            // Only install channel 1014 hides the QQ text; any other value, including a missing
            // one rendered as "null", shows it.
            text_qq.setVisibility(View.GONE);
        } else {
            text_qq.setVisibility(View.VISIBLE);
        }
        // Returning true consumes the long-press, so the short click that opens HelpActivity does
        // not also fire.
        text_exemption.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (!isVersion) {
                    isVersion = true;
                    rl_tab.setVisibility(View.VISIBLE);
                } else {
                    isVersion = false;
                    rl_tab.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // First update query; onResume can send it again through checkContextCompat when storage
        // permission is held.
        query();
    }

    @Override
    protected void initData() {
        // setup must run before addTab; R.id.realtabcontent is the container the tab fragments are
        // placed into.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        int count = fragments.length;
        for (int i = 0; i < count; i++) {
            //为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(textviewArray[i]).setIndicator(getTabItemView(i));
            //将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragments[i], null);
            //设置Tab按钮的背景
            mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.colorCCC);
        }
        // Greys all three labels, then colours the selected one #ff5438. Any exception, such as a
        // failed cast or view lookup, is swallowed silently.
        TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                try {
                    if (tabId.equals(textviewArray[0])) {
                        clearViewColor();
                        ((TextView) (mTabHost.getTabWidget().getChildAt(0)
                                .findViewById(R.id.textview)))
                                .setTextColor(Color.parseColor("#ff5438"));
                    }
                    if (tabId.equals(textviewArray[1])) {
                        clearViewColor();
                        ((TextView) (mTabHost.getTabWidget().getChildAt(1)
                                .findViewById(R.id.textview)))
                                .setTextColor(Color.parseColor("#ff5438"));

                    }
                    if (tabId.equals(textviewArray[2])) {
                        clearViewColor();
                        ((TextView) (mTabHost.getTabWidget().getChildAt(2)
                                .findViewById(R.id.textview)))
                                .setTextColor(Color.parseColor("#ff5438"));
                    }
                } catch (Exception e) {
                }
            }
        };
        // Selecting tab 0 before the listener is attached means the first highlight comes only
        // from setCurrentTab's #F7234b colour.
        setCurrentTab(0);

        // Later switches that change the index fire this listener first. For example,
        // setCurrentTab(1) from EventMessage colours tab 1 #ff5438 here, then setCurrentTab greys
        // all labels and recolours tab 1 #F7234b, so tabs switched in code end in #F7234b.
        mTabHost.setOnTabChangedListener(onTabChangeListener);
        // 去掉tab之间的线
        mTabHost.getTabWidget().setDividerDrawable(null);
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_download:
                // Marks this permission check as user-initiated, so onSucceed treats the resulting
                // 100004 response as a manual update check.
                isDownload = true;
                checkContextCompat();
                break;
            case R.id.text_exemption:
                startActivity(new Intent(MainActivity.this, HelpActivity.class));
                break;
        }
    }

    /**
     * Greys all three tab labels to #999999 so the caller can recolour only the selected one; the
     * fixed indices assume exactly three tabs.
     */
    public void clearViewColor() {
        ((TextView) (mTabHost.getTabWidget().getChildAt(0)
                .findViewById(R.id.textview)))
                .setTextColor(Color.parseColor("#999999"));
        ((TextView) (mTabHost.getTabWidget().getChildAt(1)
                .findViewById(R.id.textview)))
                .setTextColor(Color.parseColor("#999999"));
        ((TextView) (mTabHost.getTabWidget().getChildAt(2)
                .findViewById(R.id.textview)))
                .setTextColor(Color.parseColor("#999999"));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, so the update query repeats each time the activity returns to the
        // foreground while storage permission is held.
        checkContextCompat();
        queryCode();
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    public void checkContextCompat() {

        // On API 19 and above, storage read and write permission is checked first. If it is
        // missing, request code 3 is used and permissinSucceed resumes the query once permission
        // is granted. Below 19 the query runs directly.
        if (Build.VERSION.SDK_INT >= 19) {
            if (checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                UpdateVerison();
            } else {
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            }
        } else {

            UpdateVerison();
        }
    }

    public void UpdateVerison() {
        query();
    }

    /**
     * Code 3 matches the storage request in checkContextCompat; other codes are ignored.
     */
    @Override
    public void permissinSucceed(int type) {
        switch (type) {
            case 3:
                UpdateVerison();
                break;
        }
    }

    private View getTabItemView(int index) {
        // Inflating with a null parent gives a standalone indicator view, whose icon and label
        // come from the index-aligned arrays.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
        ImageView imageView = view.findViewById(R.id.imageview);
        imageView.setImageResource(drawables[index]);
        TextView textView = view.findViewById(R.id.textview);
        textView.setText(textviewArray[index]);
        return view;
    }

    /**
     * Runs on the main thread for any posted String. The refresh-home message selects tab 1 and
     * the refresh-bookshelf message selects tab 0; other strings do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMessage(String msg) {
        try {

            if ("刷新主页".equals(msg)) {
                setCurrentTab(1);
            } else if ("刷新书架".equals(msg)) {
                setCurrentTab(0);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 切换选项卡
     * @param i
     */
    private void setCurrentTab(int i) {

        mTabHost.setCurrentTab(i);
        clearViewColor();
        ((TextView) (mTabHost.getTabWidget().getChildAt(i)
                .findViewById(R.id.textview)))
                .setTextColor(Color.parseColor("#F7234b"));
    }

    /**
     * Only the first event of a back press is handled: an open left drawer is closed, otherwise
     * the exit dialog shows. Returning true consumes the key, so the default finish does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当返回键被点击
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawers();
            } else {
                showDialog();
            }
            return true;
        }
        return false;
    }

    /**
     * A back dispatch that reaches here goes straight to the exit dialog without checking the
     * drawer.
     */
    @Override
    public void onBackPressed() {

        showDialog();
    }

    /**
     * Resets the "system" setting, moves the task to the back, removes the start activity from the
     * task manager, asks it to close all activities, finishes, then kills its own process. If any
     * step throws, the catch still finishes and kills the process.
     */
    public void OnEventExit() {
        try {
            PreferenceUtils.setSettingLong(BaseApplication.getContext(), "system", 0);
            moveTaskToBack(false);
            ActivityTaskManager.removeActivity("StartActivity");
            ActivityTaskManager.closeAllActivity();
            finish();
            MobclickAgent.onProfileSignOff();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);

            Intent home = new Intent("android.intent.action.MAIN");
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory("android.intent.category.HOME");
            startActivity(home);
        } catch (Exception e) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

    private void queryCode() {
        // Both queries start from okHttpModel.getParams() and call the same GET_DOWNLOAD endpoint;
        // only the request code, 100006 here and 100004 in query, routes the response in
        // onSucceed. This request sends just the install channel as agent_id.
        Map map = okHttpModel.getParams();
        map.put("agent_id", "" + StatConfig.getInstallChannel(this));
        okHttpModel.get(Api.GET_DOWNLOAD, map, 100006, this);
    }

    private void query() {
        Map map = okHttpModel.getParams();
        // Sends the version name, the platform type and the channel, and the response is handled
        // as case 100004.
        map.put("version", "" + SystemTools.getAppVersionName(this));
        map.put("type", "Android");
        map.put("agent_id", "" + StatConfig.getInstallChannel(this));
        okHttpModel.get(Api.GET_DOWNLOAD, map, 100004, this);
    }


    @Override
    public void onSucceed(JSONObject jsonObject, int requestCode, CommonalityModel model) {

        // A null response, a null model or an empty status code is dropped without feedback, even
        // for a manual check, and isDownload is left unchanged.
        if (null == jsonObject || null == model || Utility.isEmpty(model.getStatusCode())) {
            return;
        }
        if (Constants.SUCESSCODE.equals(model.getStatusCode())) {
            Commonality commentBeanJson;
            switch (requestCode) {
                case 100004:

                    if (jsonObject != null) {
                        JSONObject json = jsonObject.optJSONObject("data");
                        if (json != null) {
                            String url = json.optString("url");
                            String desc = json.optString("desc");
                            String status = json.optString("status");
                            String size = json.optString("size");
                            String versionName = json.optString("versionName");


                            if (!Utility.isEmpty(status)) {
                                // Status "2" is limited. A manual check shows the dialog if a URL
                                // is present, while automatic checks show it at most once while
                                // the "compel" cache entry lasts. Any other non-empty status shows
                                // the dialog on every response that carries a URL.
                                if ("2".equals("" + status)) {
                                    if (isDownload) {
                                        if (!Utility.isEmpty(url)) {
                                            // The flag is cleared only when a dialog is actually
                                            // shown; with an empty URL it stays set for the next
                                            // response.
                                            isDownload = false;

                                            UpdateManager updateManager = new UpdateManager(this);
                                            updateManager.checkForceUpdate(url, desc, "1", size, status, versionName);
                                        }

                                    } else {
                                        //1天
                                        if (Utility.isEmpty(aCache.getString("compel"))) {
                                            if (!Utility.isEmpty(url)) {
                                                UpdateManager updateManager = new UpdateManager(this);
                                                updateManager.checkForceUpdate(url, desc, "1", size, status, versionName);
                                            }
                                            // Written even when url is empty, so an automatic
                                            // check without a URL still suppresses the next ones;
                                            // 60*60*24 = 86400 seconds.
                                            aCache.put("compel", "true", 60 * 60 * 24);
                                        }
                                    }
                                } else {
                                    if (!Utility.isEmpty(url)) {
                                        UpdateManager updateManager = new UpdateManager(this);
                                        updateManager.checkForceUpdate(url, desc, "1", size, status, versionName);
                                    }
                                }

                            }
                        }
                    }
                    break;

                case 100006:


                    if (jsonObject != null) {
                        // Parses the generic bean. An empty newsdate becomes "0", so a response
                        // without one stores "days" = "0".
                        commentBeanJson = JsonParse.getCommentBeanJson(jsonObject);

                        if (commentBeanJson != null) {
                            String newsdate = commentBeanJson.getNewsdate();
                            if (Utility.isEmpty(newsdate)) {

                                newsdate = "0";
                            }

                            LogUtils.e("免除广告的天数newsdate=" + newsdate);

                            // Kept as a string preference under "days" and overwritten on every
                            // successful 100006 response.
                            PreferenceUtils.setPrefString(MainActivity.this, "days", "" + newsdate);
                        }

                    }

                    break;
            }
        } else {

            // For either request code, a non-success status gives feedback only during a manual
            // check: the flag is reset and the already-latest toast appears. Automatic checks fail
            // silently.
            if (isDownload) {
                isDownload = false;
                ToastUtil.showToast("当前已经是最新版本");
            }
        }
    }

    /**
     * Both failure callbacks are empty, so a failed request shows nothing and leaves isDownload as
     * it was.
     */
    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initCreate so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        PreferenceUtils.setSettingLong(BaseApplication.getContext(), "system", 0);
    }

    /**
     * Builds a confirmation dialog without a title bar; the title feature is requested before
     * setContentView, as Dialog requires. Cancel only dismisses the dialog, and confirm dismisses
     * it and then calls OnEventExit.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_layout, null);
        //去除标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                OnEventExit();
            }
        });
        dialog.show();
    }

}
