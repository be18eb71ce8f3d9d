/*
 * Shows the user's bookshelf as a three-column grid of InfoBean books read from the disk cache,
 * with one native express ad spliced into the list and a blank trailing InfoBean that renders as
 * an add tile. onResume re-reads the cache, redraws through loadData when it holds books, and
 * always asks the server for the shelf. onSucceed caches a non-empty server list only when the
 * local cache is empty, then calls loadData. loadData builds a new CustomAdapter over the very
 * list it shows, picks the ad slot in position and, when SystemTools.isOpenAd() is false, requests
 * one ad. onADLoaded inserts that ad into the shared list, onBindViewHolder records each ad's
 * current index in mAdViewPositionMap, and onADClosed removes the ad by that index.
 */
package com.milavel.north.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.north.xstt.R;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.MainActivity;
import com.milavel.north.base.BaseApplication;
import com.milavel.north.base.BaseFragment;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.network.Api;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.ui.BookHistoryActivity;
import com.milavel.north.ui.ContentActivity;
import com.milavel.north.ui.ReadBookActivity;
import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.DateUtils;
import com.milavel.north.utils.JsonParse;
import com.milavel.north.utils.LogUtils;
import com.milavel.north.utils.OsUtil;
import com.milavel.north.utils.SystemTools;
import com.milavel.north.utils.Utility;
import com.milavel.north.weight.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 书架
 */
public class BookFragment extends BaseFragment  implements View.OnClickListener,NativeExpressAD.NativeExpressADListener, NetWorkListener {
    /**
     * Inflated once and reused, so returning to this fragment keeps the same views and adapter
     * instead of rebuilding them.
     */
    private View rootView;
    /**
     * Disk cache holding the shelf under the key "north_book"; it is assigned in onCreateView, so
     * onResume, loadData and onSucceed all rely on the view having been created first.
     */
    private CacheDiskUtils aCache;

    private  RecyclerView swipe_target;
    private TextView text_num,text_administration;//总数
    /**
     * After loadData this is the same object as customAdapter.mData, so ad views inserted through
     * the adapter also land in this list, and its last element is the blank add-tile InfoBean.
     */
    private List<InfoBean> infoList = new ArrayList<>();

    private NativeExpressAD nativeExpressAD;//广点通广告
    private CustomAdapter customAdapter;
    /**
     * Every ad view loaded during the fragment's life, kept so onDestroy can release them; closing
     * an ad does not remove it from here.
     */
    private List<NativeExpressADView> mAdViewList = new ArrayList<>();
    /**
     * Maps each ad view to its latest adapter index; it is cleared on every ad load and refreshed
     * on every bind of an ad cell.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    /**
     * Index where the next ad is inserted: 0 for an empty shelf, 1 when fewer than four books are
     * cached, otherwise alternating between 1 and 3 on each loadData call.
     */
    private int position = 0;//广告位置


    /**
     * Empty constructor used when the system re-creates the fragment; no title click listener is
     * attached on this path.
     */
    public BookFragment() {

    }

    /**
     * Wires the given title view to open the hosting activity's left drawer; the lint suppression
     * covers this argument constructor, and a re-created instance goes through the empty one
     * instead.
     */
    @SuppressLint("ValidFragment")
    public BookFragment(final TextView right_title) {
        if ( right_title != null) {
            right_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity is read at click time, so it is null once the fragment is
                    // detached, and the cast expects MainActivity as the host.
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null && activity.mDrawerLayout != null) {
                        activity.mDrawerLayout.openDrawer(Gravity.LEFT);
                    }
                }
            });
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first onCreateView inflates, fetches the cache and runs initView; later calls
        // return the saved view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_books_new, container, false);
            aCache = CacheDiskUtils.getInstance();
            SystemTools.getNetTime();
            initView();
        }
        return rootView;
    }




    /**
     * 初始化布局
     */
    public void initView(){
        swipe_target = getView(rootView, R.id.swipe_target);
        text_num = getView(rootView, R.id.text_num);
        text_administration = getView(rootView, R.id.text_administration);
        text_administration.setOnClickListener(this);

        // No adapter is set here; loadData supplies it once shelf data is known.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        swipe_target.setLayoutManager(layoutManager);
    }


    /**
     * 初始化数据
     */
    private void loadData(){
        // Worked example of the slot choice: with five cached books and position 0 the else branch
        // gives 1, the next call gives 3, the one after gives 1 again; with two books it is always
        // 1.
        infoList = (List<InfoBean>) aCache.getSerializable("north_book");
        if (infoList != null && infoList.size() > 0) {

            text_num.setText("共" + infoList.size() + "本");

            if (infoList != null && infoList.size() > 0) {
                //先添加广告，再接着添加书籍
                if (infoList.size() < 4) {
                    position = 1;
                }else{
                    if(position == 1){
                        position = 3;
                    }else{
                        position = 1;
                    }
                }
            }
            //初始化书籍集合
            infoList.add(new InfoBean());
            // The blank InfoBean just appended has no book id, so it binds as the add tile; the
            // adapter keeps this list itself, not a copy.
            customAdapter = new CustomAdapter(infoList);
            swipe_target.setAdapter(customAdapter);
        }else{
            // Empty or missing cache: a fresh list holding only the add tile and position 0, so a
            // loaded ad goes first, e.g. [add] becomes [ad, add].
            infoList = new ArrayList<>();
            text_num.setText("共" + infoList.size() + "本");
            position = 0;
            infoList.add(new InfoBean());
            customAdapter = new CustomAdapter(infoList);
            swipe_target.setAdapter(customAdapter);
        }
        // Each loadData call with ads enabled requests a new ad and reports one display to the
        // server.
        if(!SystemTools.isOpenAd()) {
            refreshAd();//请求广告
            queryLog();//上报查广告看量
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_administration://管理
                startActivity(new Intent(getContext(), BookHistoryActivity.class));
                break;
        }
    }

    /**
     * The cache is re-read on every resume so changes made in other screens appear; only a
     * non-empty cache redraws here, and an empty shelf is drawn later from onSucceed.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BookFragment");
        infoList = (List<InfoBean>) aCache.getSerializable("north_book");
        aCache.remove("main");
        if (infoList != null && infoList.size() > 0) {
            loadData();
        }
        query();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BookFragment");
    }






    /**
     * 加载广告
     */
    public void refreshAd() {
        // A new ad loader is built per request with this fragment as the listener for every ad
        // callback.
        nativeExpressAD = new NativeExpressAD(getActivity(), getMyADSize(), Constants.APPID,"YOUR_AD_POS_ID",this);
        nativeExpressAD.loadAD(1);//获取1条UI广告素材数据
    }

    private ADSize getMyADSize() {
        return new ADSize(92, 122);
    }

    /**
     * 广告加载回调
     * @param list
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // The map is cleared before the early return, so entries of earlier ads are lost;
        // onADClosed then falls back to searching the list.
        mAdViewPositionMap.clear();
        // An ad arriving before any adapter exists is dropped entirely, not even kept in
        // mAdViewList for destruction.
        if (customAdapter == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            mAdViewList.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                NativeExpressADView adView = list.get(0);
                mAdViewPositionMap.put(adView, position); // 放入字典中，之后需要使用
                // Worked example: four books plus the add tile give a list of size 5, so position
                // 3 passes the bounds check and the ad becomes the fourth grid cell.
                customAdapter.addADViewToPosition(position, list.get(i));
            }
            // One insertion at position is announced, matching the single ad that refreshAd
            // requests.
            customAdapter.notifyItemInserted(position);
        }
    }
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }
    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        // Exposure only logs the description of the ad's bound data.
        LogUtils.e(""+nativeExpressADView.getBoundData().getDesc());
    }
    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        // A click is counted under two event ids in both analytics services before queryCode
        // reports it to the server.
        MobclickAgent.onEvent(getContext(), "10011");
        MobclickAgent.onEvent(getContext(), "10013");
        Properties p = new Properties();
        p.setProperty("10013", "广告点击总量");

        Properties psp2 = new Properties();
        psp2.setProperty("10011", "书架广告点击 ");
        StatService.trackCustomKVEvent(getContext(), "10011", psp2);
        StatService.trackCustomKVEvent(getContext(), "10013",p);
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
        if (customAdapter != null) {
            // The index comes from the map, which onBindViewHolder refreshes with the ad's last
            // bound position; a shown ad of an earlier load, whose entry a later load cleared, is
            // looked up in the list itself.
            Integer index = mAdViewPositionMap.get(nativeExpressADView);
            if (index == null) {
                index = customAdapter.mData.indexOf(nativeExpressADView);
            }
            customAdapter.removeADView(index, nativeExpressADView);
        }
    }
    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }
    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }
    @Override
    public void onNoAD(AdError error) {
        // No retry follows a failed ad load; the grid keeps only books and the add tile.
        LogUtils.e(String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every ad view loaded in this fragment's life, including ones already closed and
        // removed from the grid.
        if (mAdViewList != null) {
            for (NativeExpressADView view : mAdViewList) {
                // 释放广告视图
                view.destroy();
            }
        }
    }


    /**
     * Displays a mixed list of InfoBean books and NativeExpressADView ads, choosing the cell type
     * per item with instanceof.
     */
    class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.CustomViewHolder> {
        static final int TYPE_DATA = 0; // book data's Type
        static final int TYPE_AD = 1; // AD's Type
        public List<Object> mData;

        /**
         * Takes a raw List so the InfoBean list can be held as List<Object> and later receive ad
         * views.
         */
        public CustomAdapter(List data) {
            this.mData = data;
        }

        /**
         * 在某个位置加广告
         * @param position
         * @param view
         */
        public void addADViewToPosition(int position, NativeExpressADView view) {
            // The index must be strictly below the current size, so an ad can never be appended
            // after the add tile; a null view is ignored.
            if (position >= 0 && position < mData.size() && view != null) {
                mData.add(position, view);//添加广告位置
            }
        }

        /**
         * 移除广告
         * @param position
         * @param view
         */
        public void removeADView(int position, NativeExpressADView view) {
            // After the removal the remaining cells are re-bound so onBindViewHolder rewrites the
            // index of any ad that shifted.
            mData.remove(position);
            customAdapter.notifyItemRemoved(position); // position为刪除元素的位置
            customAdapter.notifyItemRangeChanged(0, mData.size() - 1);
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // A one-item list is just the add tile, so it is always a data cell.
            if(mData.size() == 1){//只有添加按钮时
                return TYPE_DATA;
            }
            // A position outside the list falls back to the data type instead of throwing.
            try {
                return mData.get(position) instanceof NativeExpressADView ? TYPE_AD : TYPE_DATA;
            } catch (IndexOutOfBoundsException e) {
            }
            return TYPE_DATA;
        }

        @Override
        public CustomAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId = -1;
            switch (viewType) {
                case TYPE_AD:
                    layoutId = R.layout.item_express_ad;
                    break;
                default:
                    layoutId = R.layout.item_books;
                    break;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
            return new CustomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CustomAdapter.CustomViewHolder holder, final int position) {
            int viewType = getItemViewType(position);
            if (TYPE_AD == viewType) {
                NativeExpressADView adView = (NativeExpressADView) mData.get(position);
                if (adView != null) {
                    // Keeps the map current so onADClosed removes the right index after earlier
                    // inserts or removals shifted it.
                    mAdViewPositionMap.put(adView, position);//更新至最新位置
                    if (holder.container.getChildCount() > 0 && holder.container.getChildAt(0) == adView) {
                        // 已经添加过了，或者前面有其它对象，则不需要再次添加
                        return;
                    } else { // 可能进入被其它View（例如NativeExpressVideoView)覆盖的情况，此处先全部移除
                        if (holder.container.getChildCount() > 0) {
                            holder.container.removeAllViews();
                        }
                    }
                    // A view can have only one parent, so the ad is detached from a recycled
                    // holder's container before being added here.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    holder.container.addView(adView);
                    adView.render(); // 调用render方法后sdk才会进行图片加载和render
                }
            } else {
                // An InfoBean with an empty book id is the add tile: it shows the add icon, and
                // tapping it posts the "刷新主页" event instead of opening a book.
                final InfoBean infoBean = (InfoBean) mData.get(position);
                if(Utility.isEmpty(infoBean.getBookID())){
                    holder.iv_logo.setImageResource(R.mipmap.ic_add);
                }else {
                    infoBean.setIsCollection("1");
                    if (!Utility.isEmpty(infoBean.getPictureUrl())) {
                        GlideUtils.CreateImageRound(infoBean.getPictureUrl(), holder.iv_logo,5);
                    } else {
                        holder.iv_logo.setImageResource(R.mipmap.img_cover);
                    }
                    holder.text_name.setText("" + infoBean.getBookName());
                }
                holder.ll_book.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utility.isEmpty(infoBean.getBookID())) {
                            EventBus.getDefault().post("刷新主页");
                            return;
                        }
                        Intent intent = null;
                        //顺序排序
                        if ("1".equals(PreferenceUtils.getPrefString(getContext(),"sort","1"))) {
                            intent = new Intent(getContext(), ContentActivity.class);
                        }else{//倒序
                            intent = new Intent(getContext(), ReadBookActivity.class);
                        }
                        // 设置intent的FLAG_ACTIVITY_NEW_TASK
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        infoBean.setIsCollection("1");
                        intent.putExtra("infoBean", infoBean);
                        startActivity(intent);
                    }
                });
            }
        }

        class CustomViewHolder extends RecyclerView.ViewHolder {
            public ViewGroup container;
            public LinearLayout ll_book;
            public ImageView iv_logo;
            public TextView text_name;

            public CustomViewHolder(View itemView) {
                super(itemView);
                // All four views are looked up whatever layout was inflated; the ad branch of
                // onBindViewHolder uses only container, and the book branch only the other three.
                ll_book = itemView.findViewById(R.id.ll_msg);
                iv_logo = itemView.findViewById(R.id.iv_logo);
                text_name = itemView.findViewById(R.id.text_name);
                container = itemView.findViewById(R.id.express_ad_container);
            }
        }
    }

    /**
     * 查询书架
     */
    private void query() {
        // The shelf is requested per device id; request code 100007 selects the shelf branch in
        // onSucceed.
        Map<String, String> params = okHttpModel.getParams();
        params.put("phone_code", OsUtil.getDeviceId() + "");
        okHttpModel.get(Api.GET_SHELF, params, 100007, this);
    }
    /**
     * 上报书架广告点击
     */
    private void queryCode() {
        // Reports an ad click with ad_type "3"; its request code 100011 is shared with queryLog
        // and has no case in onSucceed.
        Map<String, String> params = okHttpModel.getParams();
        params.put("ad_type", "3");
        params.put("phone_code", OsUtil.getDeviceId() + "");
        params.put("advertiser", "1");
        params.put("channel", SystemTools.getAppMetaData() + "");
        okHttpModel.get(Api.GET_ADV, params, 100011, this);
    }
    /**
     * 上报广告展示
     */
    public  void queryLog() {
        // Same parameters as queryCode but ad_type "7", sent to the display-log endpoint.
        Map<String, String> params = okHttpModel.getParams();
        params.put("ad_type", "7");
        params.put("phone_code", OsUtil.getDeviceId() + "");
        params.put("advertiser", "1");
        params.put("channel", SystemTools.getAppMetaData() + "");
        okHttpModel.get(Api.GET_LOG_SHOW, params, 100011, this);
    }


    @Override
    public void onFail() {

    }

    /**
     * get请求成功
     */
    @Override
    public void onSucceed(JSONObject succeed, int method, CommonalityModel commonalityModel) {
        // Only a success status parses the shelf; otherwise just a top-level registration time is
        // read.
        if (Constants.SUCESSCODE.equals(commonalityModel.getStatusCode())) {
            switch (method) {
                case 100007://查询书架
                    //获取注册时间
                    if(succeed != null && !succeed.isNull("data")){
                        // The registration timestamp in data.createtime is converted to a date
                        // string and saved under the "createTime" preference.
                        String createTime = succeed.optJSONObject("data").optString("createtime");
                        //创建时间
                        if(!Utility.isEmpty(createTime)) {
                            String datatime = DateUtils.timestampToDate(Long.parseLong(createTime));
                            LogUtils.e("注册时间:"+datatime);
                            PreferenceUtils.setPrefString(BaseApplication.getContext(), "createTime",
                                    datatime);
                        }
                    }
                    List<InfoBean> list = JsonParse.getInfoBeanJson(succeed);
                    // A server shelf is cached only when the local cache is empty, so once the
                    // device has books the local list wins.
                    if (list != null && list.size() > 0) {
                        List<InfoBean> listBook = (List<InfoBean>) aCache.getSerializable("north_book");
                        if (listBook == null || listBook.size() == 0) {
                            aCache.put("north_book", (Serializable) list);
                            loadData();
                        }
                    } else if (infoList == null || infoList.size() == 0) {
                        // An empty server list draws the shelf that onResume left undrawn, which
                        // shows the add tile alone since nothing is cached.
                        loadData();
                    }

                    break;
            }
        }else{
            //获取注册时间
            String createTime = succeed.optString("createtime");
            //创建时间
            if(!Utility.isEmpty(createTime)) {
                // On a non-success status the registration time is read from the response's top
                // level instead of from data.
                String datatime = DateUtils.timestampToDate(Long.parseLong(createTime));
                PreferenceUtils.setPrefString(BaseApplication.getContext(), "createTime",
                        datatime);
            }
        }
    }

    @Override
    public void onError(Exception e) {

    }

}
