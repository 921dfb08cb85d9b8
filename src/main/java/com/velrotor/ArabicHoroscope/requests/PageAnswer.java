/*
 * Lets a specialist write the answer to one request and either send it or keep it as a draft,
 * writing the result to that request's Firestore document. Both buttons set status_request and go
 * through StartValidate, which checks the text and disables the buttons. For a send, it then asks
 * for confirmation in BeforeSend before SendAnswer writes; a draft goes straight to SendAnswer.
 * Only a successful send then lowers the specialist's wait count and pushes a OneSignal
 * notification to the user.
 */
package com.velrotor.ArabicHoroscope.requests;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.velrotor.ArabicHoroscope.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageAnswer extends AppCompatActivity{

    private String TAG = PageUserAnswer.class.getSimpleName();

    EditText _input_answer;
    Button _btn_send;
    Button _btn_save;
    String get_answer_text;
    String get_spec_firebase;
    String get_user_firebase;
    String get_user_onesignal;
    String get_request_id;
    String get_spec_wait;
    String get_spec_name;
    /**
     * Set by whichever button was pressed, just before StartValidate. SendAnswer and its success
     * callback read it later, so it decides both the stored status and what follows.
     */
    String status_request = "answered";
    /**
     * Filled by validate, so SendAnswer must run only after validate has passed.
     */
    String the_answer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_answer);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        get_answer_text = intent.getStringExtra("get_answer_text");
        get_request_id = intent.getStringExtra("get_request_id");
        get_spec_wait = intent.getStringExtra("get_spec_wait");
        get_spec_firebase = intent.getStringExtra("get_spec_firebase");
        get_spec_name = intent.getStringExtra("get_spec_name");
        get_user_onesignal = intent.getStringExtra("get_user_onesignal");
        get_user_firebase = intent.getStringExtra("get_user_firebase");

        setTitle(get_spec_name);

        _input_answer = findViewById(R.id.input_answer);
        _btn_send = findViewById(R.id.btn_send);
        _btn_save = findViewById(R.id.btn_save);

        // Prefills the box with the answer passed in, so a saved draft can be edited further and
        // then sent.
        _input_answer.setText(get_answer_text);

        _btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status_request = "answered";
                StartValidate();
            }
        });
        _btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status_request = "answered_saved";
                StartValidate();
            }
        });

    }

    public void SendAnswer(){


        final FirebaseFirestore db;

        db = FirebaseFirestore.getInstance();

        DocumentReference itemsRef = db.collection("requests").document(get_request_id);

        // One update writes the status, the text and finish_request together, with finish_request
        // set to true for a draft as well. The update fails if no document with get_request_id
        // exists, since update never creates one.
        itemsRef.update("is_approved", status_request, "answer_text", the_answer,"finish_request", true)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "DocumentSnapshot successfully updated!");

                        if(status_request.equals("answered")) {

                            // Runs only after the request update succeeded, once per request: a
                            // draft still waits for its answer.
                            SetSpecAnotherWaitFireStore();

                            SendSignalForUser("قام المختص " + get_spec_name + " بالرد على طلبك بشكل كامل ، يمكنك مراجعته الآن !");
                            AlertRefresh("تم إرسال الرد لهذا المستخدم بنجاح",true);
                        }else{

                            AlertRefresh("تم حفظ الرد بالمسودة بالوقت الحالي",true);
                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "Error updating document", e);
                        onSignupFailed();
                        // Re-enables the buttons and keeps the screen, with the typed answer, open.
                        AlertRefresh("لم يتم إرسال الرد، مشكلة بالانترنت او الشبكة",false);
                    }
                });

    }

    public void SetSpecAnotherWaitFireStore() {

        // get_spec_wait must be a numeric string; parseInt throws on null or any other text.
        // Worked values: "3" becomes 2; "1" drops to 0 and is raised back to 1; "0" becomes -1 and
        // is written as is, since only exactly 0 is raised.
        int Waitnum = Integer.parseInt(get_spec_wait);

            Waitnum--;

        if (Waitnum == 0) {
            Waitnum = 1;
        }

        final FirebaseFirestore db = FirebaseFirestore.getInstance();

        DocumentReference itemsRef = db.collection("specialists").document(get_spec_firebase);

        // The new count comes from the value passed in, not from a fresh Firestore read, and a
        // failed write is only logged.
        itemsRef.update("wait", Waitnum)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "DocumentSnapshot successfully updated!");

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "Error updating document", e);
                    }
                });
    }

    public void StartValidate(){
        Log.d(TAG, "Signup");

        if (validate() == false) {
            onSignupFailed();
            return;
        }

        // The buttons are disabled before any dialog or write, so a second tap cannot start
        // another update. A failed check, a declined confirmation or a failed write re-enables
        // them; both success paths close the screen instead.
        _btn_send.setEnabled(false);
        _btn_save.setEnabled(false);

        if(status_request.equals("answered")){

            BeforeSend();

        }else{

            SendAnswer();
        }
    }

    public void SendSignalForUser(String get_message){

        try {
            JSONObject contents = new JSONObject();
            contents.put("en", get_message);
            JSONObject data = new JSONObject();
            data.put("type", "33");
            // The data block carries the sender and target ids alongside a type value, and
            // include_player_ids addresses just the user's one OneSignal id.
            data.put("senderUserORSpecId", get_spec_firebase);
            data.put("targetID", get_user_firebase);
            JSONObject notificationContent = new JSONObject();
            notificationContent.put("contents", contents);
            notificationContent.put("content-available", new JSONArray().put("1"));
            notificationContent.put("data", data);
            notificationContent.put("include_player_ids", new JSONArray().put(get_user_onesignal));
            // No response handler is given, so a failed push goes unreported; a JSONException
            // while building the payload is only printed.
            OneSignal.postNotification(notificationContent, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public boolean validate() {
        boolean valid = true;

        the_answer = _input_answer.getText().toString();

        // Counts raw characters with no trimming: "ab" fails, while "abc" and three spaces pass.
        if (the_answer.isEmpty() || the_answer.length() < 3 ) {

            _input_answer.setError("اكتب على الاقل 3 احرف");
            valid = false;
        } else {
            _input_answer.setError(null);
        }

        return valid;
    }

    public void onSignupFailed() {

        _btn_send.setEnabled(true);
        _btn_save.setEnabled(true);

    }

    public void AlertRefresh(String the_text,final Boolean FinishOrNot){

        AlertDialog.Builder dialog = new AlertDialog.Builder(PageAnswer.this, R.style.AppCompatAlertDialogStyle);
        dialog.setTitle(R.string.app_name);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setMessage(the_text);
        // The dialog cannot be dismissed by back or by an outside tap. When FinishOrNot is true,
        // the screen closes only after OK is pressed.
        dialog.setCancelable(false);
        dialog.setPositiveButton("حسنا",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (FinishOrNot) {
                            finish();
                        }


                    }

                });

        dialog.show();
    }

    public void BeforeSend() {

            AlertDialog.Builder builder = new AlertDialog.Builder(PageAnswer.this, R.style.AppCompatAlertDialogStyle);

            builder.setTitle("إرسال رد للمستخدم");
            // Not cancelable, so one of the two buttons must be chosen; the screen's own buttons
            // stay disabled until then.
            builder.setCancelable(false);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage("هل أنت متأكد بأنك تود ارسال هذا الرد للمستخدم ؟");

            builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    SendAnswer();

                }
            });
            builder.setNegativeButton("لاحقا", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // Declining re-enables the buttons and keeps the typed answer in the box.
                    onSignupFailed();
                }
            });
            builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
