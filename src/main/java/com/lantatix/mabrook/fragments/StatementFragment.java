/*
 * Shows a member's transaction statement as a list, with the sum of all amounts below it.
 * `onCreateView` sets up the `RecyclerView` and reads the member id and device key from the
 * session. If online, it calls `loadTransactions`; otherwise it disables pull-to-refresh. After
 * that it attaches the refresh listener and colours in both cases. `loadTransactions` GETs a
 * `JSONArray` through `VolleyRequest`, builds a fresh `Transaction` list while summing each
 * amount, then installs a new `TransactionAdapter` and writes the total. A pull gesture detaches
 * the adapter and repeats the load.
 */
package com.lantatix.mabrook.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.lantatix.mabrook.R;
import com.lantatix.mabrook.adapter.TransactionAdapter;
import com.lantatix.mabrook.callback.VolleyCallback;
import com.lantatix.mabrook.global.Global;
import com.lantatix.mabrook.model.Transaction;
import com.lantatix.mabrook.request.VolleyRequest;
import com.lantatix.mabrook.session.AppSession;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatementFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ProgressDialog pDialog;
    TextView tvTotal;
    List<Transaction> transactionList;
    SwipeRefreshLayout mSwipeRefreshLayout;
    int memberId;
    String deviceKey;
    /**
     * Formats the total with exactly two decimals, so 59.5 is shown as "59.50".
     */
    DecimalFormat precision;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_statement, container, false);
        recyclerView = view.findViewById(R.id.trans_recycler);
        tvTotal = view.findViewById(R.id.tv_total);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        precision = new DecimalFormat("0.00");

        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        deviceKey = new AppSession(getContext()).getDeviceKey();
        memberId = new AppSession(getContext()).getMemberId();

        if (!new Global(getActivity()).haveNetworkConnection()) {
            Toast.makeText(getActivity(), "Internet Connection Not Available!", Toast.LENGTH_LONG).show();
            // The layout is disabled here, so although the listener is still attached below, a
            // pull gesture cannot trigger `onRefresh` in this view instance.
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            loadTransactions(memberId, deviceKey);
        }




        // The listener is attached after the first load has started. That is fine, because
        // `setRefreshing` in `loadTransactions` does not depend on it.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);


        return view;
    }


    public void loadTransactions(int id, String key) {

        // Starts the spinner before the request. The success callback turns it off after the
        // adapter and total are set.
        mSwipeRefreshLayout.setRefreshing(true);
        String url = Global.getBaseUrl() + "gettransactions?memberid=" + id + "&devicekey=" + key;
        // A new list on each load keeps a refresh from stacking old and new transactions together.
        transactionList = new ArrayList<>();



        VolleyRequest request = new VolleyRequest(getActivity());
        request.getResponse(Request.Method.GET, url, null, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONArray result) {

                double total = 0;

                for (int i = 0; i < result.length(); i++) {
                    Transaction transaction = new Transaction();
                    try {
                        JSONObject object = (JSONObject) result.get(i);

                        // `getString` and `getDouble` throw if a field is missing or if the amount
                        // is not numeric. The catch then skips that element, so it is neither
                        // listed nor counted.
                        transaction.setDate(object.getString("date"));
                        transaction.setDescription(object.getString("description"));
                        transaction.setAmount(object.getDouble("amount"));

                        // The total is the plain sum of every parsed amount, so amounts of 100 and
                        // 40.5 give "140.50 /-". A negative amount lowers the total.
                        total += object.getDouble("amount");
                        transactionList.add(transaction);
                        mSwipeRefreshLayout.setRefreshing(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }


                // The adapter is rebuilt from the new list each time, rather than notified of
                // changes.
                adapter = new TransactionAdapter(getActivity(), transactionList);
                recyclerView.setAdapter(adapter);



                tvTotal.setText(precision.format(total)+" /-");
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing the adapter blanks the list while the request runs, until the success callback
        // attaches a new adapter.
        recyclerView.setAdapter(null);
        loadTransactions(memberId, deviceKey);
    }
}
