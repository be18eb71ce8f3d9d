/*
 * Shows one group of the category tree as a two-column grid of genres. On first view creation it
 * requests the tree when the network is up; otherwise it restores the last cached SortVo. A
 * successful response is cached and then drawn by setAdpater. cacheKey, getGroup, createAdapter
 * and position are the hooks TanbiFragment overrides to show another group with its own cache
 * entry and adapter. Tapping a genre opens BooksActivity with the tapped index and this page's
 * position.
 */
package com.milavel.north.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.north.xstt.R;
import com.umeng.analytics.MobclickAgent;
import com.milavel.north.adapter.AutoRVAdapter;
import com.milavel.north.adapter.NewBooksAdapter;
import com.milavel.north.base.BaseFragment;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.SortVo;
import com.milavel.north.bean.SubBean;
import com.milavel.north.network.Api;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.ui.BooksActivity;
import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.JsonParse;
import com.milavel.north.utils.NetWorkUtils;
import com.milavel.north.utils.Utility;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Boys' genre grid: group 0 of the pid 34 response, cached under "boyBean" for offline use.
 * TanbiFragment is the same page for group 2.
 */
public class SchoolboyFragment extends BaseFragment implements NetWorkListener{

    private View rootView;
    private RecyclerView mRecyclerView;
    private CacheDiskUtils aCache;
    /**
     * Holds the latest tree, from the server or the cache. setAdpater reads it, so it must be set
     * before that call.
     */
    private SortVo sortVo;
    private List<SubBean> beanXList;
    private AutoRVAdapter newBooksAdapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Building only on the first inflation means a recreated view reuses the grid and doesn't
        // send the request again.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_book_boy, container, false);

            initView();
            // The cache is obtained before loadData because loadData may read it at once when
            // offline.
            aCache = CacheDiskUtils.getInstance();

            loadData();
        }
        return rootView;
    }

    private void loadData(){
        // With no network and nothing cached, the grid stays empty and no request is made.
        if(NetWorkUtils.isNetWorkAvailable()){
            query();
        }
        else{
            sortVo = (SortVo) aCache.getSerializable(cacheKey());
            if(sortVo!=null){
                setAdpater();
            }
        }
    }

    private void initView(){
        mRecyclerView = getView(rootView,R.id.mRecyclerView);
        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        mRecyclerView.setLayoutManager(manager);
    }



    private void query() {
        Map<String, String> param = okHttpModel.getParams();
        // This page and TanbiFragment send the same pid and level and differ only in which group
        // of the result they read.
        param.put("pid","34");
        param.put("level","2");
        okHttpModel.get(Api.BOOkGROUP, param, 100003, this);
    }

    @Override
    public void onSucceed(JSONObject response, int requestCode, CommonalityModel code) {
        // Both checks must pass: the status must be non-empty and equal to Constants.SUCESSCODE.
        // Anything else is dropped silently and the grid keeps what it had.
        if(response!=null&&code!=null&& !Utility.isEmpty(code.getStatusCode())){
            if(Constants.SUCESSCODE.equals(code.getStatusCode())){
                switch (requestCode) {
                    case 100003:
                        sortVo = JsonParse.getSortJSON(response);
                        if(sortVo!=null){
                            // The whole tree is cached under this page's key, not just the group
                            // this page shows.
                            aCache.put(cacheKey(),sortVo);
                            setAdpater();
                        }
                        break;
                }
            }
        }
    }

    protected String cacheKey() {
        return "boyBean";
    }

    protected SortVo.GroupBean getGroup(SortVo sortVo) {
        return sortVo.getGroup_0();
    }

    protected AutoRVAdapter createAdapter(List<SubBean> list) {
        return new NewBooksAdapter(getContext(), list);
    }

    protected String position() {
        return "0";
    }

    public void setAdpater(){
        // An empty or null sub list leaves the grid as it was. Otherwise a new adapter and click
        // listener replace the old ones.
        beanXList =getGroup(sortVo).getSub();
        if(beanXList!=null&&beanXList.size()>0){
            newBooksAdapter = createAdapter(beanXList);
            mRecyclerView.setAdapter(newBooksAdapter);
            newBooksAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getContext(), BooksActivity.class);
                    // type is the tapped index as text; for example, the third genre sends "2".
                    // position tells BooksActivity which group the index belongs to: "0" here and
                    // "2" in TanbiFragment.
                    intent.putExtra("type",""+position);
                    intent.putExtra("position",position());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is reported by its runtime class name, so TanbiFragment is counted under its
        // own name.
        MobclickAgent.onPageStart( getClass().getSimpleName() );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( getClass().getSimpleName() );
    }

    /**
     * A failed or broken request leaves the grid and cache untouched and only closes any progress
     * dialog.
     */
    @Override
    public void onFail() {
        stopProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        stopProgressDialog();
    }
}
