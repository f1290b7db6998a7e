package com.ixdavia.util;

import java.io.Closeable;

public class Diagnostics {

    /**
     * Temporarily extends the name of the current Java thread.
     */
    public static Closeable withThreadName(String fmt, Object... args) {
        Thread t = Thread.currentThread();
        String old = t.getName();
        t.setName(old+" > "+String.format(fmt,args));
        // Restores the name captured at this call, so nested uses must close innermost first.
        return ()->t.setName(old);
    }
}
