/*
 * Checks that Anonymizer scrambling repeats for one key, differs between keys, keeps the length
 * and replaces only letters.
 */
package com.ixdavia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AnonymizerTest {
    @Test
    void scramblesWordsKeepingSeparators() {
        String name = "src/main/Foo.java:42 \u00e9t\u00e9 na\u0101ve";
        String scrambled = new Anonymizer("secret").scramble(name);
        assertEquals(scrambled, new Anonymizer("secret").scramble(name));
        assertNotEquals(scrambled, new Anonymizer("other").scramble(name));
        assertNotEquals(name, scrambled);

        assertEquals(name.length(), scrambled.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            char s = scrambled.charAt(i);
            // ASCII letters and any char at 0x100 or above must become an ASCII letter; digits,
            // punctuation, spaces and Latin-1 letters stay as they are, so é is kept while ā is
            // replaced.
            if (Character.isLetter(c) && c < 0x80 || c >= 0x100) {
                assertTrue(s >= 'a' && s <= 'z' || s >= 'A' && s <= 'Z', scrambled);
            } else {
                assertEquals(c, s, scrambled);
            }
        }
        assertEquals(name, Scrambler.NONE.scramble(name));
    }
}
