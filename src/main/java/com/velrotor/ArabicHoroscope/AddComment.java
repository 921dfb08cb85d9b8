/*
 * Lets a registered user write or edit one comment with a star rating for a specialist, and folds
 * that rating into the specialist's average in Firestore. The specialist id, its current average
 * and its count arrive as string extras. On start it looks up the comment document keyed by user
 * id plus "*****" plus specialist id; if the document exists, its text and rating fill the form
 * and isUpdate is set. Sending needs a stored user id and at least one "requests" entry linking
 * the user and the specialist. It then sets or updates the comment document and, only after that
 * write succeeds, rewrites the specialist's rate and rate_count, closing the activity on success.
 */
package com.velrotor.ArabicHoroscope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrotor.ArabicHoroscope.users.SignupActivity;
import com.velrotor.ArabicHoroscope.users.Users;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AddComment extends Activity {
    private String TAG = "AddComment";
    @BindView(R.id.comment1)
    EditText TxtComment;
    @BindView(R.id.btnsend)
    ImageButton BtnSnd;
    @BindView(R.id.txtname)
    TextView txtname;
    @BindView(R.id.img_profile)
    ImageView photo_user;
    @BindView(R.id.ratingBar)
    RatingBar MyRate;
    /**
     * All three come from the intent as strings; the rate and count are parsed as floats in
     * UpdateRateofSpecFireBase.
     */
    String specialist_firebase,specialist_rate,specialist_rate_count;
    String myComment;
    /**
     * Holds whole stars only; 0 means no rating was chosen, and validate then refuses to send.
     */
    float rate_user=0;
    /**
     * The rating stored in the existing comment, subtracted from the specialist's total when that
     * comment is replaced.
     */
    float oldrate;
    Users getdata;
    /**
     * Set by the lookup at startup and read after the requests check to choose between adding and
     * updating.
     */
    Boolean isUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        specialist_firebase = intent.getStringExtra("specialist_firebase");
        specialist_rate = intent.getStringExtra("specialist_rate");
        specialist_rate_count = intent.getStringExtra("specialist_rate_count");

        getdata = new Users(AddComment.this);
        txtname.setText(getdata.GetUserName());
        String getpurl = getdata.GetUserPhoto();

        if (getpurl != null) {
            String patchServer = getResources().getString(R.string.photos_url);
            String photo_user = getpurl;

            String fulpath = photo_user;
            // A stored photo value that does not start with "http" is treated as relative to the
            // photos_url resource, so "a.jpg" becomes photos_url + "a.jpg".
            if (!photo_user.startsWith("http"))
                fulpath = patchServer + photo_user;

            LoadImage(fulpath);

        }


        BtnSnd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A user counts as registered only when a user id is stored; otherwise a dialog
                // offers the signup screen.
                if (IsUserRigester()) {
                    CheckifTheUserTalkToThiSpecFireStore();

                } else {

                    GoToRigester("لا يمكنك التعقيب بدون أن تكون مسجل في التطبيق، هل تريد التسجيل الآن ؟!", false);
                }


            }
        });


        MyRate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // The cast drops any fraction, so a 3.5 star pick is kept as 3.
                rate_user =(int)rating;
            }
        });

        // Send waits for the lookup, which tells a new comment from an update of the old one.
        BtnSnd.setEnabled(false);
        CheckIfUserAddCommentBeforeFireStore();



    }


    /**
     * Send is disabled before the write so a second tap can't start a second write; every failure
     * path re-enables it through onLoginFailed.
     */
    public void StartAddComment() {
        Log.d(TAG, "Login");
        myComment = TxtComment.getText().toString();
        if (!validate()) {
            onLoginFailed();
            return;
        }
        BtnSnd.setEnabled(false);
        AddCommentFireStore();


    }

    public void StartUpdateComment() {
        Log.d(TAG, "Login");
        myComment = TxtComment.getText().toString();
        if (!validate()) {
            onLoginFailed();
            return;
        }
        BtnSnd.setEnabled(false);
        UpdateCommentFireStore();

    }


    /**
     * Only whether any request exists matters here; the sort order and the 100 limit don't change
     * the outcome. Failure to run the query sends nothing and shows the retry message.
     */
    private void CheckifTheUserTalkToThiSpecFireStore() {


        FirebaseFirestore db2 = FirebaseFirestore.getInstance();

        Users getdata = new Users(AddComment.this);


        db2.collection("requests")
                .whereEqualTo("user_firebase", getdata.GetUserFirebase())
                .whereEqualTo("spec_firebase", specialist_firebase)
                .orderBy("sent_date")
                .limit(100)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                        if (!queryDocumentSnapshots.isEmpty()) {

                            // The write chosen here relies on the earlier lookup, which is why
                            // send stays disabled until that lookup ends.
                            if(isUpdate){
                                StartUpdateComment();
                            }else {
                                StartAddComment();
                            }


                        } else {

                            ReadMessage("لا يمكنك التعقيب على هذا المختص لانك لم تقم بالتشاور أو التحدث معه !");
                        }


                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        ReadMessage("لم يتم إرسال التعقيب، حاول مجددا !");
                    }
                });


    }



    /**
     * The profile drawable is shown both while loading and if the load fails.
     */
    public void LoadImage(String url) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_profile);
        options.error(R.drawable.ic_profile);
        Glide.with(AddComment.this)
                .setDefaultRequestOptions(options)
                .load(url)
                .into(photo_user);


    }


    public void onLoginFailed() {

        BtnSnd.setEnabled(true);
    }

    public boolean validate() {

        // isEmpty only rejects zero length, so a comment of spaces passes.
        if (myComment.isEmpty()) {
            TxtComment.setError("يجب ادخال تعقيب !");
            return false;
        } else {
            TxtComment.setError(null);
        }
        if (rate_user == 0) {
            ReadMessage("يجب وضع تقييم مناسب قبل الموافقة على التعقيب !");
            return false;
        }

        return true;
    }


    public Boolean IsUserRigester() {
        Users getdata = new Users(AddComment.this);
        if (getdata.GetUserFirebase() == null)
            return false;
        else
            return true;

    }


    public void GoToRigester(String rr, Boolean cancel1) {

        // Showing a dialog on a closing activity can fail because its window is being removed, so
        // the call returns early.
        if (isFinishing())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(AddComment.this, R.style.AppCompatAlertDialogStyle);

        builder.setTitle("تسجيل عضوية!");
        builder.setCancelable(false);

        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(rr);
        builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {


                Intent registerIntent = new Intent(getApplicationContext(), SignupActivity.class);
                startActivity(registerIntent);

            }
        });
        builder.setNegativeButton("لاحقا", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        });


        builder.show();


    }


    private void AddCommentFireStore() {

        // Send time in epoch milliseconds, stored as a string.
        final String datesend = String.valueOf(System.currentTimeMillis());

        FirebaseFirestore db3 = FirebaseFirestore.getInstance();


        // This String local hides the ImageView field of the same name within this method. The raw
        // stored value is saved, not the full URL built in onCreate.
        String photo_user;
        if (getdata.GetUserPhoto() != null) {
            photo_user = getdata.GetUserPhoto();
        } else {
            photo_user = "No photo";
        }


        Map<String, Object> comment = new HashMap<>();

        // Same key as the document id, so the lookup at startup and UpdateCommentFireStore find
        // this comment again.
        comment.put("comment_id", getdata.GetUserFirebase() + "*****" +
                specialist_firebase);
        comment.put("firebase_user", getdata.GetUserFirebase());
        comment.put("firebase_specialists", specialist_firebase);
        comment.put("name", getdata.GetUserName());
        comment.put("comment", myComment);
        comment.put("photo_user", photo_user);
        comment.put("rate", String.valueOf(rate_user));
        comment.put("sent_date", datesend);
        // Every new comment is written with approve false; the update path changes only comment,
        // photo_user and rate, so approve keeps its value.
        comment.put("approve", false);


        db3.collection("comments").document(getdata.GetUserFirebase() + "*****" + specialist_firebase)
                .set(comment)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "DocumentSnapshot successfully written!");
                        // The specialist's totals change only after the comment itself is saved.
                        UpdateRateofSpecFireBase(false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "Error writing document", e);
                        onLoginFailed();
                        ReadMessage("لم يتم إرسال التعقيب، حاول مجددا !");
                    }
                });


    }


    private void UpdateRateofSpecFireBase(Boolean isUpdateOrnot) {

        // ******************************
        //للاضافة
        // (specavg*speccount) + userrate / newcount
        // ******************************
        //للتعديل
        // (( (specavg*speccount) - oldrate ) +userrate )/specount

        Float speccount = Float.valueOf(specialist_rate_count);
        Float newcount;
        Float specavg;


        // Locale-independent symbols so the formatted value can be parsed back
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        // Update keeps the count and swaps the old rating for the new one: average 3.5 over 4
        // gives 14, minus old 2 plus new 5 is 17, and 17 / 4 = 4.25. Add counts one more: 14 + 5 =
        // 19, and 19 / 5 = 3.8 with count 5. The average is rounded to two decimals by df.
        if (isUpdateOrnot) {
            // Float.valueOf throws NumberFormatException if either extra is null or not a number.
            Float dsp = Float.valueOf(specialist_rate_count) * Float.valueOf(specialist_rate);
            Float old_only_avr = dsp - oldrate;
            newcount = speccount;
            specavg = Float.valueOf(df.format((old_only_avr + rate_user) / speccount));
        } else {
            newcount = Float.valueOf(specialist_rate_count) + 1;
            Float dsp = Float.valueOf(specialist_rate_count) * Float.valueOf(specialist_rate);
            specavg = Float.valueOf(df.format((dsp + rate_user) / (Float.valueOf(specialist_rate_count) + 1)));
        }


        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("specialists").document(specialist_firebase)
                .update("rate", String.valueOf(specavg),
                        "rate_count", String.valueOf(newcount))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "DocumentSnapshot successfully updated!");
                        // The activity closes only after both the comment write and this update
                        // succeed.
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "Error updating document", e);
                        onLoginFailed();
                        ReadMessage("لم يتم إرسال التعقيب، حاول مجددا !");
                    }
                });


    }

    private void UpdateCommentFireStore() {

        String photo_user;
        if (getdata.GetUserPhoto() != null) {
            photo_user = getdata.GetUserPhoto();
        } else {
            photo_user = "No photo";
        }

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("comments").document(getdata.GetUserFirebase() + "*****" + specialist_firebase)
                .update("comment", myComment,
                        "photo_user", String.valueOf(photo_user),
                        "rate", String.valueOf(rate_user))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "DocumentSnapshot successfully updated!");

                        UpdateRateofSpecFireBase(true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "Error updating document", e);
                        onLoginFailed();
                        ReadMessage("لم يتم إرسال التعقيب، حاول مجددا !");
                    }
                });

    }

    private void CheckIfUserAddCommentBeforeFireStore() {
        FirebaseFirestore db4 = FirebaseFirestore.getInstance();
        // Uses the same user-plus-specialist key that AddCommentFireStore writes.
        DocumentReference docRef = db4.collection("comments").document(getdata.GetUserFirebase() + "*****" + specialist_firebase);
        docRef.get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {

                        if (documentSnapshot.exists()) {

                            String comment = documentSnapshot.get("comment").toString();
                            String Rate = documentSnapshot.get("rate").toString();
                            TxtComment.setText(comment);
                            // Values stored as "3.0" parse back to 3, so the bar shows the earlier
                            // pick and oldrate holds it for the average correction.
                            MyRate.setRating(Float.parseFloat(Rate));
                            oldrate = Float.parseFloat(Rate);
                            isUpdate = true;
                        } else {
                            isUpdate = false;
                        }
                        // Send is enabled again after either result, once isUpdate is known.
                        BtnSnd.setEnabled(true);

                    }

                    public void onFailed(DocumentSnapshot documentSnapshot){

                        isUpdate = false;
                    }


                    })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // If the lookup fails, isUpdate stays false, so the next send adds a new
                        // comment rather than updating one.
                        BtnSnd.setEnabled(true);
                    }
                });

    }


    /**
     * Shared notice for validation and Firestore failures; it can't be dismissed by tapping
     * outside and closes only through its single button.
     */
    public void ReadMessage(String rr) {

        if (isFinishing())

            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(AddComment.this, R.style.AppCompatAlertDialogStyle);

        builder.setTitle("إنتبه!");
        builder.setCancelable(false);

        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(rr);
        builder.setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }

        });
        builder.show();


    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }


}
