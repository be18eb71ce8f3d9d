/*
 * Shows ranking lists. A left column of categories from DataUtils picks which of four ranking
 * requests getRanking sends, and two tabs set type, which chooses between two endpoints for each
 * category. Every request uses the same id, so onSucceed replaces recommends with each non-empty
 * result and rebuilds the right-hand list, whose rows open book details. Stopping a scroll at the
 * end of that list moves the selection to the next category and loads it. The fields
 * currentPosition, pickId and type are the state that these paths share.
 */
package com.milavel.north.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.north.xstt.R;
import com.milavel.north.adapter.RankBoyAdapter;
import com.milavel.north.adapter.RankingAdapter;
import com.milavel.north.base.BaseActivity;
import com.milavel.north.bean.BoyInfo;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.Recommend;
import com.milavel.north.network.HttpApi;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.DataUtils;
import com.milavel.north.utils.JsonParse;
import com.milavel.north.utils.Utility;
import com.milavel.north.weight.ActivityTaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RankingActivity extends BaseActivity implements NetWorkListener {

    private ListView rv_left, rv_ranking;
    private RankingAdapter rankingAdapter;
    /**
     * Current ranking rows; they are replaced only by a non-empty reply and are read by the row
     * click listener.
     */
    private List<Recommend> recommends = new ArrayList<>();
    private List<BoyInfo> boyInfos = new ArrayList<>();
    /**
     * Holds 0 or 1, set by the two tabs; each query method uses it to choose between its two
     * endpoints.
     */
    private int type = 0;
    /**
     * Id of the selected category, which getRanking compares against 0 to 3; it starts at 0 to
     * match the first load.
     */
    private String pickId = "0";
    private TextView text_line1, text_men, text_man, title_text_tv, title_left_btn;
    private RankBoyAdapter boyAdapter;
    private TextView text_line;
    /**
     * Index of the highlighted category row; the scroll listener advances it to load the next
     * category.
     */
    private int currentPosition = 0;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ranking);
        ActivityTaskManager.putActivity("RankingActivity", this);
    }

    @Override
    protected void initView() {
        rv_left = getView(R.id.rv_left);
        text_line1 = getView(R.id.text_line1);
        text_line = getView(R.id.text_line);
        text_men = getView(R.id.text_men);
        text_man = getView(R.id.text_man);
        rv_ranking = getView(R.id.rv_ranking);
        title_text_tv = getView(R.id.title_text_tv);
        title_left_btn = getView(R.id.title_left_btn);
        title_left_btn.setOnClickListener(this);
        text_men.setOnClickListener(this);
        text_man.setOnClickListener(this);
        title_text_tv.setText("排行榜");
    }


    @Override
    protected void initData() {
        boyInfos.clear();
        boyInfos = DataUtils.getRankingTypes();
        boyAdapter = new RankBoyAdapter(this, boyInfos);
        // Row 0 is highlighted to match the initial load, which doQuery sends with pickId 0.
        boyAdapter.setSelectedItem(0);
        rv_left.setAdapter(boyAdapter);
        rv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPosition = position;
                boyAdapter.setSelectedItem(position);
                boyAdapter.notifyDataSetChanged();
                // The row's own id, not its position, decides which request getRanking sends.
                pickId = boyInfos.get(position).getId();
                getRanking();
            }
        });
        // The first load uses type 0 and category 0 directly, without going through getRanking.
        doQuery();
    }

    private void doQuery() {
        // Every query method shows the dialog and sends request id 100045, so onSucceed cannot
        // tell the replies apart and the last one to arrive stays on screen.
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        if (type == 0) {
            //热门排行榜
            okHttpModel.get(HttpApi.GET_HOT_RANKING, params, 100045, this);
        } else {
            okHttpModel.get(HttpApi.GET_HOT_RANGK, params, 100045, this);
        }
    }

    private void query() {
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        if (type == 0) {
            //点击排行榜
            okHttpModel.get(HttpApi.GET_CLICK_RANKING, params, 100045, this);

        } else {
            okHttpModel.get(HttpApi.GET_MEN_RANKING, params, 100045, this);
        }
    }


    private void querySubscribe() {
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        if (type == 0) {
            okHttpModel.get(HttpApi.GET_BUY_RANKING, params, 100045, this);

        } else {
            okHttpModel.get(HttpApi.GET_BUY_RANK, params, 100045, this);
        }
    }

    private void queryCollect() {
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        if (type == 0) {
            okHttpModel.get(HttpApi.GET_FAV_RANK, params, 100045, this);

        } else {
            okHttpModel.get(HttpApi.GET_FAV_MEN, params, 100045, this);
        }
    }

    @Override
    public void onSucceed(JSONObject responseJson, int requestId, CommonalityModel base_model) {
        // Closes the dialog before any check, so it also closes for rejected replies.
        stopProgressDialog();
        if (responseJson != null && base_model != null && !Utility.isEmpty(base_model.getStatusCode())) {
            // Only SUCESSCODE is accepted here; any other status leaves the list unchanged.
            if (Constants.SUCESSCODE.equals(base_model.getStatusCode())) {
                switch (requestId) {
                    case 100045:
                        List<Recommend> list = JsonParse.getRecommendJson(responseJson);
                        // An empty or unparsed result leaves the previous list on screen, and the
                        // list its rows open.
                        if (list != null && list.size() > 0) {
                            recommends = list;
                            setAdapter();
                        }
                        break;
                }
            }
        }
    }

    public void getRanking() {
        // An id other than 0 to 3 sends no request and leaves the current list in place.
        if ("0".equals(pickId)) {
            doQuery();
        } else if ("1".equals(pickId)) {
            query();
        } else if ("2".equals(pickId)) {
            querySubscribe();
        } else if ("3".equals(pickId)) {
            queryCollect();
        }
    }

    private void setAdapter() {
        // A new adapter and new listeners are set on each accepted reply, replacing the previous
        // ones.
        rankingAdapter = new RankingAdapter(this, recommends);
        rv_ranking.setAdapter(rankingAdapter);
        // Each new list scrolls back to its first row.
        rv_ranking.smoothScrollToPosition(0);
        rv_ranking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RankingActivity.this, BookDetailsActivity.class);
                // Reads recommends at click time, so the row matches the list currently bound.
                intent.putExtra("author", recommends.get(position).getAuthor());
                intent.putExtra("title", recommends.get(position).getTitle());
                startActivity(intent);
            }
        });

        rv_ranking.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops on the last row, the next category loads. For example, with
                // four categories at position 2, reaching the end loads position 3. At position 3
                // it becomes 4, which is not below 4, so nothing loads.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // This also holds when every row fits on screen. currentPosition grows on
                    // every idle stop at the end, even past the last category, and stays out of
                    // range until a category row is tapped.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        currentPosition = currentPosition + 1;
                        if (currentPosition < boyInfos.size()) {
                            boyAdapter.setSelectedItem(currentPosition);
                            boyAdapter.notifyDataSetChanged();
                            pickId = boyInfos.get(currentPosition).getId();
                            getRanking();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int count, int total) {

            }
        });

    }

    @Override
    public void onFail() {
        stopProgressDialog();
    }

    @Override
    public void onError(Exception error) {
        stopProgressDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_man:
                // The chosen tab turns red, the other turns grey, and only its underline stays
                // visible; the current category is then reloaded with the new type.
                text_men.setTextColor(Color.parseColor("#5e5e5e"));
                text_man.setTextColor(Color.parseColor("#FB2D2D"));
                text_line.setVisibility(View.VISIBLE);
                text_line1.setVisibility(View.INVISIBLE);
                type = 0;
                getRanking();
                break;
            case R.id.text_men:
                text_men.setTextColor(Color.parseColor("#FB2D2D"));
                text_man.setTextColor(Color.parseColor("#5e5e5e"));
                text_line1.setVisibility(View.VISIBLE);
                text_line.setVisibility(View.INVISIBLE);
                // Setting type to 1 switches every query method to its second endpoint.
                type = 1;
                getRanking();
                break;
            case R.id.title_left_btn:
                finish();
                break;
        }
    }
}
