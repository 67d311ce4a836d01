package com.alremex.tracker;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * What the React Native app lists among its packages: no native modules, the "RNTracker" view.
 */
public class TrackerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // TrackerTest takes the first manager of this list, so TrackerManager has to stay first.
        return Collections.<ViewManager>singletonList(new TrackerManager());
    }
}
