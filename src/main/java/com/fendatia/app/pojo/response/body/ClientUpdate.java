/*
 * Response data describing a client release: its version, update URL, two update flags and the
 * update content.
 */
package com.fendatia.app.pojo.response.body;

import com.net.basepojo.FieldDesc;
import com.fendatia.app.base.BaseResponseData;

/**
 * Description:<br>
 * 
 *   软件新版本更新
 *   
 */
public class ClientUpdate extends BaseResponseData{

	@FieldDesc(key = "clientVersion")
	public String clientVersion;
	
	@FieldDesc(key = "updateUrl")
	public String updateUrl;
	
	/**
	 * isUpdate and mustUpdate are declared as Strings, not booleans, so any test on them is a text
	 * comparison.
	 */
	@FieldDesc(key = "isUpdate")	
	public String isUpdate;
	
	@FieldDesc(key = "updateContent")
	public String updateContent;
	
	@FieldDesc(key = "mustUpdate")
	public String mustUpdate;

	/**
	 * @param json
	 */
	public ClientUpdate(String json) {
		super(json);
	}


}
