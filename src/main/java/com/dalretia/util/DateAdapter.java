/*
 * Gson adapter that writes Dates in the datetime format of a DateTimeRule. It reads them back
 * through parseDateOrDatetime, which chooses date or datetime parsing by string length. The rule
 * reports parse failures as RuntimeException, and these are rethrown as JsonParseException so Gson
 * reports them as JSON errors.
 */
package com.dalretia.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Converter for java.util.Date type.
 * In deserialization, the adapter can parse both date and datetime.
 *
 */
class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private final DateTimeRule dateTimeRule;

    public DateAdapter(DateTimeRule rule) {
        this.dateTimeRule = rule;
    }

    @Override
    public JsonElement serialize(Date src, Type type, JsonSerializationContext context) {
        if (src == null)
            return JsonNull.INSTANCE;
        // datetime by default
        return new JsonPrimitive(dateTimeRule.formatDatetime(src));
    }

    @Override
    public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // For a JSON object or array, getAsJsonPrimitive throws IllegalStateException here,
        // outside the try, so that exception is not wrapped.
        String str = json.getAsJsonPrimitive().getAsString();
        try {
            return dateTimeRule.parseDateOrDatetime(str);
        }
        catch (RuntimeException e) {
            throw new JsonParseException(e);
        }
    }
}
