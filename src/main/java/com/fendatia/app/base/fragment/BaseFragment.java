/*
 * Base of the pager pages: it keeps the attached context, inflates the layout named by
 * getLayoutId into mRootView on every onCreateView, and then runs the subclass hooks initView and
 * initData in that order, so initView can look views up in mRootView.
 */
package com.fendatia.app.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;

/**
 * Fragment 基类 (pages)
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Null until onCreateView has run; a page that comes back after its view was destroyed gets a
     * new one.
     */
    protected View mRootView;
    protected Context mContext;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager adds the returned view to the container.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initData();

        Logger.d("onCreateView %s", this);
        return mRootView;
    }
}
