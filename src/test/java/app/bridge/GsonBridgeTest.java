/*
 * Checks how Gson trees become writable maps and arrays, read back through toHashMap and
 * toArrayList. Every JSON number comes back as a Double and a JSON null stays a null value. Nested
 * arrays and objects become lists and maps. A tree of the wrong kind gives an empty result rather
 * than an exception.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class GsonBridgeTest {

    @Test
    public void convertsObjectsWithNumbersAsDoubles() {
        Map<String, Object> map = GsonBridge.toWritableMap(JsonParser.parseString(
                "{\"s\":\"x\",\"b\":true,\"i\":7,\"n\":null,\"o\":{\"a\":[1,\"y\",null,false,[],{}]}}")).toHashMap();

        Map<String, Object> nested = new HashMap<>();
        nested.put("a", Arrays.asList(1.0, "y", null, false, Arrays.asList(), new HashMap<>()));
        Map<String, Object> expected = new HashMap<>();
        expected.put("s", "x");
        expected.put("b", true);
        // The JSON integer 7 is expected as the Double 7.0, so an Integer would fail the map
        // equality.
        expected.put("i", 7.0);
        expected.put("n", null);
        expected.put("o", nested);
        assertEquals(expected, map);
    }

    @Test
    public void nonObjectGivesEmptyMap() {
        assertTrue(GsonBridge.toWritableMap(JsonNull.INSTANCE).toHashMap().isEmpty());
        assertTrue(GsonBridge.toWritableMap(new JsonPrimitive("x")).toHashMap().isEmpty());
        // An object passed to toWritableArray yields an empty list, just as a null or a string
        // passed to toWritableMap yields an empty map.
        assertTrue(GsonBridge.toWritableArray(JsonParser.parseString("{\"a\":1}")).toArrayList().isEmpty());
    }
}
