/*
 * Feeds a RecyclerView from one mixed list that interleaves ContentInfo chapters with
 * NativeExpressADView ads, choosing the row layout by the runtime type of each element. Binding a
 * chapter applies the stored font size and records its chapter index in the activity. Binding an
 * ad records its position in the activity's map and attaches it to the row's container. Ads are
 * inserted and removed by position, and setData appends chapters to what is already held.
 */
package com.milavel.north.adapter;

import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.north.xstt.R;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.milavel.north.bean.ContentInfo;
import com.milavel.north.ui.ReadBookActivity;
import com.milavel.north.weight.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadTxtAdapter extends RecyclerView.Adapter<ReadTxtAdapter.ReadTxtHolder>{
    public ReadBookActivity activity;
    public ReadTxtAdapter(ReadBookActivity ctx, List<ContentInfo> list) {
        this.activity=ctx;
        // Copies the elements into the adapter's own list; the field initializer has already
        // created it before this loop runs.
        for (int i=0;i<list.size();i++){
            infoList.add(list.get(i));
        }
    }
    @Override
    public int getItemCount() {
        return infoList!=null?infoList.size():0;
    }

    class ReadTxtHolder extends RecyclerView.ViewHolder {
        public TextView textView,text_chapter;
        public ViewGroup container;
        public ReadTxtHolder(View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.text_content);
            text_chapter=itemView.findViewById(R.id.text_chapter);
            container=itemView.findViewById(R.id.express_ad_container);
        }
    }
    // Holds both ContentInfo chapters and NativeExpressADView ads
    public List<Object> infoList=new ArrayList<>();
    /**
     * Only TYPE_AD is checked; any other type value inflates the chapter layout.
     */
    public int TYPE_AD=1;
    public int TYPE_DATA=0;
    @Override
    @NonNull
    public ReadTxtHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId=R.layout.item_read_book;
        if(viewType==TYPE_AD){
            layoutId=R.layout.item_express_ad;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        return new ReadTxtHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReadTxtHolder holder, int position) {
        int type=getItemViewType(position);
        if(TYPE_AD==type){
            NativeExpressADView nativeExpressADView = (NativeExpressADView)infoList.get(position);
            // The map is refreshed on every bind, so after insertions or removals it holds the
            // position at which each ad was last bound.
            activity.mAdViewPositionMap.put(nativeExpressADView, position);
            if (holder.container.getChildCount() > 0 && holder.container.getChildAt(0) == nativeExpressADView) {
                return;
            }
            if (holder.container.getChildCount() > 0) {
                holder.container.removeAllViews();
            }
            // A view can have only one parent, so a recycled ad is removed from its old container
            // before addView.
            if (nativeExpressADView.getParent() != null) {
                ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
            }
            holder.container.addView(nativeExpressADView);
            nativeExpressADView.render();
        }else{
            ContentInfo info=(ContentInfo) infoList.get(position);
            String size= PreferenceUtils.getPrefString(activity,"size","18");
            holder.textView.setTextSize(Dimension.SP,Float.parseFloat(size));
            holder.textView.setText(info.getContent());
            // The chapter name is parsed as HTML, unlike the body text, which is set as plain
            // text.
            holder.text_chapter.setText(Html.fromHtml(info.getName()));
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showBook();
                }
            });
            // The activity's current index follows the most recently bound chapter row.
            activity.currentIndex=info.getChapterIndex();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An element that is not a NativeExpressADView is treated as a chapter and cast to
        // ContentInfo in onBindViewHolder.
        return infoList.get(position) instanceof NativeExpressADView?TYPE_AD:TYPE_DATA;
    }
    public void addADViewToPosition(int position, NativeExpressADView adView) {
        // Only positions already occupied are accepted: with 5 items, 0 to 4 insert and 5 is
        // ignored. Nothing is notified here, so the caller must refresh.
        if (position >= 0 && position < infoList.size()&&adView!=null) {
            infoList.add(position, adView);
        }
    }

    public void removeADView(int position, NativeExpressADView nativeExpressADView) {
        // Removes by index alone; the ad argument is not consulted. An out-of-range index throws
        // IndexOutOfBoundsException.
        infoList.remove(position);
        notifyItemRemoved(position); // 删除动画
        // Rebinding every row refreshes the positions shifted by the removal, including those
        // recorded for ads.
        notifyItemRangeChanged(0, infoList.size()); // 数据集范围改变
    }
    public void setData(List<ContentInfo> list) {
        if(list==null){
            infoList.clear();
            notifyDataSetChanged();
            return;
        }
        // Appends after existing items, ads included, instead of replacing them; only null clears.
        for (int i=0;i<list.size();i++){
            infoList.add(list.get(i));
        }

        notifyDataSetChanged();
    }
}
