/*
 * Checks `Sign.getSignCheckContentV1` against one fixed digest, for a map with number, text,
 * non-ASCII and null values.
 */
package com.brivotro.digitization.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class SignTest {

    @Test
    public void signsSortedNonNullFieldsThenUrlAndKey() {
        Map<String, Object> map = new HashMap<>();
        map.put("z", "课");
        map.put("b", 2);
        map.put("a", "1");
        // This null value must not change the digest; the expected input string has no entry for
        // it.
        map.put("skipped", null);
        // md5("a=1&b=2&z=课http://h/pK"), worked out by hand
        assertEquals("8952f1fbea2bc4268902038c3cc55684", Sign.getSignCheckContentV1(map, "http://h/p", "K"));
    }
}
