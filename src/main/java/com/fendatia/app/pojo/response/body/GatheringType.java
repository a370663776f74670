/*
 * One collection option; it is the element type of GatheringTypes.list.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.BasePoJo;
import com.net.basepojo.FieldDesc;

/**
 * Description:<br>
 * 
 * 集合H5收款方信息
 * 
 */
public class GatheringType extends BasePoJo {

	@FieldDesc(key = "collectDesc")
	public String collectDesc;

	/**
	 * collectFee is a double, unlike the String cashFee in CashBackType, so it reads 0.0 when
	 * never set.
	 */
	@FieldDesc(key = "collectFee")
	public double collectFee;

	@FieldDesc(key = "collectName")
	public String collectName;

	@FieldDesc(key = "collectType")
	public String collectType;

	@FieldDesc(key = "isShow")
	public String isShow;

	/**
	 * @param json
	 */
	public GatheringType(String json) {
		super(json);
	}

}
