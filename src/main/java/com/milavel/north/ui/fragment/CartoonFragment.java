/*
 * Shows a comic page with two three-column image grids, each fed a fixed list of image URLs
 * through its own CartNewAdapter, plus one rounded image taken from the second list. onCreateView
 * inflates the layout once and runs initView, which fills both URL lists, looks up the views and
 * then calls loadData to attach layout managers, dividers and adapters.
 */
package com.milavel.north.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.adapter.CartNewAdapter;
import com.milavel.north.base.BaseFragment;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.network.HttpApi;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.Utility;
import com.milavel.north.weight.GridItemDividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 漫画的fragment页面
 */
public class CartoonFragment extends BaseFragment implements NetWorkListener{
    /**
     * Inflated once; this guard also keeps initView from appending the URLs a second time to the
     * field lists.
     */
    private View rootView;
    private ImageView iv_blg;
    private RelativeLayout rl_new;
    private TextView text_content,text_search,text_name;
    private RecyclerView rv_new,rv_hot;

    /**
     * Six URLs shown in the rv_hot grid.
     */
    private List<String> array = new ArrayList<>();
    /**
     * Three URLs shown in the rv_new grid; its third entry also feeds the iv_blg image.
     */
    private List<String> arrayList = new ArrayList<>();
    private CartNewAdapter cartNewAdapter,cartNewAdapter1;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cartoon, container, false);
            initView();
        }
        return rootView;
    }

    /**
     * The lists must be filled before loadData runs, since both adapters are built from them.
     */
    private void initView() {
        array.add("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3532744311,1903790432&fm=26&gp=0.jpg");
        array.add("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3653682783,1219722122&fm=26&gp=0.jpg");
        array.add("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=2953088965,410887582&fm=26&gp=0.jpg");
        array.add("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=4111188105,3967239044&fm=26&gp=0.jpg");
        array.add("https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=2089552310,2907934386&fm=26&gp=0.jpg");
        array.add("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1597197655,714741514&fm=26&gp=0.jpg");

        arrayList.add("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1597197655,714741514&fm=26&gp=0.jpg");
        arrayList.add("https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=2089552310,2907934386&fm=26&gp=0.jpg");
        arrayList.add("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=2953088965,410887582&fm=26&gp=0.jpg");


        rv_hot = getView(rootView, R.id.rv_hot);
        rv_new = getView(rootView, R.id.rv_new);

        text_search = getView(rootView, R.id.text_search);
        text_name = getView(rootView, R.id.text_name);
        text_content = getView(rootView, R.id.text_content);
        rl_new = getView(rootView, R.id.rl_new);
        iv_blg = getView(rootView, R.id.iv_blg);



        loadData();
    }

    /**
     * Each call creates new layout managers and adapters and adds one more divider decoration to
     * each grid.
     */
    public void loadData() {
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rv_hot.setLayoutManager(layoutManager);
        rv_hot.addItemDecoration(new GridItemDividerDecoration(5, 3));
        cartNewAdapter = new CartNewAdapter(getContext(), array);
        rv_hot.setAdapter(cartNewAdapter);


        final GridLayoutManager layoutManager1 = new GridLayoutManager(getContext(), 3);
        rv_new.setLayoutManager(layoutManager1);
        rv_new.addItemDecoration(new GridItemDividerDecoration(5, 3));
        cartNewAdapter1 = new CartNewAdapter(getContext(), arrayList);
        rv_new.setAdapter(cartNewAdapter1);

        // Requires arrayList to hold at least three URLs, else get(2) throws
        // IndexOutOfBoundsException.
        GlideUtils.CreateImageRound(arrayList.get(2), iv_blg,5);
    }

    /**
     * 查询是否付款
     */
    private void query() {
        // Asks the payment endpoint with only the default parameters; request code 100029
        // identifies the reply.
        Map<String, String> params = okHttpModel.getParams();
        okHttpModel.get(HttpApi.GET_PAY, params, 100029, this);
    }

    @Override
    public void onFail() {
    }

    /**
     * get请求成功
     */
    @Override
    public void onSucceed(JSONObject succeed, int method, CommonalityModel commonalityModel) {
        // The response is only checked for presence and a status code; nothing is stored or shown
        // from it.
        if (null != succeed && null != commonalityModel && !Utility.isEmpty(commonalityModel.getStatusCode())) {
            Constants.SUCESSCODE.equals(commonalityModel.getStatusCode());
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
