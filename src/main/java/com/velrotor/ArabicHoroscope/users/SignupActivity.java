/*
 * Registers a new user in steps chained through Firebase callbacks. validate checks the form,
 * Signup creates the Auth account, UploadUserPhoto uploads the optional picture and fetches its
 * URL, and CreateUserFireStore writes users/{uid} and copies the same values into the local Users
 * data. The photo reaches photoUri through the image picker library, whose result comes back in
 * onActivityResult and then onImagesChosen. Any failure ends in onSignupFailed with the form still
 * open; success returns RESULT_OK. SetSpinner and Pick are shared with EditUserProfile.
 */
package com.velrotor.ArabicHoroscope.users;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrotor.ArabicHoroscope.GetInformation;
import com.velrotor.ArabicHoroscope.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.onesignal.OneSignal;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * New account: validates the form, creates the Auth account, uploads the optional photo, then
 * writes the full users/{uid} document (no null field) and the local Users data.
 */
public class SignupActivity extends AppCompatActivity implements ImagePickerCallback {
    @BindView(R.id.input_name) EditText _nameText;
    @BindView(R.id.input_email) EditText _emailText;
    @BindView(R.id.input_password) EditText _passwordText;
    @BindView(R.id.input_password_again) EditText _passwordagainText;
    @BindView(R.id.btn_signup) Button _signupButton;
    @BindView(R.id.link_login) TextView _loginLink;
    @BindView(R.id.spnr_age) TextView _spnrage;
    @BindView(R.id.spnr_country) TextView _spnrcountry;
    @BindView(R.id.spnr_gender) TextView _spnrgender;
    @BindView(R.id.buttonChoose) Button _chooseButton;
    /**
     * Shown from Signup until success or onSignupFailed dismisses it.
     */
    ProgressDialog dialog;
    /**
     * Created when the choose button is tapped, or in onActivityResult if it is missing there.
     */
    private ImagePicker imagePicker;
    /**
     * Null until an image is chosen; Signup uses null to skip the upload.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("تسجيل عضوية");
        // Must follow setContentView so the bound views exist before SetSpinner uses them.
        ButterKnife.bind(this);
        SetSpinner(this, _spnrage, R.array.accounts_ages);
        SetSpinner(this, _spnrcountry, R.array.accounts_countries);
        SetSpinner(this, _spnrgender, R.array.accounts_genders);
        _signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Signup();
            }
        });
        _chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker = new ImagePicker(SignupActivity.this);
                imagePicker.setImagePickerCallback(SignupActivity.this);
                imagePicker.pickImage();
            }
        });
        _loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller gets the result of the screen opened here.
                startActivity(new Intent(SignupActivity.this, LoginUser.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                finish();
            }
        });
    }

    /**
     * The cast fails unless the layout's view is a MaterialBetterSpinner; its choices are the
     * strings of the given array resource.
     */
    static void SetSpinner(Activity activity, TextView spinner, int array) {
        ((MaterialBetterSpinner) spinner).setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_dropdown_item_1line, activity.getResources().getStringArray(array)));
    }

    /**
     * Gives the item of array "to" at the position of value in array "from", e.g. a country name to
     * its code; "" when value is not in "from".
     */
    static String Pick(Context context, int from, int to, String value) {
        // indexOf finds the first equal entry, so the two arrays must be in the same order and
        // "to" must be at least as long as "from"; a duplicate in "from" always maps by its first
        // position.
        int i = Arrays.asList(context.getResources().getStringArray(from)).indexOf(value);
        return i < 0 ? "" : context.getResources().getStringArray(to)[i];
    }

    /**
     * Turns a null from a device or library getter into "", so no written field is null.
     */
    static String NotNull(String value) {
        return value == null ? "" : value;
    }

    public void Signup() {
        if (!validate()) {
            return;
        }
        // Stays disabled until success or onSignupFailed, so one tap starts one account.
        _signupButton.setEnabled(false);
        dialog = ProgressDialog.show(this, "", "جاري الان تسجيل البيانات ...", true);
        // The trimmed e-mail here is the same one CreateUserFireStore writes, so the Auth account
        // and the document agree.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(_emailText.getText().toString().trim(), _passwordText.getText().toString())
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        String uid = authResult.getUser().getUid();
                        if (photoUri == null) {
                            CreateUserFireStore(uid, "");
                        } else {
                            UploadUserPhoto(uid);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The message speaks of an e-mail already in use, but any creation
                        // failure, such as a network error, lands here too.
                        onSignupFailed("لم يتم التسجيل، ربما البريد الالكتروني مسجل مسبقا !");
                    }
                });
    }

    /**
     * Reached only after Signup showed the progress dialog, so dialog is set.
     */
    public void onSignupFailed(String message) {
        dialog.dismiss();
        _signupButton.setEnabled(true);
        Toasty.error(this, message, Toast.LENGTH_LONG, true).show();
    }

    /** A failed upload still creates the account's document, without a photo. */
    private void UploadUserPhoto(final String uid) {
        // One file per uid under Users/ProfileImage; a new upload for the same uid replaces it.
        final StorageReference ref = FirebaseStorage.getInstance().getReference().child("Users").child("ProfileImage").child(uid);
        ref.putFile(photoUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // The download URL is requested only after the upload succeeded, and it is this
                // URL, not the storage path, that the document stores.
                ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        CreateUserFireStore(uid, String.valueOf(uri));
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        CreateUserFireStore(uid, "");
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                CreateUserFireStore(uid, "");
            }
        });
    }

    /** The same fields as MainActivity.CreateUserFireBaseFireStore writes, each one non-null. */
    private void CreateUserFireStore(final String uid, final String photo) {
        // The form is read here, after the asynchronous calls, so it uses what the fields hold
        // when the chain reaches this step.
        final String name = _nameText.getText().toString().trim();
        final String email = _emailText.getText().toString().trim();
        final String gender = Pick(this, R.array.accounts_genders, R.array.accounts_gender_codes, _spnrgender.getText().toString());
        final String country = Pick(this, R.array.accounts_countries, R.array.accounts_country_codes, _spnrcountry.getText().toString());
        final String birthday = _spnrage.getText().toString();
        final String onesignal = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        GetInformation information = new GetInformation(this);
        // getNetworkOperatorName gives "" when no operator is known, for example on a device
        // without a SIM, and that case is written as "Not Smartphone".
        String carrier = NotNull(((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
        // Locale.ENGLISH keeps the digits ASCII whatever the device language; the same value goes
        // into sort_date and logged_in.
        String sort_date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", uid);
        map.put("firebase_id", uid);
        // A new account starts with no admin rights, zero money, coins and messages, and ads
        // false, which matches RemoveAds(false) below.
        map.put("is_admin", false);
        map.put("money", 0);
        map.put("sort_date", sort_date);
        map.put("email", email);
        map.put("device_token", NotNull(OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getPushToken()));
        map.put("onesignal_id", NotNull(onesignal));
        map.put("nickname", name);
        map.put("photo", photo);
        map.put("gender", gender);
        map.put("telephone", "");
        map.put("ip_address", "0.0.0.0");
        map.put("country_code", country);
        map.put("birthday_year", birthday);
        map.put("app_version", NotNull(information.GetVersionUser()));
        map.put("device", NotNull(information.getDeviceName()));
        map.put("carrier", carrier.equals("") ? "Not Smartphone" : carrier);
        map.put("os_version", NotNull(information.GetVersionDevice()));
        map.put("logged_in", sort_date);
        map.put("number_of_requests", 0);
        map.put("is_online", false);
        map.put("ads", false);
        map.put("work_with_us", false);
        map.put("coins", 0);
        map.put("messages", 0);
        map.put("whichopertion", "android");
        map.put("else", "0");
        // set creates users/{uid} whole, so every field above exists from the start.
        FirebaseFirestore.getInstance().collection("users").document(uid).set(map)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Users users = new Users(SignupActivity.this);
                        users.AddUserName(name);
                        users.AddUserEmail(email);
                        // The password is read from the field again when the write succeeds, not
                        // taken from the moment it was validated.
                        users.AddUserPass(_passwordText.getText().toString());
                        users.AddUserGender(gender);
                        users.AddUserCountry(country);
                        users.AddUserBirthday(birthday);
                        users.AddUserFirebase(uid);
                        users.AddUserID(uid);
                        users.AddUserOnesignal(onesignal);
                        // An empty photo is kept locally as null, as LoginUser does.
                        users.AddUserPhoto(photo.equals("") ? null : photo);
                        users.AddUserCoins(0);
                        users.RemoveAds(false);
                        dialog.dismiss();
                        Toasty.success(SignupActivity.this, "تم التسجيل بنجاح، أهلا بك " + name, Toast.LENGTH_LONG, true).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Signing out keeps the app from staying signed in to an account that has
                        // no users document; the Auth account created in Signup is not removed by
                        // this.
                        FirebaseAuth.getInstance().signOut();
                        onSignupFailed("لم يتم التسجيل، حاول مجددا");
                    }
                });
    }

    /** Sets or clears the error on every field, so all problems show at once. */
    public boolean validate() {
        boolean valid = true;
        String name = _nameText.getText().toString().trim();
        String email = _emailText.getText().toString().trim();
        String password = _passwordText.getText().toString();
        if (name.length() < 3) {
            _nameText.setError("اكتب على الاقل 3 احرف");
            valid = false;
        } else {
            _nameText.setError(null);
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError("اكتب بريدا الكترونيا صحيحا");
            valid = false;
        } else {
            _emailText.setError(null);
        }
        if (password.length() < 6) {
            _passwordText.setError("كلمة المرور 6 احرف على الاقل");
            valid = false;
        } else {
            _passwordText.setError(null);
        }
        // The repeat is compared with the untrimmed password, so it must match exactly, spaces
        // included.
        if (!password.equals(_passwordagainText.getText().toString())) {
            _passwordagainText.setError("كلمتا المرور غير متطابقتين");
            valid = false;
        } else {
            _passwordagainText.setError(null);
        }
        // A spinner's text stays empty until the user picks an item.
        for (TextView spinner : new TextView[]{_spnrage, _spnrcountry, _spnrgender}) {
            if (spinner.getText().toString().isEmpty()) {
                spinner.setError("قم بالاختيار");
                valid = false;
            } else {
                spinner.setError(null);
            }
        }
        return valid;
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        // Only the first chosen image is used; an empty list leaves any earlier choice in place.
        if (images != null && !images.isEmpty()) {
            // The picker gives a file path, which becomes a file Uri that putFile can read.
            photoUri = Uri.fromFile(new File(images.get(0).getOriginalPath()));
            _chooseButton.setText("تم اختيار الصورة");
        }
    }

    @Override
    public void onError(String message) {
        // The library's message is not shown; the user only learns that picking failed.
        Toast.makeText(this, "هناك مشكلة بإختيار الصورة", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // submit hands the gallery result to the picker, which then calls onImagesChosen or
        // onError on this activity.
        if (resultCode == RESULT_OK && requestCode == Picker.PICK_IMAGE_DEVICE) {
            // The picker is rebuilt if the activity was recreated while the gallery was open.
            if (imagePicker == null) {
                imagePicker = new ImagePicker(this);
                imagePicker.setImagePickerCallback(this);
            }
            imagePicker.submit(data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the form without a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
