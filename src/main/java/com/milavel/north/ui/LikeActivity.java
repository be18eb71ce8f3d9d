/*
 * Loads one ranking list once and shows it in a ListView. initData picks the boys' or girls'
 * new-book path from the "type" extra and requests it, and onSucceed swaps in the parsed list with
 * a fresh RankingAdapter. type and title_text_tv are protected and initData can be overridden, so
 * LikeBookActivity reuses the layout, row clicks and callbacks with its own path, title and
 * request code. Failures and errors only close the progress dialog.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.north.xstt.R;
import com.milavel.north.adapter.RankingAdapter;
import com.milavel.north.base.BaseActivity;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.Recommend;
import com.milavel.north.network.HttpApi;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.JsonParse;
import com.milavel.north.weight.ActivityTaskManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The whole 新书榜 of SchoolboyActivity (its "more"): extra "type" "0" lists the boys' new books,
 * anything else the girls'. A row opens BookDetailsActivity by author and title.
 */
public class LikeActivity extends BaseActivity implements NetWorkListener {
    protected String type;
    private TextView title_left_btn;
    protected TextView title_text_tv;
    private ListView rv_list;
    /**
     * Replaced wholesale on each success. The row click reads it by position, so it must be the
     * same list the adapter holds.
     */
    private List<Recommend> recommends = new ArrayList<>();

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_like);
        ActivityTaskManager.putActivity(getClass().getSimpleName(), this);
    }

    @Override
    protected void initView() {
        title_left_btn = getView(R.id.title_left_btn);
        title_text_tv = getView(R.id.title_text_tv);
        rv_list = getView(R.id.rv_list);
        title_left_btn.setOnClickListener(this);
        // Set once, before any data arrives. It keeps working across adapter swaps because it
        // reads the current recommends field.
        rv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LikeActivity.this, BookDetailsActivity.class);
                intent.putExtra("author", recommends.get(position).getAuthor());
                intent.putExtra("title", recommends.get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        title_text_tv.setText("新书榜");
        showProgressDialog(this, false);
        // Only the exact text "0" selects the boys' list. A missing extra becomes "null" through
        // the "" prefix and falls to the girls' list.
        okHttpModel.get("0".equals("" + type) ? HttpApi.GET_BOOK_RECOMEND : HttpApi.GET_BOOK_GIRL,
                okHttpModel.getParams(), 100041, this);
    }

    @Override
    public void onSucceed(JSONObject object, int requestId, CommonalityModel model) {
        // The request code isn't checked, so this screen's 100041 and LikeBookActivity's 100043
        // are parsed the same way.
        if (object != null && model != null && Constants.SUCESSCODE.equals(model.getStatusCode())) {
            List<Recommend> list = JsonParse.getRecommendJson(object);
            // A null parse keeps the previous list and adapter on screen.
            if (list != null) {
                recommends = list;
                rv_list.setAdapter(new RankingAdapter(this, recommends));
            }
        }
        stopProgressDialog();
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
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
    }
}
