/*
 * Lets a user edit a request already stored for a specialist, then save it as a draft or publish
 * it by paying the specialist's coin price. onCreate copies the request and specialist values from
 * the launching Intent into static fields, fills the form through GetRequestData, and wires the
 * buttons and photo slots. Publishing runs validate, reads the user's balance from Firestore, asks
 * to confirm the charge, then saveProfileAccount updates the request document; on success it
 * writes the new balance, raises the specialist's wait count, sends a push and stamps the
 * specialist's date. Picked photos are compressed and uploaded to Firebase Storage, and the slot
 * named by whichimage gets the download URL that the next save writes.
 */
package com.velrotor.ArabicHoroscope.requests;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrotor.ArabicHoroscope.GlideApp;
import com.velrotor.ArabicHoroscope.MyApplication;
import com.velrotor.ArabicHoroscope.PaymentAreaNew;
import com.velrotor.ArabicHoroscope.R;
import com.velrotor.ArabicHoroscope.users.Users;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.onesignal.OneSignal;

import es.dmoral.toasty.Toasty;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ImagePickerCallback so both the gallery picker and the camera picker report back
 * through onImagesChosen and onError.
 */
public class EditMission extends AppCompatActivity implements ImagePickerCallback {

    /**
     * Views bound by ButterKnife.bind in onCreate; they stay null until that call, so nothing may
     * touch them earlier.
     */
    @BindView(R.id.btn_save)
    Button _btn_save;
    @BindView(R.id.btn_add)
    Button _btn_add;
    @BindView(R.id.input_news)
    EditText _input_news;
    @BindView(R.id.input_title)
    EditText _input_title;
    @BindView(R.id.image1)
    ImageView _Image1;
    @BindView(R.id.image2)
    ImageView _Image2;
    @BindView(R.id.image3)
    ImageView _Image3;
    @BindView(R.id.img_remove3)
    ImageView _img_remove3;
    @BindView(R.id.img_remove2)
    ImageView _img_remove2;
    @BindView(R.id.img_remove1)
    ImageView _img_remove1;

    /**
     * Snapshots of the form text, taken by StartPublish or StartSave just before
     * saveProfileAccount reads them.
     */
    String news_title;
    String news_text;

    /**
     * Output path returned by the camera picker; kept across recreation through
     * onSaveInstanceState so onActivityResult can reinitialize a fresh CameraImagePicker with it.
     */
    private String pickerPath;
    private ImagePicker imagePicker;
    protected String[] permissionsCamera;
    private CameraImagePicker cameraPicker;
    protected String[] permissionsStorage;
    /**
     * Shared progress dialog; StartPublish, StartSave (unless without_alert) and UploadUserPhotos
     * each replace it, and later callbacks dismiss whichever one it currently refers to.
     */
    ProgressDialog dialog = null;

    /**
     * Slot, 1 to 3, that the next picked image belongs to; set by the image taps and read both
     * when the image arrives and when its upload finishes.
     */
    int whichimage = 0;
    /**
     * Slot chosen for removal; read by the positive button of the dialog in AskBeforeDeleteImage.
     */
    int which_image_remove = 0;

    {
        // The camera set also holds both storage permissions, and GetPhotoChoosen checks this full
        // set before offering either source.
        permissionsCamera = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionsStorage = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,};
    }

    /**
     * Reference of the upload in flight; the continuation in UploadUserPhotos reads it to ask for
     * the download URL.
     */
    StorageReference uploadRef;
    private UploadTask uploadTask;
    /**
     * Whether each slot currently holds an image, old or newly picked; validate requires at least
     * one of the three.
     */
    Boolean photo1=false;
    Boolean photo2=false;
    Boolean photo3=false;
    /**
     * Value written to is_approved, either "publish" or "saved"; saveProfileAccount and
     * UpdateDateSpec also branch on it to decide whether coins are charged and which message
     * appears.
     */
    String approved_saved = "publish";

    /**
     * Download URLs of newly uploaded photos; saveProfileAccount uses one only when the matching
     * old_image value is empty.
     */
    String new_url_photo1="";
    String new_url_photo2="";
    String new_url_photo3="";

    /**
     * Static copies of the Intent extras, overwritten on each onCreate; being static, they are
     * shared by every instance of this activity.
     */
    static String get_spec_onesignal; static String get_spec_photo; static String get_spec_name;
    static String get_spec_firebase; static String get_spec_coins; static String get_spec_wait; static String get_user_firebase;
    static String get_user_onesignal; static String get_user_photo; static String get_user_name; static String get_send_date;
    static String get_user_photo1,get_user_photo2,get_user_photo3;
    static String get_user_title; static String get_user_text;
    static String get_request_id; static String get_answer_text; static String get_status_answer;

    /**
     * Set only when the user chooses to buy coins; it suppresses the draft-save progress dialog
     * and every result alert, because the activity finishes right after starting that save.
     */
    Boolean without_alert = false;
    // The user's coins once the confirmed request is paid for.
    int remaining_coins;
    /**
     * Photo URLs the request already had; a non-empty value wins over new_url_photoN in
     * saveProfileAccount, which is why a finished upload or a removal empties it.
     */
    String old_image1="",old_image2="",old_image3="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_mission);

        // The up arrow is handled in onOptionsItemSelected, where it closes the editor without
        // saving.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("تحرير طلبك للمختص المختص");

        // Every extra is read as a String; get_spec_coins and get_spec_wait are later parsed as
        // ints, and the three photo extras must be non-null because GetRequestData calls equals on
        // them.
        Intent get_intent = getIntent();
        get_spec_onesignal = get_intent.getStringExtra("get_spec_onesignal");
        get_spec_photo = get_intent.getStringExtra("get_spec_photo");
        get_spec_name = get_intent.getStringExtra("get_spec_name");
        get_spec_firebase = get_intent.getStringExtra("get_spec_firebase");
        get_spec_coins = get_intent.getStringExtra("get_spec_coins");
        get_spec_wait = get_intent.getStringExtra("get_spec_wait");
        get_user_firebase= get_intent.getStringExtra("get_user_firebase");
        get_user_onesignal= get_intent.getStringExtra("get_user_onesignal");
        get_user_photo= get_intent.getStringExtra("get_user_photo");
        // The user name is read from the key getnameuser, unlike the other get_ keys.
        get_user_name= get_intent.getStringExtra("getnameuser");
        get_send_date= get_intent.getStringExtra("get_send_date");
        get_user_photo1= get_intent.getStringExtra("get_user_photo1");
        get_user_photo2= get_intent.getStringExtra("get_user_photo2");
        get_user_photo3= get_intent.getStringExtra("get_user_photo3");
        get_user_title= get_intent.getStringExtra("get_user_title");
        get_user_text= get_intent.getStringExtra("get_user_text");
        get_request_id= get_intent.getStringExtra("get_request_id");
        get_answer_text= get_intent.getStringExtra("get_answer_text");
        get_status_answer= get_intent.getStringExtra("get_status_answer");

        // Binding must come before the listener setup below, which dereferences the bound views.
        ButterKnife.bind(this);

        _btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publish
                approved_saved = "publish";
                // Publishing goes through validation and a coin check; the save button below skips
                // both.
                PublishRequest();
            }
        });

        _btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A draft skips validate and the coin check, so even an empty form can be saved.
                approved_saved = "saved";
                StartSave();
            }
        });

        _Image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slot is recorded before the picker opens; onImagesChosen and the upload's
                // completion listener both read whichimage to know where the result belongs.
                whichimage = 1;
                GetPhotoChoosen();
            }
        });
        _Image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichimage = 2;
                GetPhotoChoosen();
            }
        });
        _Image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichimage = 3;
                GetPhotoChoosen();
            }
        });

        _img_remove1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the slot is recorded here; the removal itself happens in the confirmation
                // dialog's positive button.
                which_image_remove = 1;
                AskBeforeDeleteImage();
            }
        });
        _img_remove2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                which_image_remove = 2;
                AskBeforeDeleteImage();

            }
        });
        _img_remove3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                which_image_remove = 3;
                AskBeforeDeleteImage();

            }
        });


        // Runs after binding so the form and photo previews can be filled from the extras just
        // read.
        GetRequestData();
    }

    /**
     * Fills the form from the Intent extras; a photo extra equal to the empty string means the
     * slot is empty, so it keeps its placeholder and its remove icon stays hidden.
     */
    public void GetRequestData()
    {
        if (!get_user_photo1.equals(""))
        {
            // Marking the slot filled and keeping the URL in old_image1 means an unchanged photo
            // is written back as it was on the next save.
            photo1 = true;
            old_image1 = get_user_photo1;
            _img_remove1.setVisibility(View.VISIBLE);
            // Glide loads the remote URL, sized to 500 by 500 pixels for the preview.
            GlideApp.with(this).load(get_user_photo1).override(500, 500).into(_Image1);
        }
        if (!get_user_photo2.equals(""))
        {
            photo2 = true;
            old_image2 = get_user_photo2;
            _img_remove2.setVisibility(View.VISIBLE);
            GlideApp.with(this).load(get_user_photo2).override(500, 500).into(_Image2);
        }
        if (!get_user_photo3.equals(""))
        {
            photo3 = true;
            old_image3 = get_user_photo3;
            _img_remove3.setVisibility(View.VISIBLE);

            GlideApp.with(this).load(get_user_photo3).override(500, 500).into(_Image3);
        }

        _input_title.setText(get_user_title);
        _input_news.setText(get_user_text);
    }

    /**
     * Validates first and stops on any failure; otherwise disables the publish button so repeated
     * taps cannot start a second coin check while this one runs.
     */
    public void PublishRequest()
    {
        if (!validate()) {
            _btn_add.setEnabled(true);
            return;
        }
        else
        {
            _btn_add.setEnabled(false);
            GetCoinsOldFirst();
        }
    }

    /**
     * Reads the coin balance from the user's Firestore document, stores it locally through
     * AddUserCoins, and passes it to AskForGetCoins.
     */
    public void GetCoinsOldFirst()
    {
        Users set_data = new Users(this);

        DocumentReference AllUsers;
        // The document id comes from the locally stored Firebase id of the signed-in user.
        AllUsers = FirebaseFirestore.getInstance().collection("users").document(set_data.GetUserFirebase());
        AllUsers.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if (documentSnapshot.exists()) {

                    // The field is converted via toString and parseInt; a number stored as a
                    // floating value prints as, say, "5.0", which parseInt rejects with
                    // NumberFormatException inside this listener.
                    String coins = documentSnapshot.get("coins").toString();
                    set_data.AddUserCoins(Integer.parseInt(coins));
                    AskForGetCoins(Integer.parseInt(coins));

                } else {
                    // No user document: publishing is simply re-enabled, with no message.
                    _btn_add.setEnabled(true);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // A failed read also just re-enables the button without telling the user.
                _btn_add.setEnabled(true);
            }
        });
    }

    /**
     * Compares the balance with the specialist's price; equal counts as enough. Example: has_coins
     * 30 and price 20 shows the confirm dialog and, on accept, remaining_coins becomes 10, while
     * has_coins 15 leads to GoToVIP instead.
     */
    public void AskForGetCoins(final int has_coins)
    {
        // The price comes from the Intent extra, parsed as an int.
        final int spec_coins_need = Integer.parseInt(get_spec_coins);

        if (has_coins >= spec_coins_need)
        {
            // Ask before deducting the coins
            new android.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("عملية سحب نقاط من رصيدك !")
                    .setCancelable(false)
                    .setMessage("عند الموافقة بإرسال الإستشارة الى هذا المختص سيتم سحب النقاط من رصيدك ؟")
                    .setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Charged, counted and pushed once the request is written.
                            remaining_coins = has_coins  - spec_coins_need;
                            // remaining_coins has to be set before this call, since the write's
                            // success listener reads it.
                            StartPublish();

                            if (dialog != null) {
                                dialog.dismiss();
                            }

                        }})
                    .setNegativeButton("لا تخصم", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Declining leaves the balance untouched and makes publishing
                            // available again.
                            _btn_add.setEnabled(true);

                        }
                    })
                    .show();
        }
        else
        {
            // The coin offer appears only while the activity is not finishing; if it is, the
            // publish button stays disabled.
            if (!isFinishing()) {
                // Go To Offers
                GoToVIP();
            }
        }
    }

    /**
     * Writes the specialist's wait field as the Intent's get_spec_wait plus one, e.g. "4" becomes
     * 5; the stored value is not read first.
     */
    public void SetSpecAnotherWait() {

        int wait_now = Integer.parseInt(get_spec_wait);
        final int wait_new = wait_now + 1;

        DocumentReference specmake;
        specmake = FirebaseFirestore.getInstance().collection("specialists").document(get_spec_firebase);
        // Success and failure of this update are both ignored.
        specmake.update("wait", wait_new).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    /**
     * Writes the new balance to the user's document and mirrors it locally only after Firestore
     * accepts it; on failure neither copy changes.
     */
    public void UpdateUserCoins(final int new_coins_after_remove) {

        Users set_data = new Users(this);

        DocumentReference specmake;
        specmake = FirebaseFirestore.getInstance().collection("users").document(set_data.GetUserFirebase());
        specmake.update("coins", new_coins_after_remove).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The local copy follows the server value, so screens reading Users see the
                // charged balance.
                set_data.AddUserCoins(new_coins_after_remove);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    /**
     * Sends a OneSignal push to the specialist's player id, carrying the user's and specialist's
     * Firebase ids in its data payload.
     */
    public void SendSignalBlock(final String manssage) {

        final Users set_data = new Users(this);
        // Send notification to the specialist
        try {
            // The payload is built as text with single-quoted keys, which org.json's lenient
            // parser accepts; a JSONException is only printed, so no notification is sent and
            // nothing else changes.
            OneSignal.postNotification(new JSONObject("{'contents': {'en':'" + manssage + "'}," +
                            "'content-available':['1']," +
                            "'data': {'type':'33','senderUserORSpecId':'" + set_data.GetUserFirebase() + "','targetID':'" + get_spec_firebase + "'}, "
                            + "'include_player_ids': ['" + get_spec_onesignal + "']}")
                    , null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void GoToVIP() {
        // Offer to buy more coins
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyleOffers);
        alertDialog.setTitle("رصيد من النقاط!");
        alertDialog.setIcon(R.drawable.icon_pay);
        alertDialog.setCancelable(true);
        alertDialog.setMessage("ليس لديك رصيد كافي من النقاط لإرسال إستشارتك الى هذا المختص ، يمكنك شراء المزيد الآن، وسيتم حفظ طلبك في المسودة ؟");
        // Buying first saves the form as a draft, then opens the payment screen and closes this
        // editor.
        alertDialog.setPositiveButton("شراء نقاط", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                _btn_add.setEnabled(true);
                // without_alert hides the draft save's progress dialog and its result alerts,
                // since finish below closes the activity while the write is still running.
                without_alert = true;
                approved_saved = "saved";

                // StartSave only starts the asynchronous update; startActivity and finish run at
                // once without waiting for it.
                StartSave();

                Intent steps_intent = new Intent(EditMission.this, PaymentAreaNew.class);
                startActivity(steps_intent);
                finish();

            }
        });
        // Later only closes the dialog and restores the publish button; the form is not saved.
        alertDialog.setNegativeButton("لاحقا", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                _btn_add.setEnabled(true);

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Captures the current form text and shows the sending progress dialog before writing; that
     * dialog is dismissed by UpdateDateSpec's listeners or by the write's failure listener.
     */
    private void StartPublish(){

        news_text = _input_news.getText().toString();
        news_title = _input_title.getText().toString();

        dialog = ProgressDialog.show(EditMission.this, "", "جاري الان إرسال الطلب للمختص ...", true);
        saveProfileAccount();
    }

    /**
     * Same as StartPublish but with the draft message; when without_alert is set no dialog is
     * shown and the dialog field keeps its earlier reference.
     */
    private void StartSave(){

        news_text = _input_news.getText().toString();
        news_title = _input_title.getText().toString();

        if (!without_alert) {
            dialog = ProgressDialog.show(EditMission.this, "", "جاري الان حفظ الطلب بالمسودة ...", true);
        }

        saveProfileAccount();
    }

    /**
     * Builds the full field map for the request and applies it with update, so the document named
     * by get_request_id must already exist; update fails on a missing document and the failure
     * listener then reports it.
     */
    private void saveProfileAccount() {

        DocumentReference createOrder;
        FirebaseFirestore db;

        db = FirebaseFirestore.getInstance();

        // The network operator name is stored with the request; an empty name is replaced by a
        // fixed label.
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = manager.getNetworkOperatorName();
        if (carrierName.equals(""))
        {
            carrierName = "Not Smartphone";
        }

        // sent_date is epoch milliseconds as a string, unlike the formatted date UpdateDateSpec
        // writes for the specialist.
        String sent_date = String.valueOf(System.currentTimeMillis());

        Users users = new Users(EditMission.this);
        final Map<String, Object> taskMap = new HashMap<>();

        // Name, gender, push id and photo come from the locally stored Users data, not from the
        // Intent.
        taskMap.put("user_name", users.GetUserName());
        taskMap.put("user_gender", users.GetUserGender());
        // Keys are written exactly as spelled here, such as user_ondesignal and user_requset_text,
        // so anything reading the request must use the same spelling.
        taskMap.put("user_ondesignal", users.GetUserOnesignal());
        taskMap.put("user_photo", users.GetUserPhoto() == null ? "" : users.GetUserPhoto());
        taskMap.put("user_carrier", carrierName);
        taskMap.put("sent_date", sent_date);

        taskMap.put("user_request_title", news_title);
        taskMap.put("user_requset_text", news_text);

        // Every save, draft or publish, resets finish_request to false and empties answer_text.
        taskMap.put("finish_request", false);
        taskMap.put("answer_text", "");

        // Per slot, a kept old URL wins, otherwise the new upload URL, which is empty if nothing
        // was uploaded. Example: slot 2 had a photo, the user removes it and picks another;
        // removal empties old_image2, the upload fills new_url_photo2, so the new URL is written.
        // Picking over an existing photo ends the same way, since the finished upload empties
        // old_image2.
        if (old_image1.equals("")) {
            taskMap.put("user_request_photo1", new_url_photo1);
        }
        else
        {
            taskMap.put("user_request_photo1", old_image1);
        }

        if (old_image2.equals("")) {
            taskMap.put("user_request_photo2", new_url_photo2);
        }
        else
        {
            taskMap.put("user_request_photo2", old_image2);
        }

        if (old_image3.equals("")) {
            taskMap.put("user_request_photo3", new_url_photo3);
        }
        else
        {
            taskMap.put("user_request_photo3", old_image3);
        }

        // Drafts and published requests are told apart only by this field.
        taskMap.put("is_approved", approved_saved);

        // update sets only the fields in the map and leaves any others in the document untouched.
        createOrder = db.collection("requests").document(get_request_id);
        WriteRequest(createOrder, taskMap).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                // Only a publish charges coins, raises the wait count and notifies the specialist;
                // these three run independently, and none of their failures undoes the written
                // request.
                if (approved_saved.equals("publish")) {
                    UpdateUserCoins(remaining_coins);

                    SetSpecAnotherWait();
                    SendSignalBlock("محادثة مدفوعة بانتظارك !!!");
                }
                // Runs for drafts too; its listeners close the progress dialog and show the final
                // alert.
                UpdateDateSpec();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                // A failed write closes the progress dialog here, because UpdateDateSpec is never
                // reached on this path.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The publish button comes back and, unless this was the silent pre-purchase save,
                // an alert with FinishOrNot false keeps the form open so the user can try again.
                _btn_add.setEnabled(true);
                if (!without_alert) {
                    AlertRefreshIntent("لم يتم إرسال الطلب، مشكلة بالانترنت او الشبكة", false);
                }
            }
        });
    }

    /**
     * Applies the map as a field update to the given document and returns the pending task so the
     * caller attaches its own listeners.
     */
    Task<Void> WriteRequest(DocumentReference request, Map<String, Object> taskMap) {
        return request.update(taskMap);
    }

    /**
     * Stamps the specialist document's sent_date_new with the device's current time, then shows
     * the outcome alert; the alert still appears when this stamp fails, since the request itself
     * has already been written.
     */
    public void UpdateDateSpec()
    {
        Date date = new Date();
        // No Locale is passed, so the device's default locale formats the digits, unlike
        // GetNameForMe, which fixes Locale.ENGLISH.
        String date_new = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(date);

        DocumentReference specmake;
        specmake = FirebaseFirestore.getInstance().collection("specialists").document(get_spec_firebase);
        specmake.update("sent_date_new", date_new).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                // A draft gets the saved-as-draft message, a publish gets the received message,
                // and the silent pre-purchase save gets neither; both alerts close the activity on
                // OK.
                if (approved_saved.equals("saved") && !without_alert)
                {
                    AlertRefreshIntent("تم حفظ طلبك للمختص بالمسودة حاليا بدون ارساله!" , true);
                }
                else if (!without_alert) {
                    AlertRefreshIntent("تم إستقبال طلبك للمختص ، سيقوم المختص بمراجعته وارسال لك رد وافي وكامل وسيتم اعلامك عبر حسابك بالرد!" , true);
                }

                if (dialog != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                if (dialog != null) {
                    if (dialog != null) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
                // Here the received message is shown whenever without_alert is false.
                if (!without_alert) {
                    AlertRefreshIntent("تم إستقبال طلبك للمختص ، سيقوم المختص بمراجعته وارسال لك رد وافي وكامل وسيتم اعلامك عبر حسابك بالرد!", true);
                }
            }
        });
    }

    /**
     * Checks all three rules and reports every failure instead of stopping at the first, each
     * through its own Alert, so several dialogs can stack. Example: a 5-character text fails the
     * text rule while a 3-character title passes the title rule.
     */
    public boolean validate() {

        String textnews = _input_news.getText().toString();
        String textitle = _input_title.getText().toString();

        boolean valid = true;

        // Passed as FinishOrNot, so dismissing these alerts keeps the user on the form.
        Boolean alert_for_me = false;

        if (textnews.isEmpty() || textnews.length() < 6) {
            Alert("نص الإستشارة قليل جدا!", alert_for_me);
            _input_news.setError("نص الإستشارة قليل جدا، وغير كافي ليقوم المختص بالرد الملائم !");
            valid = false;
        } else {
            _input_news.setError(null);
        }

        if (textitle.isEmpty() || textitle.length() < 3) {
            Alert("نص العنوان قليل جدا!", alert_for_me);
            _input_title.setError("عنوان الاسسستشارة يبدو قصير جدا !");
            valid = false;
        } else {
            _input_title.setError(null);
        }

        // At least one slot must be filled, and photos carried over from the old request count.
        if (photo1 || photo2 || photo3) {

        }
        else {
            Alert("عليك إرفاق صورة واحدة على الأقل بالإستشارة مع المختص!", alert_for_me);
            valid = false;
        }

        return valid;
    }

    /**
     * Called by either picker; only the first chosen image is used. The slot counts as filled at
     * once, before its upload has produced a URL.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> list) {

        if (list == null || list.isEmpty()) {
            return;
        }
        // getOriginalPath is a local file path; Uri.parse keeps it readable through getPath, which
        // CompressorImage relies on.
        ChosenImage images = list.get(0);
        Uri FileUri = Uri.parse(images.getOriginalPath());

        try {

            if (whichimage == 1) {
                _img_remove1.setVisibility(View.VISIBLE);
                photo1=true;
                // The preview shows the local file straight away, while compression and upload run
                // afterwards.
                GlideApp.with(this).load(FileUri.toString()).override(500, 500).into(_Image1);
                // CompressorImage for photo 1
                CompressorImage(FileUri);
            } else if (whichimage == 2) {
                _img_remove2.setVisibility(View.VISIBLE);
                photo2=true;
                GlideApp.with(this).load(FileUri.toString()).override(500, 500).into(_Image2);
                // CompressorImage for photo 2
                CompressorImage(FileUri);
            } else if (whichimage == 3) {
                _img_remove3.setVisibility(View.VISIBLE);
                photo3=true;
                GlideApp.with(this).load(FileUri.toString()).override(500, 500).into(_Image3);
                // CompressorImage for photo 3
                CompressorImage(FileUri);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Routes picker results to the matching picker, rebuilding either one if the activity was
     * recreated while the picker was open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so the slot keeps its previous image.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Picker.PICK_IMAGE_DEVICE:

                    // A fresh gallery picker needs its callback set again before submit, or
                    // onImagesChosen would not be reached.
                    if (imagePicker == null) {
                        imagePicker = new ImagePicker(this);
                        imagePicker.setImagePickerCallback(this);
                    }
                    imagePicker.submit(data);

                    break;

                case Picker.PICK_IMAGE_CAMERA:

                    // A rebuilt camera picker must be reinitialized with the saved pickerPath to
                    // find the captured file.
                    if (cameraPicker == null) {
                        cameraPicker = new CameraImagePicker(this);
                        cameraPicker.setImagePickerCallback(this);
                        cameraPicker.reinitialize(pickerPath);
                    }
                    cameraPicker.submit(data);

                    break;

            }
        }
    }

    /**
     * Code 771 reopens the camera and 772 the gallery, but only if every requested permission is
     * now granted; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // permissionsAvailable re-checks the live grant state instead of reading grantResults.
            case 771:
                if (permissionsAvailable(permissions)) {
                    showFileCamera();
                }
                break;
            case 772:
                if (permissionsAvailable(permissions)) {
                    showFileChooser();
                }
                break;
        }
    }

    /**
     * Offers camera or gallery only when the whole camera set is granted; otherwise it requests
     * that set under code 772, so a grant leads straight to the gallery chooser.
     */
    public void GetPhotoChoosen() {

        if (permissionsAvailable(permissionsCamera)) {

            // The third item just closes the dialog.
            final CharSequence[] items = {
                    "صورة من الكاميرا", "صورة من الالبوم",
                    "لاحقا"
            };

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditMission.this, R.style.AppCompatAlertDialogStyle);
            alertDialog.setTitle("ارسل صورة");
            alertDialog.setIcon(R.mipmap.ic_launcher);
            alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Items are matched by their label text, so a label changed in the array must
                    // be changed in these comparisons too.
                    if (items[which].equals("صورة من الكاميرا")) {
                        showFileCamera();
                    } else if (items[which].equals("صورة من الالبوم")) {
                        showFileChooser();
                    } else if (items[which].equals("لاحقا")) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            });
            alertDialog.show();

        } else {
            ActivityCompat.requestPermissions(this, permissionsCamera, 772);
        }
    }

    /**
     * Configures a camera picker that caches into the app's external storage directory and
     * generates metadata and thumbnails; without the permissions it requests them under code 771.
     */
    private void showFileCamera() {

        if (permissionsAvailable(permissionsCamera)) {
            cameraPicker = new CameraImagePicker(EditMission.this);
            cameraPicker.setDebugglable(true);
            cameraPicker.setCacheLocation(CacheLocation.EXTERNAL_STORAGE_APP_DIR);
            cameraPicker.setImagePickerCallback(this);
            cameraPicker.shouldGenerateMetadata(true);
            cameraPicker.shouldGenerateThumbnails(true);
            // pickImage launches the camera and returns the output path, which must be kept for
            // onActivityResult and onSaveInstanceState.
            pickerPath = cameraPicker.pickImage();

        } else {
            ActivityCompat.requestPermissions(this, permissionsCamera, 771);
        }
    }

    /**
     * The gallery needs only the storage set to be granted before it opens.
     */
    private void showFileChooser() {

        if (permissionsAvailable(permissionsStorage)) {
            imagePicker = new ImagePicker(EditMission.this);
            imagePicker.shouldGenerateMetadata(true);
            imagePicker.shouldGenerateThumbnails(true);
            imagePicker.setImagePickerCallback(this);
            imagePicker.pickImage();

        } else {
            // When that set is missing, the camera set is requested under code 772, and a full
            // grant reopens this chooser.
            ActivityCompat.requestPermissions(this, permissionsCamera, 772);
        }
    }

    /**
     * True only if every listed permission is granted; an empty array yields true.
     */
    protected boolean permissionsAvailable(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // pickerPath has to survive recreation while the camera app is in front, or the rebuilt
        // camera picker could not locate the photo.
        outState.putString("picker_path", pickerPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("picker_path")) {
                pickerPath = savedInstanceState.getString("picker_path");
            }

        }
    }

    /**
     * Picker errors appear as a long toast with the library's message.
     */
    @Override
    public void onError(String s) {
        Toast.makeText(EditMission.this, s, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Non-cancelable alert whose OK is the only way out; it closes the activity when FinishOrNot
     * is true.
     */
    public void AlertRefreshIntent(String message, final Boolean FinishOrNot) {
        new android.app.AlertDialog.Builder(EditMission.this, R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        if (FinishOrNot) {
                            finish();
                        }
                    }
                })
                .show();
    }


    /**
     * The action-bar up arrow closes the editor without saving anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Confirmation comes first; on yes the slot in which_image_remove is cleared.
     */
    private void AskBeforeDeleteImage() {
        new android.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("حذف صورة !")
                .setCancelable(false)
                .setMessage("هل انت متاكد بانك تود حذف هذه الصورة وعدم إرسالها للمختص ؟")
                .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Clearing resets the filled flag, both URLs and the remove icon and
                        // restores the placeholder, so the next save writes an empty string for
                        // that slot.
                        if (which_image_remove == 1) {
                            photo1  = false;
                            old_image1 = "";
                            new_url_photo1 = "";
                            _img_remove1.setVisibility(View.GONE);
                            // Glide is given the application context, so this load is not tied to
                            // the activity's lifecycle.
                            Glide.with(MyApplication.getContext()).load(R.drawable.add_photo).into(_Image1);
                        } else if (which_image_remove == 2) {
                            photo2 = false;
                            old_image2 = "";
                            new_url_photo2 = "";
                            _img_remove2.setVisibility(View.GONE);
                            Glide.with(MyApplication.getContext()).load(R.drawable.add_photo).into(_Image2);
                        } else if (which_image_remove == 3) {
                            photo3 = false;
                            old_image3= "";
                            new_url_photo3 = "";
                            _img_remove3.setVisibility(View.GONE);
                            Glide.with(MyApplication.getContext()).load(R.drawable.add_photo).into(_Image3);
                        }

                    }
                })

                .setNegativeButton("لا", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }
                })

                .show();
    }


    /**
     * Unlike AlertRefreshIntent, OK does not dismiss explicitly; the builder's button closes the
     * dialog on its own.
     */
    public void Alert(String message, final Boolean FinishOrNot) {
        new android.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyleOffers)
                .setTitle("طلب للمختص")
                .setMessage(message)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (FinishOrNot) {
                            finish();
                        }
                    }
                })
                .show();
    }


    /**
     * Compresses the picked file with Compressor's default settings and uploads the result; if
     * compression throws, the original file is uploaded instead. A null Uri does nothing.
     */
    public void CompressorImage(Uri FileUri) {

        if (FileUri != null) {
            File image_File = null;
            try {
                File newFile = new File(FileUri.getPath());
                image_File = new Compressor(this).compressToFile(newFile);
                // String.valueOf on a File gives its path, which UploadUserPhotos turns back into
                // a file Uri.
                final String Uriimage = String.valueOf(image_File);
                UploadUserPhotos(Uriimage);
            } catch (Exception e) {
                // Fallback path: the uncompressed original is uploaded.
                String Uriimage = FileUri.getPath();
                UploadUserPhotos(Uriimage);
            }
        }
    }


    /**
     * Builds a storage object name from a fixed prefix, a random number and a timestamp. Example:
     * nextInt returns 41, so the number is 42, followed by the yyyyMMdd_HHmmss stamp of the
     * current second.
     */
    public String GetNameForMe()
    {
        String randomName = "and";

        Random r = new Random();
        // nextInt(9999) yields 0 to 9998, so after adding one the range is 1 to 9999.
        int random_name_new = r.nextInt(9999) + 1;
        randomName = randomName + random_name_new;
        // Locale.ENGLISH keeps the timestamp digits ASCII whatever the device language.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        Date myDate = new Date();
        final String filename = timeStampFormat.format(myDate);
        randomName = randomName + filename;

        return randomName;
    }

    /**
     * Uploads one file to abraj/ImagesRequests under the user's Firebase id plus a generated name,
     * then fetches its download URL; the continuation rethrows an upload failure so a single
     * completion listener handles both outcomes.
     */
    private void UploadUserPhotos(final String path) {

        Users users = new Users(EditMission.this);

        dialog = ProgressDialog.show(EditMission.this, "", "جاري الان رفع الصورة ...", true);

        // The user id prefix keeps each user's uploads grouped under that folder.
        uploadRef = FirebaseStorage.getInstance().getReference()
                .child("abraj")
                .child("ImagesRequests")
                .child(users.GetUserFirebase() + GetNameForMe());

        // The path is a plain local file path, turned into a file Uri for putFile.
        Uri file = Uri.fromFile(new File(path));

        uploadTask = uploadRef.putFile(file);
        uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
            @Override
            public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                // Rethrowing here fails the chained task, so the completion listener sees an
                // unsuccessful task instead of a download URL.
                if (!task.isSuccessful()) {
                    throw task.getException();
                }
                return uploadRef.getDownloadUrl();
            }
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(@NonNull Task<Uri> task) {

                if (task.isSuccessful()) {
                    Uri downloadUri = task.getResult();

                    // The slot is taken from whichimage at completion time, and emptying
                    // old_imageN makes saveProfileAccount prefer the new URL.
                    if (whichimage == 1) {
                        new_url_photo1 = String.valueOf(downloadUri);
                        old_image1 = "";
                    }
                    if (whichimage == 2) {
                        new_url_photo2 = String.valueOf(downloadUri);
                        old_image2 = "";
                    }
                    if (whichimage == 3) {
                        new_url_photo3 = String.valueOf(downloadUri);
                        old_image3 = "";
                    }

                    if (dialog != null) {
                        dialog.dismiss();
                    }

                } else {
                    // Handle failures
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // On failure the slot keeps its preview and filled flag, but no new URL is
                    // stored for it.
                    Toasty.info(EditMission.this, "لم يتم رفع الصورة، اختر صورة اخرى !", Toast.LENGTH_SHORT, true).show();
                }

            }
        });


        uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {

                @SuppressWarnings("VisibleForTests")
                long percentage = (100L * taskSnapshot.getBytesTransferred()) / (taskSnapshot.getTotalByteCount());
            }
        });
    }

}
