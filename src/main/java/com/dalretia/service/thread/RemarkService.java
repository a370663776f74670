/*
 * Assembles a remark post request without issuing it. Caller fields are packed into an Argument
 * and then wrapped in a RequestParameter. A new RemarkService is configured with the remarks
 * route, the upload method, the account token headers and the caller's response class. The
 * configured service is returned for the caller to run.
 */
package com.dalretia.service.thread;

import com.dalretia.core.BaseService;
import com.dalretia.core.RequestParameter;
import com.dalretia.core.WebMethod;
import com.dalretia.service.account.AccountService;
import com.dalretia.util.Argument;

import java.util.Map;

public class RemarkService extends BaseService {

    public static RemarkService send(Map data, String category, String threadId, String title, String post, String spare, Class cls) {

        // close, hide and pin are always sent with fixed values; only category, thread id, title
        // and post come from the caller.
        Argument arg = Argument.create(
                "category", category,
                "thread_id", threadId,
                "title", title,
                "post", post,
                "close", "false",
                "hide", "false",
                "pin", "0"
        );

        RequestParameter requestParameter = new RequestParameter();
        requestParameter.setData(arg.getData());

        RemarkService rs = new RemarkService();
        rs.setRoute("api/remarks/")
                .setMethod(WebMethod.Upload)
                .setHeaders(AccountService.getTokenPair())
                .setRequestParameter(requestParameter)
                .setResponseClass(cls)
        ;

        return rs;
    }

}
