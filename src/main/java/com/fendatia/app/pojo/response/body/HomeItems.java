/*
 * Response data holding an ArrayList of HomeItem entries under the key "list", null until
 * assigned.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

import java.util.ArrayList;

/**
 * Description:<br>
 * 
 * 分区交易记录
 * 
 */
public class HomeItems extends BaseResponseData {

	@FieldDesc(key = "list")
	public ArrayList<HomeItem> list;

	/**
	 * @param json
	 */
	public HomeItems(String json) {
		super(json);
	}

}
