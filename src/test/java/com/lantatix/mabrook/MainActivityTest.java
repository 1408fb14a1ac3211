/*
 * Drives MainActivity under Robolectric against MemberApi over real HTTP; the server starts once
 * for the class and stops after all tests. Each test writes member 1 and a device key into the
 * "session" preferences before building the activity. It then clicks buttons and reads the
 * container, or polls while idling the main looper until Volley's answer reaches the views. The
 * expected figures follow from the records in MemberApi.DATA.
 */
package com.lantatix.mabrook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lantatix.mabrook.fragments.HomeFragment;
import com.lantatix.mabrook.fragments.LoansFragment;
import com.lantatix.mabrook.fragments.StatementFragment;
import com.lantatix.mabrook.global.Global;
import com.lantatix.mabrook.stubs.MemberApi;
import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MainActivity, the real fragments and Volley over HTTP to the stand-in API, for its member 1. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static HttpServer server;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port comes from the app's own base URL, so the server listens where the app calls;
        // DATA is a relative path, so the tests must run from the directory holding stubs/.
        server = MemberApi.start(new URL(Global.getBaseUrl()).getPort(), Paths.get(MemberApi.DATA));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private void launch(String deviceKey) {
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putInt("memberId", 1).putString("deviceKey", deviceKey).commit();
        // setup() takes the activity through create, start and resume, which also runs the
        // transaction onCreate committed, so Home is already in the container on return.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Fragment click(int button) {
        activity.findViewById(button).performClick();
        // The click's replace is only committed, not run; without this, findFragmentById would
        // still return the previous fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms and fails after 10 s; the sleep gives Volley's network thread time,
        // and idle() runs what it posted to the main looper, where the listeners that fill the
        // views are called.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private RecyclerView rows(int id) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // True once the adapter is set and every item has a child view, which holds only while all
        // rows fit on screen, as RecyclerView lays out just the visible ones.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void opensOnHomeAndButtonsBringUpLoansAndStatement() {
        launch("key-one");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertTrue(click(R.id.btn_loans) instanceof LoansFragment);
        assertTrue(click(R.id.btn_statement) instanceof StatementFragment);
    }

    @Test
    public void homeShowsTheMembersFiguresOrAnErrorForAWrongKey() throws Exception {
        launch("key-one");
        View home = activity.findViewById(R.id.container);
        waitUntil(() -> !text(home, R.id.tv_acBalance).equals("-"));
        // A balance of 879.50 matches the statement total, and 2250.00 is the loans page's 3000.00
        // lent less 750.00 repaid.
        assertEquals("879.50 /-", text(home, R.id.tv_acBalance));
        assertEquals("150.25 /-", text(home, R.id.tv_prEarned));
        assertEquals("2250.00 /-", text(home, R.id.tv_Loan_pay));

        // Compares thread counts across a second launch: the new activity must reuse the static
        // Volley queue, not start another set of dispatcher threads.
        int threads = Thread.activeCount();
        launch("key-two");
        // Relies on key-two not matching member 1's record, so MemberApi answers 401 and the error
        // listener shows the toast.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(threads, Thread.activeCount());
        assertEquals("Oops! something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals("-", text(activity.findViewById(R.id.container), R.id.tv_acBalance));
    }

    @Test
    public void withoutNetworkNothingIsFetchedAndRefreshIsOff() throws Exception {
        // A null active network makes Global.haveNetworkConnection return false.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch("key-one");
        assertEquals("Internet Connection Not Available!", ShadowToast.getTextOfLatestToast());
        // A full second of looper pumping, so that any request sent anyway would have had time to
        // fill the balance.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals("-", text(activity.findViewById(R.id.container), R.id.tv_acBalance));
        assertFalse(click(R.id.btn_loans).getView().findViewById(R.id.swipe_container).isEnabled());
    }

    @Test
    public void loansListEntriesWithTotalsAndRefreshReplacesThem() throws Exception {
        launch("key-one");
        LoansFragment loans = (LoansFragment) click(R.id.btn_loans);
        for (int load = 0; load < 2; load++) {
            if (load > 0) {
                // The second pass refreshes and must find the same three rows and totals, so a
                // refresh replaces the list rather than adding to it.
                loans.onRefresh();
            }
            RecyclerView list = rows(R.id.loan_recycler);
            assertEquals(3, list.getChildCount());
            assertEquals("0.00", text(list.getChildAt(0), R.id.tv_payment));
            assertEquals("0.00", text(list.getChildAt(1), R.id.tv_loan));
            assertEquals("450.00", text(list.getChildAt(1), R.id.tv_payment));
            assertEquals("3000.00 /-", text(loans.getView(), R.id.tv_totalloan));
            assertEquals("750.00 /-", text(loans.getView(), R.id.tv_totalrepay));
            assertEquals("2250.00 /-", text(loans.getView(), R.id.tv_balance));
        }
    }

    @Test
    public void statementListsTransactionsWithTotalAndRefreshReplacesThem() throws Exception {
        launch("key-one");
        StatementFragment statement = (StatementFragment) click(R.id.btn_statement);
        for (int load = 0; load < 2; load++) {
            if (load > 0) {
                statement.onRefresh();
            }
            RecyclerView list = rows(R.id.trans_recycler);
            assertEquals(3, list.getChildCount());
            assertEquals("Withdrawal", text(list.getChildAt(2), R.id.tv_description));
            assertEquals("-120.50", text(list.getChildAt(2), R.id.tv_amount));
            assertEquals("879.50 /-", text(statement.getView(), R.id.tv_total));
        }
    }
}
