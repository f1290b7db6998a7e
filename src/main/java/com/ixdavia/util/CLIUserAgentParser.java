/*
 * Returns the version text that follows the fixed prefix at the start of a user-agent string, or
 * null if there is none.
 */
package com.ixdavia.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CLIUserAgentParser {
    public static String version(String userAgent) {
        // For example, "Launchable/1.2.3+dev (Linux)" gives "1.2.3+dev".
        String pattern = "^Launchable/([\\w\\.\\+]+)";

        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(userAgent);

        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return null;
        }
    }
}
