/*
 * Pins the behaviour of toCamelCase. Underscores are dropped and the letter after them is
 * capitalised, and a run of underscores counts as one. The first word is lower-cased while later
 * words keep their remaining letters, so MY_VALUE gives myVALUE, and null gives null.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CaseConverterTest {

    @Test
    public void convertsSnakeCaseToCamelCase() {
        assertEquals("userId", CaseConverter.instance.toCamelCase("user_id"));
        assertEquals("aB", CaseConverter.instance.toCamelCase("a__b"));
        assertEquals("myVALUE", CaseConverter.instance.toCamelCase("MY_VALUE"));
        assertNull(CaseConverter.instance.toCamelCase(null));
    }
}
