// Stand-in for the IRecyclerView library (not served by any registry): called when the user pulls the list down to refresh.
package changs.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
