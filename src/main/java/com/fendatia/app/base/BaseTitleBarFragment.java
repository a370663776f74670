/*
 * Fragment base that rebinds its title bar on every resume: it sets the title text, the right
 * button's visibility and click handler, and the back click, then hides the back button unless
 * showBackButton is true. onBackClick does nothing by default.
 */
package com.fendatia.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.R;

/**
 * 带有TitleBar的Fragment基类
 * 
 */

public abstract class BaseTitleBarFragment extends BaseLoadingFragment {

	@ViewDesc(viewId = R.id.top_title)
	public TextView topTitle;
	@ViewDesc(viewId = R.id.top_right)
	public ImageView topRight;
	@ViewDesc(viewId = R.id.top_back)
	public ImageView topBack;
	public boolean showBackButton = false;// 默认隐藏后退按钮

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

	// 防止快速点击
	private boolean inAction;

	protected void onBackClick(View view) {

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.d("onCreate", this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The three title views are used without null checks, so the layout must contain them and
		// they must already be bound when the fragment resumes.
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
		setInAction(false);

		updateView();
	}

	private void updateView() {
		// This only ever hides the button; setting showBackButton to true afterwards does not show
		// a button that was already hidden.
		if (!showBackButton && topBack != null)
			topBack.setVisibility(View.GONE);
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.d("onStop", this);
	}

	public boolean isInAction() {
		return inAction;
	}

	public void setInAction(boolean inAction) {
		this.inAction = inAction;
	}
}
