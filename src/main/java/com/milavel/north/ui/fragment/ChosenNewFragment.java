/*
 * Builds a picks screen with two vertical lists filled from one category payload and five shortcut
 * labels that open other screens. loadData first draws any payload kept on disk under "chooseVo",
 * so the lists can appear at once, and then always sends a request. onSucceed parses the reply and
 * stores it back to the cache, but rebuilds the lists only when nothing was drawn from the cache.
 * The progress dialog opened for an empty cache is closed by each of onSucceed, onFail and
 * onError. onClick reads the same chooseVo field, so the sort shortcut works only after a payload
 * has arrived from the cache or the network.
 */
package com.milavel.north.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.north.xstt.R;
import com.umeng.analytics.MobclickAgent;
import com.milavel.north.adapter.ChoosenAdapter;
import com.milavel.north.adapter.ChoosenPushAdapter;
import com.milavel.north.base.BaseFragment;
import com.milavel.north.bean.ChooseVo;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.network.Api;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.ui.BooksActivity;
import com.milavel.north.ui.BooksFinishActivity;
import com.milavel.north.ui.ChooseActivity;
import com.milavel.north.ui.SearchActivity;
import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.JsonParse;
import com.milavel.north.utils.ToastUtil;
import com.milavel.north.utils.Utility;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChosenNewFragment extends BaseFragment implements NetWorkListener,View.OnClickListener{

    private View rootView;
    private RecyclerView rv_admission;
    private RecyclerView rv_push;
    private ChoosenAdapter choosenAdapter;
    private CacheDiskUtils aCache;
    private ChoosenPushAdapter choosenPushAdapter;
    private TextView text_search;
    private ChooseVo chooseVo;
    private TextView text_sort;
    private TextView text_chosen;
    private TextView text_man;
    private TextView text_men;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later call returns the same tree and does not
        // run initView and loadData again.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_chosen_new, container, false);
            // aCache must be set before loadData, which reads and writes through it.
            aCache = CacheDiskUtils.getInstance();
            initView();
            loadData();
        }
        return rootView;
    }

    private void loadData() {
        // A cached payload lets the lists render before the network answers; only with no cache
        // does the user get a blocking progress dialog.
        chooseVo = (ChooseVo) aCache.getSerializable("chooseVo");
        // The "main" entry is dropped from the same disk cache on every first inflation.
        aCache.remove("main");
        if(chooseVo!=null){
            updateView();
        }
        else{
            showProgressDialog(getActivity(),false);
        }
        // The request is sent in both branches, so a cached copy is refreshed as well.
        query();
    }

    public void initView() {
        rv_push = getView(rootView,R.id.rv_push);
        text_chosen = getView(rootView,R.id.text_chosen);
        text_man = getView(rootView,R.id.text_man);
        text_men = getView(rootView,R.id.text_men);
        text_sort = getView(rootView,R.id.text_sort);
        text_search = getView(rootView,R.id.text_search);
        rv_admission = getView(rootView,R.id.rv_admission);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv_admission.setLayoutManager(manager);
        LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
        rv_push.setLayoutManager(manager2);
        // Both lists have nested scrolling turned off, so they do not pass nested scroll events to
        // a scrolling parent.
        rv_admission.setNestedScrollingEnabled(false);
        rv_push.setNestedScrollingEnabled(false);
        text_search.setOnClickListener(this);
        text_sort.setOnClickListener(this);
        text_chosen.setOnClickListener(this);
        text_man.setOnClickListener(this);
        text_men.setOnClickListener(this);
    }


    private void query() {
        Map<String, String> param = okHttpModel.getParams();
        param.put("pid","40");
        param.put("level","2");
        param.put("txt","123");
        // onSucceed switches on this request code; a reply carrying any other code is ignored
        // there.
        okHttpModel.get(Api.CHOOSE_API_LIST,param,100005,this);
    }



    @Override
    public void onSucceed(JSONObject response, int requestCode, CommonalityModel code) {
        // A reply is handled only with a body and a non-empty status; a non-success status shows
        // the server's error text instead.
        if(response!=null&&code!=null&& !Utility.isEmpty(code.getStatusCode())){
            if(Constants.SUCESSCODE.equals(code.getStatusCode())){
                switch (requestCode) {
                    case 100005:
                        // When a cached payload is already on screen, the fresh one only replaces
                        // the field and the cache entry, and the lists keep their cached adapters.
                        // A null parse result still overwrites the field, while the cache keeps
                        // its old copy.
                        if(chooseVo!=null){
                            chooseVo = JsonParse.getChooseJSON(response);
                            if(chooseVo!=null){
                                aCache.put("chooseVo",chooseVo);
                            }
                        }
                        else{
                            // With nothing on screen yet, a parsed payload is cached and drawn at
                            // once.
                            chooseVo = JsonParse.getChooseJSON(response);
                            if(chooseVo!=null){
                                aCache.put("chooseVo",chooseVo);
                                updateView();
                            }
                        }
                        break;
                }
            }
            else{
                ToastUtil.showToast(code.getErrorDesc());
            }
        }
        // Reached after every handled reply and every non-success status, closing the dialog that
        // loadData may have opened.
        stopProgressDialog();
    }

    private void  updateView(){
        // getGroup_0 and getGroup_1 are dereferenced without checks, so both groups must be
        // present in the payload.
        List<ChooseVo.Group0Bean.SubBean> listAdmission = chooseVo.getGroup_0().getSub();
        List<ChooseVo.Group1Bean.SubBeanX> listPush = chooseVo.getGroup_1().getSub();
        // A null or empty list leaves that RecyclerView without an adapter, so nothing is shown
        // for it.
        if(listAdmission!=null&&listAdmission.size()>0){
            choosenAdapter = new ChoosenAdapter(this,listAdmission);
            rv_admission.setAdapter(choosenAdapter);
        }
        if(listPush!=null&&listPush.size()>0){
            choosenPushAdapter = new ChoosenPushAdapter(this,listPush);
            rv_push.setAdapter(choosenPushAdapter);
        }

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
        // Branches that only fill intent share the single startActivity at the end; the search
        // branch starts its activity directly.
        Intent intent = null;

        switch (v.getId()){
            case R.id.text_search:
                startActivity(new Intent(getContext(),SearchActivity.class));
                break;
            case R.id.text_sort:
                // The entry at index 3 of the first group is used, so at least four entries are
                // needed. With three entries, size()>3 fails, intent stays null and the tap does
                // nothing.
                if(chooseVo!=null&&chooseVo.getGroup_0().getSub()!=null&&chooseVo!=null&&chooseVo.getGroup_0().getSub().size()>3){
                    intent = new Intent(getContext(), ChooseActivity.class);
                    intent.putExtra("title",chooseVo.getGroup_0().getSub().get(3).getName());
                    intent.putExtra("groupId",chooseVo.getGroup_0().getSub().get(3).getGroup_id());
                }
                break;
            case R.id.text_chosen:
                intent = new Intent(getContext(), BooksFinishActivity.class);
                intent.putExtra("title","排行榜");
                break;
            case R.id.text_man:
                intent = new Intent(getContext(), BooksActivity.class);
                // BooksActivity receives "position" as a string: "0" for this label and "1" for
                // the next one.
                intent.putExtra("position","0");
                break;
            case R.id.text_men:
                intent = new Intent(getContext(), BooksActivity.class);
                intent.putExtra("position","1");
                break;
        }
        if(intent!=null){
            startActivity(intent);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing: onPageStart here is paired with onPageEnd in onPause under the
        // same page name.
        MobclickAgent.onPageStart( "ChosenNewFragment" );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "ChosenNewFragment" );
    }
}
