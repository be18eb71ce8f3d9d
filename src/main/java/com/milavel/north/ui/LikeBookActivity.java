package com.milavel.north.ui;

import com.milavel.north.network.HttpApi;
import com.milavel.north.network.okHttpModel;

/**
 * The whole 排行榜 of SchoolboyActivity (its second "more"): the same list screen as LikeActivity,
 * loaded from the boys' or girls' ranking by extra "type".
 */
public class LikeBookActivity extends LikeActivity {

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        title_text_tv.setText("排行榜");
        showProgressDialog(this, false);
        okHttpModel.get("0".equals("" + type) ? HttpApi.GET_BOOK_RANKING : HttpApi.GET_GIRL_RANKING,
                okHttpModel.getParams(), 100043, this);
    }
}
