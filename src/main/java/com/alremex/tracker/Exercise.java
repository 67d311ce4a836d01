package com.alremex.tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An exercise of the tracked workout and its sets, each set being a setID and up to three fields
 * of unit, unitType and value.
 */
public class Exercise {
    int dailyExerciseID = 0;
    int exerciseId = 0;
    String name = "";
    String recordType = "";
    String image = "";
    JSONArray sets = new JSONArray();

    int getDailyExerciseID() { return dailyExerciseID; }
    String getRecordType() { return recordType; }

    /**
     * dailyExerciseID is required, and a missing one returns null; the other keys fall back to
     * defaults.
     */
    static Exercise fromJson(JSONObject jsonObject) {
        Exercise e = new Exercise();
        try {

            // getInt throws when dailyExerciseID is missing or not a number, and the catch then
            // drops the exercise.
            e.dailyExerciseID = jsonObject.getInt("dailyExerciseID");

            e.exerciseId = jsonObject.has("exerciseId") ? jsonObject.getInt("exerciseId") : 0;
            e.name = jsonObject.has("name") ? jsonObject.getString("name") : "";
            e.recordType = jsonObject.has("recordType") ? jsonObject.getString("recordType") : "";
            // isNull holds for an absent key too, so image is empty unless given.
            e.image = jsonObject.isNull("image") ? "" : jsonObject.getString("image");
            // sets of another type throws as well, dropping the whole exercise.
            e.sets = jsonObject.has("sets") ? jsonObject.getJSONArray("sets") : new JSONArray();

        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }

        return e;
    }
}
