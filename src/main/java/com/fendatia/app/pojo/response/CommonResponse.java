/*
 * Response wrapper typed on CommonResponseData that declares its own data field under the key
 * "data" and hands the JSON to BaseResponse.
 */
package com.fendatia.app.pojo.response;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponse;
import com.fendatia.app.pojo.response.body.CommonResponseData;

/**
 * Description:<br>
 * 
 * 公共返回
 * 
 */
public class CommonResponse extends BaseResponse<CommonResponseData> {

	@FieldDesc(key = "data")
	public CommonResponseData data;

	/**
	 * @param json
	 */
	public CommonResponse(String json) {
		super(json);
	}

}
