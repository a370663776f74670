/*
 * A screen that shows the game_text title over the activity_game layout. The title bar's right
 * button is hidden, and its click handler does nothing.
 */
package com.fendatia.app.activity.main.game;

import android.view.View;

import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;

public class GameActivity extends BaseTitleBarActivity {
    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.game_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_game;
    }

    @Override
    protected void titleRightClick() {

    }

    @Override
    protected int titleRightIsShow() {
        return View.GONE;
    }
}
