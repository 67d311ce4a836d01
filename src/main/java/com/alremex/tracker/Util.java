package com.alremex.tracker;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class Util {

    /**
     * Hours, minutes and seconds as decimal minutes, e.g. "1", "30", "30" gives 90.5; an empty
     * part counts as 0.
     */
    static double timeToDecimal(String hours, String minutes, String seconds) {
        return toDouble(hours) * 60 + toDouble(minutes) + toDouble(seconds) / 60;
    }

    /**
     * Text that is no number, such as "1,5", throws NumberFormatException.
     */
    private static double toDouble(String part) {
        return part.isEmpty() ? 0 : Double.parseDouble(part);
    }

    /**
     * Hides the soft keyboard from the activity's window; React Native may have no current
     * activity.
     */
    static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token names the window whichever view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
