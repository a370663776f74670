/*
 * Base fragment that inflates the layout named by getLayoutId, passes the root view first to
 * ViewUtils.initAllView and then to the subclass initView hook, and turns visibility hints into
 * onShow and onHide calls. The root view is kept so subclasses can look up views in it later.
 */
package com.fendatia.app.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.net.initview.ViewUtils;
import com.orhanobut.logger.Logger;

/**
 * Fragment 基类
 */

public abstract class BaseFragment extends Fragment {
    /**
     * Null until onCreateView has run.
     */
    private View rootView;

    public View getRootView() {
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager adds the returned view to the container.
        rootView = inflater.inflate(getLayoutId(), container, false);
        ViewUtils.initAllView(BaseFragment.class, this, rootView);
        initView(rootView);

        Logger.d(this);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onShow();
        } else {
            onHide();
        }
    }

    /**
     * Posts the task to the UI thread; once the fragment is detached there is no activity, and the
     * task is dropped.
     */
    protected void runOnUiThread(Runnable task) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    /**
     * By default this only logs; subclasses override it to react when the fragment becomes visible
     * to the user.
     */
    public void onShow() {
        Logger.d("onShow %s", this);
    }

    public void onHide() {
        Logger.d("onHide %s", this);
    }
}
