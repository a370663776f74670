package com.dalretia.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.Date;

/**
 * JSON (de)serializer.
 *
 */
public class JSON {

    private DateTimeRule rule;
    private Gson gson;

    public DateTimeRule getRule() {
        return rule;
    }

    /**
     * Constructor of JSON, it registers TypeAdapter for java.util.Date type.
     * @param rule
     */
    public JSON(DateTimeRule rule) {
        this.rule = rule;
        this.gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateAdapter(this.rule))
                .create();
    }

    /**
     * Get Gson instance.
     * @return
     */
    public Gson getGson() {
        return gson;
    }

    /**
     * Set Gson instance.
     * @param gson
     */
    public void setGson(Gson gson) {
        this.gson = gson;
    }

    /**
     * Serialize an object and its children into JSON object.
     * @param o an object to be serialized
     * @return a JSON string that represents the object
     */
    public String serialize(Object o) {
        return gson.toJson(o);
    }

    /**
     * Deserialize a JSON string into an object.
     * @param body The JSON string
     * @param returnType The type to instantiate the object
     * @param <T> The type to return
     * @return The instantiated object with the JSON string
     * @throws JsonParseException
     */
    public <T> T deserializes(String body, Type returnType){
        // Lenient mode accepts relaxed JSON, such as unquoted names or single quotes.
        try {
            // lenient reader object
            if(rule.isLenientOnJson()) {
                JsonReader jsonReader = new JsonReader(new StringReader(body));
                jsonReader.setLenient(true);
                return gson.fromJson(jsonReader, returnType);
            } else { // strictly conform to RFC4627
                return gson.fromJson(body, returnType);
            }
        }
        catch(JsonParseException e) {
            // a plain string body is returned as is
            if (returnType.equals(String.class))
                return (T) body;
            // a bare datetime string is parsed into java.util.Date
            else if (returnType.equals(Date.class))
                return (T) rule.parseDateOrDatetime(body);
            else
                throw e;
        }
    }

}
