/*
 * Binds one reading item per row: chapter text and title styled from stored preferences, plus an
 * optional native ad shown in a container below. Each bind reads the font size, eye-care flag and
 * colour mode from PreferenceUtils, applies them, and writes state back into the ReadBookActivity.
 * The activity's size label, its chapter record and the shared textView/text_chapter fields end up
 * reflecting whichever row was bound last. setData swaps or clears the list and asks for a full
 * rebind.
 */
package com.milavel.north.adapter;

import android.graphics.Color;
import android.support.annotation.Dimension;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.north.xstt.R;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.milavel.north.bean.ContentInfo;
import com.milavel.north.ui.ReadBookActivity;
import com.milavel.north.weight.PreferenceUtils;

import java.math.BigDecimal;
import java.util.List;

public class ReadNextAdapter  extends AutoRVAdapter {
    public ReadBookActivity activity;
    public List<ContentInfo> infoList;

    /**
     * Keeps its own references to the activity and list so binding can read the list and update
     * activity widgets directly.
     */
    public ReadNextAdapter(ReadBookActivity activity, List<ContentInfo> infoList){
        super(activity, infoList);
        this.activity=activity;
        this.infoList=infoList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContentInfo info=infoList.get(position);
        // The size is stored as a string, with "18" when unset, and is applied in SP units.
        String size= PreferenceUtils.getPrefString(activity,"size","18");
        textView=holder.getTextView(R.id.text_content);
        text_chapter=holder.getTextView(R.id.text_chapter);
        textView.setTextSize(Dimension.SP,Float.parseFloat(size));
        // Mirrors the size to the activity's label as a whole number: a stored "18.5" shows as 18.
        activity.text_size_num.setText(""+new BigDecimal(size).intValue());
        textView.setText(info.getContent());
        text_chapter.setText(""+info.getName());

        // Text colours follow the eye-care setting first, then the chosen reading theme
        String mode = PreferenceUtils.getPrefString(activity,"System","3");
        String eye= PreferenceUtils.getPrefString(activity,"eye","0");
        if("1".equals(eye)){
            textView.setTextColor(Color.parseColor("#878787"));
            text_chapter.setTextColor(Color.parseColor("#878787"));
        }else{
            // A mode outside "1" to "6" sets no colour, so a recycled row keeps whatever colour it
            // was last given.
            switch (mode){
                case "1":
                    textView.setTextColor(Color.parseColor("#343325"));
                    text_chapter.setTextColor(Color.parseColor("#333333"));
                    break;
                case "2":
                    textView.setTextColor(Color.parseColor("#261903"));
                    text_chapter.setTextColor(Color.parseColor("#261903"));
                    break;
                case "3":
                    textView.setTextColor(Color.parseColor("#392910"));
                    text_chapter.setTextColor(Color.parseColor("#392910"));
                    break;
                case "4":
                    textView.setTextColor(Color.parseColor("#223521"));
                    text_chapter.setTextColor(Color.parseColor("#223521"));
                    break;
                case "5":
                    textView.setTextColor(Color.parseColor("#3e0c01"));
                    text_chapter.setTextColor(Color.parseColor("#3e0c01"));
                    break;
                case "6":
                    textView.setTextColor(Color.parseColor("#878787"));
                    text_chapter.setTextColor(Color.parseColor("#878787"));
                    break;
            }
        }
        // Tapping the body text hands control back to the activity through showBook().
        textView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  activity.showBook();
              }
          });
          // Overwritten on every bind, so the activity's chapter holds the content of the most
          // recently bound row, not necessarily the one on screen.
          activity.infoBean.setChapter(""+info.getContent());
          NativeExpressADView nativeExpressADView=info.getNativeExpressADView();
          if(nativeExpressADView!=null){
              ViewGroup contanier=holder.getViewGroup(R.id.express_ad_container);
              contanier.setVisibility(View.VISIBLE);
              // If this ad is already the container's first child, the method returns without
              // touching it, so it is not re-rendered.
              if (contanier.getChildCount() > 0 && contanier.getChildAt(0) == nativeExpressADView) {
                  return;
              }
              if (contanier.getChildCount() > 0) {
                  contanier.removeAllViews();
              }
              // A view can have only one parent, so the ad is detached from any earlier container
              // first; otherwise addView would throw.
              if (nativeExpressADView.getParent() != null) {
                  ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
              }
              contanier.addView(nativeExpressADView);
              nativeExpressADView.render();
          }else{
              // Rows without an ad collapse the container so a recycled row does not show space
              // left over from a previous ad.
              ViewGroup contanier=holder.getViewGroup(R.id.express_ad_container);
              contanier.setVisibility(View.GONE);
          }
    }

    /**
     * Reassigned on each bind, so they hold the views of the last bound holder only.
     */
    public TextView textView,text_chapter;
    public void setData(List<ContentInfo> list) {
        // A null list empties the current list in place and refreshes, rather than keeping a null
        // reference.
        if(list==null){
            infoList.clear();
            notifyDataSetChanged();
            return;
        }
        infoList=list;

        notifyDataSetChanged();
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {

        return R.layout.item_read_book_next;
    }

}
