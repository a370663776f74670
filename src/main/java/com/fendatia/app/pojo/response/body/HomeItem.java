/*
 * One home entry with able and show flags, product description, id and name, and an int sort id;
 * it is the element type of HomeItems.list.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 分区交易记录
 * 
 */
public class HomeItem extends BasePoJo {

	@FieldDesc(key = "isAble")
	public String isAble;

	@FieldDesc(key = "isShow")
	public String isShow;
	
	@FieldDesc(key = "productDesc")
	public String productDesc;

	@FieldDesc(key = "productId")
	public String productId;

	@FieldDesc(key = "productName")
	public String productName;

	/**
	 * Because sortId is an int, it reads 0 when never set.
	 */
	@FieldDesc(key = "sortId")
	public int sortId;

	/**
	 * @param json
	 */
	public HomeItem(String json) {
		super(json);
	}

}
