/*
 * Hosts a two-page ViewPager, with the shelf first and the reading history second, and two header
 * tabs that switch pages and follow the selection. The header views are handed to the child
 * fragments in their constructors, so each page drives its own header button. This fragment only
 * decides tab colours and the clear button's visibility. setView is the single place that syncs
 * the header with the page, called at start and on every page change.
 */
package com.milavel.north.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.north.xstt.R;
import com.milavel.north.adapter.FragmentAdapter;
import com.milavel.north.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架 tab: a pager of the shelf (BookFragment) and the reading history (ReadFragment). The
 * header's right_title opens the drawer through BookFragment, and text_search clears the history
 * through ReadFragment, so it is shown only on the history page.
 */
public class BookshelfFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private View rootView;
    private ViewPager viewPager;
    private TextView tv_shelf, tv_read, right_title, text_search;
    private List<Fragment> mFragmentList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again, so a recreated view doesn't rebuild the
        // child fragments or the pager.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bookshelf, container, false);
            initView();
        }
        return rootView;
    }

    private void initView() {
        viewPager = getView(rootView, R.id.viewPager);
        tv_shelf = getView(rootView, R.id.tv_shelf);
        tv_read = getView(rootView, R.id.tv_read);
        right_title = getView(rootView, R.id.right_title);
        text_search = getView(rootView, R.id.text_search);

        // The list order fixes the page indices: 0 is the shelf and 1 the history, matching the
        // tab clicks and setView.
        mFragmentList.add(new BookFragment(right_title));
        mFragmentList.add(new ReadFragment(text_search));
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), mFragmentList));
        viewPager.addOnPageChangeListener(this);
        tv_shelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        // onPageSelected fires only when the page changes, so the header for the initial page 0 is
        // set by hand.
        setView(0);
    }

    /**
     * Highlights the tab of the given page; the clear button belongs to the history page.
     */
    private void setView(int position) {
        // The selected tab turns red and the other grey. For example, position 1 colours tv_read
        // red and shows text_search.
        tv_shelf.setTextColor(Color.parseColor(position == 0 ? "#F7234b" : "#5e5e5e"));
        tv_read.setTextColor(Color.parseColor(position == 1 ? "#F7234b" : "#5e5e5e"));
        text_search.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setView(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
