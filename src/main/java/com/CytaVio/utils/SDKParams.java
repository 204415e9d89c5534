/*
 * Loads one properties file from the app's assets when the object is constructed and then answers
 * key lookups from that in-memory copy.
 */
package com.CytaVio.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK settings, read from a properties file in the assets.
 */
public class SDKParams {

    private final Properties properties = new Properties();

    public SDKParams(Context context, String fileName) {
        // try-with-resources closes the asset stream. A missing file or a read error is only
        // printed, which leaves the properties empty, so every later getString returns null.
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the value, or null when the key is absent
     */
    public String getString(String key) {
        return properties.getProperty(key);
    }
}
