package com.ixdavia.util;

/**
 * Simple English grammar conjugation helper.
 */
public class Noun {
    private Noun() { }

    public static String of(int n, String singular, String plural) {
        // Only exactly 1 is singular: 1 file, 0 files, -1 files.
        return String.format("%d %s",n,(n==1? singular:plural));
    }
}
