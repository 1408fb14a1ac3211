/*
 * Turns a list of Loan entries into loan_row views for a RecyclerView: the ViewHolder finds the
 * three TextViews once per inflated row, and onBindViewHolder refills them from the entry at each
 * position. The list is kept by reference, so the owner's changes show only after it notifies the
 * adapter.
 */
package com.lantatix.mabrook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantatix.mabrook.R;
import com.lantatix.mabrook.model.Loan;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Shows each loan entry as a row: date, loan and payment.
 */
public class LoanAdapter extends RecyclerView.Adapter<LoanAdapter.ViewHolder> {

    private final Context context;
    private final List<Loan> loanList;
    /**
     * Always two decimals and no grouping: 450 shows as "450.00", 3000 as "3000.00", and an amount
     * never set as "0.00".
     */
    private final DecimalFormat precision = new DecimalFormat("0.00");

    public LoanAdapter(Context context, List<Loan> loanList) {
        this.context = context;
        this.loanList = loanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // false leaves attaching to the RecyclerView; parent only supplies the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.loan_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Loan loan = loanList.get(position);
        holder.tvDate.setText(loan.getDate());
        holder.tvLoan.setText(precision.format(loan.getLoan()));
        holder.tvPayment.setText(precision.format(loan.getPayment()));
    }

    @Override
    public int getItemCount() {
        return loanList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate, tvLoan, tvPayment;

        ViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tv_date);
            tvLoan = view.findViewById(R.id.tv_loan);
            tvPayment = view.findViewById(R.id.tv_payment);
        }
    }
}
