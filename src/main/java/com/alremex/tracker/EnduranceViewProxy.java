/*
 * Builds the tracker's whole view tree in code and keeps it in step with the workout JavaScript
 * sends. createView lays out, in draw order, a header, a stats row, the instructions, an upcoming
 * row with its spinner, the control buttons and a scrolling exercise list. reload parses the data
 * map into a Workout and Exercise objects and rebuilds the exercise list along with the three
 * lookups that the later setters and getData read. Every tap, field edit and download request
 * leaves as a direct event aimed at root's id, so createView must run before reload or any setter.
 */
package com.alremex.tracker;

import android.graphics.BitmapFactory;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alremex.R;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the tracker view in code, the workout header above its exercises, and tells JavaScript
 * what the user did through the view's direct events.
 */
public class EnduranceViewProxy {

    /**
     * Parent of every child view, source of the cache directory, and the way events reach
     * JavaScript in sendEvent.
     */
    private ThemedReactContext context;
    private LinearLayout root, exercisesLayout;
    private TextView nameText, typeText, statusText, instructionsText, upcomingText, progressText;
    private ImageView typeImage, statusImage;
    private ProgressBar spinner;
    private Button timerButton;
    /**
     * Starts as an empty Workout rather than null, so updateWorkoutUpcomingData has somewhere to
     * store its text even before the first reload.
     */
    private Workout workout = new Workout();
    // Every set field in order, its tag holding its dailyExerciseID, setID, unit and unitType.
    private ArrayList<EditText> fields = new ArrayList<>();
    /**
     * Keyed by the exercise's dailyExerciseID as a decimal string, so exercise 2 sits under "2",
     * the same form of key that setPastStats receives.
     */
    private HashMap<String, TextView> pastStatsTexts = new HashMap<>();
    // Each exercise's image view, its tag holding the exercise.
    private ArrayList<ImageView> exerciseImages = new ArrayList<>();

    EnduranceViewProxy(ThemedReactContext context) {
        this.context = context;
    }

    /**
     * The order of the add calls is the draw order, so typeImage is the first ImageView in the
     * tree and statusImage the second; TrackerTest finds both icons by that order.
     */
    LinearLayout createView(ThemedReactContext reactContext) {
        root = new LinearLayout(reactContext);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = add(root, new LinearLayout(context));
        typeImage = add(header, new ImageView(context));
        typeText = add(header, new TextView(context));
        nameText = add(header, new TextView(context));

        LinearLayout statsContainer = add(root, new LinearLayout(context));
        // A null exercise makes each tap on the stats row send an empty map.
        onTap(statsContainer, "onStatsContainerClicked", null);
        statusImage = add(statsContainer, new ImageView(context));
        statusText = add(statsContainer, new TextView(context));
        progressText = add(statsContainer, new TextView(context));

        instructionsText = add(root, new TextView(context));

        LinearLayout upcoming = add(root, new LinearLayout(context));
        upcomingText = add(upcoming, new TextView(context));
        onTap(upcomingText, "onUpcomingClicked", null);
        spinner = add(upcoming, new ProgressBar(context));
        // The spinner stays hidden until showSpinner(true).
        spinner.setVisibility(View.GONE);

        LinearLayout controls = add(root, new LinearLayout(context));
        // The reference is kept so that timerClicked can relabel this button later.
        timerButton = button(controls, "Rest timer", "onTimerClicked", null);
        button(controls, "More", "onMoreClicked", null);
        button(controls, "Save", "onSaveClicked", null);
        button(controls, "Failed", "onFailedClicked", null);
        button(controls, "Complete", "onCompleteClicked", null);

        TRScrollView scrollView = new TRScrollView(reactContext.getCurrentActivity());
        // A height of 0 with weight 1 gives the scroll view whatever height the rows above leave
        // over.
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // The scroll view gets the single child list, which holds the exercises and then the two
        // buttons, so those buttons always follow the last exercise.
        scrollView.addView(list);
        exercisesLayout = add(list, new LinearLayout(context));
        exercisesLayout.setOrientation(LinearLayout.VERTICAL);
        button(list, "Insert exercise", "onInsertExerciseClicked", null);
        button(list, "Add superset", "onAddNewSupersetClicked", null);
        return root;
    }

    /**
     * Shows the workout and its exercises in place of what was shown; a workout missing name,
     * instructions or type leaves the view as it was.
     */
    void reload(HashMap data, int mode) {
        // Nested maps and lists from the bridge become JSON objects and arrays, which
        // Workout.fromJson and Exercise.fromJson read.
        JSONObject json = new JSONObject(data);
        Workout w = Workout.fromJson(json);
        if (w == null) {
            return;
        }
        workout = w;
        // The views and the three lookups are cleared together, so getData, setPastStats and
        // setExerciseImage never reach rows of the replaced workout.
        exercisesLayout.removeAllViews();
        fields.clear();
        pastStatsTexts.clear();
        exerciseImages.clear();
        JSONArray exercises = json.optJSONArray("exercises");
        // A missing "exercises" array gives an empty list; an entry that Exercise.fromJson
        // rejects, such as one without a dailyExerciseID, is skipped.
        for (int i = 0; exercises != null && i < exercises.length(); i++) {
            Exercise e = Exercise.fromJson(exercises.optJSONObject(i));
            if (e != null) {
                addExercise(e);
            }
        }
        // The total counts only the exercises actually added, so with three entries of which one
        // lacks a dailyExerciseID the total is 2.
        workout.setTotalExercises(exercisesLayout.getChildCount());

        nameText.setText(workout.getName());
        typeImage.setImageResource(workout.getTypeImageDrawable(context.getCurrentActivity()));
        typeText.setText(workout.getTypeText());
        statusImage.setImageResource(workout.getImagePathDrawable());
        statusText.setText(workout.getStatusText());
        instructionsText.setText(workout.getInstructions());
        upcomingText.setText(workout.getUpcomingText());
        // For example, a progress of 1 with three exercises shows "1 / 3".
        progressText.setText(workout.getProgress() + " / " + workout.getTotalExercises());
        // Sent only after every text is set, so it is the last event a reload raises.
        sendEvent("onRefreshLayout", Arguments.createMap());
    }

    /**
     * One exercise: its image, name and controls, its past stats, then a row of fields for each
     * set; asks JavaScript to download its image, if it has one.
     */
    private void addExercise(Exercise e) {
        LinearLayout item = add(exercisesLayout, new LinearLayout(context));
        item.setOrientation(LinearLayout.VERTICAL);
        // top is left horizontal, LinearLayout's default, so the image, name and two buttons sit
        // side by side.
        LinearLayout top = add(item, new LinearLayout(context));
        ImageView image = add(top, new ImageView(context));
        image.setImageResource(R.drawable.ic_exercise_placeholder);
        // The tag holds the Exercise so that setExerciseImage can match this image by exerciseId.
        image.setTag(e);
        onTap(image, "onExerciseImageClicked", e);
        exerciseImages.add(image);
        add(top, new TextView(context)).setText(e.name);
        button(top, "Substitute", "onSubstituteClicked", e);
        button(top, "Timer", "onInlineTimerClicked", e);
        // The key has to be a String, because setPastStats looks up keys taken from its map, and
        // an Integer key would never match them.
        pastStatsTexts.put(String.valueOf(e.getDailyExerciseID()), add(item, new TextView(context)));

        for (int i = 0; i < e.sets.length(); i++) {
            int setID = e.sets.optJSONObject(i).optInt("setID");
            JSONArray setFields = e.sets.optJSONObject(i).optJSONArray("fields");
            LinearLayout row = add(item, new LinearLayout(context));
            // A set shows at most three fields, one for each of the three consecutive ids; a set
            // without "fields" gets an empty row.
            for (int j = 0; setFields != null && j < Math.min(setFields.length(), 3); j++) {
                JSONObject f = setFields.optJSONObject(j);
                String unit = f.optString("unit"), unitType = f.optString("unitType");
                EditText field = add(row, new EditText(context));
                // Ids come from the field's position in its row, so the same three ids repeat in
                // every row.
                field.setId(ViewHelper.EXERCISE_SET_VAL0_ID + j);
                field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                field.setHint(unit);
                // isNull is true for both a missing and a null value, and both show an empty
                // field.
                field.setText(f.isNull("value") ? "" : f.optString("value"));
                // getData reports each field from this tag plus the field's current text.
                WritableMap tag = Arguments.createMap();
                tag.putInt("dailyExerciseID", e.getDailyExerciseID());
                tag.putInt("setID", setID);
                tag.putString("unit", unit);
                tag.putString("unitType", unitType);
                field.setTag(tag);
                fields.add(field);
                // TrackerTest shows each edit ending in one onAutoSave for this exercise and set.
                field.addTextChangedListener(new GenericTextWatcher(field, this, e, setID, unit, unitType));
            }
        }
        button(item, "Add set", "onAddNewSetClicked", e);

        // Exercise.fromJson leaves image empty when the key is missing or null, so no download is
        // requested.
        if (!e.image.isEmpty()) {
            WritableMap event = Arguments.createMap();
            event.putInt("exerciseId", e.exerciseId);
            event.putString("url", e.image);
            // The path comes from imageFile, the same place setExerciseImage later reads.
            event.putString("path", imageFile(e.exerciseId).getPath());
            sendEvent("onDownloadImage", event);
        }
    }

    /**
     * Where JavaScript downloads the image of an exercise.
     */
    private File imageFile(int exerciseId) {
        // There is one file per exerciseId, so exercises that share an id also share the file.
        return new File(context.getCacheDir(), "exercise_" + exerciseId);
    }

    void setExerciseImage(int exerciseId) {
        for (ImageView image : exerciseImages) {
            // Every image whose exercise has this id gets the bitmap, so a repeated exercise
            // updates in each of its rows.
            if (((Exercise) image.getTag()).exerciseId == exerciseId) {
                image.setImageBitmap(BitmapFactory.decodeFile(imageFile(exerciseId).getPath()));
            }
        }
    }

    /**
     * Shows each text given under an exercise's dailyExerciseID as that exercise's past stats.
     */
    void setPastStats(HashMap stats) {
        // Keys with no matching exercise are ignored, and String.valueOf lets the value be a
        // number as well as text.
        for (Object key : stats.keySet()) {
            TextView text = pastStatsTexts.get(key);
            if (text != null) {
                text.setText(String.valueOf(stats.get(key)));
            }
        }
    }

    void updateWorkoutUpcomingData(HashMap data) {
        workout.setUpcomingText((String) data.get("upcomingText"));
        // The text is read back from the workout, so the label and the workout's stored value
        // agree.
        upcomingText.setText(workout.getUpcomingText());
    }

    void showSpinner(boolean show) {
        spinner.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 1 when the rest timer runs, 0 when it stopped.
     */
    void timerClicked(int state) {
        // Any state other than 1 shows "Rest timer".
        timerButton.setText(state == 1 ? "Resting" : "Rest timer");
    }

    /**
     * Hands every field of every set, as it stands, to JavaScript.
     */
    void getData() {
        WritableArray stats = Arguments.createArray();
        // One stat per field in the order fields were added, that is by exercise, then set, then
        // position in the row.
        for (EditText field : fields) {
            // The tag is copied into a new map, so adding "value" leaves the field's tag
            // unchanged. For example: {dailyExerciseID=1, setID=11, unit=h, unitType=time2,
            // value=0}.
            WritableMap stat = Arguments.makeNativeMap(((WritableMap) field.getTag()).toHashMap());
            // This is the raw text of the field as it stands.
            stat.putString("value", field.getText().toString());
            stats.pushMap(stat);
        }
        WritableMap event = Arguments.createMap();
        event.putArray("stats", stats);
        sendEvent("onAssignStats", event);
    }

    void onAutoSave(int dailyExerciseID, int setID, String value, String unitType) {
        WritableMap event = Arguments.createMap();
        event.putInt("dailyExerciseID", dailyExerciseID);
        event.putInt("setID", setID);
        event.putString("value", value);
        event.putString("unitType", unitType);
        sendEvent("onAutoSave", event);
    }

    private void sendEvent(String eventName, WritableMap event) {
        // Events are aimed at root's id, so this works only after createView has set root.
        context.getJSModule(RCTEventEmitter.class).receiveEvent(root.getId(), eventName, event);
    }

    /**
     * Returns the child with its own type, so callers can keep the reference in one step.
     */
    private <V extends View> V add(LinearLayout parent, V child) {
        parent.addView(child);
        return child;
    }

    /**
     * e is null for workout-level buttons and the exercise for a button in an exercise row.
     */
    private Button button(LinearLayout parent, String word, String eventName, Exercise e) {
        Button button = add(parent, new Button(context));
        button.setText(word);
        onTap(button, eventName, e);
        return button;
    }

    /**
     * A tap sends the event with the exercise's dailyExerciseID (its image also its exerciseId),
     * or with an empty map for a workout-level control.
     */
    private void onTap(View view, final String eventName, final Exercise e) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WritableMap event = Arguments.createMap();
                if (e != null) {
                    event.putInt("dailyExerciseID", e.getDailyExerciseID());
                }
                // The only tap target that is an ImageView is an exercise image, which always
                // carries its exercise, so e is set here; TrackerTest sees {dailyExerciseID=3,
                // exerciseId=9}.
                if (v instanceof ImageView) {
                    event.putInt("exerciseId", e.exerciseId);
                }
                sendEvent(eventName, event);
            }
        });
    }
}
