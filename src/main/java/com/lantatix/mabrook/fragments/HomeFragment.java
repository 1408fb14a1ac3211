/*
 * Fetches and shows a member's dashboard: the account balance, profit earned and loan payable.
 * When the view is created, the fragment finds the three text views, reads the member id and
 * device key from `AppSession`, and checks connectivity. It then sends one GET request for a JSON
 * object and writes the three figures into those views. The views and the formatter are set before
 * `loadData` runs, because the response listener uses them when the reply arrives. Both a parse
 * failure and a failed request end in a toast.
 */
package com.lantatix.mabrook.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lantatix.mabrook.R;
import com.lantatix.mabrook.global.Global;
import com.lantatix.mabrook.request.VolleyRequest;
import com.lantatix.mabrook.session.AppSession;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    TextView tvAcbalance, tvProfit,tvLoan;
    int memberId;
    String deviceKey;
    DecimalFormat precision;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        tvAcbalance = view.findViewById(R.id.tv_acBalance);
        tvProfit= view.findViewById(R.id.tv_prEarned);
        tvLoan=view.findViewById(R.id.tv_Loan_pay);
        // The pattern "0.00" always prints exactly two decimals and at least one integer digit, so
        // 1234.5 shows as "1234.50" and, with the suffix added later, "1234.50 /-".
        precision = new DecimalFormat("0.00");
        deviceKey = new AppSession(getContext()).getDeviceKey();
        memberId = new AppSession(getContext()).getMemberId();

        // When offline, only a toast is shown and no request is made, so the three views keep
        // whatever text the layout gives them.
        if (!new Global(getActivity()).haveNetworkConnection()) {
            Toast.makeText(getActivity(), "Internet Connection Not Available!", Toast.LENGTH_LONG).show();
        } else {
            loadData(memberId, deviceKey);
        }

        return view;
    }

    public void loadData(int id, String key) {
        // The member id and device key travel as query parameters on a GET, so the request itself
        // has no body.
        String url = Global.getBaseUrl() + "getdashboard?memberid=" + id + "&devicekey=" + key;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            double balance, totalProfit, totalLoan;

                            // All three reads come before any `setText`, so if any key is missing
                            // or not numeric, `getDouble` throws and none of the views is updated.
                            balance = response.getDouble("accountBalance");
                            totalProfit = response.getDouble("profit");
                            totalLoan = response.getDouble("loanPayable");


                            tvAcbalance.setText(precision.format(balance)+" /-");
                            tvProfit.setText(precision.format(totalProfit)+" /-");
                            tvLoan.setText(precision.format(totalLoan)+" /-");


                        } catch (JSONException e) {
                            // The same toast covers any malformed field, so the user never learns
                            // which figure failed.
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Error:something went wrong ", Toast.LENGTH_LONG).show();

                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("", "Error: " + error.getMessage());
                        Toast.makeText(getContext(), "Oops! something went wrong", Toast.LENGTH_LONG).show();
                    }
                }) {
            /**
             * Header information sent to the API.
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only a Content-Type header is sent. No body is attached, so it just describes
                // the expected exchange.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");

                return headers;
            }
        };


        // Adding the request to the queue returns at once. Volley delivers the reply later to
        // `onResponse` or `onErrorResponse` on the main thread, which is why those listeners can
        // touch the views directly.
        VolleyRequest.getQueue(getActivity()).add(jsObjRequest);
    }



}
