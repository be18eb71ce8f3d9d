/*
 * Hosts three child fragments in a swipeable pager under a three-tab header, plus a search label.
 * Tab indexes 0, 1 and 2 match the order in which the fragments are added to mFragmentList. The
 * header click listeners and the pager callback use that same index. A tab click and a page swipe
 * both call setView, which clears every header and then highlights one, so the header follows the
 * visible page.
 */
package com.milavel.north.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.north.xstt.R;
import com.umeng.analytics.MobclickAgent;
import com.milavel.north.adapter.FragmentAdapter;
import com.milavel.north.base.BaseFragment;
import com.milavel.north.ui.SearchActivity;
import com.milavel.north.weight.SuperViewPager;

import java.util.ArrayList;
import java.util.List;

public class NewBooksTypeFragment extends BaseFragment implements ViewPager.OnPageChangeListener{


    private View rootView;
    //提醒
    private TextView tv_remindMessage;
    //公告
    private TextView tv_publicMessage;

    private TextView tv_tanb;

    //viewpager
    private SuperViewPager superViewPager;
    /**
     * Filled once in initView; the order of the list decides which page each tab index opens.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentAdapter mFragmentAdapter;

    //管理viewpager
    private RelativeLayout rl_tab1;
    private RelativeLayout rl_tab2;
    private RelativeLayout rl_tab3;
    private TextView tv_remindMessageLine;
    private TextView tv_publicMessageLine;
    private TextView tv_tanb_line;
    private TextView text_search;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only once keeps initView from adding the three fragments to mFragmentList a
        // second time.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_book_type, container, false);
            initView();
        }
        return rootView;
    }

    public void initView() {
        text_search = getView(rootView,R.id.text_search);
        tv_tanb = getView(rootView,R.id.tv_tanb);
        tv_tanb_line = getView(rootView,R.id.tv_tanb_line);
        rl_tab3 = getView(rootView,R.id.rl_tab3);
        superViewPager = getView(rootView, R.id.viewPager);
        tv_publicMessageLine = getView(rootView,R.id.tv_publicMessageLine);
        tv_remindMessageLine = getView(rootView,R.id.tv_remindMessageLine);
        tv_publicMessage = getView(rootView,R.id.tv_publicMessage);
        tv_remindMessage = getView(rootView,R.id.tv_remindMessage);
        rl_tab1 = getView(rootView,R.id.rl_tab1);
        rl_tab2  = getView(rootView,R.id.rl_tab2);
        // Each header gets its own listener that holds a fixed page index.
        rl_tab1.setOnClickListener(new MyOnClickListener(0));
        rl_tab2.setOnClickListener(new MyOnClickListener(1));
        rl_tab3.setOnClickListener(new MyOnClickListener(2));

        mFragmentList.add(new SchoolboyFragment());
        mFragmentList.add(new SchoolGirlFragment());
        mFragmentList.add(new TanbiFragment());
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList);
        superViewPager.setAdapter(mFragmentAdapter);
        // The page listener is attached after this call, so setView is not run in code for the
        // initial page.
        superViewPager.setCurrentItem(0);
        superViewPager.setOnPageChangeListener(this);

        text_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),SearchActivity.class));
            }
        });

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    /**
     * Any position outside 0 to 2 falls to default and leaves every header in the cleared state
     * from clealView.
     */
    public void setView(int position) {

        clealView();
        switch (position) {
            case 0:
                tv_remindMessageLine.setVisibility(View.VISIBLE);
                // A selected header gets the highlight text color and a visible underline view.
                tv_remindMessage.setTextColor(Color.parseColor("#F7234b"));
                break;
            case 1:
                tv_publicMessageLine.setVisibility(View.VISIBLE);
                tv_publicMessage.setTextColor(Color.parseColor("#F7234b"));
                break;
            case 2:
                tv_tanb_line.setVisibility(View.VISIBLE);
                tv_tanb.setTextColor(Color.parseColor("#F7234b"));
                break;
            default:
                break;
        }
    }


    /**
     * 清除Head的颜色变化
     */
    public void clealView() {
        // Every header is reset to the grey text color and every underline is hidden; INVISIBLE
        // keeps the underlines' space, so the header does not shift.
        tv_remindMessage.setTextColor(Color.parseColor("#5e5e5e"));
        tv_publicMessage.setTextColor(Color.parseColor("#5e5e5e"));
        tv_tanb.setTextColor(Color.parseColor("#5e5e5e"));
        tv_remindMessageLine.setVisibility(View.INVISIBLE);
        tv_publicMessageLine.setVisibility(View.INVISIBLE);
        tv_tanb_line.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setView(position);
        superViewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class MyOnClickListener implements View.OnClickListener {
        /**
         * The page index given at construction, 0 to 2 as wired in initView.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // The header is highlighted at once; when the page actually changes, onPageSelected
            // runs setView again with the same index.
            setView(index);
            superViewPager.setCurrentItem(index);
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics timing for this page starts here and ends in onPause.
        MobclickAgent.onPageStart( "NewBooksTypeFragment" );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "NewBooksTypeFragment" );
    }
}
