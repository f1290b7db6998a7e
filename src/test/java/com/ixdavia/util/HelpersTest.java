/*
 * Spot-checks small utilities: user-agent version parsing, temporary thread renaming, singular or
 * plural nouns, and finding the jar a class came from.
 */
package com.ixdavia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Closeable;

import org.junit.jupiter.api.Test;

class HelpersTest {
    @Test
    void helpers() throws Exception {
        // The string curl/8.0 yields null rather than the version 8.0.
        assertNull(CLIUserAgentParser.version("curl/8.0"));

        Thread thread = Thread.currentThread();
        String old = thread.getName();
        // Inside the block the name gains " > job 7"; closing the handle restores the old name.
        try (Closeable c = Diagnostics.withThreadName("job %d", 7)) {
            assertEquals(old + " > job 7", thread.getName());
        }
        assertEquals(old, thread.getName());

        // Only a count of exactly 1 takes the singular; zero takes the plural.
        assertEquals("1 file", Noun.of(1, "file", "files"));
        assertEquals("0 files", Noun.of(0, "file", "files"));
        assertEquals("2 files", Noun.of(2, "file", "files"));

        String where = Which.which(com.google.common.collect.ImmutableList.class);
        assertTrue(where.startsWith("jar:file:") && where.contains("guava"), where);
    }
}
