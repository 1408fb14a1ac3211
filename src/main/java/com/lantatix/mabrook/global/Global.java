package com.lantatix.mabrook.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The member API's root and the device's network state.
 */
public class Global {

    private final Context context;

    public Global(Context context) {
        this.context = context;
    }

    /** The member API's root, on this machine at the stand-in server's port (see README). */
    public static String getBaseUrl() {
        return "http://localhost:8089/";
    }

    public boolean haveNetworkConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
