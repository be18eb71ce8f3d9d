/*
 * Reuses SchoolboyFragment's request, caching and grid, and overrides only its hooks. It reads a
 * different group from the tree, uses its own cache key so the two pages don't overwrite each
 * other, uses its own adapter type, and sends its own position extra to BooksActivity.
 */
package com.milavel.north.ui.fragment;

import com.milavel.north.adapter.AutoRVAdapter;
import com.milavel.north.adapter.NewBook2Adapter;
import com.milavel.north.bean.SortVo;
import com.milavel.north.bean.SubBean;

import java.util.List;

/**
 * Tanbi genre grid: group 2 of the pid 34 response, cached under "tanbiBean" for offline use.
 */
public class TanbiFragment extends SchoolboyFragment {

    @Override
    protected String cacheKey() {
        return "tanbiBean";
    }

    @Override
    protected SortVo.GroupBean getGroup(SortVo sortVo) {
        return sortVo.getGroup_2();
    }

    @Override
    protected AutoRVAdapter createAdapter(List<SubBean> list) {
        return new NewBook2Adapter(getContext(), list);
    }

    @Override
    protected String position() {
        return "2";
    }
}
