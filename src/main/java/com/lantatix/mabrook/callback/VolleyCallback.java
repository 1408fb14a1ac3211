package com.lantatix.mabrook.callback;

import org.json.JSONArray;

/**
 * Receives the JSON array that a {@link com.lantatix.mabrook.request.VolleyRequest} fetched.
 */
public interface VolleyCallback {

    void onSuccessResponse(JSONArray result);
}
