/*
 * Feedback screen with a text box and a commit button; pressing commit shows a long confirmation
 * toast.
 */
package com.fendatia.app.activity.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.net.initview.ViewDesc;
import com.fendatia.app.R;
import com.fendatia.app.base.BaseTitleBarActivity;

/**
 * 反馈
 */
public class FeedBackActivity extends BaseTitleBarActivity {
    @ViewDesc(viewId = R.id.edit_feed_back)
    public EditText feedBack;
    @ViewDesc(viewId = R.id.button_commit)
    public Button commit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toast appears on every press, whatever the text box holds, even when it is empty;
        // feedBack is not read here.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.settings_feed_back_text);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected int titleRightIsShow() {
        // GONE hides the right title button, so titleRightClick below has no visible trigger on
        // this screen.
        return View.GONE;
    }

    @Override
    protected void titleRightClick() {

    }
}
