/*
 * Checks Validator's isEmpty and isNotEmpty overloads for strings, collections, maps, arrays and
 * plain objects. Null or zero length counts as empty, and any other value does not.
 */
package com.nhncorp.lineq.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** The empty checks that screens use before binding lists and data: null and empty are empty, anything else is not. */
public class ValidatorTest {

    @Test
    public void nullAndEmptyAreEmptyAndNothingElseIs() {
        assertTrue(Validator.isEmpty((String) null));
        assertTrue(Validator.isEmpty(""));
        // A single space is not empty, so no trimming happens.
        assertFalse(Validator.isEmpty(" "));
        assertTrue(Validator.isEmpty(new ArrayList<String>()));
        assertFalse(Validator.isEmpty(Collections.singletonList("a")));
        assertTrue(Validator.isEmpty(new HashMap<String, String>()));
        assertFalse(Validator.isEmpty(Collections.singletonMap("k", "v")));
        assertTrue(Validator.isEmpty(new String[0]));
        // Array length decides, not contents: one null element makes it not empty, as does one 0
        // in an int array.
        assertFalse(Validator.isEmpty(new String[] {null}));
        assertTrue(Validator.isEmpty(new int[0]));
        assertFalse(Validator.isEmpty(new int[] {0}));
        // The cast selects the Object overload; null is empty there, while any instance is not.
        assertTrue(Validator.isEmpty((Object) null));
        assertFalse(Validator.isEmpty(new Object()));

        // The cast selects the List overload so null reaches it; isNotEmpty gives the opposite
        // answer to isEmpty in each case.
        assertFalse(Validator.isNotEmpty((java.util.List<String>) null));
        assertTrue(Validator.isNotEmpty("a"));
        assertFalse(Validator.isNotEmpty(new Object[0]));
        assertTrue(Validator.isNotEmpty(new Object()));
    }
}
