// Stand-in for the IRecyclerView library (not served by any registry): called when the list is scrolled to its load-more footer.
package changs.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
