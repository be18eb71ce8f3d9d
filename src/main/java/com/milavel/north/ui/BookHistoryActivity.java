/*
 * Shows the reader's locally stored shelf as a three-column grid and lets the user select books
 * and delete them. initData loads the shelf list from the disk cache under "north_book". Each
 * InfoBean's select flag records which books are chosen; the select-all, cancel and delete buttons
 * change those flags. Confirming the dialog removes the flagged books, writes the list back to the
 * cache and reports their aid values to the server in a "del" request with id 100009. onPause
 * posts a String event on the default EventBus.
 */
package com.milavel.north.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.north.xstt.R;
import com.umeng.analytics.MobclickAgent;
import com.milavel.north.adapter.BookHistoryAdapter;
import com.milavel.north.base.BaseActivity;
import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.network.Api;
import com.milavel.north.network.NetWorkListener;
import com.milavel.north.network.okHttpModel;
import com.milavel.north.utils.CacheDiskUtils;
import com.milavel.north.utils.Constants;
import com.milavel.north.utils.OsUtil;
import com.milavel.north.utils.ToastUtil;
import com.milavel.north.utils.Utility;
import com.milavel.north.weight.ActivityTaskManager;
import com.milavel.north.weight.NoDataView;
import com.milavel.north.weight.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BookHistoryActivity extends BaseActivity implements NetWorkListener {
    private NoDataView noDataView;
    /**
     * 编辑
     **/
    public TextView title_all, title_delete, title_cancel;
    private TextView title_left_btn, title_text_tv;
    private RecyclerView swipe_target;
    private BookHistoryAdapter bookHistoryAdapter;
    /**
     * Null when the cache has no "north_book" entry, which is why every click branch checks for
     * null before using it; the item select flags decide what delete() removes.
     */
    private List<InfoBean> bookVos = new ArrayList<>();
    /**
     * Comma-joined aid values of the selected books; only delete() fills it, and query() sends it.
     */
    private String aids = "";
    private LinearLayout ll_book;
    private CacheDiskUtils aCache;


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_book_gl);
        ActivityTaskManager.putActivity("BookHistoryActivity", this);
        aCache = CacheDiskUtils.getInstance();
    }

    /**
     * Decides whether the next press of the select-all button selects every book or clears them;
     * cancelAll() and delete() set it back to false.
     */
    public boolean isAll;

    @Override
    protected void initView() {
        noDataView = getView(R.id.noDataView);
        ll_book = getView(R.id.ll_book);
        title_all = getView(R.id.title_all);
        title_cancel = getView(R.id.title_cancel);
        title_delete = getView(R.id.title_delete);
        title_text_tv = getView(R.id.title_text_tv);
        title_left_btn = getView(R.id.title_left_btn);
        swipe_target = getView(R.id.swipe_target);
        title_text_tv.setText("管理书架");
        title_left_btn.setOnClickListener(this);
        title_left_btn.setVisibility(View.VISIBLE);
        title_delete.setOnClickListener(this);
        title_cancel.setOnClickListener(this);
        title_all.setOnClickListener(this);
        noDataView.setData("您还没有阅读记录，快去阅读书城阅读吧~~");
    }

    @Override
    protected void initData() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        swipe_target.setLayoutManager(manager);
        // Unchecked cast: the cached value must be a List<InfoBean>, the same form delete() writes
        // back under this key.
        bookVos = (List<InfoBean>) aCache.getSerializable("north_book");
        if (bookVos != null && bookVos.size() > 0) {
            ll_book.setVisibility(View.VISIBLE);
            // The adapter is created only here, so on an empty shelf bookHistoryAdapter stays
            // null, and cancelAll() tests for that.
            setAdapter();
        } else {
            ll_book.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_btn://返回
                finish();
                break;
            case R.id.title_all://全选
                if (bookVos != null && bookVos.size() > 0) {
                    // The button toggles: on a shelf of 4 books the first press selects all four
                    // and shows 取消全选, and the second press clears them through cancelAll().
                    if (!isAll) {
                        title_all.setText("取消全选");
                        isAll = true;
                        all();
                    } else {
                        title_all.setText("全选");
                        isAll = false;
                        cancelAll();
                    }
                } else {
                    ToastUtil.showToast("书架暂无书籍，快去添加吧~");
                }
                break;
            case R.id.title_cancel://取消
                if (bookVos != null && bookVos.size() > 0) {
                    cancelAll();
                } else {
                    ToastUtil.showToast("书架暂无书籍，快去添加吧~");
                }
                break;
            case R.id.title_delete:
                //删除
                if (bookVos != null && bookVos.size() > 0) {
                    // Gathers the flagged books only to count them; nothing is removed until the
                    // dialog is confirmed.
                    List<InfoBean> deletes = new ArrayList<>();
                    for (int i = 0; i < bookVos.size(); i++) {
                        if (bookVos.get(i).isSelect()) {
                            deletes.add(bookVos.get(i));
                        }
                    }
                    // When every book is flagged, the delete button shows the total, e.g. 删除(4)
                    // for four books.
                    if (deletes.size() == bookVos.size()) {
                        title_delete.setText("删除(" + bookVos.size() + ")");
                    }
                    if (deletes.size() > 0) {
                        showDialog();
                    } else {
                        ToastUtil.showToast("请选择您要删除的书籍");
                    }
                } else {
                    ToastUtil.showToast("书架暂无书籍，快去添加吧~");
                }
                break;
        }
    }

    /**
     * Marks every book and records its txt_id in the adapter map keyed by position. The books are
     * removed only by delete(), after the dialog is confirmed.
     */
    public void all() {
        aids = "";
        for (int i = 0; i < bookVos.size(); i++) {
            bookVos.get(i).setSelect(true);
            // The adapter map, keyed by grid position, tracks the selection alongside the flags;
            // cancelAll() clears it.
            bookHistoryAdapter.map.put(i, bookVos.get(i).getTxt_id());
        }
        title_delete.setText("删除(" + bookVos.size() + ")");
        bookHistoryAdapter.setData(bookVos);
        bookHistoryAdapter.notifyDataSetChanged();
    }


    /**
     * Clears every select flag, resets isAll and both button labels, and empties the adapter map;
     * the adapter step is skipped when the shelf started empty and no adapter exists.
     */
    public void cancelAll() {
        aids = "";
        for (int i = 0; i < bookVos.size(); i++) {
            bookVos.get(i).setSelect(false);
        }
        isAll = false;
        title_delete.setText("删除");
        title_all.setText("全选");
        if (bookHistoryAdapter != null && bookHistoryAdapter.map != null) {
            bookHistoryAdapter.map.clear();
            bookHistoryAdapter.setData(bookVos);
            bookHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除
     **/
    private void delete() {
        aids = "";
        // Builds the id list before removal, e.g. flagged books with aid 5 and 9 give "5,9"; the
        // first id gets no leading comma.
        for (InfoBean bookVo : bookVos) {
            if (bookVo.isSelect()) {
                if (Utility.isEmpty(aids)) {
                    aids = aids + bookVo.getAid();
                } else {
                    aids = aids + "," + bookVo.getAid();
                }
            }
        }
        // Removing through the Iterator avoids the ConcurrentModificationException that removing
        // inside a for-each loop would throw.
        Iterator<InfoBean> it = bookVos.iterator();
        while (it.hasNext()) {
            InfoBean x = it.next();
            if (x.isSelect()) {
                it.remove();
            }
        }
        // Saving under the key initData reads means the shelf reopens without the removed books,
        // whatever the server reply.
        aCache.put("north_book", (Serializable) bookVos);
        PreferenceUtils.setPrefString(this, "delete", "1");
        bookHistoryAdapter.setData(bookVos);
        title_delete.setText("删除");
        title_all.setText("全选");
        isAll = false;
        // The server request follows the local removal, so a failed request leaves the books gone
        // locally.
        query();
    }

    private void query() {
        showProgressDialog(this, false);
        Map<String, String> params = okHttpModel.getParams();
        params.put("aids", "" + aids);
        params.put("type", "del");
        params.put("phone_code", "" + OsUtil.getDeviceId());
        // Request id 100009 is the one onSucceed checks before reporting success.
        okHttpModel.get(Api.GET_UPDATE, params, 100009, this);
    }

    @Override
    public void onSucceed(JSONObject object, int requestId, CommonalityModel t) {
        // The success toast needs a non-null reply, a status equal to the success code and this
        // request id; the progress dialog closes in every case, as it also does in onFail and
        // onError.
        if (object != null && t != null && !Utility.isEmpty(t.getStatusCode())
                && Constants.SUCESSCODE.equals(t.getStatusCode()) && requestId == 100009) {
            ToastUtil.showToast("删除成功");
        }
        stopProgressDialog();
    }


    private void setAdapter() {
        bookHistoryAdapter = new BookHistoryAdapter(this, bookVos);
        swipe_target.setAdapter(bookHistoryAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        ToastUtil.cancelToast();
        // Posted on every pause, including when the screen is left without deleting anything.
        EventBus.getDefault().post("刷新书架");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onFail() {
        stopProgressDialog();
    }

    @Override
    public void onError(Exception error) {
        stopProgressDialog();
    }

    /**
     * 删除确认
     */
    public void showDialog() {
        // Builds a title-less confirmation dialog from the shared dialog layout.
        final Dialog dialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_layout, null);
        TextView mMessageTV = layout.findViewById(R.id.message);
        mMessageTV.setText("删除已选书籍?");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        TextView mOKTV = layout.findViewById(R.id.confirm);
        mOKTV.setText("删除");
        View mCancelTV = layout.findViewById(R.id.cancel);
        mCancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm runs delete() and then closes the dialog; cancel only closes it, leaving the
        // current selection intact.
        mOKTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delete();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
