// Stand-in for Aspsine's SwipeToLoadLayout library (com.aspsine:swipetoloadlayout), which no
// package registry serves: the load-more callback interface.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {

    void onLoadMore();
}
