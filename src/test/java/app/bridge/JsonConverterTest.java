/*
 * Checks JsonConverter under Robolectric. parseReadableMap turns a JSON string into nested maps
 * and lists, keeping integers that fit an int as Integer, decimals and larger integers as Double,
 * and JSON null as null. A value of an unsupported type makes toReadableMap and toReadableArray
 * throw a JSONException that names the key or index.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonConverterTest {

    @Test
    public void convertsNestedObjectsArraysAndJsonNull() throws JSONException {
        Map<String, Object> map = JsonConverter.instance.parseReadableMap(
                "{\"s\":\"x\",\"b\":true,\"i\":7,\"d\":2.5,\"n\":null,\"l\":4294967297,"
                        + "\"o\":{\"a\":[1,\"y\",null,false,0.5,[],{\"k\":null},4294967297]}}").toHashMap();

        Map<String, Object> inner = new HashMap<>();
        inner.put("k", null);
        Map<String, Object> nested = new HashMap<>();
        nested.put("a", Arrays.asList(1, "y", null, false, 0.5, Arrays.asList(), inner, 4294967297.0));
        Map<String, Object> expected = new HashMap<>();
        expected.put("s", "x");
        expected.put("b", true);
        expected.put("i", 7);
        expected.put("d", 2.5);
        expected.put("n", null);
        // 4294967297 is 2^32 + 1, which is above Integer.MAX_VALUE, so it is expected as a Double
        // both here and inside the nested array.
        expected.put("l", 4294967297.0);
        expected.put("o", nested);
        assertEquals(expected, map);
    }

    @Test
    public void rejectsUnexpectedValuesNamingWhere() throws JSONException {
        JSONException inObject = assertThrows(JSONException.class,
                () -> JsonConverter.instance.toReadableMap(new JSONObject().put("f", Float.valueOf(1.5f))));
        // A Float is not an accepted value type, so the message names the key f where it was
        // found.
        assertEquals("Unexpected value when parsing JSON object. key: f", inObject.getMessage());

        JSONException inArray = assertThrows(JSONException.class,
                () -> JsonConverter.instance.toReadableArray(new JSONArray().put("ok").put(Float.valueOf(1.5f))));
        // The Float sits at index 1, after the accepted string at index 0.
        assertEquals("Unexpected value when parsing JSON array. index: 1", inArray.getMessage());

        // A top-level array is not an object, so parsing it as a map throws.
        assertThrows(JSONException.class, () -> JsonConverter.instance.parseReadableMap("[1]"));
    }
}
