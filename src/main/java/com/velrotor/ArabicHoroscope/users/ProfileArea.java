/*
 * Runs the user's profile screen. onCreate binds the views and wires the buttons to the edit,
 * password, admin, fingerprint and exit actions. Each onResume fetches the user's document from
 * the Firestore "users" collection and copies its fields into the local Users store. It then
 * decides whether the admin buttons appear, and GetUserData draws the name and photo from that
 * store. A missing document forces sign-out through UserDeleted. Exit clears the store, signs out
 * of FirebaseAuth and opens WelcomeUsers.
 */
package com.velrotor.ArabicHoroscope.users;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrotor.ArabicHoroscope.R;
import com.velrotor.ArabicHoroscope.WelcomeUsers;
import com.velrotor.ArabicHoroscope.requests.ControlRequestsArea;
import com.velrotor.ArabicHoroscope.specialists.CreateSpecialist;
import com.velrotor.ArabicHoroscope.specialists.SpecialistsAll;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

public class ProfileArea extends AppCompatActivity {

    private static final String TAG = "UserArea";
    /**
     * One request code serves both the profile-edit and password screens, so onActivityResult
     * cannot tell which of them returned.
     */
    private static final int REQUEST_SIGNUP = 0;
    @BindView(R.id.btn_exit)
    Button _ExitButton;
    @BindView(R.id.btn_change_user)
    Button _btn_change_user;
    @BindView(R.id.btn_change_password)
    Button _btn_change_pass;

    @BindView(R.id.nameuser)
    TextView _UserInformation;
    @BindView(R.id.imageuser)
    ImageView _ImageUser;
    @BindView(R.id.img_golden)
    ImageView _Imagegolden;
    @BindView(R.id.btn_finger)
    Button _btn_finger;

    @BindView(R.id.btn_admin_addspec)
    Button _btn_addspec;
    @BindView(R.id.btn_admin_controlspec)
    Button _btn_controlcpec;
    @BindView(R.id.btn_admin_updatespec)
    Button _btn_updatecpec;
    /**
     * Set from the example_user string resource in onCreate. The admin buttons appear only when
     * this equals the stored user email and the Firestore is_admin flag is set.
     */
    String MyControl = null;
    /**
     * Rewritten on every successful Firestore load, so a revoked flag takes effect on the next
     * onResume.
     */
    Boolean isUserAdmin = false;
    // progress dialog
    ProgressDialog progressDialog;
    String upLoadServerUri;
    /**
     * Filled only by GetUserData. Until the first Firestore load succeeds or fails, the edit and
     * password screens receive a null "user_email" extra.
     */
    private String UserEmail;
    String myDomain;
    /**
     * Looked up in GetUserData rather than onCreate, so LoadImage depends on GetUserData having
     * run first; it is only called from there.
     */
    ProgressBar loadpic;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_user);

        myDomain = getResources().getString(R.string.websitedomain);
        String apiLink = getResources().getString(R.string.apilink);
        upLoadServerUri = myDomain + apiLink;


        // Add back button in actionbar on top
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set activity title
        setTitle("ملفي الشخصي");

        // Must come after setContentView, because the binding looks views up in the window's decor
        // view, and before any listener below touches the bound fields.
        ButterKnife.bind(this);
        mAuth = FirebaseAuth.getInstance();
        Users users = new Users(ProfileArea.this);
        // The button label shows the opposite of the stored fingerprint flag: enabled shows the
        // cancel text, disabled shows the enable text.
        if (users.GetUserFinger()) {
            _btn_finger.setText("الغاء الدخول للتطبيق بالبصمة");

        } else {
            _btn_finger.setText("تفعيل الدخول للتطبيق بالبصمة");
        }

        _btn_change_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EditUserProfile.class);
                intent.putExtra("user_email", UserEmail);
                // Started for a result so that onActivityResult redraws the screen from the local
                // store after the edit.
                startActivityForResult(intent, REQUEST_SIGNUP);
            }
        });

        _btn_change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ChangeUserPassword.class);
                intent.putExtra("user_email", UserEmail);
                startActivityForResult(intent, REQUEST_SIGNUP);
            }
        });

        _btn_finger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckifFingerAvailable();

            }
        });
        // Loaded here, before onResume, so the Firestore callback always has a value to compare
        // against.
        MyControl = getResources().getString(R.string.example_user);

        _btn_addspec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CreateSpecialist.class);
                startActivity(intent);
            }
        });

        _btn_controlcpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ControlRequestsArea.class);
                startActivity(intent);
            }
        });
        _btn_updatecpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SpecialistsAll.class);
                startActivity(intent);
            }
        });
        _ExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Exit goes through a yes/no confirmation; only "yes" reaches DoExit.
                AlertForUser("هل انت متأكد انك تود الخروج ؟");


            }
        });
    }

    /**
     * Renders the screen from the local Users store and refreshes UserEmail. A relative photo name
     * is prefixed with photos_url (for example "a.jpg" becomes photos_url + "a.jpg"). A value
     * starting with "http" is loaded as given. A null photo falls back to a drawable chosen by
     * gender.
     */
    private void GetUserData() {
        Users users = new Users(ProfileArea.this);
        String usernamestr = users.GetUserName();
        String photostr = users.GetUserPhoto();
        String GenderUser = users.GetUserGender();

        UserEmail = users.GetUserEmail();
        _UserInformation.setText(usernamestr);
        loadpic = findViewById(R.id.progresspic);
        if (photostr != null) {

            // The "http" prefix test also matches "https" URLs, so both are loaded unchanged.
            if (!photostr.startsWith("http")) {

                String urlphoto = getResources().getString(R.string.photos_url) + photostr;
                LoadImage(urlphoto);

            } else {
                LoadImage(photostr);
            }
        } else {
            int ImageNo = 0;
            // Only "m" selects the man drawable; any other gender value gets the women drawable.
            if (GenderUser.equals("m")) {
                ImageNo = R.drawable.man_profile;
            } else {
                ImageNo = R.drawable.women_profile;
            }
            Glide.with(ProfileArea.this).load(ImageNo).into(_ImageUser);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored, so the screen reloads from the local store even when the child
        // screen was cancelled.
        if (requestCode == REQUEST_SIGNUP) {
            GetUserData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, this + ": onResume()");

        // onResume runs after onCreate and again on every return to this screen, so server data is
        // refetched each time.
        LoadUserDataFireStore();
    }

    /**
     * Reads users/{stored Firebase id} once. An existing document overwrites the local name,
     * country, gender, birthday, ads and photo values, then sets the admin state. A missing
     * document sends the user to UserDeleted. A failed read renders whatever is already stored
     * locally.
     */
    private void LoadUserDataFireStore() {

        final Users datafirestore = new Users(ProfileArea.this);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        DocumentReference documentReference = db.collection("users").document(datafirestore.GetUserFirebase());
        documentReference.get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        if (documentSnapshot.exists()) {

                            String usernicknamestr = documentSnapshot.get("nickname").toString();
                            datafirestore.AddUserName(usernicknamestr);
                            String usercountrystr = documentSnapshot.get("country_code").toString();
                            datafirestore.AddUserCountry(usercountrystr);
                            String usergenderstr = documentSnapshot.get("gender").toString();
                            datafirestore.AddUserGender(usergenderstr);
                            String userbirthdaystr = documentSnapshot.get("birthday_year").toString();
                            datafirestore.AddUserBirthday(userbirthdaystr);
                            String userphotostr = documentSnapshot.get("photo").toString();
                            documentSnapshot.get("onesignal_id").toString();
                            String userAdsOffstr = documentSnapshot.get("ads").toString();
                            documentSnapshot.get("coins").toString();
                            // toString turns a numeric 1 into "1" and a boolean true into "true",
                            // so both stored forms count as "ads removed".
                            if (userAdsOffstr.equals("1") || userAdsOffstr.equals("true")) {
                                datafirestore.RemoveAds(true);
                            } else {
                                datafirestore.RemoveAds(false);
                            }
                            // An empty photo string is stored as null, so GetUserData takes its
                            // gender-drawable branch instead of building a URL from photos_url
                            // alone.
                            if (userphotostr.equals("")) {
                                datafirestore.AddUserPhoto(null);
                            } else {
                                datafirestore.AddUserPhoto(userphotostr);
                            }
                            String isUserAdminstr = documentSnapshot.get("is_admin").toString();
                            // Accepts the same "1" or "true" forms as the ads flag.
                            if (isUserAdminstr.equals("1") || isUserAdminstr.equals("true")) {
                                isUserAdmin = true;
                            } else {
                                isUserAdmin = false;
                            }

                            // This only ever makes the three admin buttons visible. Their hidden
                            // state comes from the layout, and nothing here hides them again.
                            if (isUserAdmin && MyControl.equals(datafirestore.GetUserEmail())) {
                                _btn_addspec.setVisibility(View.VISIBLE);
                                _btn_controlcpec.setVisibility(View.VISIBLE);
                                _btn_updatecpec.setVisibility(View.VISIBLE);

                            }

                            // Called after every store update above, so the screen shows the
                            // values just fetched.
                            GetUserData();
                        } else {
                            String Messagetoshow = "لسبب ما عضويتك غير متاحة"
                                    + "، لربما قمت بمخالفة قوانين التطبيق، عليك التسجيل او الدخول مجددا !";

                            UserDeleted(Messagetoshow);
                        }


                    }

                    public void onFailed(DocumentSnapshot documentSnapshot) {

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Without the server's copy the screen shows the local one.
                        GetUserData();
                    }
                });


    }

    /**
     * The dialog cannot be cancelled and its only button calls DoExit, so the user cannot stay on
     * this screen once the account document is gone.
     */
    public void UserDeleted(String messagetoshow) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileArea.this, R.style.AppCompatAlertDialogStyleOffers);
        builder.setTitle("عضويتك بالتطبيق !");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setCancelable(false);
        builder.setMessage(messagetoshow);
        builder.setPositiveButton("شكرا", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DoExit();
            }
        });
        builder.show();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The placeholder and the error image are both the generic profile drawable, so a broken or
     * unreachable URL still shows a picture.
     */
    public void LoadImage(String ImageUrl) {


        loadpic.setVisibility(View.VISIBLE);

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.profile);
        options.error(R.drawable.profile);
        Glide.with(getApplicationContext()).setDefaultRequestOptions(options).load(ImageUrl).into(_ImageUser);

        loadpic.setVisibility(View.GONE);


    }

    /**
     * Fingerprint login is offered only on API 23 (M) or later, with the fingerprint service
     * present, hardware detected and at least one fingerprint enrolled. Every other case shows
     * Alert with false, which leaves the activity open. When all checks pass, the prompt wording
     * depends on the current stored flag.
     */
    public void CheckifFingerAvailable() {

        Users users = new Users(ProfileArea.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

            if (fingerprintManager != null) {
                if (!fingerprintManager.isHardwareDetected()) {
                    // Device doesn't support fingerprint authentication
                    Alert("جهازك لا يدعم البصمة", false);
                } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                    // User hasn't enrolled any fingerprints to authenticate with
                    Alert("عليك في البداية ادخال بصمتك في اعدادات جهازك حتى يتم تمكينها في التطبيق", false);
                } else {
                    if (users.GetUserFinger()) {
                        AlertForFfinger("هل تود الغاء الدخول الى التطبيق بالبصمة التي اخترتها في جهازك؟");
                    } else {
                        AlertForFfinger("هل تود تفعيل الدخول الى التطبيق بالبصمة التي اخترتها في جهازك؟");
                    }
                }
            } else {
                // Fingerprint service not available
                Alert("نظام جهازك غير متوافق مع البصمة، العملية غير متاحة", false);
            }
        } else {
            Alert("نظام جهازك غير متوافق مع البصمة، العملية غير متاحة", false);
        }


    }

    /**
     * The positive button always enables fingerprint login and the negative button always disables
     * it, whichever message was shown. Each button stores the flag and updates the button label to
     * match.
     */
    public void AlertForFfinger(String message) {
        final Users userData = new Users(ProfileArea.this);
        final AlertDialog.Builder builder = new AlertDialog.Builder(ProfileArea.this, R.style.AppCompatAlertDialogStyleOffers);
        builder.setCancelable(false);
        builder.setTitle("الدخول بالبصمة");
        builder.setMessage(message);
        builder.setIcon(R.drawable.ic_action_fingerprint);
        builder.setPositiveButton("تفعيل البصمة", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                userData.AddUserFinger(true);
                _btn_finger.setText("الغاء الدخول للتطبيق بالبصمة");
            }
        });
        builder.setNegativeButton("الغاء البصمة", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                userData.AddUserFinger(false);
                _btn_finger.setText("تفعيل الدخول للتطبيق بالبصمة");
            }
        });
        builder.show();

    }

    /**
     * Confirmation before sign-out: "yes" runs DoExit, and "no" simply dismisses the dialog.
     */
    public void AlertForUser(String Alertmessage) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ProfileArea.this, R.style.AppCompatAlertDialogStyle);
        builder.setCancelable(false);
        builder.setTitle(R.string.app_name);
        builder.setMessage(Alertmessage);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {

                DoExit();
            }
        });

        builder.setNegativeButton("لا", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();

    }

    /**
     * Clears the Users store and then explicitly nulls each stored field and resets the report
     * flag. It signs out of FirebaseAuth and opens WelcomeUsers. finish() removes this screen so
     * Back cannot return to a signed-out profile.
     */
    public void DoExit() {
        Users users = new Users(ProfileArea.this);
        users.cleardata();
        users.AddUserBirthday(null);
        users.AddUserCountry(null);
        users.AddUserID(null);
        users.AddUserName(null);
        users.AddUserEmail(null);
        users.AddUserGender(null);
        users.AddUserPass(null);
        users.AddUserPhoto(null);
        users.AddUserOnesignal(null);
        users.AddUserFirebase(null);
        users.AddUserReport(false);

        // mAuth was set in onCreate, so this relies on the activity having been created normally.
        mAuth.signOut();
        Intent intent = new Intent(ProfileArea.this, WelcomeUsers.class);
        startActivity(intent);
        finish();

    }

    /**
     * Information dialog for the fingerprint checks. When FinishOrNot is true, pressing OK also
     * closes this activity.
     */
    public void Alert(String Messagetoshow, Boolean FinishOrNot) {


        new AlertDialog.Builder(ProfileArea.this, R.style.AppCompatAlertDialogStyleOffers)
                //set title
                .setTitle("الدخول بالبصمة")
                //set message set icon
                .setMessage(Messagetoshow)
                .setIcon(R.drawable.ic_action_fingerprint)
                .setCancelable(false)

                .setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (FinishOrNot) {
                            ProfileArea.this.finish();

                        }
                    }
                }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }





}
