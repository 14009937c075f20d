package com.quasarix.otoreport.library;

import android.content.Context;

/**
 * The app's server and client settings. serverUrl is where every request is posted; a run or a
 * test points it at its own server.
 */
public class setting {
    public static String baseUrl = "https://portal.example/";
    public static String serverUrl = baseUrl + "api.php";
    public static String clientKey = "OTR-7Q2K";
    public static String clientName = "OtoReport";
    public static String clientCode = "OTR";

    /** The settings are static; the screens make one with their context. */
    public setting(Context context) {
    }
}
