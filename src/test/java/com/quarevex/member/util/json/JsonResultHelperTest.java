/*
 * Checks how JsonResultHelper reads the reply envelope: the success flag, the data object handed
 * back as its JSON text, and the error's code and message.
 */
package com.quarevex.member.util.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JsonResultHelperTest {

    @Test
    public void readsTheServerEnvelope() {
        JsonResultHelper ok = new JsonResultHelper("{\"success\":true,\"data\":{\"list\":[1,2]}}");
        assertTrue(ok.isSuccessful());
        assertEquals("{\"list\":[1,2]}", ok.getData());

        JsonResultHelper failed = new JsonResultHelper("{\"success\":false,\"error\":{\"code\":\"1002\",\"msg\":\"验证码错误\"}}");
        assertFalse(failed.isSuccessful());
        assertEquals("验证码错误", failed.getMessage());
        assertEquals("1002", failed.getCode());

        // The flag is also accepted as the string "true", and a reply with no success key reads as
        // failed.
        assertTrue(new JsonResultHelper("{\"success\":\"true\"}").isSuccessful());
        assertFalse(new JsonResultHelper("{}").isSuccessful());
    }
}
