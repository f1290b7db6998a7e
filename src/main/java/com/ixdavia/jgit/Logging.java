package com.ixdavia.jgit;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Logging {
    // java.util.logging holds loggers weakly; this reference keeps the level from being collected.
    private static final Logger JGIT = Logger.getLogger("org.eclipse.jgit");

    public static void set() {
        // Turns off all JGit logging; child loggers with no level of their own inherit this.
        JGIT.setLevel(Level.OFF);
    }
}
