/*
 * Fragment base with a loading overlay inside its own layout, which isLoading shows or hides and
 * onResume always hides.
 */
package com.fendatia.app.base;

import android.view.View;
import android.widget.RelativeLayout;

import com.net.initview.ViewDesc;
import com.orhanobut.logger.Logger;
import com.fendatia.app.R;

/**
 * Loading界面Fragment基类
 * 
 */

public abstract class BaseLoadingFragment extends BaseFragment {

	@ViewDesc(viewId = R.id.loading)
	public RelativeLayout loading;

	protected void isLoading(boolean isLoading) {
		// When the field was not filled, the overlay is looked up in the root view instead;
		// getRootView must already be set, so call this only after onCreateView.
		if (loading == null) {
			loading = (RelativeLayout) getRootView().findViewById(R.id.loading);
		}

		if (loading != null) {
			loading.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		isLoading(false);
		Logger.d("onResume", this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.d("onStop", this);
	}
}
