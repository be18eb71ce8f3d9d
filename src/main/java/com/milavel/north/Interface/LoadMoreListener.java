/*
 * A single-method callback; the implementer fetches the next page and appends it when it is
 * called.
 */
package com.milavel.north.Interface;

/**
 * 列表滑到底部时加载下一页
 */
public interface LoadMoreListener {

    void onSucceeLoadMore();
}
