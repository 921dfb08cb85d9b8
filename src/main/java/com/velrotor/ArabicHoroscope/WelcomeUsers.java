/*
 * Wires three buttons: log-in and sign-up start their screens for a result under one request code,
 * and skip goes straight on. onActivityResult treats RESULT_OK from either screen as success.
 * GoToMain starts MainActivity and finishes this screen, so Back does not return to it.
 */
package com.velrotor.ArabicHoroscope;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velrotor.ArabicHoroscope.users.LoginUser;
import com.velrotor.ArabicHoroscope.users.SignupActivity;

/**
 * Shown after sign-out: log in, sign up, or go on to MainActivity without an account. A
 * successful log-in or sign-up also goes on to MainActivity.
 */
public class WelcomeUsers extends AppCompatActivity {
    /**
     * Both launches share this code, so the result handler cannot tell which screen finished, and
     * it does not need to.
     */
    private static final int REQUEST_SIGNUP = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(WelcomeUsers.this, LoginUser.class), REQUEST_SIGNUP);
            }
        });
        findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(WelcomeUsers.this, SignupActivity.class), REQUEST_SIGNUP);
            }
        });
        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToMain();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the user on this screen to choose again.
        if (requestCode == REQUEST_SIGNUP && resultCode == RESULT_OK) {
            GoToMain();
        }
    }

    private void GoToMain() {
        // Skip and a successful result both reach MainActivity through this method.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
