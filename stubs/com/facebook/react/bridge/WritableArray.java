// A stand-in for React Native (its runtime cannot run on the JVM): only what this project calls.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableArray extends ReadableArray {

    final ArrayList<Object> values = new ArrayList<>();

    public void pushMap(WritableMap map) {
        values.add(map.toHashMap());
    }
}
