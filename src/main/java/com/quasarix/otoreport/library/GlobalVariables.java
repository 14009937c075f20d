package com.quasarix.otoreport.library;

import android.app.Activity;
import android.app.Application;

/**
 * The application: it remembers the activity in front.
 */
public class GlobalVariables extends Application {
    private Activity currentActivity;

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
