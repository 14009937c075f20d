package app.attrs;

import org.json.JSONObject;

/**
 * Receives a page of scheduled transactions with the filter and sort values that asked for it.
 */
public interface ScheduleCallback {
    void onScheduleResult(JSONObject result, String filter, String sortX, String sortY);
}
