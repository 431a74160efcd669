// Stand-in for the IRecyclerView library (not served by any registry): a RecyclerView whose adapter is wrapped with a
// pull-to-refresh header row, a header container row and a load-more footer row.
package changs.irecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import changs.irecyclerview.footer.LoadMoreFooterView;

public class IRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH = Integer.MIN_VALUE, TYPE_HEADER = TYPE_REFRESH + 1, TYPE_FOOTER = TYPE_REFRESH + 2;
    private final TextView refreshHeader;
    private final LinearLayout headerContainer;
    private final LoadMoreFooterView footer;
    private final int refreshHeight;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnPullMoreListener onPullMoreListener;
    private boolean refreshing, pullAsked, pullTaken;
    private float lastY;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Builds a fixed text refresh header and a built-in footer, and reads nothing from attrs;
        // the library takes its refresh header and load-more footer layouts, and its refresh and
        // load-more switches, from XML attributes or setters.
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer = new LoadMoreFooterView(context);
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A tap on the footer while it shows ERROR calls onLoadMore directly here; the library's
        // footer reports taps on its error view through its own retry listener instead.
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footer.getStatus() == LoadMoreFooterView.Status.ERROR && onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * des:包一层适配器：刷新头、头部容器、内层条目、加载更多脚
     */
    public void setIAdapter(final Adapter adapter) {
        final Adapter<ViewHolder> wrapper = new Adapter<ViewHolder>() {
            @Override
            public int getItemCount() {
                // Three extra rows: refresh header at 0, header container at 1 and the load-more
                // footer last; the library's wrapper also has a footer container row before the
                // load-more footer, which this one does not.
                return adapter.getItemCount() + 3;
            }

            @Override
            public int getItemViewType(int position) {
                if (position == 0) return TYPE_REFRESH;
                if (position == 1) return TYPE_HEADER;
                if (position == getItemCount() - 1) return TYPE_FOOTER;
                return adapter.getItemViewType(position - 2);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = viewType == TYPE_REFRESH ? refreshHeader : viewType == TYPE_HEADER ? headerContainer
                        : viewType == TYPE_FOOTER ? footer : null;
                if (view == null) {
                    return adapter.onCreateViewHolder(parent, viewType);
                }
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return new ViewHolder(view) {
                };
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onBindViewHolder(ViewHolder holder, int position) {
                if (position > 1 && position < getItemCount() - 1) {
                    adapter.onBindViewHolder(holder, position - 2);
                }
            }
        };
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                wrapper.notifyItemRangeChanged(positionStart + 2, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                wrapper.notifyItemRangeChanged(positionStart + 2, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                wrapper.notifyItemRangeInserted(positionStart + 2, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                wrapper.notifyItemRangeRemoved(positionStart + 2, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                wrapper.notifyItemMoved(fromPosition + 2, toPosition + 2);
            }
        });
        setAdapter(wrapper);
    }

    public View getLoadMoreFooterView() {
        return footer;
    }

    public LinearLayout getHeaderContainer() {
        return headerContainer;
    }

    public void addHeaderView(View view) {
        headerContainer.addView(view);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setOnPullMoreListener(OnPullMoreListener listener) {
        onPullMoreListener = listener;
    }

    /**
     * des:只改显示状态，不回调onRefresh（只有用户下拉才回调）
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        setHeaderHeight(refreshing ? refreshHeight : 0);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private void setHeaderHeight(int height) {
        refreshHeader.getLayoutParams().height = height;
        refreshHeader.setText(refreshing ? "正在刷新..." : height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
        refreshHeader.requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getY();
            pullAsked = false;
            pullTaken = false;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int height = refreshHeader.getLayoutParams().height;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - lastY;
                lastY = e.getY();
                if (refreshing || onRefreshListener == null || pullTaken || !atTop() || (height == 0 && dy <= 0)) {
                    break;
                }
                if (!pullAsked) {
                    pullAsked = true;
                    pullTaken = onPullMoreListener != null && onPullMoreListener.pullMore();
                    if (pullTaken) {
                        break;
                    }
                }
                setHeaderHeight(Math.max(0, Math.min(3 * refreshHeight, height + (int) (dy / 2))));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && height >= refreshHeight) {
                    setRefreshing(true);
                    onRefreshListener.onRefresh();
                } else if (!refreshing && height > 0) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean atTop() {
        return getChildCount() > 0 && getChildAt(0) == refreshHeader && refreshHeader.getTop() >= getPaddingTop();
    }

    /**
     * des:向下滚到脚部出现且可加载时回调onLoadMore
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && onLoadMoreListener != null && !refreshing && footer.canLoadMore() && footer.getParent() == this) {
            onLoadMoreListener.onLoadMore();
        }
    }
}
