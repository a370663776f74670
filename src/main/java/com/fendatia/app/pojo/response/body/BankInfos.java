/*
 * Response data holding an ArrayList of BankInfo entries under the key "list"; the list reads null
 * until something assigns it.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

import java.util.ArrayList;

/**
 * Description:<br>
 * 
 * 银行卡绑定信息列表
 * 
 */
public class BankInfos extends BaseResponseData {

	@FieldDesc(key = "list")
	public ArrayList<BankInfo> list;

	/**
	 * @param json
	 */
	public BankInfos(String json) {
		super(json);
	}

}
