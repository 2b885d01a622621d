package com.taldevo.util.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldevo.util.java.collection.MapUtil;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The provider's reply shape {errorInfo:{errorCode,errorMessage}, respInfo:{...}}, read as the screens read it. */
public class JsonHelperTest {

    private static final String BODY = "{\"errorInfo\":{\"errorCode\":\"1\",\"errorMessage\":\"ok\"},"
            + "\"respInfo\":{\"hasPwd\":true,\"expressFee\":6.5,\"count\":3,"
            + "\"list\":[{\"id\":7,\"name\":\"张三\"},{\"id\":8,\"name\":\"李四\"}]}}";

    @Test
    public void nestedObjectsComeBackAsJsonText() {
        Map map = JsonHelper.parseObject(BODY, Map.class);
        Map error = JsonHelper.parseObject(MapUtil.getString(map, "errorInfo", ""), Map.class);
        Map resp = JsonHelper.parseObject(MapUtil.getString(map, "respInfo", ""), Map.class);
        assertEquals("1", MapUtil.getString(error, "errorCode", ""));
        assertEquals("3", MapUtil.getString(resp, "count"));
        assertTrue(MapUtil.getBoolean(resp, "hasPwd"));
        assertEquals(6.5, MapUtil.getDouble(resp, "expressFee", 0.0), 0);

        List<Map<String, Object>> list = JsonHelper.parseArray(MapUtil.getString(resp, "list", ""), Map.class);
        assertEquals(2, list.size());
        assertEquals("李四", MapUtil.getString(list.get(1), "name"));
        assertEquals("7", MapUtil.getString(JsonHelper.parseArray(MapUtil.getString(resp, "list")).getJSONObject(0), "id"));

        Map<String, Object> viaUtil = JsonUtil.toMap(JsonUtil.toMap(BODY).get("errorInfo").toString());
        assertEquals("ok", viaUtil.get("errorMessage").toString());
    }

    @Test
    public void missingPartsFallBack() {
        Map error = JsonHelper.parseObject(MapUtil.getString(null, "errorInfo", ""), Map.class);
        assertNull(error);
        assertEquals("", MapUtil.getString(error, "errorCode", ""));
        assertEquals(false, MapUtil.getBoolean(new HashMap(), "hasPwd"));
        assertEquals(0.0, MapUtil.getDouble(new HashMap(), "expressFee", 0.0), 0);

        Map<String, Object> model = new HashMap<>();
        model.put("account", "13800000000");
        model.put("page", 2);
        assertEquals(model, JsonHelper.parseObject(JsonHelper.toJSONString(model), Map.class));
    }
}
