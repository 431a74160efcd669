/*
 * Builds the view through initView and then initData, and reports visibility to subclasses through
 * onUserVisible only once the view exists. Visibility can arrive in two ways: setUserVisibleHint
 * after the view is ready, or onActivityCreated finding the hint already true. The first-visible
 * flag resets along with the view.
 */
package sx.talriria.com.bluefroglib.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * des:Fragment基类，视图创建后初始化数据；对用户可见时回调onUserVisible（懒加载），第一次可见时参数为true。
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    /**
     * Set in onActivityCreated rather than onCreateView, so a hint that arrives earlier waits for
     * that check.
     */
    private boolean isViewCreated;
    private boolean isFirstVisible = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View view = initView(inflater, container);
        initData(savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        // Covers a hint set to true before the view existed, such as a tab shown straight away.
        if (getUserVisibleHint()) {
            dispatchUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // false hints dispatch nothing; a subclass is never told it became hidden.
        if (isVisibleToUser && isViewCreated) {
            dispatchUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // A recreated view reports first-visible as true again, so a subclass can reload its data.
        isFirstVisible = true;
    }

    private void dispatchUserVisible() {
        boolean first = isFirstVisible;
        // Cleared before the callback, so only the first dispatch after each view creation passes
        // true.
        isFirstVisible = false;
        onUserVisible(first);
    }

    /**
     * Subclasses that need the container can override this; by default it ignores the container.
     */
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater);
    }

    public abstract View initView(LayoutInflater inflater);

    public abstract void initData(Bundle savedInstanceState);

    /**
     * 对用户可见时调用
     *
     * @param isFirstVisible 是否第一次可见
     */
    public void onUserVisible(boolean isFirstVisible) {
    }
}
