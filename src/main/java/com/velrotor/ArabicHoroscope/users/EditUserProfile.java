/*
 * Fills a profile form from the local Users data and, on save, writes the edited fields to
 * Firestore and then to Users. Country and gender are stored as codes but shown as names, so both
 * directions go through SignupActivity.Pick with the parallel name and code arrays swapped. The
 * spinner setup is shared with SignupActivity. Local data changes only after the server write
 * succeeds, so a failed save leaves both copies as they were.
 */
package com.velrotor.ArabicHoroscope.users;

import android.app.ProgressDialog;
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
import com.google.firebase.firestore.FirebaseFirestore;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits name, birthday year, country and gender in users/{uid} and in the local Users data.
 */
public class EditUserProfile extends AppCompatActivity {
    EditText _nameText;
    TextView _spnrage, _spnrcountry, _spnrgender;
    Button _saveButton;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("تعديل ملفي الشخصي");
        _nameText = findViewById(R.id.input_name);
        _spnrage = findViewById(R.id.spnr_age);
        _spnrcountry = findViewById(R.id.spnr_country);
        _spnrgender = findViewById(R.id.spnr_gender);
        _saveButton = findViewById(R.id.btn_save);
        Users users = new Users(this);
        _nameText.setText(users.GetUserName());
        _spnrage.setText(users.GetUserBirthday());
        // Code to name: a stored code missing from the code array gives "", which leaves the
        // spinner empty so saving asks for a choice.
        _spnrcountry.setText(SignupActivity.Pick(this, R.array.accounts_country_codes, R.array.accounts_countries, users.GetUserCountry()));
        _spnrgender.setText(SignupActivity.Pick(this, R.array.accounts_gender_codes, R.array.accounts_genders, users.GetUserGender()));
        // The birthday year is shown and stored as the age array's own text, with no code lookup.
        SignupActivity.SetSpinner(this, _spnrage, R.array.accounts_ages);
        SignupActivity.SetSpinner(this, _spnrcountry, R.array.accounts_countries);
        SignupActivity.SetSpinner(this, _spnrgender, R.array.accounts_genders);
        _saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveProfile();
            }
        });
    }

    public void SaveProfile() {
        final String name = _nameText.getText().toString().trim();
        final String birthday = _spnrage.getText().toString();
        // Name to code, the reverse of onCreate; for example, the name at position 3 of
        // accounts_countries becomes the code at position 3 of accounts_country_codes.
        final String country = SignupActivity.Pick(this, R.array.accounts_countries, R.array.accounts_country_codes, _spnrcountry.getText().toString());
        final String gender = SignupActivity.Pick(this, R.array.accounts_genders, R.array.accounts_gender_codes, _spnrgender.getText().toString());
        boolean valid = name.length() >= 3;
        _nameText.setError(valid ? null : "اكتب على الاقل 3 احرف");
        // valid stays true only if the name and all three choices pass; each spinner's error is
        // set or cleared on the way.
        for (TextView spinner : new TextView[]{_spnrage, _spnrcountry, _spnrgender}) {
            boolean chosen = !spinner.getText().toString().isEmpty();
            spinner.setError(chosen ? null : "قم بالاختيار");
            valid &= chosen;
        }
        if (!valid) {
            return;
        }
        _saveButton.setEnabled(false);
        dialog = ProgressDialog.show(this, "", "جاري الان تسجيل البيانات ...", true);
        final Users users = new Users(this);
        Map<String, Object> map = new HashMap<>();
        map.put("nickname", name);
        map.put("birthday_year", birthday);
        map.put("country_code", country);
        map.put("gender", gender);
        // update changes only these four fields and fails if users/{uid} does not exist, which
        // sends control to the failure listener below.
        FirebaseFirestore.getInstance().collection("users").document(users.GetUserFirebase()).update(map)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Written locally only after the server accepted them.
                        users.AddUserName(name);
                        users.AddUserBirthday(birthday);
                        users.AddUserCountry(country);
                        users.AddUserGender(gender);
                        dialog.dismiss();
                        Toasty.success(EditUserProfile.this, "تم تعديل ملفك الشخصي بنجاح", Toast.LENGTH_SHORT, true).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The form stays open with its edits so the user can try again.
                        dialog.dismiss();
                        _saveButton.setEnabled(true);
                        Toasty.error(EditUserProfile.this, "لم يتم تعديل ملفك الشخصي، حاول مجددا", Toast.LENGTH_LONG, true).show();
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
