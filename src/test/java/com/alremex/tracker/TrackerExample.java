/*
 * Runs the tracker as a host app would, from a JSON file holding "props" and an optional
 * "commands" array, and prints what reaches JavaScript. The emitter is registered before the view
 * exists, because building and loading the view already raise events. After that, each prop is
 * applied in its own updateProperties call and each command is looked up by name. views and toJava
 * are shared with TrackerTest, which uses them to walk the tree and to convert JSON the way the
 * bridge holds it.
 */
package com.alremex.tracker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part, as a React Native app does it: takes "RNTracker" from TrackerPackage, creates
 * its view, sets the props of the file named by -Dtracker.props in the file's order, sends its
 * commands by name, and prints each event that reaches JavaScript and the texts the view shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerExample {

    @Test
    public void run() throws Exception {
        JSONObject input = read(System.getProperty("tracker.props"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext appContext = new ReactApplicationContext(activity.getApplicationContext());
        TrackerManager manager = null;
        // Keeps the last manager named "RNTracker"; the package gives only one.
        for (ViewManager viewManager : new TrackerPackage().createViewManagers(appContext)) {
            if (viewManager.getName().equals("RNTracker")) {
                manager = (TrackerManager) viewManager;
            }
        }
        // Maps each event name to a map whose registrationName is printed in place of the raw
        // name.
        final Map exported = manager.getExportedCustomDirectEventTypeConstants();
        appContext.registerJSModule(RCTEventEmitter.class, new RCTEventEmitter() {
            @Override
            public void receiveEvent(int targetTag, String eventName, WritableMap event) {
                Map<String, Object> payload = event.toHashMap();
                System.out.println("event " + ((Map) exported.get(eventName)).get("registrationName") + " " + payload);
                // JavaScript downloads the image to the path given (here the address is a file: URL).
                if (eventName.equals("onDownloadImage")) {
                    // The payload's url is opened as a URL, so a file: address reads a local file,
                    // and the copy replaces whatever is already at the path.
                    try (InputStream in = new URL((String) payload.get("url")).openStream()) {
                        Files.copy(in, Paths.get((String) payload.get("path")), StandardCopyOption.REPLACE_EXISTING);
                    } catch (Exception e) {
                        System.out.println("download failed: " + e);
                    }
                }
            }
        });
        // The view's React tag is 1, and the activity shows it so that views have a window.
        LinearLayout view = manager.createView(1, new ThemedReactContext(appContext, activity));
        activity.setContentView(view);

        JSONObject props = input.getJSONObject("props");
        for (Iterator<String> names = props.keys(); names.hasNext(); ) {
            String name = names.next();
            // Each prop goes in its own map, so its setter runs alone and in the file's order.
            manager.updateProperties(view, Arguments.makeNativeMap(Collections.singletonMap(name, toJava(props.get(name)))));
        }
        JSONArray commands = input.optJSONArray("commands");
        for (int i = 0; commands != null && i < commands.length(); i++) {
            // Commands are sent without arguments.
            manager.receiveCommand(view, manager.getCommandsMap().get(commands.getString(i)), null);
        }
        for (TextView text : views(view, TextView.class)) {
            // Empty texts, such as blank past stats, are left out of the output.
            if (text.length() > 0) {
                System.out.println("text " + text.getText());
            }
        }
    }

    static JSONObject read(String path) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    /**
     * JSON as React Native's maps hold it: HashMaps, ArrayLists, Doubles, strings and booleans.
     */
    static Object toJava(Object json) throws JSONException {
        // A LinkedHashMap keeps the JSON keys in the order they were read.
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        }
        if (json instanceof Number) {
            // The bridge holds every number as a Double, so 2 becomes 2.0.
            return ((Number) json).doubleValue();
        }
        // JSONObject.NULL becomes a Java null; strings and booleans pass through as they are.
        return json == JSONObject.NULL ? null : json;
    }

    /**
     * The views of the type under the root, the root included, in the order they are drawn.
     */
    static <V extends View> List<V> views(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        // Depth-first with the parent before its children, so index 0 is the first matching view
        // drawn.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
