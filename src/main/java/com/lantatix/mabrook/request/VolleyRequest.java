/*
 * Queues JSON array requests on one static queue shared by every instance: getQueue makes the
 * queue on first use, and getResponse builds a request whose success listener passes the array to
 * the callback and whose error listener logs and shows a toast instead. The callback therefore
 * runs only on success, on the main thread where Volley delivers.
 */
package com.lantatix.mabrook.request;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.RequestQueue;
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

    private static RequestQueue queue;
    private final Context context;

    public VolleyRequest(Context context) {
        this.context = context;
    }

    /** The app's one queue, so its dispatcher threads start once. */
    public static synchronized RequestQueue getQueue(Context context) {
        // synchronized stops two concurrent first calls from making two queues.
        if (queue == null) {
            // Built from the application context so the static queue keeps no activity alive.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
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
        getQueue(context).add(request);
    }
}
