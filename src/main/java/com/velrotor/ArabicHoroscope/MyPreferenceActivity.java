/*
 * Shows one switch whose starting state is read from the default SharedPreferences; each change is
 * written back at once, so the switch and the stored value stay in step. The Up button closes the
 * screen.
 */
package com.velrotor.ArabicHoroscope;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

/**
 * Settings: the boolean "mode_vibrate" (default true) in the default preferences, which every
 * vibrating tap and notification reads.
 */
public class MyPreferenceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("الإعدادات");
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SwitchCompat vibrate = findViewById(R.id.switch_vibrate);
        // The default of true matches HoroscopeDaily.SetVibrate's default, so an unset key shows
        // the switch as on.
        vibrate.setChecked(preferences.getBoolean("mode_vibrate", true));
        vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply updates the in-memory value at once and writes to disk in the background,
                // so the toggle does not block the UI thread.
                preferences.edit().putBoolean("mode_vibrate", isChecked).apply();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
