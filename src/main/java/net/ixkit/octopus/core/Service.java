package net.ixkit.octopus.core;

import com.dalretia.util.DateTimeRule;
import com.dalretia.util.JSON;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Base of the web services: which API interface a service talks to, the method and parameters of
 * its call, its ServiceEvent, and the JSON rule used to map replies.
 */
public class Service {

    private static JsonMapper jsonRule;

    private Class clzz;
    private String methodName;
    private HashMap<String, String> parameters;
    private ServiceEvent event;

    /**
     * JSON with the default DateTimeRule (lenient ISO datetimes), mapping a body to any type.
     */
    public static class JsonMapper extends JSON {
        public JsonMapper() {
            super(DateTimeRule.create());
        }

        public <T> T deserialize(String body, Type type) {
            return deserializes(body, type);
        }
    }

    public static synchronized JsonMapper getJsonRule() {
        if (jsonRule == null) {
            jsonRule = new JsonMapper();
        }
        return jsonRule;
    }

    public void setClzz(Class clzz) {
        this.clzz = clzz;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    public void setEvent(ServiceEvent event) {
        this.event = event;
    }

    public ServiceEvent getEvent() {
        return event;
    }
}
