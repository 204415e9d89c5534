/*
 * Signs a parameter map for the SDK server and serializes it, signature included, to one JSON
 * string.
 */
package com.CytaVio.remote.retrofit.util;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class TransformUtil {

    /**
     * The params sorted by name, plus "sign": the MD5 of "k1=v1&k2=v2&...&key={key}" over the
     * non-null values, as one JSON string.
     */
    public static String getParams(HashMap<String, Object> params, String key) {
        // TreeMap sorts keys, so the same map always yields the same string. For example, {time=5,
        // appId=a} with key K signs "appId=a&time=5&key=K".
        TreeMap<String, Object> sorted = new TreeMap<>(params);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (entry.getValue() != null) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        text.append("key=").append(key);
        sorted.put("sign", md5(text.toString()));
        return new Gson().toJson(sorted);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger with sign 1 reads the digest as unsigned, and %032x restores leading
            // zeros, so the hex is always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
