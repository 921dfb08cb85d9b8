/*
 * Lets a signed-in user replace their password. It validates the three fields, signs in again with
 * the current password, and only then calls updatePassword on the returned user. A successful
 * change is copied into the local Users data and reported to the caller with RESULT_OK. Each
 * failure goes through onChangeFailed, which undoes the busy state.
 */
package com.velrotor.ArabicHoroscope.users;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.velrotor.ArabicHoroscope.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import es.dmoral.toasty.Toasty;

/**
 * Checks the current password by signing in with it (extra "user_email"), then sets the new one.
 */
public class ChangeUserPassword extends AppCompatActivity {
    /**
     * Current password, new password and its repeat; the repeat only has to equal the new one.
     */
    EditText _oldPasswordText, _passwordText, _passwordagainText;
    Button _changeButton;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("تغيير كلمة المرور");
        _oldPasswordText = findViewById(R.id.input_password_old);
        _passwordText = findViewById(R.id.input_password);
        _passwordagainText = findViewById(R.id.input_password_again);
        _changeButton = findViewById(R.id.btn_change);
        _changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePassword();
            }
        });
    }

    public void ChangePassword() {
        String oldPassword = _oldPasswordText.getText().toString();
        final String password = _passwordText.getText().toString();
        // All three errors are set before the check below, so every problem shows at once; for
        // example, an empty current password and a four-letter new one mark two fields.
        boolean valid = !oldPassword.isEmpty();
        _oldPasswordText.setError(valid ? null : "اكتب كلمة المرور الحالية");
        _passwordText.setError(password.length() < 6 ? "كلمة المرور 6 احرف على الاقل" : null);
        _passwordagainText.setError(password.equals(_passwordagainText.getText().toString()) ? null : "كلمتا المرور غير متطابقتين");
        // The new-password checks are read back from the errors just set, so a field counts as bad
        // exactly when its error text is non-null.
        if (!valid || _passwordText.getError() != null || _passwordagainText.getError() != null) {
            return;
        }
        _changeButton.setEnabled(false);
        dialog = ProgressDialog.show(this, "", "جاري الان تغيير كلمة المرور ...", true);
        // Signing in again proves the current password and also gives a fresh sign-in, which
        // Firebase Auth requires for updatePassword on a session that is not recent.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(getIntent().getStringExtra("user_email"), oldPassword)
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        authResult.getUser().updatePassword(password)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // Keeps the local Users password in step with the account,
                                        // as LoginUser and SignupActivity do on sign-in.
                                        new Users(ChangeUserPassword.this).AddUserPass(password);
                                        dialog.dismiss();
                                        Toasty.success(ChangeUserPassword.this, "تم تغيير كلمة المرور بنجاح", Toast.LENGTH_SHORT, true).show();
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        onChangeFailed("لم يتم تغيير كلمة المرور، حاول مجددا");
                                    }
                                });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Marks the field as well as showing the toast, so the wrong entry stays
                        // flagged after the toast disappears.
                        _oldPasswordText.setError("كلمة المرور الحالية غير صحيحة");
                        onChangeFailed("كلمة المرور الحالية غير صحيحة !");
                    }
                });
    }

    /**
     * Only called after the progress dialog was shown, so dialog is set here.
     */
    public void onChangeFailed(String message) {
        dialog.dismiss();
        _changeButton.setEnabled(true);
        Toasty.error(this, message, Toast.LENGTH_LONG, true).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without setResult, so the caller sees a cancelled result and the
        // password is unchanged.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
