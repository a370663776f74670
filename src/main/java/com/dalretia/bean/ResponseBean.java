package com.dalretia.bean;

import com.dalretia.base.bean.GenericlBean;

/**
 * A plain status reply, {"status": 0, "message": "...", "data": {...}}; data is read through the
 * raw JSON (getJsonData).
 */
public class ResponseBean extends GenericlBean {
    public int status;
    public String message;
}
