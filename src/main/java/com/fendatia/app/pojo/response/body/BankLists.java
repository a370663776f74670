/*
 * Response data holding an ArrayList of BankList entries under the key "list", null until
 * something assigns it.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

import java.util.ArrayList;

/**
 * Description:<br>
 * 
 * 银行卡绑定方式信息列表
 * 
 */
public class BankLists extends BaseResponseData {

	@FieldDesc(key = "list")
	public ArrayList<BankList> list;

	/**
	 * @param json
	 */
	public BankLists(String json) {
		super(json);
	}

}
