/*
 * Recycler adapter base that owns a ShowImageUtils instance for subclasses and calls its
 * addImgDescs or setImgDescs right after each addData or setData updates the item list.
 */
package com.fendatia.app.base;

import android.content.Context;

import com.net.basepojo.BasePoJo;
import com.fendatia.app.utils.ShowImageUtils;

import java.util.ArrayList;

/**
 * 需要点击查看大图的 Recycler Adapter 基类
 * 
 */

public abstract class BaseShowImgRecyclerAdapter<T extends BasePoJo> extends BaseRecyclerAdapter<T> {

	private ShowImageUtils showImageUtils;

	public BaseShowImgRecyclerAdapter(Context context) {
		super(context);
		showImageUtils = new ShowImageUtils();
	}

	public ShowImageUtils getShowImageUtils() {
		return showImageUtils;
	}

	@Override
	public void addData(ArrayList<T> data) {
		super.addData(data);
		
		showImageUtils.addImgDescs(null);
	}

	@Override
	public void setData(ArrayList<T> data) {
		super.setData(data);
		showImageUtils.setImgDescs(null);
	}
}
