/*
 * Response data with an ArrayList of BannerItem entries under the key "list"; the list reads null
 * until assigned.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

import java.util.ArrayList;

/**
 * Description:<br>
 * 
 * 轮播公告信息
 * 
 */
public class BannerItems extends BaseResponseData {

	@FieldDesc(key = "list")
	public ArrayList<BannerItem> list;

	/**
	 * @param json
	 */
	public BannerItems(String json) {
		super(json);
	}
}
