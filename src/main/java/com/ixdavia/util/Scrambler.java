package com.ixdavia.util;

/**
 * Scrambles text.
 */
public interface Scrambler {
    String scramble(String token);

    /**
     * Does nothing.
     */
    Scrambler NONE = (s)->s;
}
