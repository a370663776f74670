/*
 * Exercises the threads tab along the real start path. launch() builds CoverActivity, takes the
 * intent it starts and sets the login state, then builds MainActivity from that intent and waits
 * for the first page. Every MainActivity and every screen opened over it is kept in the static
 * opened list, which open() and back() treat as a back stack and closeAll() empties after each
 * test. Helpers read titles, like counts and like icons from laid-out rows, while the ThreadModel
 * singleton holds the data those rows are bound from.
 */
package com.fendatia.features.thread;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatia.app.Backend;
import com.fendatia.app.MainActivity;
import com.fendatia.app.R;
import com.fendatia.app.manager.UserManager;
import com.fendatia.component.web.InteractiveWebActivity;
import com.fendatia.features.cover.CoverActivity;
import com.fendatia.features.thread.model.ThreadModel;
import com.fendatia.features.thread.model.ThreadResponse;
import com.fendatia.features.user.auth.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The threads tab as the launcher opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ThreadListFragmentTest {

    @BeforeClass
    public static void backend() {
        Backend.SERVER.root();
    }

    @Before
    public void setUp() throws Exception {
        Backend.setUpHost();
    }

    /**
     * Static, so other test classes can use launch(), open(), back() and closeAll() on the same
     * stack; its last element is the screen on top.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Stops what a test opened, so that no stale tab keeps listening for notifications. */
    @After
    public void tearDown() {
        closeAll();
    }

    public static void closeAll() {
        // Only the top screen is still started, so only it is paused and stopped first; the ones
        // below were stopped when something opened over them, and all are destroyed from the top
        // down.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            (i == opened.size() - 1 ? c.pause().stop() : c).destroy();
        }
        opened.clear();
    }

    /**
     * From the launcher to the threads tab, logged in as user (or logged out for null), once the
     * first page shows.
     */
    public static ThreadListFragment launch(String user, String password) throws Exception {
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        Backend.await(() -> shadowOf(cover).peekNextStartedActivity() != null);
        Intent next = shadowOf(cover).getNextStartedActivity();
        // The login state changes after the cover's intent is taken but before MainActivity is
        // built, so the tab's first load already runs as that user or as a guest.
        if (user != null) {
            Backend.login(user, password);
        } else if (UserManager.getActiveUser() != null) {
            UserManager.logout(null);
        }
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
        opened.add(c);
        ThreadListFragment list = null;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ThreadListFragment) {
                list = (ThreadListFragment) f;
            }
        }
        // Copied into a local that is never reassigned, so the lambda below can capture it; list
        // itself changes inside the loop.
        ThreadListFragment tab = list;
        Backend.await(() -> rows(tab) > 0);
        Backend.await(() -> false, 1000);   // a log-out's OnUserChanged on its way may refresh once more
        return tab;
    }

    /** Opens a screen over the last one, which is paused and stopped as on a device. */
    public static <A extends android.app.Activity> A open(Class<A> cls, Intent intent) {
        // Pausing before the build and stopping after it follows the device order, where the new
        // screen is created before the old one stops.
        ActivityController<?> below = opened.get(opened.size() - 1).pause();
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup().visible();
        below.stop();
        opened.add(c);
        return c.get();
    }

    /** Closes the top screen as the back key does: the one below restarts and resumes. */
    public static void back() {
        // Removing the top first makes the list's last element the screen to resume, and the top
        // is only stopped and destroyed once the screen below is running again.
        ActivityController<?> top = opened.remove(opened.size() - 1).pause();
        opened.get(opened.size() - 1).restart().resume();
        top.stop().destroy();
    }

    public static int rows(ThreadListFragment tab) {
        // Zero while no adapter is set, so waits on rows(tab) > 0 keep polling.
        return tab.recyclerView.getAdapter() == null ? 0 : tab.recyclerView.getAdapter().getItemCount();
    }

    /** The row at position, scrolled into view and laid out. */
    public static View row(ThreadListFragment tab, int position) throws Exception {
        // A RecyclerView binds holders only near the visible range, so the row is scrolled to
        // first and the test waits until layout has bound that position.
        tab.recyclerView.scrollToPosition(position);
        Backend.await(() -> tab.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return tab.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String title(View row) {
        return ((TextView) row.findViewById(R.id.text_summary)).getText().toString();
    }

    public static int likes(View row) {
        // Every non-digit is stripped and the rest parsed, so surrounding words are ignored; a
        // label with no digits would throw NumberFormatException.
        return Integer.parseInt(((TextView) row.findViewById(R.id.tv_like_person)).getText().toString().replaceAll("\\D", ""));
    }

    public static int likeIcon(View row) {
        // The drawable resource the icon was created from, compared against R.drawable.like and
        // R.drawable.like_no.
        return shadowOf(((ImageView) row.findViewById(R.id.image_like_or_not)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Gathered into a set, so duplicate titles make it smaller, which is how the tests detect
     * repeated rows.
     */
    private static Set<String> titles(ThreadListFragment tab, int from, int to) throws Exception {
        Set<String> s = new HashSet<>();
        for (int i = from; i < to; i++) {
            s.add(title(row(tab, i)));
        }
        return s;
    }

    private static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        // 200 dp in pixels, so the drag covers the same distance on any density; at density 2.0
        // the pull is 400 px, with the move event at y = 210 and the up event at y = 410.
        float pull = 200 * v.getResources().getDisplayMetrics().density;
        // Down, move and up events at x = 50, starting near the top of the list, make one downward
        // drag for the refresh gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 10 + pull / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 10 + pull, 0));
    }

    @Test
    public void listLoadsOnCreationAndPullRefreshesIt() throws Exception {
        ThreadListFragment tab = launch(null, null);
        // The first page holds ten threads.
        assertEquals(10, rows(tab));
        Set<String> first = titles(tab, 0, 10);
        assertEquals(10, first.size());
        String top = title(row(tab, 0));
        // Edits the cached model directly, so only a refresh that reloads from the server brings
        // the original top title back.
        ThreadModel.getInstance().getThreadList().get(0).title = "stale";
        tab.recyclerView.getAdapter().notifyDataSetChanged();
        Backend.await(() -> title(row(tab, 0)).equals("stale"));
        pullDown(tab.recyclerView);
        Backend.await(() -> title(row(tab, 0)).equals(top));
        assertEquals(10, rows(tab));
        assertEquals(first, titles(tab, 0, 10));
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        ThreadListFragment tab = launch(null, null);
        Set<String> first = titles(tab, 0, 10);
        // Row 0 is laid out first, so the smooth scroll starts from a list that has been laid out.
        row(tab, 0);
        // Scrolling to the last of the ten rows triggers loading the next page, which appends ten
        // more.
        tab.recyclerView.smoothScrollToPosition(9);
        Backend.await(() -> rows(tab) == 20);
        Set<String> second = titles(tab, 10, 20);
        assertEquals(10, second.size());
        // Only titles found on both pages remain; any left over means the second page repeated
        // items from the first.
        second.retainAll(first);
        assertTrue("page 2 repeats page 1: " + second, second.isEmpty());
    }

    @Test
    public void rowOpensThreadPage() throws Exception {
        ThreadListFragment tab = launch(null, null);
        View row = row(tab, 0);
        row.performClick();
        Intent web = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(InteractiveWebActivity.class.getName(), web.getComponent().getClassName());
        ThreadResponse.ThreadData item = ThreadModel.getInstance().getThreadList().get(0);
        // The thread page address is the server root followed by t/, the first thread's id and
        // /?iapp=1.
        assertEquals(Backend.SERVER.root() + "t/" + item.id + "/?iapp=1", web.getStringExtra("web_url"));
        assertEquals(title(row), web.getStringExtra("title"));
        // The extra keyed by the class name of land.util.Argument holds JSON text; the check looks
        // for the first post's id as a quoted post_id value.
        assertTrue(web.getStringExtra(land.util.Argument.class.getName()).contains("\"post_id\":\"" + item.first_post.id + "\""));
    }

    @Test
    public void likeBarLikesAndUnlikesOrAsksForLogin() throws Exception {
        ThreadListFragment tab = launch("alice", "alice123");
        // The start count and icon are recorded first, so the test works whether or not the
        // account had already liked row 1.
        int before = likes(row(tab, 1));
        int icon = likeIcon(row(tab, 1));
        row(tab, 1).findViewById(R.id.ll_like_bar).performClick();
        Backend.await(() -> likes(row(tab, 1)) != before);
        int liked = likes(row(tab, 1));
        // If the icon was already the liked one, the click unlikes and the count falls by one;
        // otherwise it rises by one, so 5 becomes 6.
        assertEquals(icon == R.drawable.like ? before - 1 : before + 1, liked);
        assertNotEquals(icon, likeIcon(row(tab, 1)));
        row(tab, 1).findViewById(R.id.ll_like_bar).performClick();
        // The second click brings the count and the icon back, which leaves the server as it was
        // for later tests.
        Backend.await(() -> likes(row(tab, 1)) == before);
        assertEquals(icon, likeIcon(row(tab, 1)));

        // Logged out while the list stays on screen, a like tap starts LoginActivity in login mode
        // instead of changing the count.
        UserManager.logout(null);
        row(tab, 1).findViewById(R.id.ll_like_bar).performClick();
        Intent login = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("Login"));
    }

    /** A like answered after its row's view went on to show another row leaves that row as it is. */
    @Test
    public void likeAnsweredAfterItsViewMovedOnLeavesTheOtherRow() throws Exception {
        ThreadListFragment tab = launch("alice", "alice123");
        View first = row(tab, 0);
        RecyclerView.ViewHolder holder = tab.recyclerView.getChildViewHolder(first);
        int before = likes(first);
        first.findViewById(R.id.ll_like_bar).performClick();
        tab.recyclerView.scrollBy(0, 100000);   // before the reply: the view is bound to a later row
        // A later adapter position shows that the holder was rebound before the like reply came
        // back.
        int moved = holder.getAdapterPosition();
        assertTrue(moved > 0);
        List<ThreadResponse.ThreadData> data = ThreadModel.getInstance().getThreadList();
        // Waits on the model rather than a view, because row 0's old view now shows another row.
        Backend.await(() -> data.get(0).getlikes() != before);
        View other = row(tab, moved);
        // The rebound view must show its own row's count and icon, not the result of the like on
        // row 0.
        assertEquals(data.get(moved).getlikes(), likes(other));
        assertEquals(data.get(moved).userHasLikedIt() ? R.drawable.like : R.drawable.like_no, likeIcon(other));
        assertEquals(data.get(0).getlikes(), likes(row(tab, 0)));
        // Undoes the like, so the server's count for row 0 returns to its start value.
        row(tab, 0).findViewById(R.id.ll_like_bar).performClick();
        Backend.await(() -> likes(row(tab, 0)) == before);
    }

    /** A refresh answered after the screen is gone is dropped. */
    @Test
    public void refreshAnsweredAfterTheScreenIsGoneIsDropped() throws Exception {
        ThreadListFragment tab = launch(null, null);
        // Taken off the stack, so closeAll does not destroy it a second time.
        ActivityController<?> main = opened.remove(opened.size() - 1).pause().stop();
        // A refresh requested on a stopped screen, whose reply can only arrive after the destroy
        // below.
        tab.recyclerView.refresh();
        main.destroy();   // no idling since the request went out, so the reply comes after this
        Backend.awaitReplies();
        Backend.await(() -> false, 200);
        assertNull(tab.getActivity());
    }

    @Test
    public void listFollowsLogIn() throws Exception {
        ThreadListFragment tab = launch(null, null);
        int aliceRow = -1;
        List<ThreadResponse.ThreadData> data = ThreadModel.getInstance().getThreadList();
        // Finds the first thread whose first post lists the test account among its recent likers;
        // the outer loop stops once one is found.
        for (int i = 0; i < data.size() && aliceRow < 0; i++) {
            for (ThreadResponse.PostLiker l : data.get(i).first_post.last_likes) {
                if ("alice".equals(l.username)) {
                    aliceRow = i;
                }
            }
        }
        assertTrue(aliceRow >= 0);
        int r = aliceRow;
        // While logged out, that row shows the not-liked icon even though the account has liked
        // it.
        assertEquals(R.drawable.like_no, likeIcon(row(tab, r)));
        Backend.login("alice", "alice123");
        // Logging in must rebind that row with the liked icon, without the test scrolling or
        // refreshing.
        Backend.await(() -> likeIcon(row(tab, r)) == R.drawable.like);
    }
}
