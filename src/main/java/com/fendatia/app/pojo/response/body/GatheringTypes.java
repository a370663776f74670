/*
 * Response data with an ArrayList of GatheringType entries under the key "list", null until
 * assigned.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

import java.util.ArrayList;

/**
 * Description:<br>
 * 
 * 集合H5收款方信息列列表
 * 
 */
public class GatheringTypes extends BaseResponseData {

	@FieldDesc(key = "list")
	public ArrayList<GatheringType> list;

	/**
	 * @param json
	 */
	public GatheringTypes(String json) {
		super(json);
	}

}
