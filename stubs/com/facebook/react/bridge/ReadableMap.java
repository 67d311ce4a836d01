// A stand-in for React Native (its runtime cannot run on the JVM): only what this project calls.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;

/** Plain Java values (HashMaps, ArrayLists, numbers...) by name, in the order put. */
public class ReadableMap {

    protected final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    public int getInt(String name) {
        // A missing key throws NullPointerException here, not React Native's NoSuchKeyException.
        return ((Number) values.get(name)).intValue();
    }

    public HashMap<String, Object> toHashMap() {
        return new LinkedHashMap<>(values);
    }
}
