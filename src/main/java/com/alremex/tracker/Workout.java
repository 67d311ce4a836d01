/*
 * Holds one timeline or tracker workout entry: its name, type, status and display flags, filled
 * either by a constructor or by fromJson from a JSON object. Display helpers map the type and
 * status strings to image paths, drawable resource IDs and short labels. Unknown values get empty
 * text or a default image. The fields are package-private, which lets fromJson assign them
 * directly on a fresh instance.
 */
package com.alremex.tracker;

import android.app.Activity;

import com.alremex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Workout {
    String name = "";
    String instructions = "";
    String type = "";

    String status = "";
    Boolean fromProgram = false;
    String workoutDailyOrDef = "";
    Boolean updating = false;
    String upcomingText = "Schedule";
    int maxHeartRate = 0;
    int totalIntervalTime = 0;
    int progress = 0;
    int totalExercises = 0;
    Boolean markAsComplete = false;

    /**
     * The defaults repeat the field initialisers. name, instructions, type and status stay empty
     * strings, so the helpers below can call equals on them.
     */
    Workout(){
        fromProgram = false;
        workoutDailyOrDef = "";
        updating = false;
        upcomingText = "Schedule";
        maxHeartRate = 0;
        totalIntervalTime = 0;
        progress = 0;
        totalExercises = 0;
        markAsComplete = false;
    }
    /**
     * totalExercises is not among the parameters and stays 0. type and status must be non-null
     * here, because the image and text helpers call equals on them.
     */
    Workout(String n, String i,String t, String s, Boolean wfp, String wdod, Boolean updtng, String upctxt, int maxHeart,int totalinTime,int prog, Boolean mrkAsComplete){
        name = n;
        instructions = i;
        type = t;

        status = s;
        fromProgram = wfp;
        workoutDailyOrDef = wdod;
        updating = updtng;
        upcomingText = upctxt;
        maxHeartRate = maxHeart;
        totalIntervalTime = totalinTime;
        progress = prog;
        markAsComplete = mrkAsComplete;

    }

    String getName() { return name;}
    String getInstructions() { return instructions;}
    String getType() { return type; }
    Boolean isFromPrograms() { return fromProgram; }
    String getWorkoutDailyOrDef() { return workoutDailyOrDef; }
    Boolean isUpdating() { return updating; }
    Boolean getMarkAsComplete() { return markAsComplete; }
    String getUpcomingText(){return upcomingText; }
    int getMaxHeartRate(){ return maxHeartRate;}
    public int getTotalIntervalTime() { return  totalIntervalTime; }
    int getProgress(){return progress;}
    int getTotalExercises(){return totalExercises;}
    String getStatus(){return status;}


    void setName(String value){ name = value;};
    void setInstructions(String value){ instructions = value;};
    void setStatus(String value){ status = value;};

    void setWorkoutDailyOrDef(String value) { workoutDailyOrDef = value; }
    void setUpdating(Boolean value) { updating = value; }
    void setMarkAsComplete(Boolean value) { markAsComplete = value; }
    void setUpcomingText(String value){ upcomingText = value; }
    void setMaxHeartRate(int value){ maxHeartRate = value; }
    public void setTotalIntervalTime(int value) { totalIntervalTime = value; }
    void setProgress(int value){ progress = value;}
    void setTotalExercises(int value){ totalExercises = value;}

    /**
     * The type strings differ, so at most one type branch adds a word and path holds one word or
     * nothing; the status part works the same way. A workoutDef entry gets Scheduled whatever its
     * status. For example, type workoutTimed with status checkedIn and an empty workoutDailyOrDef
     * gives /images/timeline/workoutTracked.png. An unknown type and status give
     * /images/timeline/.png.
     */
    String getImagePath() {
        String path = "";
        //workout images, cardio images, photo images & tracked
        //workoutInterval, workoutRegular, workoutTimed, workoutCircuit
        path += type.equals("workoutCircuit")?"workout":"";
        path += type.equals("workoutRegular")?"workout":"";
        path += type.equals("workoutTimed")?"workout":"";
        path += type.equals("workoutInterval")?"workout":"";
        path += type.equals("cardio")?"cardio":"";
        path += type.equals("bodyStat")?"stats":"";
        path += type.equals("photo")?"photo":"";

        String statusPath = "";
        statusPath += status.equals("tracked") ? "Tracked":"";
        statusPath += status.equals("scheduled") ? "Scheduled":"";
        statusPath += status.equals("checkedIn") ? "Tracked":"";

        path += workoutDailyOrDef!=null && workoutDailyOrDef.equals("workoutDef") ? "Scheduled" : statusPath;

        path = "/images/timeline/"+path+".png";

        return path;
    }

    /**
     * Builds a name such as ic_workout_tracked and maps it to a drawable. For example,
     * workoutRegular with status tracked gives ic_workout_tracked, and checkedIn also adds
     * _tracked. Any name left unmatched falls back to ic_workout_scheduled, including a
     * non-workout type that yields only _tracked or _scheduled.
     */
    int getImagePathDrawable() {
        String path = "";
        path += type.equals("workoutCircuit")?"ic_workout":"";
        path += type.equals("workoutRegular")?"ic_workout":"";
        path += type.equals("workoutTimed")?"ic_workout":"";
        path += type.equals("workoutInterval")?"ic_workout":"";

        path += status.equals("tracked") ? "_tracked":"";
        path += status.equals("scheduled") ? "_scheduled":"";
        path += status.equals("checkedIn") ? "_tracked":"";

        // For workoutDef the whole name, type part included, becomes _scheduled. That matches no
        // check below and ends at the final return, which gives the scheduled drawable.
        path = workoutDailyOrDef!=null && workoutDailyOrDef.equals("workoutDef") ? "_scheduled" : path;

        if (path.equals("ic_workout_scheduled")){
            return R.drawable.ic_workout_scheduled;
        }
        if (path.equals("ic_workout_tracked")){
            return R.drawable.ic_workout_tracked;
        }
        if (path.equals("ic_workout_checkedin")){
            return R.drawable.ic_workout_tracked;

        }
        return R.drawable.ic_workout_scheduled;

    }

    /**
     * Only the four workout types get an icon path; any other type returns an empty string.
     */
    String getTypeImagePath() {
        String path = "";
        if(type.equals("workoutInterval")){
            path = "/images/tracker/workoutType-interval.png";
        }
        else if(type.equals("workoutRegular")){
                path = "/images/tracker/workoutType-regular.png";
        }
        else if(type.equals("workoutTimed")){
            path = "/images/tracker/workoutType-time.png";
        }
        else if(type.equals("workoutCircuit")){
            path = "/images/tracker/workoutType-circuit.png";
        }
        return path;
    }
    /**
     * Returns 0 for any other type, and 0 is not a valid resource ID. The activity argument is not
     * read.
     */
    int getTypeImageDrawable(Activity activity) {
        int path = 0;
        if(type.equals("workoutInterval")){
            path = R.drawable.ic_workout_type_interval;
        }
        else if(type.equals("workoutRegular")){
            path = R.drawable.ic_workout_type_regular;
        }
        else if(type.equals("workoutTimed")){
            path = R.drawable.ic_workout_type_time;
        }
        else if(type.equals("workoutCircuit")){
            path = R.drawable.ic_workout_type_circuit;
        }
        return path;
    }

    /**
     * Labels only the four workout types; any other type gives an empty string.
     */
    String getTypeText() {
        String typeText = "";
        if(type.equals("workoutInterval")){ typeText = "Interval";}
        else if(type.equals("workoutRegular")){ typeText = "Regular"; }
        else if(type.equals("workoutTimed")){ typeText = "Timed"; }
        else if(type.equals("workoutCircuit")){ typeText = "Circuit"; }
        return typeText;
    }

    /**
     * tracked and checkedIn both read as Completed, scheduled reads as Scheduled, and any other
     * status gives an empty label.
     */
    String getStatusText() {
        String statusText = "";
        if(status.equals("tracked")){ statusText = "Completed";}
        else if(status.equals("scheduled")){ statusText = "Scheduled"; }
        else if(status.equals("checkedIn")){ statusText = "Completed"; }
        return statusText;
    }

    /**
     * name, instructions and type are required: if one is missing, getString throws JSONException
     * and the method returns null, so callers must handle null. A present optional key holding the
     * wrong type also ends in null. Absent optional keys fall back to defaults, and the JSON key
     * isUpdating fills updating. A missing upcomingText gives an empty string here, not the
     * Schedule default the constructor uses. totalIntervalTime and totalExercises are not read
     * from JSON and stay 0.
     */
    static Workout fromJson(JSONObject jsonObject) {
        Workout w = new Workout();
        try {

            w.name = jsonObject.getString("name");
            w.instructions = jsonObject.getString("instructions");
            w.type = jsonObject.getString("type");

            w.status = jsonObject.has("status") ? jsonObject.getString("status") : "";
            w.fromProgram = jsonObject.has("fromProgram") ? jsonObject.getBoolean("fromProgram") : false;
            w.workoutDailyOrDef = jsonObject.has("workoutDailyOrDef") ? jsonObject.getString("workoutDailyOrDef") : "";
            w.updating = jsonObject.has("isUpdating") ? jsonObject.getBoolean("isUpdating") : false;
            w.upcomingText = jsonObject.has("upcomingText") ? jsonObject.getString("upcomingText") : "";
            w.maxHeartRate = jsonObject.has("maxHeartRate") ? jsonObject.getInt("maxHeartRate") : 0;
            w.progress = jsonObject.has("progress") ? jsonObject.getInt("progress") : 0;
            w.markAsComplete = jsonObject.has("markAsComplete") ? jsonObject.getBoolean("markAsComplete") : false;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return w;
    }
}
