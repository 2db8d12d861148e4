/*
 * Holds one static reference to the activity set by init; each call replaces it.
 */
package jsModule;

import android.app.Activity;

/**
 * Keeps the activity that the script bridge works with.
 */
public class JsApi {
    private static Activity activity;

    public static void init(Activity act) {
        activity = act;
    }
}
