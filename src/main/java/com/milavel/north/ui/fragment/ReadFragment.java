/*
 * Shows the reading history kept in the disk cache under "north_keep" and lets the user clear it.
 * The list is reread in every onResume, so coming back from the reader shows the current history.
 * A missing or empty list swaps the list for the empty-state view. Tapping an entry opens one of
 * two reader screens, chosen by a saved preference, and the clear action is a confirmation dialog
 * started from a label the host passes to the constructor. The network callbacks only close the
 * progress dialog and reset the swipe layout's indicators.
 */
package com.milavel.north.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.north.xstt.R;
import com.umeng.analytics.MobclickAgent;
import com.milavel.north.adapter.BookReadAdapter;
import com.milavel.north.base.BaseFragment;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.ui.ContentActivity;
import com.milavel.north.ui.ReadBookActivity;
import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.ToastUtil;
import com.milavel.north.utils.Utility;
import com.milavel.north.weight.NoDataView;
import com.milavel.north.weight.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ReadFragment extends BaseFragment implements NetWorkListener{

    private View rootView;
    private RecyclerView mRecyclerView;
    private CacheDiskUtils aCache;
    private BookReadAdapter readAdapter;
    private List<InfoBean> bookVos = new ArrayList<>();
    public TextView text_search;
    private SwipeToLoadLayout swipeToLoadLayout;
    private NoDataView noDataView;

    /**
     * The TextView passed in must not be null, because its click listener is set here, before the
     * fragment has a view.
     */
    public ReadFragment(TextView text_search) {
        super();
        this.text_search = text_search;
        this.text_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * With this constructor text_search stays null, so no clear-history dialog is wired.
     */
    public ReadFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the view and the cache handle are built here; the history itself is loaded in
        // onResume.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_read, container, false);
            aCache = CacheDiskUtils.getInstance();
            initView();
        }
        return rootView;
    }


    public void initView() {
        noDataView = getView(rootView,R.id.noDataView);
        swipeToLoadLayout = getView(rootView,R.id.swipeToLoadLayout);
        mRecyclerView = getView(rootView,R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        noDataView.setData("您还没有阅读记录，快去阅读书城阅读吧~~");
    }

    private void query() {
        // The field is replaced with the cached list, so the confirm handler in showDialog works
        // on the list last read here.
        bookVos = (List<InfoBean>) aCache.getSerializable("north_keep");
        // A null result, meaning nothing is cached, and an empty list both lead to the empty-state
        // view.
        if(bookVos!=null&&bookVos.size()!=0){
            noDataView.setVisibility(View.GONE);
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            // A new adapter and click listener are created on every resume that finds history.
            readAdapter = new BookReadAdapter( getContext(), bookVos );
            mRecyclerView.setAdapter( readAdapter );
            readAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent= null;
                    // The "sort" preference picks the screen: "1", which is also the default when
                    // unset, opens ContentActivity, and any other value opens ReadBookActivity.
                    if("1".equals( PreferenceUtils.getPrefString( getContext(),"sort","1" ))){
                        intent = new Intent( getContext(), ContentActivity.class );
                    }
                    else{
                        intent = new Intent( getContext(), ReadBookActivity.class );
                    }
                    // Either reader receives the tapped InfoBean and "isCollection" set to "1".
                    intent.putExtra( "infoBean", bookVos.get( position ) );
                    intent.putExtra("isCollection","1");
                    startActivity( intent );
                }
            });
        }
        else{
            noDataView.setVisibility(View.VISIBLE);
            swipeToLoadLayout.setVisibility(View.GONE);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes that other screens made to the cache.
        query();
        MobclickAgent.onPageStart( "ReadFragment" );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "ReadFragment" );
    }

    @Override
    public void onSucceed(JSONObject response, int requestCode, CommonalityModel code) {
        // Only request code 100022 with a success status shows a confirmation toast; other codes
        // and statuses show nothing.
        if(response!=null&&code!=null&& !Utility.isEmpty(code.getStatusCode())){
            if(Constants.SUCESSCODE.equals(code.getStatusCode())){
                switch (requestCode) {
                    case 100022:
                        ToastUtil.showToast( "删除成功" );
                        break;
                }
            }
        }
        // Success, failure and error all close the dialog and stop both the refresh and the
        // load-more indicators.
        stopProgressDialog();
        swipeToLoadLayout.setLoadingMore( false );
        swipeToLoadLayout.setRefreshing( false );
    }

    @Override
    public void onFail() {
        stopProgressDialog();
        swipeToLoadLayout.setLoadingMore( false );
        swipeToLoadLayout.setRefreshing( false );
    }

    @Override
    public void onError(Exception e) {
        stopProgressDialog();
        swipeToLoadLayout.setLoadingMore( false );
        swipeToLoadLayout.setRefreshing( false );
    }

    public void showDialog(){
        final Dialog dialog = new Dialog( getContext());
        View view = LayoutInflater.from( getContext()).inflate( R.layout.dialog_layout,null );
        TextView message = view.findViewById(R.id.message);
        message.setText("确定清空阅读记录？");
        // requestWindowFeature has to be called before setContentView, so the title bar is removed
        // first.
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( view);
        view.findViewById( R.id.cancel ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById( R.id.confirm ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the history may be empty, so the list or adapter may not exist yet
                if(bookVos!=null){
                    bookVos.clear();
                    if(readAdapter!=null){
                        readAdapter.setData(bookVos);
                    }
                }
                // The cache entry is removed even when no list was loaded, so the next onResume
                // finds nothing and keeps the empty state.
                aCache.remove("north_keep");
                dialog.dismiss();
                // The empty state is set directly here instead of calling query again.
                noDataView.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setVisibility(View.GONE);
            }
        });
        dialog.show();
    }
}
