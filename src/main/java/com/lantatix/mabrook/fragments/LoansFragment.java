/*
 * Lists a member's loan entries in a `RecyclerView` and shows the total loaned, total repaid and
 * the balance. `onCreateView` wires up the list and the pull-to-refresh control and reads the
 * member id and device key from the session. If a connection exists it calls `loadLoans`;
 * otherwise it disables refreshing. `loadLoans` sends a GET through `VolleyRequest`, receives a
 * `JSONArray`, turns each element into a `Loan` while summing amounts, then installs a new
 * `LoanAdapter` and writes the three totals. A pull gesture clears the adapter and runs the same
 * load again.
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
import com.lantatix.mabrook.adapter.LoanAdapter;
import com.lantatix.mabrook.callback.VolleyCallback;
import com.lantatix.mabrook.global.Global;
import com.lantatix.mabrook.model.Loan;
import com.lantatix.mabrook.request.VolleyRequest;
import com.lantatix.mabrook.session.AppSession;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoansFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ProgressDialog pDialog;
    TextView tvTotalLoan, tvTotalRepay, tvTotalBalance;
    List<Loan> loanList;
    SwipeRefreshLayout mSwipeRefreshLayout;
    int memberId;
    String deviceKey;
    /**
     * Shared by every total so that each amount shows two decimals, for example 250 as "250.00".
     */
    DecimalFormat precision;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_loans, container, false);
        recyclerView = view.findViewById(R.id.loan_recycler);
        tvTotalBalance = view.findViewById(R.id.tv_balance);
        tvTotalLoan = view.findViewById(R.id.tv_totalloan);
        tvTotalRepay = view.findViewById(R.id.tv_totalrepay);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        precision = new DecimalFormat("0.00");

        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        deviceKey = new AppSession(getContext()).getDeviceKey();
        memberId = new AppSession(getContext()).getMemberId();

        // The listener must be attached before the user can pull, and `onRefresh` reuses the
        // member id and device key read just above.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        if (!new Global(getActivity()).haveNetworkConnection()) {
            Toast.makeText(getActivity(), "Internet Connection Not Available!", Toast.LENGTH_LONG).show();
            // With refreshing disabled, a pull gesture cannot retry, even if the connection
            // returns while this view exists.
            mSwipeRefreshLayout.setEnabled(false);

        } else {
            loadLoans(memberId, deviceKey);
        }


        return view;
    }


    public void loadLoans(int id, String key) {

        // Shows the spinner right away. The success callback switches it off again once the list
        // and totals are set.
        mSwipeRefreshLayout.setRefreshing(true);
        // A fresh list is made on every load, so a refresh replaces the old entries instead of
        // appending duplicates to them.
        loanList = new ArrayList<>();
        String url = Global.getBaseUrl() + "getloandetails?memberid=" + id + "&devicekey=" + key;

        VolleyRequest request = new VolleyRequest(getActivity());
        request.getResponse(Request.Method.GET, url, null, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONArray result) {

                // The totals are local to one response, so each reload starts again from zero.
                double totalLoan = 0;
                double totalPayment = 0;

                for (int i = 0; i < result.length(); i++) {
                    Loan loan = new Loan();
                    try {
                        JSONObject object = (JSONObject) result.get(i);

                        loan.setDate(object.getString("date"));

                        // In org.json, `getString` on a JSON null returns the text "null". Such an
                        // entry is therefore shown as 0 and adds nothing to `totalLoan`, so an
                        // entry with a null loan and a payment of 300 raises only the payment
                        // total.
                        if (object.getString("loan").equals("null")) {
                            loan.setLoan(0);
                        } else {
                            loan.setLoan(object.getDouble("loan"));
                            totalLoan += object.getDouble("loan");
                        }

                        if (object.getString("payment").equals("null")) {
                            loan.setPayment(0);
                        } else {
                            loan.setPayment(object.getDouble("payment"));
                            totalPayment += object.getDouble("payment");
                        }

                        // The entry is added only after its date, loan and payment all parse, so
                        // an element whose field read throws does not appear in the list.
                        loanList.add(loan);
                        mSwipeRefreshLayout.setRefreshing(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }


                // A new adapter is created on every load rather than updating the old one, which
                // `onRefresh` has already detached.
                adapter = new LoanAdapter(getActivity(), loanList);
                recyclerView.setAdapter(adapter);

                tvTotalLoan.setText(precision.format(totalLoan)+" /-");
                tvTotalRepay.setText(precision.format(totalPayment)+" /-");
                // The balance is loaned minus repaid: entries of 5000 loaned and 1200 repaid show
                // "3800.00 /-". It goes negative if payments exceed loans.
                tvTotalBalance.setText(precision.format(totalLoan-totalPayment)+" /-");

                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Detaching the adapter empties the list on screen while the reload is in flight.
        // `loadLoans` then builds a new adapter and attaches it.
        recyclerView.setAdapter(null);
        loadLoans(memberId, deviceKey);
    }
}
