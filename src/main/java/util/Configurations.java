package util;

import com.typesafe.config.ConfigFactory;

public class Configurations {

    /**
     * Reads a setting from the application's Typesafe Config: application.conf over this library's
     * reference.conf, with system properties over both.
     */
    public static String getString(String key) {
        // load() caches its result, so call ConfigFactory.invalidateCaches() first when system
        // properties have changed since.
        return ConfigFactory.load().getString(key);
    }
}
