// A stand-in for React Native (its runtime cannot run on the JVM): only what this project calls.
package com.facebook.react.bridge;

import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableMap();
    }

    public static WritableArray createArray() {
        return new WritableArray();
    }

    public static WritableMap makeNativeMap(Map<String, Object> map) {
        WritableMap result = new WritableMap();
        result.values.putAll(map);
        return result;
    }
}
