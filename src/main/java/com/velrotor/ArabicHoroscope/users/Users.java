/*
 * Keeps the signed-in user's profile fields, coin balance and three on/off flags in the private
 * "users" SharedPreferences file, one key per field. Every setter writes through apply(), which
 * updates the in-memory preferences at once and saves to disk in the background, so a getter
 * called right after sees the new value. Getters fall back to null for text, 0 for coins and false
 * for the flags, and cleardata brings every field back to those defaults.
 */
package com.velrotor.ArabicHoroscope.users;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user kept on the phone (SharedPreferences). An unset text reads null.
 */
public class Users {
    private final SharedPreferences prefs;

    public Users(Context context) {
        // Android hands back the same preferences object for the same name, so separate Users
        // instances built from one app share what they write; the tests rely on this when they
        // call new Users(app()) again.
        prefs = context.getSharedPreferences("users", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private String get(String key) {
        // The null default lets callers tell a field that was never set apart from one saved as an
        // empty string.
        return prefs.getString(key, null);
    }

    public void AddUserName(String value) { put("name", value); }
    public String GetUserName() { return get("name"); }
    public void AddUserEmail(String value) { put("email", value); }
    public String GetUserEmail() { return get("email"); }
    public void AddUserPass(String value) { put("pass", value); }
    public void AddUserGender(String value) { put("gender", value); }
    public String GetUserGender() { return get("gender"); }
    public void AddUserCountry(String value) { put("country", value); }
    public String GetUserCountry() { return get("country"); }
    public void AddUserBirthday(String value) { put("birthday", value); }
    public String GetUserBirthday() { return get("birthday"); }
    public void AddUserID(String value) { put("id", value); }
    public String GetUserID() { return get("id"); }
    public void AddUserFirebase(String value) { put("firebase", value); }
    public String GetUserFirebase() { return get("firebase"); }
    public void AddUserOnesignal(String value) { put("onesignal", value); }
    public String GetUserOnesignal() { return get("onesignal"); }
    public void AddUserPhoto(String value) { put("photo", value); }
    public String GetUserPhoto() { return get("photo"); }

    /**
     * Overwrites the stored balance rather than adding to it: a balance of 50 followed by
     * AddUserCoins(250) leaves 250, not 300.
     */
    public void AddUserCoins(int coins) { prefs.edit().putInt("coins", coins).apply(); }
    public int GetUserCoins() { return prefs.getInt("coins", 0); }
    public void RemoveAds(boolean removed) { prefs.edit().putBoolean("remove_ads", removed).apply(); }
    public boolean GetRemoveAds() { return prefs.getBoolean("remove_ads", false); }
    public void AddUserFinger(boolean finger) { prefs.edit().putBoolean("finger", finger).apply(); }
    public boolean GetUserFinger() { return prefs.getBoolean("finger", false); }
    public void AddUserReport(boolean report) { prefs.edit().putBoolean("report", report).apply(); }

    public void cleardata() {
        // Removes every key, coins and flags included, so after a sign-out the getters return
        // null, 0 or false.
        prefs.edit().clear().apply();
    }
}
