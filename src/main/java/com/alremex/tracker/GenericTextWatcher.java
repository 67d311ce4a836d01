/*
 * Watches one numeric EditText in an exercise set row and forwards each edit to
 * EnduranceViewProxy.onAutoSave. afterTextChanged first checks for stray commas, a leading dot or
 * repeated dots and rewrites the field with cleaned text. Rewriting the field fires this watcher
 * again, so only text that passes containsIncorrectDelimeters is ever saved. For time units, it
 * combines the hours, minutes and seconds fields found in the same parent view into one decimal
 * through Util.timeToDecimal before saving.
 */
package com.alremex.tracker;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class GenericTextWatcher implements TextWatcher {

    private View owner = null;
    private int setID = 0;
    private String unit = "", unitType = "";
    private EnduranceViewProxy proxy;
    private Exercise exercise;

    /**
     * id is the set index handed back to onAutoSave. When unitType is time, unit is compared with
     * h, m and s to pick which time part this field holds.
     */
    GenericTextWatcher(View view, EnduranceViewProxy p, Exercise exercise, int id, String u, String unitType) {
        owner = view;
        proxy = p;
        this.exercise = exercise;
        this.setID = id;
        unit = u;
        this.unitType = unitType;
    }


    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Returns true for text that starts with a dot, contains any comma or has more than one dot,
     * so ",5", ".5" and "1.2.3" all return true. "1.5" and "" return false, because with no dot
     * both indexOf and lastIndexOf give -1.
     */
    public static boolean containsIncorrectDelimeters(String text) {
        int firstDotPos = text.indexOf(".");

        boolean startWithDot = (firstDotPos == 0);
        boolean containsComma = text.contains(",");
        boolean containsSecondDot = (firstDotPos != text.lastIndexOf("."));

        return (startWithDot || containsComma || containsSecondDot);
    }

    public void afterTextChanged(Editable s) {
        String value = s.toString();
        // Bad text is replaced and the method returns without saving. setText re-enters
        // afterTextChanged with the sanitised value, which then passes the check and is saved on
        // that second call.
        if (owner != null && containsIncorrectDelimeters(value)) {
            value = sanitizeNumberString(value);
            String oldVal = s.toString();
            // Avoids calling setText when nothing changed, which would re-trigger this watcher
            // with the same text.
            if (oldVal.equals(value)) {
                return;
            }
            ((EditText) owner).setText(value);
            ((EditText) owner).setSelection(value.length());
            return;
        }

        String recordType = exercise.getRecordType();

        // The field itself is overwritten, so from here on this watcher, and every onAutoSave call
        // it makes, reports time instead of time2.
        if (unitType.equals("time2")) unitType = "time";
        // The hours field reads the minutes and seconds fields from the same parent by their fixed
        // set IDs, so the three parts are handed together to Util.timeToDecimal and the whole
        // duration is saved, not just this part.
        if (unitType.equals("time") && unit.equals("h")) {

            View parent = (View) owner.getParent();

            if (parent != null) {

                EditText et_minutes = parent.findViewById(ViewHelper.EXERCISE_SET_VAL1_ID);
                String minutes = (et_minutes != null) ? et_minutes.getText().toString() : "";
                EditText et_seconds = parent.findViewById(ViewHelper.EXERCISE_SET_VAL2_ID);
                String seconds = (et_seconds != null) ? et_seconds.getText().toString() : "";

                value = Double.toString(Util.timeToDecimal(s.toString(), minutes, seconds));
            } else {
                // Without a parent, only this field's text counts and the other two parts are
                // passed as empty strings.
                value = Double.toString(Util.timeToDecimal(s.toString(), "", ""));
            }
        } else if (unitType.equals("time") && unit.equals("m") && !recordType.equals("timedStrength")) {
            View parent = (View) owner.getParent();

            if (parent != null) {

                EditText et_hours = parent.findViewById(ViewHelper.EXERCISE_SET_VAL0_ID);
                String hours = (et_hours != null) ? et_hours.getText().toString() : "";
                EditText et_seconds = parent.findViewById(ViewHelper.EXERCISE_SET_VAL2_ID);
                String seconds = (et_seconds != null) ? et_seconds.getText().toString() : "";

                value = Double.toString(Util.timeToDecimal(hours, s.toString(), seconds));
            } else {
                value = Double.toString(Util.timeToDecimal("", s.toString(), ""));
            }
        } else if (unitType.equals("time") && unit.equals("s") && !recordType.equals("timedStrength")) {

            View parent = (View) owner.getParent();

            if (parent != null) {

                EditText et_hours = parent.findViewById(ViewHelper.EXERCISE_SET_VAL0_ID);
                String hours = (et_hours != null) ? et_hours.getText().toString() : "";
                EditText et_minutes = parent.findViewById(ViewHelper.EXERCISE_SET_VAL1_ID);
                String minutes = (et_minutes != null) ? et_minutes.getText().toString() : "";

                value = Double.toString(Util.timeToDecimal(hours, minutes, s.toString()));
            } else {
                value = Double.toString(Util.timeToDecimal("", "", s.toString()));
            }
        }

        // Non-time fields and timedStrength minute or second fields reach here with the typed text
        // unchanged.
        proxy.onAutoSave(exercise.getDailyExerciseID(), setID, value, unitType);
    }

    /**
     * Copies the text, turning the first dot or comma into a dot and dropping every later dot or
     * comma, then prepends 0 if the result starts with a dot. For example, ",5,3" gives ".53" and
     * then "0.53".
     */
    public static String sanitizeNumberString(String text) {
        char[] charArray = text.toCharArray();

        StringBuilder result = new StringBuilder();
        boolean dotWasFound = false;
        for (int i = 0; i < charArray.length; i++) {
            char c = charArray[i];

            if (c == '.' || c == ',') {
                if (!dotWasFound) {
                    result.append('.');
                    dotWasFound = true;
                }
            } else {
                result.append(c);
            }
        }

        String res = result.toString();
        int firstDotPos = res.indexOf(".");
        if (firstDotPos == 0) {
            res = "0" + res;
        }

        return res;
    }
}
