/*
 * Recycler adapter base whose items must be BaseResponse objects; it adds nothing else to
 * BaseRecyclerAdapter.
 */
package com.fendatia.app.base;

import android.content.Context;

/**
 * 网络返回的Recycler Adapter 基类
 * 
 */

public abstract class BaseResponseRecyclerAdapter<T extends BaseResponse> extends BaseRecyclerAdapter<T> {

	public BaseResponseRecyclerAdapter(Context context) {
		super(context);
	}
}
