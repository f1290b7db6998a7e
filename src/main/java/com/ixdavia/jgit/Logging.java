package com.ixdavia.jgit;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Logging {
    public static void set() {
        Logger jgit = Logger.getLogger("org.eclipse.jgit");
        // Turns off all JGit logging; child loggers with no level of their own inherit this.
        jgit.setLevel(Level.OFF);
    }
}
