/*
 * Drives the category tree fragment under Robolectric: each test hosts a fresh CategoryFragment in
 * a bare FragmentActivity, waits until the tree's adapter has rows, then reads the titles back
 * from the adapter's DefaultTreeNode elements. The backend root is set once per class and the host
 * is reset before each test. tearDown destroys whatever activity open() built, unless the test
 * already destroyed it. Refreshes are started by calling the SwipeRefreshLayout's stored listener
 * directly, so no touch gestures are needed.
 */
package com.fendatia.features.category;

import android.database.DataSetObserver;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendatia.app.AppManager;
import com.fendatia.app.Backend;
import com.fendatia.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xyz.galrinex.view.treeview.TreeView;
import xyz.galrinex.view.treeview.adapter.SimpleTreeAdapter;
import xyz.galrinex.view.treeview.adapter.TreeAdapter;
import xyz.galrinex.view.treeview.module.DefaultTreeNode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The category tree, in a plain screen of its own, against the stand-in's categories. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    /**
     * The top-level titles in the order the adapter lists them with every node collapsed; tests
     * compare rows() against this exact list, so both order and count matter.
     */
    private static final List<String> TOP = Arrays.asList("公告", "技术交流", "生活分享", "课程");

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
    }

    /**
     * Set by open() and read by tearDown(); it stays null in a test that never calls open(),
     * because JUnit makes a new instance for each test.
     */
    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        // The isDestroyed check skips a host the test already destroyed, so the lifecycle is not
        // driven through pause, stop and destroy a second time.
        if (host != null && !host.get().isDestroyed()) {
            host.pause().stop().destroy();
        }
    }

    /** The fragment in a screen of its own, once its first rows show. */
    private CategoryFragment open() throws Exception {
        AppManager.initSpace(RuntimeEnvironment.getApplication());   // the web root, as the start sets it
        host = Robolectric.buildActivity(FragmentActivity.class).setup().visible();
        CategoryFragment f = new CategoryFragment();
        // commitNow attaches the fragment synchronously, so its view exists by the time the wait
        // below starts polling tree(f).
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Blocks until the first load has filled the adapter; while no adapter is set, rows()
        // returns an empty list, so the wait keeps polling.
        Backend.await(() -> rows(f).size() > 0);
        return f;
    }

    private static TreeView tree(CategoryFragment f) {
        return (TreeView) f.getRootView().findViewById(R.id.tree_view);
    }

    /** The titles of the rows the tree shows. */
    private static List<String> rows(CategoryFragment f) {
        List<String> l = new ArrayList<>();
        TreeView t = tree(f);
        // The null check sits in the loop condition, so a tree without an adapter yields an empty
        // list instead of a NullPointerException.
        for (int i = 0; t.getAdapter() != null && i < t.getAdapter().getCount(); i++) {
            // Each adapter item is a tree node, and its element's toString() is taken as the title
            // the row shows.
            l.add(((DefaultTreeNode<?>) t.getAdapter().getItem(i)).getElement().toString());
        }
        return l;
    }

    /** What a pull ends in, at once: the layout's refresh listener runs. */
    private static void pull(CategoryFragment f) {
        // Reads the private mListener field of the support SwipeRefreshLayout through reflection
        // and invokes it, which skips the spinner; this depends on that library field name.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(f.getRootView().findViewById(R.id.swipeRefreshLayout), "mListener").onRefresh();
    }

    @Test
    public void pullRefreshShowsEachCategoryOnceAndNodesStillExpand() throws Exception {
        CategoryFragment f = open();
        assertEquals(TOP, rows(f));
        pull(f);
        Backend.awaitReplies();
        // With a condition that is never true, this is a plain wait of the given length after the
        // replies have been handled.
        Backend.await(() -> false, 200);
        // Still exactly TOP after the refresh, so the reload replaced the rows rather than
        // appending a second copy of each title.
        assertEquals(TOP, rows(f));
        // Clicking position 1 expands the second top-level node, and its two children are inserted
        // right after it, giving the six rows checked below.
        tree(f).performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("公告", "技术交流", "Android", "Java", "生活分享", "课程"), rows(f));
    }

    /** A reply that comes after the screen is gone is dropped. */
    @Test
    public void replyAfterTheScreenIsGoneIsDropped() throws Exception {
        CategoryFragment f = open();
        // Paused and stopped before the pull, so the request goes out while the fragment is still
        // attached.
        host.pause().stop();
        pull(f);
        host.destroy();   // no idling since the request went out, so the reply comes after this
        Backend.awaitReplies();
        Backend.await(() -> false, 200);
        // A fragment removed by destroy reports a null activity; the test passes as long as
        // handling the late reply throws nothing.
        assertNull(f.getActivity());
    }

    /** Binding a row draws it and leaves the adapter's observers alone (no endless rebinding). */
    @Test
    public void rowsBindWithTheirTitlesAndNotifyNobody() throws Exception {
        CategoryFragment f = open();
        TreeAdapter<?> adapter = tree(f).getTreeAdapter();
        int[] changes = new int[1];
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        View row = adapter.getView(0, null, tree(f));
        assertEquals("公告", ((TextView) row.findViewById(R.id.tree_item_title)).getText().toString());
        // Zero means getView drew the row without notifying the adapter's observers; a notify
        // there would make the list rebind over and over.
        assertEquals(0, changes[0]);

        // A separate two-node tree checks SimpleTreeAdapter on its own: with the root expanded,
        // position 1 is the leaf, drawn with the same row layout and title id.
        DefaultTreeNode<String> root = new DefaultTreeNode<>("root");
        root.addChild(new DefaultTreeNode<>("leaf"));
        root.setExpanded(true);
        SimpleTreeAdapter simple = new SimpleTreeAdapter(RuntimeEnvironment.getApplication(), root, R.layout.default_tree_row);
        View simpleRow = simple.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("leaf", ((TextView) simpleRow.findViewById(R.id.tree_item_title)).getText().toString());
    }
}
