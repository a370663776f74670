/*
 * Abstract base for response payloads that adds resultCode and resultDesc, mapped by FieldDesc,
 * and forwards cls to BasePoJo.
 */
package com.fendatia.app.base;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * 网络请求 data
 * 
 */

public abstract class BaseResponseData extends BasePoJo {

	public BaseResponseData(String cls) {
		super(cls);
	}

	@FieldDesc(key = "resultCode")
	// 返回码
	public String resultCode;
	@FieldDesc(key = "resultDesc")
	// 返回描述
	public String resultDesc;
}
