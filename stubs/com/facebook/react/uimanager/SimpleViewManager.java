// A stand-in for React Native (its runtime cannot run on the JVM): only what this project calls.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {

    public void updateExtraData(T root, Object extraData) {
    }
}
