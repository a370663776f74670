/*
 * Hosts the app's three bottom tabs and switches between them. onCreate registers the activity
 * with AppManager, and buildTabs then creates one fragment per tab, adds them all hidden to
 * content_view in a single transaction (a screen rebuilt from saved state keeps the restored ones
 * instead), and records each tab's icon and label in a ShowInfo. Both
 * maps are keyed by the tab's container view id. Tab clicks go to showFragment, which hides the
 * previous tab, shows the chosen one and swaps icon and text colour; the mine tab opens the login
 * screen instead while no user is active. Back must be pressed twice within the window to log out
 * and exit.
 */
package com.fendatia.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.base.BaseLoadingActivity;
import com.fendatia.app.common.Arguments;
import com.fendatia.app.manager.UserManager;
import com.fendatia.app.utils.ToastUtils;
import com.fendatia.app.utils.UserUtils;
import com.fendatia.features.mine.MineFragment;
import com.fendatia.features.thread.ThreadListFragment;
import com.fendatia.features.timeline.TimelineFragment;
import com.fendatia.features.user.auth.LoginActivity;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import land.util.ViewHelper;

import net.ixkit.land.Argument;
import net.ixkit.land.BundleHelper;

public class MainActivity extends BaseLoadingActivity implements View.OnClickListener {
    // UI references
    @ViewDesc(viewId = R.id.content_view)
    public FrameLayout contentView;

    /**
     * Time of the back press that last showed the exit hint; it stays null until the first back
     * press.
     */
    private Date timeTapBack;
    private FragmentManager fragmentManager;
    /**
     * Filled once by buildFragments; showFragment expects every id it receives to have an entry in
     * both this map and showInfoArray.
     */
    private HashMap<Integer, Fragment> fragmentArray = new HashMap<>();
    private HashMap<Integer, ShowInfo> showInfoArray = new HashMap<>();
    /**
     * Id of the tab currently shown, or -1 before the first showFragment call, so that nothing is
     * hidden on the first switch.
     */
    private int lastId = -1;

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("Create Main %s", this);

        // Must be set before buildTabs and showFragment begin transactions with it.
        fragmentManager = getSupportFragmentManager();

        AppManager.initSpace(this);

        AppManager.setMainActivity(this);
        initData();
        initView();
        // buildTabs must run before showFragment, because the maps stay empty until then; home is
        // the initial tab.
        buildTabs();
        showFragment(R.id.rl_home);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The mine tab needs a logged-in user; otherwise the login screen is opened with type "1",
        // the tab id is passed to setLoginActionState, and the tab is not switched.
        if (id == R.id.rl_mine && UserManager.getActiveUser() == null) {
            HashMap map = new HashMap<>();
            map.put(Arguments.Login.getType(), "1");
            AppManager.showActivity(LoginActivity.class, map);
            AppManager.setLoginActionState(id);
        } else {
            showFragment(id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The launching intent is re-read on every resume, so the same share data is logged each
        // time the activity returns to the front.
        onLaunchFromShare();
    }

    public void showHomeView() {
        showFragment(R.id.rl_home);
    }

    private void buildTabs() {
        ArrayList<Argument> array = new ArrayList<>();
        array.add(createTabItem(R.id.rl_home, new ThreadListFragment(), R.id.img_home, R.id.txt_home, R.drawable.news, R.drawable.news_hot));
        array.add(createTabItem(R.id.rl_timeline, new TimelineFragment(), R.id.img_timeline, R.id.txt_timeline, R.drawable.timeline, R.drawable.timeline_hot));
        array.add(createTabItem(R.id.rl_mine, new MineFragment(), R.id.img_mine, R.id.txt_mine, R.drawable.mine, R.drawable.mine_hot));
        buildFragments(array);

        // Each tab's container view gets this activity as its click listener, so onClick receives
        // exactly the ids used as map keys.
        View body = findViewById(android.R.id.content);
        ViewHelper.setOnClick(ViewHelper.findViewById(body, R.id.rl_home), this);
        ViewHelper.setOnClick(ViewHelper.findViewById(body, R.id.rl_timeline), this);
        ViewHelper.setOnClick(ViewHelper.findViewById(body, R.id.rl_mine), this);
    }

    private Argument createTabItem(int id, Fragment fragment, int imgId, int txtId, int imgNormal, int imgSelected) {
        // The array alternates keys and values, giving the pairs id→tab container id and
        // fragment→instance.
        Argument tabItem = Argument.create(new Object[]{"id", id, "fragment", fragment});
        ShowInfo showInfo = createShowInfo(imgId, txtId, imgNormal, imgSelected);
        tabItem.put("showInfo", showInfo);
        return tabItem;
    }

    private ShowInfo createShowInfo(int imgId, int txtId, int imgNormal, int imgSelected) {
        // The views are looked up in the activity's own layout, which must already be inflated
        // when buildTabs runs.
        ImageView img = (ImageView) findViewById(imgId);
        TextView txt = (TextView) findViewById(txtId);
        // The constructor takes the selected drawable first, so imgSelected goes before imgNormal;
        // the base colour marks the selected label and gray the others.
        return new ShowInfo(img, txt, imgSelected, imgNormal, getResources().getColor(R.color.base), getResources().getColor(R.color.gray));
    }

    private void buildFragments(ArrayList<Argument> items) {
        int id;
        Fragment item;
        ShowInfo showInfo;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Argument arg : items) {
            id = arg.getInteger("id");
            item = (Fragment) arg.get("fragment");
            showInfo = (ShowInfo) arg.get("showInfo");
            // A screen rebuilt from saved state already holds its tab fragments again; those are
            // kept instead of the new ones.
            Fragment restored = fragmentManager.findFragmentByTag(String.valueOf(id));

            fragmentArray.put(id, restored != null ? restored : item);
            showInfoArray.put(id, showInfo);

            // Each fragment is added (unless restored) and then hidden right away, so all tabs
            // start invisible until showFragment shows one.
            if (restored == null) {
                transaction.add(R.id.content_view, fragmentArray.get(id), String.valueOf(id));
            }
            transaction.hide(fragmentArray.get(id));
        }

        transaction.commit();
    }

    /**
     * 切换显示的 Fragment，并更新底部 Tab 的选中状态
     */
    private synchronized void showFragment(int id) {
        Fragment fragment = fragmentArray.get(id);

        // Tapping the tab that is already shown returns early, with no transaction.
        if (lastId == id) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (lastId != -1) {
            // The previous fragment is hidden rather than removed, so each tab keeps its state
            // across switches.
            transaction.hide(fragmentArray.get(lastId));

            ShowInfo showInfo = showInfoArray.get(lastId);
            showInfo.show(false);
        }

        transaction.show(fragment);
        // commitAllowingStateLoss lets the switch go ahead even after the activity's state has
        // been saved; in that case the change may not be restored later.
        transaction.commitAllowingStateLoss();

        ShowInfo showInfo = showInfoArray.get(id);
        showInfo.show(true);

        // Updated only after the transaction, so the next call knows which tab to hide.
        lastId = id;
    }

    private void tipQuit() {
        String name = getString(R.string.app_name);
        ToastUtils.show(this, "再按一次退出");
    }

    @Override
    public void onBackPressed() {
        Date now;
        long diff;
        long seconds;

        if (timeTapBack == null) {
            timeTapBack = new Date();
            tipQuit();
        } else {
            now = new Date();
            diff = now.getTime() - timeTapBack.getTime();

            // toSeconds truncates: a gap of 2999 ms gives 2 and quits, while 3000 ms gives 3 and
            // restarts the window, so the real limit is just under three seconds.
            seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
            System.out.println("diff in seconds :: " + seconds);

            if (seconds <= 2) {
                quit();
            } else {
                // A late second press starts a new window instead of quitting.
                timeTapBack = now;
                tipQuit();
            }
        }
    }

    /**
     * Package-private so that LogoutListener can call it; the logout runs before the default back
     * handling closes the activity.
     */
    void quit() {
        UserUtils.logout();
        super.onBackPressed();
    }

    @DebugLog
    private void onIntent(Intent intent) {
        String action = intent.getAction();
        Logger.d("onLaunchFromShare action:%s", action);
        if (Intent.ACTION_VIEW.equals(action)) {
            // Only logs the path segments, and assumes a VIEW intent always carries data.
            List<String> segs = intent.getData().getPathSegments();
            Logger.d("onLaunchFromShare ACTION_VIEW:%s", segs);
        }

        // A SEND intent is only logged: EXTRA_STREAM is read as a list of Uris, and no navigation
        // happens.
        if (Intent.ACTION_SEND.equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey(Intent.EXTRA_STREAM)) {
                ArrayList<Uri> imgUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                Logger.d("  imgUris:%s", imgUris);
            }

            Uri u = intent.getData();
            String url = u != null ? u.toString() : "";
            String txt = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            Logger.d("onLaunchFromShare ACTION_SEND:%s, url:%s,extra_text:%s", intent.getExtras(), url, txt);

            BundleHelper.dumpIntent(bundle);
        }
    }

    private void onLaunchFromShare() {
        onIntent(this.getIntent());
    }

    private void initView() {
    }

    private void initData() {
    }

    /**
     * Pairs a tab's icon and label with their selected and unselected drawable and text colour.
     */
    private class ShowInfo {
        private TextView textView;
        private ImageView imageView;
        private int showTextColor;
        private int hideTextColor;
        private int showImageResource;
        private int hideImageResource;

        private ShowInfo(ImageView imageView, TextView textView, int showImageRes, int hideImageRes, int showColor, int hideColor) {
            this.imageView = imageView;
            this.textView = textView;
            this.showTextColor = showColor;
            this.hideTextColor = hideColor;
            this.showImageResource = showImageRes;
            this.hideImageResource = hideImageRes;
        }

        private void show(boolean value) {
            imageView.setImageResource(value ? showImageResource : hideImageResource);
            textView.setTextColor(value ? showTextColor : hideTextColor);
        }
    }

}
