// Stand-in for the IRecyclerView library (not served by any registry): asked first when a pull-down starts at the top;
// true means the pull was used up elsewhere (e.g. a parent showed its header) and does not refresh.
package changs.irecyclerview;

public interface OnPullMoreListener {
    boolean pullMore();
}
