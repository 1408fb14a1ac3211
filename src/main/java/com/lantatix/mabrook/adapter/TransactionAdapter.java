/*
 * Turns a list of Transaction lines into transaction_row views for a RecyclerView, the same way as
 * LoanAdapter: rows are inflated once per ViewHolder, which caches the three TextViews, and
 * onBindViewHolder writes the date and description as given and the amount through a two-decimal
 * pattern. getItemCount reads the held list each time, so the list's current length sets the row
 * count.
 */
package com.lantatix.mabrook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantatix.mabrook.R;
import com.lantatix.mabrook.model.Transaction;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Shows each transaction as a row: date, description and amount.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    private final Context context;
    private final List<Transaction> transactionList;
    private final DecimalFormat precision = new DecimalFormat("0.00");

    public TransactionAdapter(Context context, List<Transaction> transactionList) {
        this.context = context;
        this.transactionList = transactionList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached; the RecyclerView adds the row itself when it lays it out.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.transaction_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Transaction transaction = transactionList.get(position);
        holder.tvDate.setText(transaction.getDate());
        holder.tvDescription.setText(transaction.getDescription());
        // The sign is kept and the value is rounded to two places, so -120.5 shows as "-120.50".
        holder.tvAmount.setText(precision.format(transaction.getAmount()));
    }

    @Override
    public int getItemCount() {
        return transactionList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate, tvDescription, tvAmount;

        ViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tv_date);
            tvDescription = view.findViewById(R.id.tv_description);
            tvAmount = view.findViewById(R.id.tv_amount);
        }
    }
}
