/*
 * Builds the reqNoticeInfo request around a SystemNotification body. It is created either from
 * JSON text or from the body, which is then stored as param.
 */
package com.fendatia.app.pojo.request;

import com.fendatia.app.base.BaseRequest;
import com.fendatia.app.pojo.request.body.SystemNotification;

public class SystemNotificationRequest extends BaseRequest<SystemNotification> {
    public SystemNotificationRequest(String json) {
        super(json);
        service = "reqNoticeInfo";
    }

    public SystemNotificationRequest(SystemNotification param) {
        super(null);
        service = "reqNoticeInfo";
        this.param = param;
    }
}
