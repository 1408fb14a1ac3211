package com.lantatix.mabrook.model;

/**
 * One loan entry: the amount lent and the amount repaid on a date, 0 where there is none.
 */
public class Loan {

    private String date;
    private double loan;
    private double payment;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getLoan() {
        return loan;
    }

    public void setLoan(double loan) {
        this.loan = loan;
    }

    public double getPayment() {
        return payment;
    }

    public void setPayment(double payment) {
        this.payment = payment;
    }
}
