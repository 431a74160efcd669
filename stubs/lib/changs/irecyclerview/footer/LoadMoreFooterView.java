// Stand-in for the IRecyclerView library (not served by any registry): the load-more footer row, one plain text per state.
package changs.irecyclerview.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    private static final String[] TEXTS = {"", "加载中...", "加载失败，点击重试", "没有更多了"};
    private final TextView textView;
    private Status status = Status.GONE;

    public LoadMoreFooterView(Context context) {
        super(context);
        // Keeps the row at least 48 dp tall in every state, GONE included, where the text is
        // empty; in the library's footer, GONE hides its loading, error and end views.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setStatus(Status status) {
        this.status = status;
        textView.setText(TEXTS[status.ordinal()]);
    }

    public Status getStatus() {
        return status;
    }

    /**
     * des:空闲或失败时可以再加载
     */
    public boolean canLoadMore() {
        return status == Status.GONE || status == Status.ERROR;
    }
}
