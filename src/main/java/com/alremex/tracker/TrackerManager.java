/*
 * React Native view manager exposed as RNTracker, whose views are LinearLayouts built by an
 * EnduranceViewProxy that stays attached as the view's tag. Props from JavaScript and numbered
 * commands are routed to that proxy through getEnduranceViewProxy. The props cover data, past
 * stats, image downloads, the upcoming record and a loading flag.
 * getExportedCustomDirectEventTypeConstants registers the direct event names the native side can
 * emit back to JavaScript, each under an identical registration name. The mode and progress props
 * are accepted and ignored, and workoutStatus is only logged.
 */
package com.alremex.tracker;

import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class TrackerManager extends SimpleViewManager<LinearLayout> {

    /**
     * Command IDs. getCommandsMap maps JavaScript command names to them and receiveCommand
     * switches on them, so the two must stay in step.
     */
    private static final int ASSIGN_STATS = 0;
    private static final int REST_TIMER_STARTED = 1;
    private static final int REST_TIMER_STOPED = 2;
    private static final int SHOW_SPINNER = 3;
    private static final int DONE_CLICKED = 4;
    private static final String TAG = "TrackerManager";


    @Nonnull
    @Override
    protected LinearLayout createViewInstance(@Nonnull ThemedReactContext reactContext) {

        //create EnduranceViewProxy and store as tag

        EnduranceViewProxy enduranceViewProxy = new EnduranceViewProxy(reactContext);
        LinearLayout v = enduranceViewProxy.createView(reactContext);
        // Every prop setter and command fetches the proxy back from this tag, so replacing the tag
        // breaks the cast in getEnduranceViewProxy.
        v.setTag(enduranceViewProxy);
        return v;
    }

    @Override
    public void updateExtraData(LinearLayout root, Object extraData) {
        super.updateExtraData(root,extraData);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each entry lets JavaScript receive a direct event of this name through a prop of the
        // same name.
        Map<String, Map<String, String>> map = new HashMap<>();

        map.put("onInsertExerciseClicked", MapBuilder.of("registrationName", "onInsertExerciseClicked"));
        map.put("onSubstituteClicked", MapBuilder.of("registrationName", "onSubstituteClicked"));
        map.put("onExerciseImageClicked", MapBuilder.of("registrationName", "onExerciseImageClicked"));
        map.put("onTimerClicked", MapBuilder.of("registrationName", "onTimerClicked"));
        map.put("onInlineTimerClicked", MapBuilder.of("registrationName", "onInlineTimerClicked"));
        map.put("onAddNewSetClicked", MapBuilder.of("registrationName", "onAddNewSetClicked"));
        map.put("onAutoSave", MapBuilder.of("registrationName", "onAutoSave"));
        map.put("onAddNewSupersetClicked", MapBuilder.of("registrationName", "onAddNewSupersetClicked"));
        map.put("onStatsContainerClicked", MapBuilder.of("registrationName", "onStatsContainerClicked"));
        map.put("onUpcomingClicked", MapBuilder.of("registrationName", "onUpcomingClicked"));
        map.put("onDownloadImage", MapBuilder.of("registrationName", "onDownloadImage"));
        map.put("onRefreshLayout", MapBuilder.of("registrationName", "onRefreshLayout"));
        map.put("onAssignStats", MapBuilder.of("registrationName", "onAssignStats"));
        map.put("onMoreClicked", MapBuilder.of("registrationName", "onMoreClicked"));
        map.put("onSaveClicked", MapBuilder.of("registrationName", "onSaveClicked"));
        map.put("onFailedClicked", MapBuilder.of("registrationName", "onFailedClicked"));
        map.put("onCompleteClicked", MapBuilder.of("registrationName", "onCompleteClicked"));

        return map;
    }

    @Override
    public Map<String, Integer> getCommandsMap() {

        return MapBuilder.of("assignStats", ASSIGN_STATS,
                "restTimerStarted", REST_TIMER_STARTED,
                "restTimerStoped", REST_TIMER_STOPED,
                "showUpcomingSpinner", SHOW_SPINNER,
                "doneClicked", DONE_CLICKED);


    }

    @Override
    public void receiveCommand(@Nonnull LinearLayout root, int commandId, ReadableArray args) {
        // Fetched before the switch, even for DONE_CLICKED, which does not use it.
        EnduranceViewProxy proxy = getEnduranceViewProxy(root);
        switch (commandId) {
            case ASSIGN_STATS:
                // The handled commands read nothing from args; only unknown IDs pass them on to
                // the base class.
                proxy.getData();
                break;
            case REST_TIMER_STARTED:{
                // The timer state goes to the proxy as 1 for started and 0 for stopped.
                proxy.timerClicked(1);
            } break;
            case REST_TIMER_STOPED: {
                proxy.timerClicked(0);
            }
                break;
            case SHOW_SPINNER: {
                proxy.showSpinner(true);
                // The Activity whose keyboard is hidden comes from the ReactContext that created
                // the view.
                Util.hideSoftKeyboard(((ReactContext)root.getContext()).getCurrentActivity());
            } break;
            case DONE_CLICKED:
                Util.hideSoftKeyboard(((ReactContext)root.getContext()).getCurrentActivity());
                break;
            default:
                super.receiveCommand(root, commandId, args);
        }
    }


    @Nonnull
    @Override
    public String getName() {
        // Name under which JavaScript looks up this component.
        return "RNTracker";
    }

    @ReactProp(name = "mode")
    public void setMode(LinearLayout root, Integer mode) {
        // The mode prop is ignored; the mode the view uses comes from the mode key inside the data
        // map in setData.
        return;
    }

    @ReactProp(name = "data")
    public void setData(LinearLayout view, ReadableMap workoutData) {
        EnduranceViewProxy proxy = getEnduranceViewProxy(view);

        // A data map without a mode key is ignored entirely, so such a map never reaches reload.
        if (workoutData!=null && workoutData.hasKey("mode")){
            proxy.reload(workoutData.toHashMap(), workoutData.getInt("mode"));
        }
    }

    @ReactProp(name = "pastStats")
    public void setPastStats(LinearLayout view, ReadableMap workoutPastStats) {
        EnduranceViewProxy proxy = getEnduranceViewProxy(view);
        if (workoutPastStats!=null) {
            // Converted to a plain HashMap before being handed to the proxy; a null map is
            // skipped.
            proxy.setPastStats(workoutPastStats.toHashMap());
        }
    }

    @ReactProp(name = "progress")
    public void setProgress(LinearLayout view, Integer p) {
        return;
    }

    @ReactProp(name = "exerciseImageDownloaded")
    public void setExerciseImageDownloaded(LinearLayout view, ReadableMap data) {
        EnduranceViewProxy proxy = getEnduranceViewProxy(view);
        if (data == null) {
            return;
        }
        // Key presence is checked on a HashMap copy. getInt then reads the ID, so the value must
        // be numeric.
        if (data.toHashMap().containsKey("exerciseId")){
            proxy.setExerciseImage(data.getInt("exerciseId"));
        }
    }
    private EnduranceViewProxy getEnduranceViewProxy(LinearLayout view) {
        // Depends on createViewInstance having set the tag. On a view without a tag this returns
        // null, and on one with a different tag object the cast throws ClassCastException.
        return (EnduranceViewProxy)view.getTag();
    }


    @ReactProp(name = "upcomingRecord")
    public void setUpcomingRecord(LinearLayout view, ReadableMap data) {
        EnduranceViewProxy proxy = getEnduranceViewProxy(view);
        if (data!=null) {
            proxy.updateWorkoutUpcomingData(data.toHashMap());
        }
    }

    @ReactProp(name = "upcomingIsLoading")
    public void setUpcomingIsLoading(LinearLayout view, Boolean isLoading) {
        EnduranceViewProxy proxy = getEnduranceViewProxy(view);
        // A null loading flag counts as false, both in the log and in the call to showSpinner.
        Log.i("native.upcomingIsLoadin", Boolean.toString(isLoading!=null?isLoading:false));
        proxy.showSpinner(isLoading!=null?isLoading:false);
    }

    @ReactProp(name = "workoutStatus")
    public void setWorkoutStatus(LinearLayout view, String status) {
        // String.valueOf prints a null status as "null" instead of throwing.
        Log.i("native.workoutStatus", String.valueOf(status));
    }
}
