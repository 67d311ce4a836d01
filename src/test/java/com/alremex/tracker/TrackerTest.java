/*
 * Checks the tracker end to end through its package and manager on the example workout. setUp
 * records every event name together with its payload as a string, creates the view, and loads the
 * data prop, so each test starts from the shown workout. The tests find fields and images by draw
 * order: Run's three fields are 0 to 2, Squat's are 3 and 4, and Plank's are 5 and 6, and the two
 * header icons come before the exercise images.
 */
package com.alremex.tracker;

import static com.alremex.tracker.TrackerExample.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alremex.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The tracker's jobs through TrackerPackage and TrackerManager, joined as the host joins them, on
 * the example's workout: Run (h, m, s), Squat (kg, reps) and Plank (timedStrength m, s).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    private Activity activity;
    private TrackerManager manager;
    private LinearLayout view;
    private final List<String> events = new ArrayList<>();
    private final List<String> payloads = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext appContext = new ReactApplicationContext(activity.getApplicationContext());
        // Names and payloads are kept in parallel lists, so the same index pairs an event with its
        // payload.
        appContext.registerJSModule(RCTEventEmitter.class, new RCTEventEmitter() {
            @Override
            public void receiveEvent(int targetTag, String eventName, WritableMap event) {
                events.add(eventName);
                payloads.add(event.toHashMap().toString());
            }
        });
        // The package gives exactly one view manager.
        manager = (TrackerManager) new TrackerPackage().createViewManagers(appContext).get(0);
        view = manager.createView(1, new ThemedReactContext(appContext, activity));
        activity.setContentView(view);
        setProp("data", data());
    }

    private JSONObject data() throws Exception {
        return TrackerExample.read("example/workout.json").getJSONObject("props").getJSONObject("data");
    }

    private void setProp(String name, Object value) throws Exception {
        manager.updateProperties(view, Arguments.makeNativeMap(Collections.singletonMap(name, TrackerExample.toJava(value))));
    }

    private void command(String name) {
        manager.receiveCommand(view, manager.getCommandsMap().get(name), null);
    }

    private String last(String eventName) {
        // Returns the payload of the latest event with that name.
        return payloads.get(events.lastIndexOf(eventName));
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (TextView text : views(view, TextView.class)) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void createsTheViewWithItsProxy() {
        // The manager stores the proxy in the view's tag.
        assertTrue(view.getTag() instanceof EnduranceViewProxy);
        assertEquals(1, views(view, TRScrollView.class).size());
    }

    @Test
    public void showsTheWorkoutAndItsSets() throws Exception {
        List<String> texts = texts();
        // The "1 / 3" text is the progress over the three loaded exercises.
        assertTrue(texts.containsAll(Arrays.asList("Leg day", "Regular", "Scheduled", "Warm up first.", "Next: Friday", "1 / 3", "Squat", "80", "10")));
        // Run's three fields, plus Squat's two and Plank's two, make seven.
        assertEquals(7, views(view, EditText.class).size());
        List<ImageView> icons = views(view, ImageView.class);
        assertEquals(R.drawable.ic_workout_type_regular, shadowOf(icons.get(0).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_workout_scheduled, shadowOf(icons.get(1).getDrawable()).getCreatedFromResId());

        // Neither payload may change what is shown: one lacks mode and the other lacks name, so
        // neither "Arms" nor "Stretch" appears.
        JSONObject withoutMode = data().put("name", "Arms");
        withoutMode.remove("mode");
        setProp("data", withoutMode);
        JSONObject withoutName = data().put("instructions", "Stretch");
        withoutName.remove("name");
        setProp("data", withoutName);
        assertEquals(texts, texts());
    }

    @Test
    public void autosavesTypedValues() {
        List<EditText> fields = views(view, EditText.class);
        // Squat's weight field rewrites the comma as a dot in its own text, and that rewrite
        // raises no second autosave.
        fields.get(3).setText("1,5");
        assertEquals("1.5", fields.get(3).getText().toString());
        assertEquals(1, Collections.frequency(events, "onAutoSave"));
        assertEquals("{dailyExerciseID=2, setID=21, value=1.5, unitType=weight}", last("onAutoSave"));
        // Run's minutes field is combined with the row's other time fields into decimal minutes,
        // as Util.timeToDecimal computes them.
        fields.get(1).setText("30");
        assertEquals("{dailyExerciseID=1, setID=11, value=30.5, unitType=time}", last("onAutoSave"));
        // Plank's minutes field sends its value with unitType time.
        fields.get(5).setText("5");
        assertEquals("{dailyExerciseID=3, setID=31, value=5, unitType=time}", last("onAutoSave"));
    }

    @Test
    public void autosaveRules() {
        // A leading delimiter, or more than one, counts as incorrect, while an empty string does
        // not.
        assertTrue(GenericTextWatcher.containsIncorrectDelimeters(".5"));
        assertTrue(GenericTextWatcher.containsIncorrectDelimeters("1.2.3"));
        assertFalse(GenericTextWatcher.containsIncorrectDelimeters("12.5"));
        assertFalse(GenericTextWatcher.containsIncorrectDelimeters(""));
        // The comma becomes the decimal point, the later dot is dropped, and a 0 is put in front.
        assertEquals("0.53", GenericTextWatcher.sanitizeNumberString(",5.3"));
        assertEquals(0.5, Util.timeToDecimal("", "", "30"), 1e-9);
    }

    @Test
    public void workoutRules() throws Exception {
        // Empty instructions still give a workout; only missing keys are rejected.
        Workout w = Workout.fromJson(new JSONObject("{'name': 'Legs', 'instructions': '', 'type': 'workoutTimed'}"));
        assertEquals("", w.getUpcomingText());
        w.setStatus("checkedIn");
        assertEquals(R.drawable.ic_workout_tracked, w.getImagePathDrawable());
        // With a workout definition, the scheduled icon wins over the checkedIn status.
        w.setWorkoutDailyOrDef("workoutDef");
        assertEquals(R.drawable.ic_workout_scheduled, w.getImagePathDrawable());
    }

    @Test
    public void showsPastStats() throws Exception {
        // The key "2" is Squat's dailyExerciseID.
        setProp("pastStats", new JSONObject("{'2': 'Last: 75 kg'}"));
        assertTrue(texts().contains("Last: 75 kg"));
    }

    @Test
    public void showsTheUpcomingRecordAndItsSpinner() throws Exception {
        setProp("upcomingRecord", new JSONObject("{'upcomingText': 'Saturday'}"));
        assertTrue(texts().contains("Saturday"));
        View spinner = views(view, android.widget.ProgressBar.class).get(0);
        // The boolean prop and the command both control the same spinner.
        setProp("upcomingIsLoading", true);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        setProp("upcomingIsLoading", false);
        assertEquals(View.GONE, spinner.getVisibility());
        command("showUpcomingSpinner");
        assertEquals(View.VISIBLE, spinner.getVisibility());
    }

    @Test
    public void showsDownloadedExerciseImages() throws Exception {
        // Only one exercise in the example has an image address.
        assertEquals(1, Collections.frequency(events, "onDownloadImage"));
        File path = new File(activity.getCacheDir(), "exercise_7");
        assertEquals("{exerciseId=7, url=file:example/squat.png, path=" + path + "}", last("onDownloadImage"));
        // Copying the file plays the part of JavaScript's download into the given path.
        Files.copy(Paths.get("example/squat.png"), path.toPath());
        // Index 2 is the first exercise image, after the type and status icons.
        ImageView image = views(view, ImageView.class).get(2);
        Drawable placeholder = image.getDrawable();
        // With no exerciseId given, the placeholder drawable stays the very same object.
        setProp("exerciseImageDownloaded", new JSONObject("{}"));
        assertSame(placeholder, image.getDrawable());
        setProp("exerciseImageDownloaded", new JSONObject("{'exerciseId': 7}"));
        // The decoded file's bitmap now replaces the placeholder.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void showsTheRestTimerState() {
        command("restTimerStarted");
        assertTrue(texts().contains("Resting"));
        command("restTimerStoped");
        assertFalse(texts().contains("Resting"));
    }

    @Test
    public void assignsEveryFieldsStats() {
        // Index 4 is Squat's reps field.
        views(view, EditText.class).get(4).setText("12");
        command("assignStats");
        String stats = last("onAssignStats");
        // Counting "value=" gives one stat for each of the seven fields.
        assertEquals(7, stats.split("value=").length - 1);
        assertTrue(stats.contains("{dailyExerciseID=1, setID=11, unit=h, unitType=time2, value=0}"));
        assertTrue(stats.contains("{dailyExerciseID=2, setID=21, unit=reps, unitType=reps, value=12}"));
    }

    @Test
    public void doneHidesTheKeyboard() {
        EditText field = views(view, EditText.class).get(0);
        field.requestFocus();
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        imm.showSoftInput(field, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        command("doneClicked");
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void controlsSendTheirEvents() {
        assertEquals("onRefreshLayout", events.get(events.size() - 1));
        // Taps every control in draw order, so per-exercise payloads come from the last one drawn,
        // Plank.
        for (View control : views(view, View.class)) {
            if (control.hasOnClickListeners()) {
                control.performClick();
            }
        }
        Set<String> raised = new HashSet<>(manager.getExportedCustomDirectEventTypeConstants().keySet());
        // onAutoSave and onAssignStats come only from typing and the assignStats command; every
        // other exported event must have been raised.
        raised.removeAll(Arrays.asList("onAutoSave", "onAssignStats"));
        assertEquals(raised, new HashSet<>(events));
        assertEquals("{dailyExerciseID=3, exerciseId=9}", last("onExerciseImageClicked"));
        assertEquals("{dailyExerciseID=3}", last("onAddNewSetClicked"));
        assertEquals("{}", last("onMoreClicked"));
    }

    @Test
    public void modeProgressAndStatusChangeNothing() throws Exception {
        // The mode, progress and workoutStatus props must leave every text as it was.
        List<String> texts = texts();
        setProp("mode", 2);
        setProp("progress", 50);
        setProp("workoutStatus", "tracked");
        assertEquals(texts, texts());
    }
}
