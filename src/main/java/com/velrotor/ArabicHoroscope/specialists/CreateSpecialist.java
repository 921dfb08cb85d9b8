/*
 * Collects a new specialist's details and, on submit, runs a chain of Firebase calls: validate the
 * form, create the Auth account, upload the optional photo, write the Firestore document, then
 * report through Done. Each step starts the next one from its success callback. firebase_id is set
 * once the account exists and is shared by the upload path, the document key and its id fields.
 * photoUri is filled in by onActivityResult from the gallery picker. Every failure, and the final
 * success, ends in Done, which dismisses the progress dialog and sets the button's state.
 */
package com.velrotor.ArabicHoroscope.specialists;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrotor.ArabicHoroscope.R;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.onesignal.OneSignal;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The admin's form: creates the specialist's account, then its specialists/{firebase_id} document
 * with every field the lists read. The photo is optional and uploaded before the document is set.
 */
public class CreateSpecialist extends AppCompatActivity {
    /**
     * ButterKnife fills these fields in onCreate; they are null before bind runs.
     */
    @BindView(R.id.input_name) EditText _nameText;
    @BindView(R.id.input_coins) EditText _coinsNum;
    @BindView(R.id.input_email) EditText _emailText;
    @BindView(R.id.input_password) EditText _passwordText;
    @BindView(R.id.btn_signup) Button _signupButton;
    @BindView(R.id.input_aboutu) TextView _aboutuser;
    /**
     * Declared as a TextView, but onCreate casts it to MaterialBetterSpinner, so the layout's view
     * must be of that type.
     */
    @BindView(R.id.spnr_specialist) TextView _spnspecialist;
    @BindView(R.id.buttonChoose) Button _chooseButton;
    static final int PICK_PHOTO = 1;
    /**
     * Null until a picture is chosen; CreateSpec uses null to skip the upload.
     */
    Uri photoUri;
    /**
     * The new Auth account's uid, set in CreateSpec's success callback before the upload or the
     * document write reads it.
     */
    String firebase_id;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_specialist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("إضافة مختص");
        // Must run after setContentView so the bound views exist, and before the listeners below
        // touch them.
        ButterKnife.bind(this);
        ((MaterialBetterSpinner) _spnspecialist).setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(R.array.specialists_name)));
        _chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT with an image type lets any content provider return one
                // picture; the result comes back in onActivityResult under PICK_PHOTO.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
            }
        });
        _signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateSpec();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no data, and a result without a Uri is ignored, so any earlier
        // choice stays in place.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            photoUri = data.getData();
            _chooseButton.setText("تم اختيار الصورة");
        }
    }

    public void CreateSpec() {
        if (!validate()) return;
        // Disabling first stops a second tap from starting another account creation while this one
        // runs.
        _signupButton.setEnabled(false);
        dialog = ProgressDialog.show(this, "", "جاري الان تسجيل البيانات ...", true);
        // The e-mail is trimmed here and again in AddSpecialistFireStore, so the Auth account and
        // the stored email match; the password is used as typed.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(_emailText.getText().toString().trim(), _passwordText.getText().toString())
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        firebase_id = authResult.getUser().getUid();
                        // Without a picture the photo field is written as an empty string.
                        if (photoUri == null) AddSpecialistFireStore("");
                        else UploadSpecialistPhoto();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Done("لم يتم انشاء حساب المختص ، حاول مجددا", false);
                    }
                });
    }

    // Same storage path as UpdateSpecialist; a failed upload leaves the photo empty.
    private void UploadSpecialistPhoto() {
        final StorageReference uploadRef = FirebaseStorage.getInstance().getReference().child("Specialist").child("ProfileImage").child(firebase_id);
        uploadRef.putFile(photoUri).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
            @Override
            public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                // Rethrowing makes the continued task fail, so a failed upload reaches onComplete
                // as a failure instead of asking for a URL that does not exist.
                if (!task.isSuccessful()) throw task.getException();
                return uploadRef.getDownloadUrl();
            }
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(@NonNull Task<Uri> task) {
                // A failed download-URL request also gives "", so the document is written in every
                // case once the account exists.
                AddSpecialistFireStore(task.isSuccessful() ? String.valueOf(task.getResult()) : "");
            }
        });
    }

    private void AddSpecialistFireStore(String photo) {
        // The OneSignal id is this device's.
        String onesignal = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        // spec_id and firebase_id both hold the uid, which is also the document key, so the
        // document can be found by either field or by its key.
        Map<String, Object> spec = new HashMap<>();
        spec.put("spec_id", firebase_id);
        spec.put("firebase_id", firebase_id);
        spec.put("email", _emailText.getText().toString().trim());
        spec.put("onesignal_id", onesignal == null ? "" : onesignal);
        spec.put("name", _nameText.getText().toString());
        spec.put("photo", photo);
        // wait is stored as a number, while rate, rate_count, respone and coins are strings, so
        // readers of these fields must expect those types.
        spec.put("wait", 0);
        spec.put("about", _aboutuser.getText().toString());
        // The chosen spinner text goes through UpdateSpecialist.GetSpecialistNum, so this form and
        // the edit screen store the same value for a given name.
        spec.put("competence", UpdateSpecialist.GetSpecialistNum(_spnspecialist.getText().toString()));
        spec.put("rate", "0");
        spec.put("rate_count", "0");
        spec.put("respone", "0");
        spec.put("coins", _coinsNum.getText().toString());
        // Locale.ENGLISH keeps the digits ASCII whatever the device language, and the zero-padded
        // year-to-second order makes string order match time order.
        spec.put("sent_date_new", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        // set writes the whole document under the uid, replacing any document already stored
        // there.
        FirebaseFirestore.getInstance().collection("specialists").document(firebase_id).set(spec)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Done("تم إضافة المختص بنجاح", true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Done("لم يتم إضافة المختص ، حاول مجددا", false);
                    }
                });
    }

    public boolean validate() {
        // Every check runs even after one fails, so all field errors show together, and a passing
        // field has its old error cleared.
        boolean valid = true;
        // The length counts the name as typed, spaces included.
        if (_nameText.getText().toString().length() < 3) {
            _nameText.setError("اكتب 3 حروف على الاقل");
            valid = false;
        } else _nameText.setError(null);
        if (!Patterns.EMAIL_ADDRESS.matcher(_emailText.getText().toString().trim()).matches()) {
            _emailText.setError("اكتب بريد الكتروني صحيح");
            valid = false;
        } else _emailText.setError(null);
        if (_passwordText.getText().toString().length() < 6) {
            _passwordText.setError("كلمة المرور 6 حروف على الاقل");
            valid = false;
        } else _passwordText.setError(null);
        // Coins is only checked for being non-empty; its text is stored unchanged.
        if (_coinsNum.getText().toString().isEmpty()) {
            _coinsNum.setError("اكتب عدد النقاط اللازم");
            valid = false;
        } else _coinsNum.setError(null);
        if (_spnspecialist.getText().toString().isEmpty()) {
            _spnspecialist.setError("قم بالاختيار");
            valid = false;
        } else _spnspecialist.setError(null);
        return valid;
    }

    // Success closes the form on OK; a failure keeps it for another try.
    public void Done(String messege, final boolean finishOnOk) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // After success the button stays disabled until OK closes the form; after a failure it is
        // enabled again for a retry.
        _signupButton.setEnabled(!finishOnOk);
        // Not cancelable, so OK is the only way out of the message and, on success, the one place
        // the form finishes.
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.app_name)
                .setMessage(messege)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (finishOnOk) finish();
                    }
                }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes the form and drops anything typed.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
