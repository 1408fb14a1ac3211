/*
 * Hosts one screen at a time in R.id.container: onCreate wires the three buttons to onClick and
 * shows Home on a fresh start, and each click builds a new fragment that show swaps in.
 */
package com.lantatix.mabrook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lantatix.mabrook.fragments.HomeFragment;
import com.lantatix.mabrook.fragments.LoansFragment;
import com.lantatix.mabrook.fragments.StatementFragment;

/**
 * Start screen: opens on Home, and its three buttons switch the container among Home, Loans and
 * Statement.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_home).setOnClickListener(this);
        findViewById(R.id.btn_loans).setOnClickListener(this);
        findViewById(R.id.btn_statement).setOnClickListener(this);
        // After a restore, the fragment manager brings back the fragment that was showing;
        // replacing it here would send the user back to Home.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any id other than the Loans or Statement button falls through to Home.
        show(id == R.id.btn_loans ? new LoansFragment() : id == R.id.btn_statement ? new StatementFragment() : new HomeFragment());
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
