/*
 * Reads server addresses, the saved login and three reg_toicp values from the private
 * "f3_settings" preferences file, each under a fixed key.
 */
package com.evdazo.f3.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, in one SharedPreferences file.
 */
public class PreferencesManager {

    /**
     * ConstantsTest opens the same file by this name to seed the values read here.
     */
    public static final String PREFERENCES_NAME = "f3_settings";

    private final SharedPreferences mPreferences;

    public PreferencesManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getCentralServer() {
        // A missing key reads as "" here, and as 0 for the UDP port. ConstantsTest shows that
        // Constants treats these as nothing stored and keeps ClientConfig or its own defaults.
        return mPreferences.getString("central_server", "");
    }

    public String getHttpMainServer() {
        return mPreferences.getString("http_main_server", "");
    }

    public String getUDPMainServer() {
        return mPreferences.getString("udp_main_server", "");
    }

    public int getUDPMainServerPort() {
        return mPreferences.getInt("udp_main_server_port", 0);
    }

    /**
     * Unlike the server getters, the two login getters let the caller choose the default.
     */
    public String getUserId(String defValue) {
        return mPreferences.getString("user_id", defValue);
    }

    public String getUserPassword(String defValue) {
        return mPreferences.getString("user_password", defValue);
    }

    public String getRegToicpCMCC() {
        return mPreferences.getString("reg_toicp_cmcc", "");
    }

    public String getRegToicpUNICOM() {
        return mPreferences.getString("reg_toicp_unicom", "");
    }

    public String getRegToicpTELECOM() {
        return mPreferences.getString("reg_toicp_telecom", "");
    }
}
