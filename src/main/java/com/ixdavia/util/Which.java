/*
 * Finds the URL of the class file that a class was loaded from, or null.
 */
package com.ixdavia.util;

import java.net.URL;

public class Which {

    public static String which(Class clazz) {
        // For example, com.ixdavia.util.Which becomes com/ixdavia/util/Which.class.
        String classnameAsResource = clazz.getName().replace('.', '/') + ".class";
        URL url = clazz.getClassLoader().getResource(classnameAsResource);
        if (url != null)
            return url.toString();

        return null;
    }

}
