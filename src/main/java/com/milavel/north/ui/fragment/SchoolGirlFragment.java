/*
 * Shows a two-column grid of categories and opens a book list for the tapped one. With a network
 * it requests the category data, caches the parsed result under "girlBean" and builds the grid.
 * Offline it builds the grid from that cache, if an entry exists. setAdpater reads the sortVo
 * field, so it runs only after one of these paths has set it.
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
import com.milavel.north.adapter.NewBook1Adapter;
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

public class SchoolGirlFragment extends BaseFragment implements NetWorkListener{

    private View rootView;
    private RecyclerView mRecyclerView;
    private CacheDiskUtils aCache;
    private SortVo sortVo;
    private List<SubBean> beanXList;
    private NewBook1Adapter newBooksAdapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // One-time setup; later calls return the kept view as it is.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_book_boy, container, false);

            initView();

            // Assigned before loadData, which reads the cache when offline.
            aCache = CacheDiskUtils.getInstance();

            loadData();
        }
        return rootView;
    }

    private void loadData(){
        // Only one source is used: when online, the cache is not shown while the request is
        // pending, so the grid stays empty until the reply arrives.
        if(NetWorkUtils.isNetWorkAvailable()){
            query();
        }
        else{
            sortVo = (SortVo) aCache.getSerializable("girlBean");
            // With no cached copy, the grid stays empty while offline.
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
        param.put("pid","34");
        param.put("level","2");
        // onSucceed matches the reply by this request code.
        okHttpModel.get(Api.BOOkGROUP, param, 100003, this);
    }

    @Override
    public void onSucceed(JSONObject response, int requestCode, CommonalityModel code) {
        if(response!=null&&code!=null&& !Utility.isEmpty(code.getStatusCode())){
            if(Constants.SUCESSCODE.equals(code.getStatusCode())){
                switch (requestCode) {
                    case 100003:
                        // A null parse result leaves the cache and the current grid unchanged.
                        sortVo = JsonParse.getSortJSON(response);
                        if(sortVo!=null){
                            aCache.put("girlBean",sortVo);
                            setAdpater();
                        }
                        break;
                }
            }
        }
    }

    public void setAdpater(){
        // Group 1 of the payload feeds the grid, so it must be present.
        beanXList =sortVo.getGroup_1().getSub();
        // A null or empty list leaves the grid without an adapter.
        if(beanXList!=null&&beanXList.size()>0){
            newBooksAdapter = new NewBook1Adapter(getContext(),beanXList);
            mRecyclerView.setAdapter(newBooksAdapter);
            newBooksAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getContext(), BooksActivity.class);
                    // The tapped index is sent as a string, so the third tile gives "2";
                    // "position" is always "1".
                    intent.putExtra("type",""+position);
                    intent.putExtra("position","1");
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( "SchoolGirlFragment" );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "SchoolGirlFragment" );
    }

    @Override
    public void onFail() {
        // Failure and error only close the progress dialog; the grid keeps whatever it already
        // showed.
        stopProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        stopProgressDialog();
    }
}
