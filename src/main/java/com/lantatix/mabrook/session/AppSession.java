package com.lantatix.mabrook.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in member, as the sign-in leaves it in the shared preferences file "session".
 */
public class AppSession {

    private final SharedPreferences preferences;

    public AppSession(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public int getMemberId() {
        return preferences.getInt("memberId", 0);
    }

    public String getDeviceKey() {
        return preferences.getString("deviceKey", "");
    }
}
