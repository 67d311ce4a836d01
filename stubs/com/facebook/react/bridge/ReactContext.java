// A stand-in for React Native (its runtime cannot run on the JVM): only what this project calls.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;

/** A context whose current activity is its base, holding the JavaScript modules the host registered. */
public class ReactContext extends ContextWrapper {

    private final HashMap<Class<?>, Object> jsModules = new HashMap<>();

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Unlike React Native, which returns the resumed activity, this returns the base context when
     * it is an Activity.
     */
    public Activity getCurrentActivity() {
        return getBaseContext() instanceof Activity ? (Activity) getBaseContext() : null;
    }

    public <T> void registerJSModule(Class<T> type, T module) {
        jsModules.put(type, module);
    }

    public <T> T getJSModule(Class<T> type) {
        return type.cast(jsModules.get(type));
    }
}
