/*
 * Checks how JsonHelper.parseObject and MapUtil handle missing reply parts and numeric fields.
 */
package com.taldevo.util.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taldevo.util.java.collection.MapUtil;

import org.junit.Test;

import java.util.Map;

/** The provider's reply shape {errorInfo:{errorCode,errorMessage}, respInfo:{...}}, read as the screens read it. */
public class JsonHelperTest {

    @Test
    public void missingPartsFallBackAndNumbersAreRead() {
        // A missing errorInfo gives the empty fallback, which parseObject turns into null;
        // getString on that null map still returns its fallback.
        Map error = JsonHelper.parseObject(MapUtil.getString(null, "errorInfo", ""), Map.class);
        assertNull(error);
        assertEquals("", MapUtil.getString(error, "errorCode", ""));
        assertEquals(6.5, MapUtil.getDouble(JsonHelper.parseObject("{\"expressFee\":6.5}", Map.class), "expressFee", 0.0), 0);
        // An empty string in a number field reads as the 0.0 fallback.
        assertEquals(0.0, MapUtil.getDouble(JsonHelper.parseObject("{\"expressFee\":\"\"}", Map.class), "expressFee", 0.0), 0);
    }
}
