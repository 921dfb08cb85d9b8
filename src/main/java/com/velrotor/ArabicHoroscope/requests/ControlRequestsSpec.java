package com.velrotor.ArabicHoroscope.requests;

import android.os.Bundle;

/**
 * The admin's list of one specialist's requests: MyRequestsActivity's list, queried by the
 * specialist's firebase id, each row opening ControlAdminRequest.
 */
public class ControlRequestsSpec extends MyRequestsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec_firebase = getIntent().getStringExtra("get_firebase_spec");
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("get_name_spec"));
    }
}
