// A stand-in for React Native (its runtime cannot run on the JVM): only what this project calls.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

/** Where a view's direct events go: the host registers one with ReactContext.registerJSModule. */
public interface RCTEventEmitter {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
