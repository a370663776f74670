/*
 * Response data with no fields of its own; it only passes the JSON to BaseResponseData.
 */
package com.fendatia.app.pojo.response.body;

import com.fendatia.app.base.BaseResponseData;

/**
 * Description:<br>
 * 
 * 公共返回
 * 
 */
public class CommonResponseData extends BaseResponseData {

	/**
	 * @param json
	 */
	public CommonResponseData(String json) {
		super(json);
	}

}
