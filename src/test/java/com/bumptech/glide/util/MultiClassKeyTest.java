/*
 * Checks MultiClassKey equality. A two-class key equals one built with a null third class and has
 * the same hash. A different third class breaks equality in both directions, and an anonymous
 * subclass never equals the base key even when it holds the same classes.
 */
package com.bumptech.glide.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class MultiClassKeyTest {
    @Test
    public void equalityFollowsTheThreeClasses() {
        MultiClassKey key = new MultiClassKey(String.class, Integer.class);
        MultiClassKey same = new MultiClassKey(String.class, Integer.class, null);
        assertEquals(key, same);
        assertEquals(key.hashCode(), same.hashCode());

        MultiClassKey withThird = new MultiClassKey(String.class, Integer.class, Long.class);
        assertNotEquals(key, withThird);
        assertNotEquals(withThird, key);
        // Reusing a key through set(first, second) drops the old third class.
        withThird.set(String.class, Integer.class);
        assertEquals(key, withThird);

        // The empty braces make an anonymous subclass.
        MultiClassKey subclass = new MultiClassKey(String.class, Integer.class) {
        };
        assertNotEquals(key, subclass);
        assertNotEquals(subclass, key);
    }
}
