/*
 * Response data holding an ArrayList of OrderItem entries under the key "list", null until
 * assigned.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

import java.util.ArrayList;

/**
 * Description:<br>
 * 
 * 交易转发列表
 * 
 */
public class OrderItems extends BaseResponseData {

	@FieldDesc(key = "list")
	public ArrayList<OrderItem> list;

	/**
	 * @param json
	 */
	public OrderItems(String json) {
		super(json);
	}

}
