/*
 * Parses the service's JSON text with Gson into a Response whose type argument is built at run
 * time from a Class: either the class itself or a List of it.
 */
package com.hihonor.fitness.service;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hihonor.fitness.api.Response;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Parses the JSON answers of the health service into typed {@link Response}s.
 */
public final class ResponseHelper {
    private ResponseHelper() {
    }

    public static <T> Response<T> jsonToBeanResponse(String json, Class<T> classType) {
        return parse(json, TypeToken.getParameterized(Response.class, classType).getType());
    }

    public static <T> Response<List<T>> jsonToListResponse(String json, Class<T> classType) {
        // For Device.class this nests to Response<List<Device>>, so Gson builds Device elements
        // rather than maps.
        Type listType = TypeToken.getParameterized(List.class, classType).getType();
        return parse(json, TypeToken.getParameterized(Response.class, listType).getType());
    }

    private static <R> Response<R> parse(String json, Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            // Only a JsonSyntaxException becomes an error Response, with code 1; other exceptions
            // reach the caller.
            return new Response<R>().setUpError(1);
        }
    }
}
