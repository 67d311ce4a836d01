package com.alremex.tracker;

/**
 * Ids of the views that the tracker builds in code; a set's fields take VAL0, VAL1 and VAL2 by
 * position in their row, so the three follow each other.
 */
public class ViewHelper {
    /**
     * addExercise computes VAL0 plus position and never reads VAL1 or VAL2.
     */
    public static final int EXERCISE_SET_VAL0_ID = 1000;
    public static final int EXERCISE_SET_VAL1_ID = 1001;
    public static final int EXERCISE_SET_VAL2_ID = 1002;
}
