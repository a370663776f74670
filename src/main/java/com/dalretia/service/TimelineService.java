/*
 * Builds a GET request on api/edu/course/ that filters entries by action, category, date range,
 * keywords and page, and returns the configured service unsent.
 */
package com.dalretia.service;

import com.dalretia.core.BaseService;
import com.dalretia.core.RequestParameter;
import com.dalretia.core.WebMethod;
import com.dalretia.util.Argument;

public class TimelineService extends BaseService {

    /**
     * The list method takes action as any String; getCode() gives "month" or "day" for callers
     * that use this enum.
     */
    public enum ActionTypes {

        Month("month"),
        Day("day");
        private String name ;
        private ActionTypes(String name){
            this.name = name;
        }
        public String getCode(){
            return name;
        }
    }

    public static TimelineService list  (String action,String beginDate, String endDate, String category_id,String keywords, int page, Class clazz){

        Argument p = Argument.create("action", action,
                "category_id", category_id,
                "begin_date", beginDate,
                "end_date", endDate,
                "keywords",keywords,
                "page", page);

        RequestParameter parameter = new RequestParameter();
        parameter.setData(p.getData());

        TimelineService ts = new TimelineService();
        ts.setRoute("api/edu/course/")
                .setMethod(WebMethod.Get)
                .setRequestParameter(parameter)
                .setResponseClass(clazz)
        ;
    return ts;
    }
}
