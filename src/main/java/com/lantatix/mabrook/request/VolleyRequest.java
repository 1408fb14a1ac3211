package com.lantatix.mabrook.request;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.lantatix.mabrook.callback.VolleyCallback;

import org.json.JSONArray;

/**
 * Sends a JSON array request and hands the answer to a callback; on an error it tells the user.
 */
public class VolleyRequest {

    private final Context context;

    public VolleyRequest(Context context) {
        this.context = context;
    }

    public void getResponse(int method, String url, JSONArray body, final VolleyCallback callback) {
        JsonArrayRequest request = new JsonArrayRequest(method, url, body, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                callback.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
                Toast.makeText(context, "Oops! something went wrong", Toast.LENGTH_LONG).show();
            }
        });
        Volley.newRequestQueue(context).add(request);
    }
}
