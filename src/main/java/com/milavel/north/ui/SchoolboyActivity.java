/*
 * Shows a three-section book screen whose contents depend on the "type" extra: a vertical
 * recommendation list, a three-column new-book grid and a three-column ranking grid. The sections
 * load one after another. initData sends the recommendation request, and each successful response
 * in onSucceed fills its section and then sends the next request, so the ranking request only goes
 * out after the other two succeed. The request code given to okHttpModel comes back as the int in
 * onSucceed and picks the section. Each section keeps its own list field, which its click listener
 * reads to open BookDetailsActivity with the chosen book's author and title.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.north.xstt.R;
import com.milavel.north.adapter.AdmissionNewAdapter;
import com.milavel.north.adapter.NewAdapter2;
import com.milavel.north.adapter.NewSchAdapter;
import com.milavel.north.base.BaseActivity;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.bean.Recommend;
import com.milavel.north.network.HttpApi;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.JsonParse;
import com.milavel.north.utils.Utility;
import com.milavel.north.weight.ActivityTaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SchoolboyActivity extends BaseActivity implements NetWorkListener {
    /**
     * Raw "type" extra. "0" selects the first title and the first endpoint of each pair, and any
     * other value, null included, selects the second. It is also forwarded unchanged to both
     * more-screens.
     */
    private String type;
    private RecyclerView rv_recommend;
    private RecyclerView rv_new;
    private RecyclerView rv_list;
    /**
     * Recommendation section data, replaced by each successful response; setAdapter and its click
     * listener both index it by position.
     */
    private List<Recommend> recommends = new ArrayList<>();
    private TextView title_left_btn;
    private TextView title_text_tv;
    private TextView text_more;
    private TextView text_more1;
    private AdmissionNewAdapter admissionNewAdapter;
    private NewAdapter2 newAdapter1;
    private NewSchAdapter newAdapter;
    /**
     * Ranking section data; setAdapter2 cuts it in place to at most three entries.
     */
    private List<Recommend> recommends1 = new ArrayList<>();
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_school);
        ActivityTaskManager.putActivity("SchoolboyActivity", this);
    }

    @Override
    protected void initView() {
        text_more1 = getView(R.id.text_more1);
        text_more = getView(R.id.text_more);
        title_left_btn = getView(R.id.title_left_btn);
        title_text_tv = getView(R.id.title_text_tv);
        rv_recommend = getView(R.id.rv_recommend);
        rv_new = getView(R.id.rv_new);
        rv_list = getView(R.id.rv_list);

        title_left_btn.setOnClickListener(this);
        text_more.setOnClickListener(this);
        text_more1.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        // Prefixing with "" turns a null extra into the string "null", so a missing type fails the
        // comparison and falls to the else branch instead of throwing.
        if("0".equals(""+type)){
            title_text_tv.setText("男生");
        }else{
            title_text_tv.setText("女生");
        }

        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(this);
        rv_recommend.setLayoutManager(linearLayoutManager);

        // Three columns fit the trimming done later: six new-book items in setAdapter1 make two
        // full rows, and three ranking items in setAdapter2 make one.
        GridLayoutManager gridLayoutManager  = new GridLayoutManager(this,3);
        rv_new.setLayoutManager(gridLayoutManager);

        GridLayoutManager gridLayoutManager1  = new GridLayoutManager(this,3);
        rv_list.setLayoutManager(gridLayoutManager1);

        // Starts the request chain; the new-book and ranking requests are sent only from
        // onSucceed.
        query();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_btn:
             finish();
                break;
            case R.id.text_more:
                // Both more-screens receive the same type, so they show the same group as this
                // screen.
                Intent it = new Intent(this,LikeActivity.class);
                it.putExtra("type",type);
                startActivity(it);
                break;
            case R.id.text_more1:
                Intent it1 = new Intent(this,LikeBookActivity.class);
                it1.putExtra("type",type);
                startActivity(it1);

                break;
        }
    }
    /**
     * 获取新书榜
     */

    private void queryNew() {
        // Sent with code 100041 for type "0" and 100042 otherwise; onSucceed handles both codes
        // alike and continues with queryAll.
        Map<String, String> params = okHttpModel.getParams();
        if("0".equals(""+type)){
            okHttpModel.get(HttpApi.GET_BOOK_RECOMEND, params, 100041, this);
        }else{
            okHttpModel.get(HttpApi.GET_BOOK_GIRL,params,100042, this);
        }
    }
    /**
     * 请求推荐数据
     */
    private void query() {
        Map<String, String> params = okHttpModel.getParams();
        if("0".equals(""+type)){
            okHttpModel.get(HttpApi.GET_BOY_RECOMEND, params, 100039, this);
        }else{
            okHttpModel.get(HttpApi.GET_GIRL_RECOMEND,params,100040, this);
        }

    }
    /**
     * 请求排行榜数据
     */
    private void queryAll() {
        // Last link of the chain; its response fills the ranking grid and sends nothing further.
        Map<String, String> params = okHttpModel.getParams();
        if("0".equals(""+type)){
            okHttpModel.get(HttpApi.GET_BOOK_RANKING, params, 100043, this);
        }else{
            okHttpModel.get(HttpApi.GET_GIRL_RANKING,params,100044, this);
        }

    }

    /**
     * Empty handler. A failed request leaves its section as it was, and because the next request
     * is only sent from onSucceed, the later sections are never requested.
     */
    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onFail() {
    }

    @Override
    public void onSucceed(JSONObject object, int i ,CommonalityModel commonalityModel) {
        // 公共解析数据
        if (object != null && commonalityModel != null && !Utility.isEmpty(commonalityModel.getStatusCode())) {
            if (Constants.SUCESSCODE.equals(commonalityModel.getStatusCode())) {
                switch (i) {
                    case 100039:
                    case 100040:
                        recommends = JsonParse.getRecommendJson(object);
                        if(recommends != null && recommends.size()>0){
                            setAdapter();
                        }
                        // Sent even when the recommendation list is empty, so an empty section
                        // does not block the sections after it.
                        queryNew();
                        break;
                    case 100041:
                    case 100042:
                        recommendList = JsonParse.getRecommendJson(object);
                        if(recommendList != null && recommendList.size()>0){
                            setAdapter1();
                        }
                        queryAll();
                        break;
                    case 100043:
                    case 100044:
                        recommends1 = JsonParse.getRecommendJson(object);
                        if(recommends1 != null && recommends1.size()>0){
                            setAdapter2();
                        }
                        break;
                }
            }
        }

    }

    /**
     * Keeps only the first three ranking entries by copying them aside and then refilling
     * recommends1 in place, so the adapter and the click listener see the same list. With 10
     * entries, indices 0 to 2 stay; with 2 entries, both stay.
     */
    private void setAdapter2() {
        List<Recommend> recommendsList = new ArrayList<>();
        for(int i=0;i<recommends1.size();i++){
            if(i<3){
                recommendsList.add(recommends1.get(i));
            }
        }
        recommends1.clear();
        recommends1.addAll(recommendsList);
        newAdapter1 = new NewAdapter2(this,recommends1);
        rv_list.setAdapter(newAdapter1);
        newAdapter1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(SchoolboyActivity.this, BookDetailsActivity.class);
                it.putExtra("author",recommends1.get(position).getAuthor());
                it.putExtra("title",recommends1.get(position).getTitle());
                startActivity(it);
            }
        });
    }

    private void setAdapter1() {
        // Only a list of exactly eight is cut, to six. Index 7 goes before index 6 because
        // removing 6 first would leave seven items, and remove(7) would then throw. Lists of any
        // other size are shown whole.
        if(recommendList.size() ==8){
            recommendList.remove(7);
            recommendList.remove(6);
        }
        newAdapter = new NewSchAdapter(this, recommendList);
        rv_new.setAdapter(newAdapter);
        newAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(SchoolboyActivity.this, BookDetailsActivity.class);
                it.putExtra("author",recommendList.get(position).getAuthor());
                it.putExtra("title",recommendList.get(position).getTitle());
                startActivity(it);
            }
        });
    }

    /**
     * Copies each Recommend's title, author and icon into an InfoBean in the same order, so a
     * clicked position indexes recommends directly.
     */
    private void setAdapter() {
        List<InfoBean> infoBeans = new ArrayList<>();
        for (Recommend recommend : recommends) {
            InfoBean infoBean = new InfoBean();
            infoBean.setBookName(recommend.getTitle());
            infoBean.setAuthorName(recommend.getAuthor());
            infoBean.setPictureUrl(recommend.getIcon());
            infoBeans.add(infoBean);
        }
        admissionNewAdapter = new AdmissionNewAdapter(this, infoBeans);
        rv_recommend.setAdapter(admissionNewAdapter);
        admissionNewAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(SchoolboyActivity.this, BookDetailsActivity.class);
                it.putExtra("author",recommends.get(position).getAuthor());
                it.putExtra("title",recommends.get(position).getTitle());
                startActivity(it);
            }
        });
    }

    /**
     * New-book section data, declared here but used like the other two lists; setAdapter1 may
     * shorten it in place before it is shown.
     */
    private List<Recommend> recommendList = new ArrayList<>();
}
