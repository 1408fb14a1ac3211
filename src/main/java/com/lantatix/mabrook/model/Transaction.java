/*
 * Plain holder for one statement line, filled through its setters and read by TransactionAdapter;
 * amount is a signed double that defaults to 0, and the date stays unparsed text.
 */
package com.lantatix.mabrook.model;

/**
 * One line of the member's statement.
 */
public class Transaction {

    private String date;
    private String description;
    private double amount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
