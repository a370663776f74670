/*
 * Loads timeline data for a date through TimelineModel and shows it in a ViewPager with a
 * TabLayout inside a host fragment, one tab and page per category. Callers first call create, then
 * bindUIElements once the fragment's view exists, and only then a reload or renderPageView, since
 * rendering reads the bound pager and tab views. reloadPage asks for a day and reloadMonthPage for
 * a month. Each sends its response through ResponseHelper and renders only a valid one, on the
 * activity's UI thread. A single adapter is created lazily and reused, so later renders replace
 * its labels and pages instead of building a new adapter.
 */
package com.fendatia.features.timeline;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.fendatia.app.base.fragment.FragmentAdapter;
import com.fendatia.app.utils.ResponseHelper;
import com.fendatia.features.timeline.model.TimelineModel;
import com.fendatia.features.timeline.model.TimelineResponse;
import com.fendatia.features.timeline.pager.PagerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import land.base.ICallback;
import land.util.Argument;
import land.util.Tracer;

import net.octopus.event.WebEvent;

public class Helper {
    private Fragment fragment;

    /**
     * Null until bindUIElements runs; renderPageView dereferences both without a check.
     */
    ViewPager viewPager;
    TabLayout tabLayout;

    /**
     * Created on first use by getFragmentAdapter and kept for the life of this Helper, so every
     * render refills the same adapter.
     */
    private FragmentAdapter _adapter;
    private View view;

    /**
     * Reads the host fragment's root view on every call rather than caching it; Fragment.getView
     * returns null before the view is created or after it is destroyed.
     */
    public View getView() {
        return fragment.getView();
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public static Helper create(Fragment fragment) {
        Helper helper = new Helper();
        helper.setFragment(fragment);

        return helper;
    }

    /**
     * Must run after the host fragment's view exists; with no view, getView returns null and the
     * lookup throws.
     */
    public void bindUIElements(int viewPagerId, int tabLayoutId) {
        View view = getView();
        this.viewPager = view.findViewById(viewPagerId);
        this.tabLayout = view.findViewById(tabLayoutId);
    }

    /**
     * Lazy and memoized, and built on the child fragment manager so the page fragments are nested
     * under the host fragment.
     */
    private FragmentAdapter getFragmentAdapter() {
        if (_adapter != null) {
            return _adapter;
        }

        _adapter = new FragmentAdapter(getFragment().getChildFragmentManager());

        return _adapter;
    }

    /**
     * On success and on failure alike the callback fires with null, so callers can use it only as
     * a completion signal, for example to hide a loading indicator.
     */
    public void reloadPage(String date, ICallback callback) {
        WebEvent<TimelineResponse> event = new WebEvent<TimelineResponse>() {
            @Override
            public void onResponse(TimelineResponse o) {
                boolean isValidateResponse = ResponseHelper.isValidateResponse(o, true);
                if (isValidateResponse) {
                    renderPageViewSafe(o);
                }

                if (callback != null) {
                    callback.onFire(null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (callback != null) {
                    callback.onFire(null);
                }
            }
        };

        TimelineModel.getInstance().loadDayCourses(date, null, null, event);
    }

    /**
     * Unlike reloadPage, the callback gets the response object itself, whether or not it passed
     * validation; it gets null on failure so callers can tell the cases apart.
     */
    public void reloadMonthPage(String date, ICallback callback) {
        WebEvent<TimelineResponse> event = new WebEvent<TimelineResponse>() {
            @Override
            public void onResponse(TimelineResponse o) {
                boolean isValidateResponse = ResponseHelper.isValidateResponse(o, true);
                if (isValidateResponse) {
                    renderPageViewSafe(o);
                }

                if (callback != null) {
                    callback.onFire(o);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (callback != null) {
                    callback.onFire(null);
                }
            }
        };

        TimelineModel.getInstance().loadMonthCourses(date, null, null, event);
    }

    /**
     * Posts rendering to the activity's UI thread; if the fragment has no activity the resulting
     * exception is caught and logged, and nothing is rendered.
     */
    private void renderPageViewSafe(TimelineResponse o) {
        try {
            getFragment().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    renderPageView(o);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("Error renderPageViewSafe %s", e);
        }
    }

    /**
     * Collects the tags of all threads in a category into one list; a null category or null thread
     * list gives an empty list, and threads with null tags are skipped. For example, threads
     * tagged {7} and {7, 9} yield two entries, for ids 7 and 9.
     */
    public ArrayList<Argument> getTags(TimelineResponse.Data.Category category) {
        ArrayList<Argument> list = new ArrayList<>();
        if (category == null || category.threads == null) {
            return list;
        }
        List<TimelineResponse.Data.Thread> threads = category.threads;

        // tags are keyed by id so duplicates across threads collapse into one entry
        Argument extension = Argument.create();
        for (TimelineResponse.Data.Thread thread : threads) {
            List<TimelineResponse.Data.Tag> tags = thread.tags;
            if (tags == null) {
                continue;
            }

            for (TimelineResponse.Data.Tag tag : tags) {
                Argument item = Argument.create("id", tag.id, "name", tag.name);
                extension.put(tag.id, item);
            }
        }

        HashMap data = extension.getData();
        if (data != null) {
            // The values come from a HashMap, so their order follows its hashing, not the order of
            // threads or tags.
            list.addAll(data.values());
        }

        return list;
    }

    /**
     * Builds one Argument per category holding its id, name, the category looked up again by id,
     * and its merged tags; each becomes a PagerFragment page labelled with the category name. A
     * null response leaves the current pages in place.
     */
    public void renderPageView(TimelineResponse response) {
        Tracer.d("renderPageView with response: %s", response);
        if (response == null) {
            return;
        }

        List<TimelineResponse.Data.Category> categories = response.getCategories();
        ArrayList<Argument> groups = new ArrayList<>();

        for (TimelineResponse.Data.Category category : categories) {
            String categoryId = category.id;
            TimelineResponse.Data.Category rawCategory = response.getCategoryById(category.id);

            ArrayList<Argument> tags = getTags(rawCategory);

            Argument argument = Argument.create("categoryId", categoryId, "name", category.name, "category", rawCategory, "groups", tags);
            groups.add(argument);
        }

        // Labels and fragments are both filled by walking groups in the same order, so index i of
        // the labels titles index i of the fragments.
        String[] labels = new String[groups.size()];
        int i = 0;
        for (Argument row : groups) {
            labels[i++] = row.getString("name");
        }

        FragmentAdapter fragmentAdapter = getFragmentAdapter();
        fragmentAdapter.reset(labels);

        List<Fragment> fragments = new ArrayList<>();
        for (Argument row : groups) {
            Logger.d("categoryId? %s", row.getString("categoryId"));
            fragments.add(PagerFragment.newInstance(row));
        }
        fragmentAdapter.reset(fragments);

        // The adapter is attached only once; on later renders the same adapter already holds the
        // new pages and notifyDataSetChanged refreshes the pager.
        if (this.viewPager.getAdapter() == null) {
            this.viewPager.setAdapter(fragmentAdapter);
        }

        // Rebuilds the tabs from the adapter's page titles, so it comes after both resets.
        tabLayout.setupWithViewPager(this.viewPager);
        fragmentAdapter.notifyDataSetChanged();
    }

    /**
     * Renders a single fixed category built locally, with the date in its label and one tag,
     * without a network request; it looks up its own pager and tab views instead of using the
     * bound fields.
     */
    @Deprecated
    private void reloadPage(String date, int viewPagerId, int tabLayoutId) {
        View view = getView();
        ViewPager viewPager = view.findViewById(viewPagerId);
        TabLayout tabLayout = view.findViewById(tabLayoutId);

        ArrayList<Argument> groups = new ArrayList<>();
        ArrayList<Argument> tags = new ArrayList<>();
        Argument extension = Argument.create("id", "1", "name", "课程");
        tags.add(extension);

        Argument argument = Argument.create(
                "categoryId", "1",
                "name", "当日课程【" + date + "】",
                "groups", tags
        );

        groups.add(argument);

        String[] labels = new String[groups.size()];
        String[] ids = new String[groups.size()];
        int i = 0;

        for (Argument row : groups) {
            labels[i] = row.getString("name");
            ids[i] = row.getString("categoryId");
            i++;
        }

        FragmentAdapter fragmentAdapter = getFragmentAdapter();
        fragmentAdapter.reset(labels);

        Logger.d("ids? %s", ids.toString());

        List<Fragment> fragments = new ArrayList<>();
        for (Argument row : groups) {
            fragments.add(PagerFragment.newInstance(row));
        }
        fragmentAdapter.reset(fragments);

        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(fragmentAdapter);
        }
        tabLayout.setupWithViewPager(viewPager);
    }
}
