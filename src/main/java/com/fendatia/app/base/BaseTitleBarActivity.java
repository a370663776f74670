/*
 * Activity base that wires a title bar on top of the loading dialog: it fills the title text, sets
 * the right button's visibility and click handler, and routes the back button to onBackClick,
 * which finishes the activity by default. The wiring is tried in onCreate and again in onResume
 * until the title view is bound. It also provides an inAction flag that is reset on every resume,
 * a keyboard hider, and an Argument read once from the launching intent.
 */
package com.fendatia.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.R;

import land.util.Argument;

/**
 * 带有TitleBar的Activity基类
 *
 */

public abstract class BaseTitleBarActivity extends BaseLoadingActivity {

    @ViewDesc(viewId = R.id.top_title)
    public TextView topTitle;
    @ViewDesc(viewId = R.id.top_right)
    public ImageView topRight;
    @ViewDesc(viewId = R.id.top_back)
    public ImageView topBack;
    //防止快速点击
    private boolean inAction;

    /**
     * Becomes true once updateTitleBar has found the title view; after that, onCreate and onResume
     * skip the wiring.
     */
    private boolean _titleBarIsReady = false;
    private Argument argument;

    /**
     * 获取标题
     */
    protected abstract String getTitleText();

    /**
     * 右题按钮
     */
    protected abstract void titleRightClick();

    /**
     * 是否隐藏右题按钮
     *
     * @return View.GONE 或VISIBLE
     */
    protected abstract int titleRightIsShow();

    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d("onCreate", this);

        // If topTitle is still null at this point, onResume tries again.
        if (!_titleBarIsReady)
            _titleBarIsReady = updateTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the fast-click guard each time the screen returns, so a flag set before the user
        // left does not block clicks afterwards.
        setInAction(false);
        if (!_titleBarIsReady)
            _titleBarIsReady = updateTitleBar();
    }

    public boolean updateTitleBar() {
        // topTitle stands in for all three views: when it is set, topRight and topBack are used
        // without their own null checks.
        if (topTitle != null) {
            topTitle.setText(getTitleText());
            topRight.setVisibility(titleRightIsShow());
            topRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    titleRightClick();
                }
            });

            topBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackClick(v);
                }
            });

            _titleBarIsReady = true;
            Logger.d("updateTitleBar done");
        }

        return _titleBarIsReady;
    }

    @Override
    protected void onStop() {
        super.onStop();

        Logger.d("onStop", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy", this);
    }

    public boolean isInAction() {
        return inAction;
    }

    public void setInAction(boolean inAction) {
        this.inAction = inAction;
    }

    public static void hideKeyboard(Activity activity) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        // With no focused view, a fresh View is used so that getWindowToken can still be called.
        if (v == null)
            v = new View(activity);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public Argument getArgument() {
        // The result is parsed once and cached: the extras string stored under Argument's class
        // name is decoded from JSON. With no extras the result stays null, and parsing is tried
        // again on the next call.
        if (argument != null)
            return argument;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String source = bundle.getString(Argument.class.getName());
            argument = Argument.jsonString2Object(source, Argument.class);
        }
        return argument;
    }

    @Deprecated
    public void setArgument(Argument argument) {
        this.argument = argument;
    }
}
