/*
 * Checks how Response turns a JSON answer into a typed reading: a list of integers, a bean of a
 * given class, and what comes back for null input or text that cannot be parsed.
 */
package com.hihonor.fitness.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The health service answers in JSON; these are the typed readings the SDK takes of it.
 */
public class ResponseTest {
    @Test
    public void integerListAnswerIsReadAsIntegers() {
        Response<List<Integer>> response =
                Response.jsonToIntegerListResponse("{\"success\":true,\"data\":[3,5],\"errorCode\":0}");
        assertTrue(response.isSuccess());
        assertEquals(Arrays.asList(3, 5), response.getData());
    }

    @Test
    public void beanAnswerCarriesItsErrorCode() {
        // The bean is filled even though success is false, so the error code and the data are
        // checked together.
        Response<Device> response = Response.jsonToBeanResponse(
                "{\"success\":false,\"errorCode\":13,\"data\":{\"id\":\"d1\",\"productType\":1}}", Device.class);
        assertFalse(response.isSuccess());
        assertEquals(13, response.getErrorCode());
        assertEquals("d1", response.getData().getId());
        assertEquals(1, response.getData().getProductType());
    }

    @Test
    public void missingOrBrokenAnswers() {
        assertNull(Response.jsonToIntegerListResponse(null));
        // Unparsable text still yields a Response rather than null, unlike the null input above:
        // it is unsuccessful, with error code 1.
        Response<List<Integer>> broken = Response.jsonToListResponse("{not json", Integer.class);
        assertFalse(broken.isSuccess());
        assertEquals(1, broken.getErrorCode());
    }
}
