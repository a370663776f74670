package com.dalretia.core;

/**
 * Body format of a request with a body; json sends RequestParameter.getDataAsJsonString(). Without
 * a body type the data map goes out form-urlencoded.
 */
public enum BodyType {
    json
}
