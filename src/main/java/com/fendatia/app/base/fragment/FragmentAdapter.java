/*
 * Pager adapter over a list of fragments and a parallel array of tab titles, both replaced as a
 * whole by reset. Each fragment handed in by reset gets a fresh item id, so the pager's fragment
 * tag ("android:switcher:<pager id>:<item id>") is new and the fragment manager cannot give back a
 * page of an earlier reset; pages that are no longer listed report POSITION_NONE, are taken down
 * by the pager and then removed from the fragment manager once the pager's transaction is done.
 */
package com.fendatia.app.base.fragment;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

    private final FragmentManager mFragmentManager;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Item id of each entry of mFragments, same order.
     */
    private List<Long> mItemIds = new ArrayList<>();
    private long mNextItemId = 0;
    private String[] mTitles;
    /**
     * Pages of an earlier reset that the pager has taken down; removed in finishUpdate.
     */
    private List<Fragment> mStaleFragments = new ArrayList<>();
    private Fragment mCurFragment;

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    /**
     * Titles pair with the pages by position.
     */
    public void reset(String[] titles) {
        mTitles = titles;
    }

    public void reset(List<Fragment> fragments) {
        List<Fragment> list = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // A page kept from the previous list keeps its id, so the pager keeps it as it is.
                int index = mFragments.indexOf(fragment);
                list.add(fragment);
                ids.add(index >= 0 ? mItemIds.get(index) : mNextItemId++);
            }
        }
        mFragments = list;
        mItemIds = ids;
    }

    public Fragment getCurFragment() {
        return mCurFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mItemIds.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitles == null || position < 0 || position >= mTitles.length) {
            return null;
        }
        return mTitles[position];
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        mCurFragment = (Fragment) object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        if (!mFragments.contains(object)) {
            mStaleFragments.add((Fragment) object);
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
        if (mStaleFragments.isEmpty()) {
            return;
        }
        // The pager's own transaction only detached them; they are not coming back.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : mStaleFragments) {
            transaction.remove(fragment);
            if (fragment == mCurFragment) {
                mCurFragment = null;
            }
        }
        Logger.d("remove %d stale pages", mStaleFragments.size());
        mStaleFragments.clear();
        transaction.commitNowAllowingStateLoss();
    }
}
