/*
 * Signs a user in and fills the local Users data from their Firestore document before returning
 * RESULT_OK to the caller. Control runs from Login through the Auth sign-in into
 * ReadUserFireStore. Failures there end in onLoginFailed, which clears the progress dialog and
 * enables the button again. When the document is missing or cannot be read, the Auth session is
 * signed out again, so the app does not stay signed in without the local data.
 */
package com.velrotor.ArabicHoroscope.users;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.velrotor.ArabicHoroscope.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import es.dmoral.toasty.Toasty;

/**
 * Signs in with e-mail and password and copies users/{uid} into the local Users data. A missing
 * users document counts as a removed account (as in ProfileArea), so it signs out again.
 */
public class LoginUser extends AppCompatActivity {
    /**
     * The e-mail is trimmed before use; the password is used exactly as typed.
     */
    EditText _emailText, _passwordText;
    Button _loginButton;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("تسجيل الدخول");
        _emailText = findViewById(R.id.input_email);
        _passwordText = findViewById(R.id.input_password);
        _loginButton = findViewById(R.id.btn_login);
        _loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });
        findViewById(R.id.link_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller gets the result of the screen opened here.
                startActivity(new Intent(LoginUser.this, SignupActivity.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                finish();
            }
        });
    }

    public void Login() {
        final String email = _emailText.getText().toString().trim();
        final String password = _passwordText.getText().toString();
        // Both errors are set or cleared together, so a field that was filled loses any earlier
        // error.
        if (email.isEmpty() || password.isEmpty()) {
            _emailText.setError(email.isEmpty() ? "اكتب البريد الالكتروني" : null);
            _passwordText.setError(password.isEmpty() ? "اكتب كلمة المرور" : null);
            return;
        }
        // Stays disabled until a failure re-enables it or the screen finishes, so one tap gives
        // one sign-in.
        _loginButton.setEnabled(false);
        dialog = ProgressDialog.show(this, "", "جاري الان تسجيل الدخول ...", true);
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        // The typed password is passed on because Users keeps it while the
                        // document does not hold it.
                        ReadUserFireStore(authResult.getUser().getUid(), password);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        onLoginFailed("البريد الالكتروني او كلمة المرور غير صحيحة !");
                    }
                });
    }

    /** Keeps in Users the fields MainActivity.FetchUserDataFireStore keeps, and onesignal_id. */
    private void ReadUserFireStore(String uid, final String password) {
        FirebaseFirestore.getInstance().collection("users").document(uid).get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        if (!documentSnapshot.exists()) {
                            FirebaseAuth.getInstance().signOut();
                            onLoginFailed("لسبب ما عضويتك غير متاحة، عليك التسجيل مجددا !");
                            return;
                        }
                        Users users = new Users(LoginUser.this);
                        // Each field is read through toString, so stored numbers and booleans
                        // arrive as their text.
                        users.AddUserName(documentSnapshot.get("nickname").toString());
                        users.AddUserEmail(documentSnapshot.get("email").toString());
                        users.AddUserPass(password);
                        users.AddUserCountry(documentSnapshot.get("country_code").toString());
                        users.AddUserGender(documentSnapshot.get("gender").toString());
                        users.AddUserBirthday(documentSnapshot.get("birthday_year").toString());
                        users.AddUserID(documentSnapshot.get("user_id").toString());
                        users.AddUserFirebase(documentSnapshot.get("firebase_id").toString());
                        users.AddUserOnesignal(documentSnapshot.get("onesignal_id").toString());
                        String photo = documentSnapshot.get("photo").toString();
                        // An empty photo string is kept locally as null, as SignupActivity does
                        // for a missing photo.
                        users.AddUserPhoto(photo.equals("") ? null : photo);
                        String ads = documentSnapshot.get("ads").toString();
                        // Accepts the string "1" or a boolean true, whose text is "true"; any
                        // other value passes false.
                        users.RemoveAds(ads.equals("1") || ads.equals("true"));
                        // A stored number such as 15 becomes the text "15" and then the int 15.
                        users.AddUserCoins(Integer.parseInt(documentSnapshot.get("coins").toString()));
                        dialog.dismiss();
                        // RESULT_OK tells the caller that Users now holds the signed-in account.
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        FirebaseAuth.getInstance().signOut();
                        onLoginFailed("لم يتم تسجيل الدخول، حاول مجددا");
                    }
                });
    }

    /**
     * Called only after Login showed the progress dialog, so dialog is set.
     */
    public void onLoginFailed(String message) {
        dialog.dismiss();
        _loginButton.setEnabled(true);
        Toasty.error(this, message, Toast.LENGTH_LONG, true).show();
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
