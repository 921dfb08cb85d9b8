/*
 * Edits an existing specialist record in Firestore and can replace the specialist's profile photo.
 * onCreate copies the current values from Intent extras into static fields and fills the form from
 * them. The update button validates the form and writes the text fields to the document keyed by
 * get_firebase_id. Tapping the photo starts a separate chain: choose camera or gallery, check
 * permission, pick, compress, crop to a square with UCrop, upload to Firebase Storage, then write
 * the download URL to the same document's photo field. Both chains show and dismiss the one
 * ProgressDialog held in the field dialog.
 */
package com.velrotor.ArabicHoroscope.specialists;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrotor.ArabicHoroscope.GetInformation;
import com.velrotor.ArabicHoroscope.R;
import com.velrotor.ArabicHoroscope.users.Users;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.iceteck.silicompressorr.SiliCompressor;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;
import com.yalantis.ucrop.UCrop;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Both image pickers deliver their results through this interface, to onImagesChosen or onError in
 * this activity.
 */
public class UpdateSpecialist extends AppCompatActivity implements ImagePickerCallback {
    private static final String TAG = "UpdateSpecialist";
    @BindView(R.id.input_name)
    EditText _nameText;
    @BindView(R.id.input_aboutu)
    TextView _aboutuser;
    /**
     * This is the same view id that onCreate finds as a MaterialBetterSpinner. Its text is the
     * chosen label, which GetSpecialistNum turns into a competence code.
     */
    @BindView(R.id.spnr_specialist)
    TextView _spnspecialist;
    @BindView(R.id.input_coins) EditText _coinsNum;
    @BindView(R.id.input_wait) EditText _waitNum;
    @BindView(R.id.input_respone) EditText _responeNum;
    @BindView(R.id.btn_update)
    Button _updateButton;
    @BindView(R.id.imgspec)
    ImageView _ImageSpec;
    ProgressDialog progressDialog;
    protected String[] permissionsCamera =
            {
                    "android.permission.CAMERA",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
            };
    /**
     * thename through therespone hold the form text captured by UpdateSpec.
     * UpdateSpecialistFireStore reads these fields, not the views, so UpdateSpec must set them
     * before the save runs.
     */
    String fileName, makespecialID, onesignal_id,
            thename, theaboutuser, thspecialist, thscoins, thewait, therespone,//for the editText
            mCurrentPhotoPath;// for photo
    /**
     * These are static, so every instance of the activity shares them. Each onCreate overwrites
     * them from its own Intent, and an extra that was not supplied leaves the field null.
     */
    static String get_spec_id,get_firebase_id,get_spec_onesignal,get_spec_photo,get_spec_name, get_spec_about,get_spec_wait,get_spec_coins,get_spec_competence,get_spec_respone;// get from the intent
    //photo upload
    StorageReference uploadRef;
    private UploadTask uploadTask;
    private Bitmap bitmap;
    Boolean RegiesterIsSuccess = false;
    /**
     * new_url_photo receives the Storage download URL in UploadSpecialistPhoto just before
     * UpdateFireStorePhoto writes it.
     */
    String versionuser = null,new_url_photo = "";
    private ImagePicker imagePicker;
    private CameraImagePicker cameraPicker;
    /**
     * Holds the output path returned by the camera picker. It is saved and restored with the
     * instance state so that onActivityResult can reinitialize a fresh CameraImagePicker after the
     * activity is recreated.
     */
    private String pickerPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_specialist);
        GetInformation getInformation = new GetInformation(this);
        versionuser = getInformation.GetVersionUser();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// to set up the arrow back
        setTitle("تعديل المختص");
        // The extras must be read before GetSpecData, because GetSpecData copies these static
        // fields into the views.
        Intent intent = getIntent();
        get_spec_id = intent.getStringExtra("get_id_spec");
        get_firebase_id = intent.getStringExtra("get_firebase_spec");
        get_spec_onesignal = intent.getStringExtra("get_onesignal_spec");
        get_spec_photo = intent.getStringExtra("get_photo_spec");
        get_spec_name = intent.getStringExtra("get_name_spec");
        get_spec_about = intent.getStringExtra("get_about_spec");
        get_spec_wait = intent.getStringExtra("get_wait_spec");
        get_spec_coins = intent.getStringExtra("get_coins_spec");
        get_spec_competence = intent.getStringExtra("get_competence_spec");
        get_spec_respone = intent.getStringExtra("get_respone_spec");
        // Binding must come before GetSpecData and before the click listener, because both use the
        // bound views.
        ButterKnife.bind(this);
        GetSpecData();// get the specialist and assign all data
        _updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateSpec();
            }
        });

        // The dropdown labels come from a resource array. A chosen label maps to codes 1 to 13
        // only if it matches one of GetSpecialistNum's strings exactly; any other label is saved
        // as "14".
        String[] specialistNames = getResources().getStringArray(R.array.specialists_name);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line,
                specialistNames);
        MaterialBetterSpinner mBetterSpinner =
                findViewById(R.id.spnr_specialist);
        mBetterSpinner.setAdapter(adapter);
    }
    /**
     * Captures the form text first, because UpdateSpecialistFireStore later reads the captured
     * copies. If validation fails it returns with the button enabled. If validation passes it
     * disables the button. The save's callbacks then show an alert whose OK finishes the activity,
     * so the button stays disabled for the rest of this activity.
     */
    public void UpdateSpec() {
        Log.d(TAG, "Signup");
        thename = _nameText.getText().toString();
        theaboutuser = _aboutuser.getText().toString();
        thspecialist = _spnspecialist.getText().toString();
        thscoins = _coinsNum.getText().toString();
        thewait = _waitNum.getText().toString();
        therespone = _responeNum.getText().toString();
        if (!validate()) {
            onSignupFailed();
            return;
        }
        _updateButton.setEnabled(false);
        UpdateAndUploadImage();

    }
    /**
     * Fills the form from the static Intent values. get_spec_competence must be non-null, because
     * GetSpecialistName calls equals on it.
     */
    private void GetSpecData() {
        _nameText.setText(get_spec_name);
        _aboutuser.setText(get_spec_about);
        _coinsNum.setText(get_spec_coins);
        _waitNum.setText(get_spec_wait);
        _responeNum.setText(get_spec_respone);
        _spnspecialist.setText(GetSpecialistName(get_spec_competence));
        // When no photo is stored, the layout's own image stays in place and only the click
        // listener is attached. LoadImage attaches the same listener in the other branch, so the
        // photo is tappable either way.
        if(get_spec_photo!=null && !get_spec_photo.equals("")){
            // A stored value not starting with "http" is treated as relative and gets the
            // photos_url resource prefixed. For example, "a.jpg" becomes photos_url + "a.jpg",
            // while a full https URL is used as it is.
            if(!get_spec_photo.startsWith("http")){
                get_spec_photo = getResources().getString(R.string.photos_url)+get_spec_photo;
            }
            LoadImage(get_spec_photo);
        }else {
            _ImageSpec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GetPhotoChoosenNew();
                }
            });
        }
    }
    // to get the photo
    public void LoadImage(String PathLoad) {
        // The profile drawable appears while the image loads and again if loading fails. These
        // options are set as the defaults of this activity's Glide request manager.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.profile);
        requestOptions.error(R.drawable.profile);
        Glide.with(this)
                .setDefaultRequestOptions(requestOptions)
                        .load(PathLoad)
                .into(_ImageSpec);
        _ImageSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetPhotoChoosenNew();
            }
        });

    }
    /**
     * Resolves a content Uri to a file path with two queries. It takes column 0 of the first row
     * and keeps the text after the last ':', so "image:42" gives "42". It then looks up that _ID
     * in the external images table and returns its DATA column. Both queries must return a row,
     * because each cursor is read at its first row directly.
     */
    public String getPath(Uri uri) {
        @SuppressWarnings("deprecation")
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();

        return path;
    }

    //photo
    ProgressDialog dialog = null;
    int serverResponseCode = 0;

    /**
     * Shows the dialog on the UI thread, then starts the Firestore update from a new thread.
     * Firestore delivers its success and failure listeners on the main thread by default, so the
     * dismissal and the alerts in those listeners run there.
     */
    private void UpdateAndUploadImage() {
        dialog = ProgressDialog.show(UpdateSpecialist.this, "", "جاري الان تسجيل البيانات ...", true);
        new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
                UpdateSpecialistFireStore();
            }
        }).start();
    }



    public void onSignupFailed() {
        _updateButton.setEnabled(true);
    }

    /**
     * Checks every field rather than stopping at the first failure, so each bad field shows its
     * own error at once. Name needs at least 3 characters. Coins, wait and response only need to
     * be non-empty. The about text is not checked. For example, name "ab" with empty coins gives
     * two errors and returns false.
     */
    public boolean validate() {
        boolean valid = true;

        String name = _nameText.getText().toString();
        String coins = _coinsNum.getText().toString();
        String specialist = _spnspecialist.getText().toString();
        String wait = _waitNum.getText().toString();
        String respone = _responeNum.getText().toString();

        if (name.isEmpty() || name.length() < 3) {
            _nameText.setError("اكتب على الاقل 3 احرف");
            valid = false;
        } else {
            _nameText.setError(null);
        }

        if (coins.isEmpty()) {
            _coinsNum.setError("اكتب عدد النقاط اللازم");
            valid = false;
        } else {
            _coinsNum.setError(null);
        }
        if (wait.isEmpty()) {
            _waitNum.setError("اكتب عدد المنتظرين اللازم");
            valid = false;
        } else {
            _waitNum.setError(null);
        }
        if (respone.isEmpty()) {
            _responeNum.setError("اكتب عدد ساعات الرد اللازم");
            valid = false;
        } else {
            _responeNum.setError(null);
        }
        if (specialist.isEmpty()) {
            _spnspecialist.setError("قم بالاختيار");
            valid = false;
        }else{
            _spnspecialist.setError(null);
        }
        return valid;
    }
    @Override
    public void onError(String message) {
        Toast.makeText(
                this,
                "هناك مشكلة بإختيار الصورة",
                Toast.LENGTH_LONG
        ).show();
    }
    // this is the permission and all for the photo
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.profile);
            final Uri resultUri = UCrop.getOutput(data);
            Glide.with(UpdateSpecialist.this)
                    .load(resultUri)
                    .apply(requestOptions)
                    .into(_ImageSpec);
            // The cropped image is shown right away, before the upload finishes.
            UploadSpecialistPhoto(resultUri);
        } else if(resultCode == UCrop.RESULT_ERROR) {
            onError(String.valueOf(UCrop.getError(data)));
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Picker.PICK_IMAGE_DEVICE:
                    // The picker field can be null after the activity is recreated, so a new one
                    // is built and given this callback before submit.
                    if (imagePicker == null) {
                        imagePicker = new ImagePicker(UpdateSpecialist.this);
                        imagePicker.setImagePickerCallback(UpdateSpecialist.this);
                    }
                    imagePicker.submit(data);
                    break;
                case Picker.PICK_IMAGE_CAMERA:
                    // Only a newly built camera picker needs reinitialize with the saved
                    // pickerPath. An existing instance already holds the path from its own
                    // pickImage call.
                    if (cameraPicker == null){
                        cameraPicker = new CameraImagePicker(this);
                        cameraPicker.setImagePickerCallback(this);
                        cameraPicker.reinitialize(pickerPath);
                    }
                    cameraPicker.submit(data);
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The back arrow enabled in onCreate arrives as android.R.id.home and closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * A non-cancellable notice whose OK button only closes the dialog. The overload that takes a
     * Boolean can also finish the activity.
     */
    public void AlertRefresh(String messege){

        AlertDialog.Builder builder =
                new AlertDialog.Builder(UpdateSpecialist.this,R.style.AppTheme_Dark_Dialog);
        builder.setTitle(R.string.app_name);
        builder.setMessage(messege);
        builder.setCancelable(false);
        builder.setPositiveButton("حسنا", null);
        builder.show();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the shared progress dialog so it does not outlive this activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Runs on the background thread started by UpdateAndUploadImage. update() changes only the
     * listed fields, so the photo field is left alone; UpdateFireStorePhoto writes that field.
     * Firestore update fails if the document does not exist.
     */
    public void UpdateSpecialistFireStore()  {
        TelephonyManager telephonyManager = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
        if(!telephonyManager.getNetworkOperatorName().equals("")){

        }else{

        }
        // The stored onesignal_id stays the specialist's own, the get_spec_onesignal value passed
        // in the intent, not the id of the device the edit is made on.
        // validate only checks that wait is non-empty, so it must also hold a whole number here or
        // parseInt throws. Only "wait" is stored as a number; "coins" and "respone" stay strings.
        int WaitTime = Integer.parseInt(thewait);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("specialists").document(get_firebase_id)
                .update(
                        "onesignal_id",get_spec_onesignal,
                        "name", thename,
                        "spec_id", get_spec_id,
                        "respone", therespone,
                        "wait", WaitTime,
                        "competence", GetSpecialistNum(thspecialist),
                        "about", theaboutuser,
                        "coins", thscoins)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "DocumentSnapshot successfully updated!");
                        if(dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        // Passing true makes the OK button finish the activity. The failure branch
                        // below does the same.
                        AlertRefresh("تم تعديل المختص بنجاح",true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "Error updating document", e);
                        if(dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        AlertRefresh("لم يتم تعديل المختص ، حاول مجددا",true);
                    }
                });
    }

    /**
     * Compares the label exactly against 13 fixed labels and returns "1" to "13". Any other text,
     * including an empty string, falls to "14". A null argument throws, because equals is called
     * on it.
     */
    static String GetSpecialistNum(String SpecialistName){
        String certificationCode = "";
        if(SpecialistName.equals("تفسير ابراج خاص")){
            certificationCode = "1";
        }
        else if(SpecialistName.equals("قراءة فنجان")){
            certificationCode = "2";
        }else if(SpecialistName.equals("قراءة التاروت")){
            certificationCode = "3";
        }else if(SpecialistName.equals("استشارة روحية")){
            certificationCode = "4";
        }else if(SpecialistName.equals("رقية العين والحسد")){
            certificationCode = "5";
        }else if(SpecialistName.equals("قراءة الوجه")){
            certificationCode = "6";
        }
        else if(SpecialistName.equals("قراءة الكف")){
            certificationCode = "7";
        }
        else if(SpecialistName.equals("استشارة عاطفية")){
            certificationCode = "8";
        }
        else if(SpecialistName.equals("تفسير الاحلام")){
            certificationCode = "9";
        }
        else if(SpecialistName.equals("مختص فلكي هندي")){
            certificationCode = "10";
        }
        else if(SpecialistName.equals("مختص فلكي صيني")){
            certificationCode = "11";
        }
        else if(SpecialistName.equals("أخصائية تغذية وتخسيس")){
            certificationCode = "12";
        }
        else if(SpecialistName.equals("مجموعة خاصة")){
            certificationCode = "13";
        }
        else {
            certificationCode = "14";
        }
        return certificationCode;
    }

    /**
     * Reverses GetSpecialistNum for "1" to "13". The tests are in a different order, but each code
     * is tested once, so the order does not change the result. Any other code gives the catch-all
     * label, which GetSpecialistNum maps back to "14". So a record with "14" saves unchanged, but
     * a code such as "15" would be saved as "14".
     */
    private String GetSpecialistName(String SpecialistNum){
        String SpecialistName = "";
        if(SpecialistNum.equals("1")){
            SpecialistName = "تفسير ابراج خاص";
        }
        else if(SpecialistNum.equals("2")){
            SpecialistName = "قراءة فنجان";
        }else if(SpecialistNum.equals("4")){
            SpecialistName = "استشارة روحية";
        }else if(SpecialistNum.equals("3")){
            SpecialistName = "قراءة التاروت";
        }else if(SpecialistNum.equals("6")){
            SpecialistName = "قراءة الوجه";
        }else if(SpecialistNum.equals("5")){
            SpecialistName = "رقية العين والحسد";
        }
        else if(SpecialistNum.equals("8")){
            SpecialistName = "استشارة عاطفية";
        }
        else if(SpecialistNum.equals("7")){
            SpecialistName = "قراءة الكف";
        }
        else if(SpecialistNum.equals("9")){
            SpecialistName = "تفسير الاحلام";
        }
        else if(SpecialistNum.equals("10")){
            SpecialistName = "مختص فلكي هندي";
        }
        else if(SpecialistNum.equals("11")){
            SpecialistName = "مختص فلكي صيني";
        }
        else if(SpecialistNum.equals("12")){
            SpecialistName = "أخصائية تغذية وتخسيس";
        }
        else if(SpecialistNum.equals("13")){
            SpecialistName = "مجموعة خاصة";
        }
        else {
            SpecialistName = "جميعها";
        }
        return SpecialistName;
    }
    /**
     * nextInt(9999) returns 0 to 9998, so the number is 1 to 9999. For example, 57 gives "and57"
     * followed by the timestamp in yyyyMMdd_HHmmss form. The number is not zero-padded, so name
     * lengths vary.
     */
    public String GetNameForMe() {
        Random random = new Random();
        int FirteenRandom = 1 + random.nextInt(9999);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        Date now = new Date();
        String strDate = "and" + FirteenRandom + formatter.format(now) ;
        return strDate;
    }
    public void GetPhotoChoosenNew(){
        // The handler below matches the tapped item by its label text, so these strings and the
        // comparisons must stay identical.
        final CharSequence[] items = {"صورة من الكاميرا", "صورة من الالبوم", "لاحقا"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("تحرير صورة البروفايل!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if(items[item].equals("صورة من الكاميرا"))
                {
                    // Camera goes through the camera permission check to showFileCamera. The album
                    // option below goes through the storage check to showFileChooser.
                    CheckPermissionCamera();
                }
                else if(items[item].equals("صورة من الالبوم"))
                {
                    CheckPermissionStorage();
                }
                else if(items[item].equals("لاحقا"))
                {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    // second part of photo
    private void showFileChooser() {
        // A new picker replaces any earlier one. Its result returns to onActivityResult with
        // PICK_IMAGE_DEVICE, and submit then calls onImagesChosen.
        imagePicker = new ImagePicker(this);
        imagePicker.shouldGenerateMetadata(true);
        imagePicker.shouldGenerateThumbnails(true);
        imagePicker.setImagePickerCallback(this);
        imagePicker.pickImage();
    }
    private void showFileCamera() {
        cameraPicker = new CameraImagePicker(UpdateSpecialist.this);
        cameraPicker.setDebugglable(true);
        cameraPicker.setCacheLocation(CacheLocation.EXTERNAL_STORAGE_APP_DIR);
        cameraPicker.setImagePickerCallback(this);
        cameraPicker.shouldGenerateMetadata(true);
        cameraPicker.shouldGenerateThumbnails(true);
        // pickImage returns the path the camera will write to. It is kept in pickerPath for the
        // case where the activity is recreated before the result returns.
        pickerPath = cameraPicker.pickImage();
    }
    // for uploading the photo
    private void UploadSpecialistPhoto(Uri resultUri) {
        Users mget_users = new Users(this);
        dialog = ProgressDialog.show(UpdateSpecialist.this, "", "جاري الان رفع الصورة ...", true);
        uploadRef = FirebaseStorage.getInstance().getReference().child("Specialist").child("ProfileImage").child(get_firebase_id);
        uploadTask = uploadRef.putFile(resultUri);
        uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
            @Override
            public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                if (!task.isSuccessful()) {
                    throw task.getException();
                }
                return uploadRef.getDownloadUrl();
            }
        })
                .addOnCompleteListener(new OnCompleteListener<Uri>() {
                    @Override
                    public void onComplete(@NonNull Task<Uri> task) {
                        // On success, dismissing the dialog is left to UpdateFireStorePhoto. On
                        // failure it is dismissed here.
                        if (task.isSuccessful()) {
                            Uri downloadUri = task.getResult();
                            new_url_photo = String.valueOf(downloadUri);
                            UpdateFireStorePhoto();
                        } else {// Handle failures
                            dialog.dismiss();
                            Toasty.info(UpdateSpecialist.this, "لم يتم رفع الصورة، اختر صورة اخرى !", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                });
        uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                // Multiplying by 100 before dividing keeps the integer division from truncating to
                // 0. For example, 512 of 2048 bytes gives 25.
                long progress = taskSnapshot.getBytesTransferred() * 100L / taskSnapshot.getTotalByteCount();

            }
        });
    }

    /**
     * Writes only the photo field. It calls dismiss without a null check, so it relies on
     * UploadSpecialistPhoto having shown the dialog. Both alerts pass false, so the activity stays
     * open after a photo change.
     */
    public void UpdateFireStorePhoto(){
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("specialists").document(get_firebase_id)
                .update("photo", new_url_photo)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "DocumentSnapshot successfully updated!");
                        dialog.dismiss();
                        AlertRefresh("تم تحديث صورة المختص بنجاح !",false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        dialog.dismiss();
                        AlertRefresh("لم يتم تحديث الصورة ، أنتبه !!",false);
                        Log.w(TAG, "Error updating document", e);
                    }
                });
    }
    // for picture name
    public String GetNameForPhoto() {
        Random random = new Random();
        int FirteenRandom = 1 + random.nextInt(99);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        Date now = new Date();
        String strDate = "abraj" + FirteenRandom +"_"+formatter.format(now) + ".jpg";
        return strDate;
    }
    /**
     * Non-cancellable, so the user must press OK. When yesOrNo is true, OK finishes the activity;
     * otherwise it only closes the dialog.
     */
    public void AlertRefresh(String messege,Boolean yesOrNo){

        AlertDialog.Builder builder =
                new AlertDialog.Builder(UpdateSpecialist.this,R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.app_name)
                .setMessage(messege)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(yesOrNo){
                            finish();
                        }
                    }
                }).show();
    }

    /**
     * Same dialog style as AlertRefresh, but OK only dismisses the dialog and never finishes the
     * activity.
     */
    public void AlertRefreshIntent(String messege){

        AlertDialog.Builder builder =
                new AlertDialog.Builder(UpdateSpecialist.this,R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.app_name)
                .setMessage(messege)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
    // for prevent image overload
    @Override public void onImagesChosen(final List<ChosenImage> images) {
        if (images != null && !images.isEmpty()) {
            Uri file = Uri.parse(images.get(0).getOriginalPath());
            File compressedFile = new File(this.getCacheDir(), file.getLastPathSegment());
            try {

                String mCurrentPhotoPathURI = SiliCompressor.with(this).compress(file.toString(), compressedFile);
                GetPhotoArticleOut(mCurrentPhotoPathURI);
            } catch (Exception e) {

                GetPhotoArticleOut(file.getPath());
            }


        }
    }
    /**
     * The 16:16 ratio forces a square crop no larger than 500 by 500 pixels, written to a new
     * cache file. The result returns to onActivityResult under UCrop.REQUEST_CROP, which displays
     * and uploads it.
     */
    private void GetPhotoArticleOut(String PathUri) {

        Uri photoURI = Uri.fromFile (new File(PathUri));
        // for the photo out of the app
        UCrop.of(photoURI, Uri.fromFile(new File(this.getCacheDir(), GetNameForPhoto())))
                .withAspectRatio(16, 16)
                .withMaxResultSize(500, 500)
                .start(UpdateSpecialist.this);

    }
    // to verify the permission in runtime for setProfileImage
    public void CheckPermissionStorage(){
        Dexter.withActivity(UpdateSpecialist.this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        showFileChooser();
                    }
                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            // open device settings when the permission is
                            // denied permanently
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                   PermissionToken token) {
                        // Lets the system prompt appear again without first showing a custom
                        // rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }
    public void CheckPermissionCamera(){
        // Same flow as the storage check, but for CAMERA, and a grant opens the camera picker.
        Dexter.withActivity(UpdateSpecialist.this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        showFileCamera();
                    }
                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            // open device settings when the permission is
                            // denied permanently
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                   PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the camera output path so onActivityResult can reinitialize the camera picker if
        // the process is recreated while the camera is open.
        outState.putString("picker_path", pickerPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The containsKey guard leaves pickerPath unchanged when the key was never saved.
        if (savedInstanceState != null && savedInstanceState.containsKey("picker_path")) {
            pickerPath = savedInstanceState.getString("picker_path");
        }

        super.onRestoreInstanceState(savedInstanceState);
    }
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    private static final int EXTERNAL_CAMERA_PERMISSION_CONSTANT = 102;

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateSpecialist.this);
        builder.setTitle("بحاجة لصلاحيات استخدام الصور");
        builder.setMessage("التطبيق بحاجة الى صلاحيات الدخول للملفات والصور لتستطيع وضع صور ؟");
        builder.setPositiveButton("إذهب للإعدادات", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button goes on to openSettings. The negative button just
                // closes, and the photo is not changed.
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("لاحقاً", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // The package: Uri opens this app's own details page. Request code 101 matches neither the
        // crop case nor the picker cases in onActivityResult, so after granting the permission the
        // user has to tap the photo again.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }
}
