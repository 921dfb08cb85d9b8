package com.velrotor.ArabicHoroscope.requests;

import android.content.Intent;

import com.velrotor.ArabicHoroscope.users.Users;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;

/**
 * Opens a new request to a specialist. The form, photos, save and publish are EditMission's; the
 * specialist comes in the get_<x>_spec extras, and the request is a new document in "requests".
 */
public class OpenMission extends EditMission {

    @Override
    public void GetRequestData() {
        Intent get_intent = getIntent();
        get_spec_onesignal = get_intent.getStringExtra("get_onesignal_spec");
        get_spec_photo = get_intent.getStringExtra("get_photo_spec");
        get_spec_name = get_intent.getStringExtra("get_name_spec");
        get_spec_firebase = get_intent.getStringExtra("get_firebase_spec");
        get_spec_coins = get_intent.getStringExtra("get_coins_spec");
        get_spec_wait = get_intent.getStringExtra("get_wait_spec");
        get_request_id = FirebaseFirestore.getInstance().collection("requests").document().getId();

        setTitle("طلبك للمختص " + get_spec_name);
    }

    // Creates the document with set, adding the fields that the request lists read.
    @Override
    Task<Void> WriteRequest(DocumentReference request, Map<String, Object> taskMap) {
        taskMap.put("user_firebase", new Users(this).GetUserFirebase());
        taskMap.put("request_id", request.getId());
        taskMap.put("spec_photo", get_spec_photo);
        taskMap.put("spec_firebase", get_spec_firebase);
        taskMap.put("spec_onesignal", get_spec_onesignal);
        taskMap.put("spec_onewait", get_spec_wait);
        taskMap.put("spec_name", get_spec_name);
        taskMap.put("spec_coins", get_spec_coins);
        return request.set(taskMap);
    }
}
