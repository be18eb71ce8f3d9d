/*
 * Pages a fixed list of prebuilt Views in a ViewPager. Each page object is the View itself:
 * instantiateItem adds it to the container, destroyItem removes it, and isViewFromObject compares
 * by identity. Returning POSITION_NONE makes the pager rebuild every page whenever the data set
 * change is notified.
 */
package com.milavel.north.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ContentAdapter extends PagerAdapter {
    private List<View> views;

    public ContentAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages instead of an exception.
        return views != null&& views.size() > 0?views.size():0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The same View instance is added and returned, which is what lets isViewFromObject use
        // plain identity.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Skips positions past the end of a shrunken or emptied list, so removal does not index
        // out of range.
        if (views != null&& position > views.size()-1)
            return;
        container.removeView(views.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so notifyDataSetChanged destroys and re-creates all
        // pages from the current list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
