package com.dalretia.core;

/**
 * How BaseService sends a request: Get puts the data in the query, Patch sends it as the body
 * (see BodyType), Upload posts it as multipart/form-data.
 */
public enum WebMethod {
    Get,
    Patch,
    Upload
}
