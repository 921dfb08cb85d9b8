/*
 * Shows admins a list of specialists loaded from Firestore and lets them open one for editing or
 * rewrite its push id. onCreate builds the RecyclerView and its adapter over contactListMore, then
 * DoRefresh resets the paging state. GetFirstSpecialistsFireStore then clears the list, fetches up
 * to 50 documents from the specialists collection and turns each one into a map of string fields.
 * Tapping a row opens a bottom sheet: one action passes that row's fields to UpdateSpecialist, the
 * other writes this device's OneSignal id into the row's document. The swipe spinner is turned on
 * by DoRefresh and turned off by the fetch callbacks or the scroll listener.
 */
package com.velrotor.ArabicHoroscope.specialists;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrotor.ArabicHoroscope.GetInformation;
import com.velrotor.ArabicHoroscope.R;
import com.velrotor.ArabicHoroscope.adapter.LazySpecialistAdmin;
import com.velrotor.ArabicHoroscope.users.Users;
import com.chootdev.recycleclick.RecycleClick;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

public class SpecialistsAll extends AppCompatActivity {

    private LazySpecialistAdmin adapter;
    /**
     * These keys serve both as Firestore field names read from each document and as keys of the
     * row maps in contactListMore.
     */
    public static final String SPEC_ID = "spec_id";
    final static String FIREBASE_ID = "firebase_id";
    final static String EMAIL = "email";
    final static String ONESIGNAL_ID = "onesignal_id";
    final static String ID = "ID";
    final static String COMPETENCE = "competence";
    public static final String NICKNAME = "name";
    public static final String PHOTO = "photo";
    public static final String WAIT = "wait";
    public static final String ABOUT = "about";
    public static final String COINS = "coins";
    public static final String RATE = "rate";
    public static final String RESPONE = "respone";

    /**
     * A list shorter than this never triggers the end-of-list branch in the scroll listener.
     */
    final int NUMOFSPECIALISTTOGET = 20;

    RecyclerView recyclerView;
    CoordinatorLayout coordinatorLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Paging state read by the scroll listener; DoRefresh sets previousTotal back to 0 so that a
     * freshly loaded list counts as new growth.
     */
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 1;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    int helpme;

    /**
     * Set by DoRefresh so that the next fetch empties the list before it adds rows.
     */
    Boolean refreshflag = false;
    Boolean finishloading = true;
    String which_specialist;
    String upLoadServerUri;
    String onesignal_id;

    int position;
    int favstroy;
    /**
     * One map per specialist, in display order; the adapter is notified after each change to it.
     */
    ArrayList<HashMap<String, String>> contactListMore = new ArrayList<HashMap<String, String>>();

    String versionuser = null;
    int get_pages = 0;
    private String TAG = "SpecialistActivity";
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Cursor over the fetched documents, moved from the last one back toward the first while the
     * rows are built.
     */
    DocumentSnapshot new_user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        upLoadServerUri=getResources().getString(R.string.websitedomain)+ getResources().getString(R.string.apilink);
        setContentView(R.layout.gridview_specialist_main_admin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("تعديل المختصين");
        GetInformation userinfo = new GetInformation(SpecialistsAll.this);
        versionuser = userinfo.GetVersionUser();
        coordinatorLayout = findViewById(R.id.coordinatorLayoutmain);
        recyclerView =
                findViewById(R.id.card_recycler_view);
        // Must run before DoRefresh, because the fetch calls adapter.notifyDataSetChanged() and
        // the adapter is created here.
        SetupRecyclerView();

        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setColorScheme(R.color.swipe_color_1, R.color.swipe_color_2,
                R.color.swipe_color_3, R.color.swipe_color_4);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DoRefresh();
            }
        });
        // Initial load; the same path runs on every swipe-to-refresh.
        DoRefresh();


    }
    public void DoRefresh() {
        // The spinner is shown at once and stays on until a fetch callback or the scroll listener
        // turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        previousTotal = 0;
        refreshflag = true;
        finishloading = true;
        get_pages = 0;
        GetFirstSpecialistsFireStore();
    }
    private void GetFirstSpecialistsFireStore(){
        // This method is only called from DoRefresh, so the list is always cleared, and it is
        // cleared before the request is sent. Rows therefore disappear while the fetch runs and
        // stay gone if it fails.
        if (refreshflag) {
            contactListMore.clear();
            adapter.notifyDataSetChanged();
            refreshflag = false;
        }

        // The newest 50 by sent_date_new, newest first. Because the rows are built in reverse, the
        // list shows those 50 oldest first.
        db.collection("specialists")
                .orderBy("sent_date_new", Query.Direction.DESCENDING).limit(50)
                .get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot documentSnapshots) {
                if(!documentSnapshots.isEmpty()){
                    // Documents are added from the last one back to the first
                    int finder = 2;
                    // Start from the last (oldest) of the fetched documents.
                    new_user=documentSnapshots.getDocuments()
                            .get(documentSnapshots.size() - 1);
                    for(int i = 0 ; i < documentSnapshots.size() ; i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Every document needs all thirteen fields set, because toString() is called
                        // on each value.
                        map.put(SPEC_ID,   new_user.get(SPEC_ID).toString());
                        map.put(FIREBASE_ID,   new_user.get(FIREBASE_ID).toString());
                        map.put(EMAIL,   new_user.get(EMAIL).toString());
                        map.put(ONESIGNAL_ID,   new_user.get(ONESIGNAL_ID).toString());
                        map.put(NICKNAME,   new_user.get(NICKNAME).toString());
                        map.put(PHOTO,   new_user.get(PHOTO).toString());
                        map.put(WAIT,   new_user.get(WAIT).toString());
                        map.put(ABOUT,   new_user.get(ABOUT).toString());
                        map.put(COMPETENCE,   new_user.get(COMPETENCE).toString());
                        map.put(RATE,   new_user.get(RATE).toString());
                        map.put("rate_count",   new_user.get("rate_count").toString());
                        map.put(RESPONE,   new_user.get(RESPONE).toString());
                        map.put(COINS,   new_user.get(COINS).toString());
                        contactListMore.add(map);
                        // Trace with 3 documents: the cursor starts at doc 2; i=0 adds doc 2 and,
                        // since 3 >= 2, moves to doc 1 (finder becomes 3); i=1 adds doc 1 and
                        // moves to doc 0; i=2 adds doc 0 and, since 3 < 4, does not move. Result:
                        // doc 2, doc 1, doc 0.
                        if(documentSnapshots.size()>= finder )
                            new_user=documentSnapshots.getDocuments()
                                    .get(documentSnapshots.size() - finder);
                        finder +=1;
                    }
                    // A single notify after the loop redraws the whole list at once.
                    adapter.notifyDataSetChanged();
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }else{
                    // An empty result leaves the list empty, because it was already cleared before
                    // the query.
                    Toasty.info(SpecialistsAll.this, "لا يوجد أعضاء بالانتظار حتى الآن !", Toast.LENGTH_SHORT, true).show();
                }
                // The spinner is turned off on both the empty and non-empty paths.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // On failure the spinner stops and the cleared list stays empty until the next
                // refresh.
                mSwipeRefreshLayout.setRefreshing(false);
                Toasty.info(SpecialistsAll.this, "لم يتم تحميل المختصين، تأكد من الاتصال بالانترنت !", Toast.LENGTH_SHORT, true).show();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void SetupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        final GridLayoutManager layoutManager;
        layoutManager =
                new GridLayoutManager(SpecialistsAll.this, 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LazySpecialistAdmin(SpecialistsAll.this, contactListMore);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                if (layoutManager instanceof GridLayoutManager) {
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                }
                // loading is cleared once the item count grows past previousTotal; after a refresh
                // that happens as soon as the new rows arrive, since previousTotal was reset to 0.
                if (loading && (totalItemCount > previousTotal)) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
                // Fires near the end of the list. With 50 rows, 6 visible and the first visible at
                // 43: 50 - 6 = 44 <= 43 + 1. finishloading then stays false until DoRefresh resets
                // it, so this fires at most once per refresh. The first fetch already brought every
                // row (up to 50), so no further page loads and the spinner is not left on.
                if (!loading && ((totalItemCount - visibleItemCount)<= (firstVisibleItem + visibleThreshold))
                        && ((finishloading) && (totalItemCount >=NUMOFSPECIALISTTOGET))) {
                    // Only the spinner is turned off here; no further fetch is started.
                    mSwipeRefreshLayout.setRefreshing(false);
                    loading = true;
                    finishloading=false;

                }
            }
        });

        // A tap passes the adapter position, which indexes contactListMore, to the bottom sheet.
        RecycleClick.addTo(recyclerView).setOnItemClickListener(new RecycleClick.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                openBottomSheet(v, position);

            }
        });

        // Long presses are consumed and do nothing else.
        RecycleClick.addTo(recyclerView).setOnItemLongClickListener(new RecycleClick.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                // Return true to indicate the click was handled
                return true;
            }
        });

    }

    public void openBottomSheet(View view, final int position) {
        View view_=getLayoutInflater().inflate(R.layout.bottom_sheet,null);
        TextView txt_edit= view_. findViewById(R.id.txt_edit);
        TextView txt_updateonesignal= view_.findViewById(R.id.txt_updateonesignal);

        // A cancelable dialog stretched to full width and anchored to the bottom of the screen.
        final Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view_);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        txt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the row at the position captured when the sheet was opened.
                HashMap<String, String> map = contactListMore.get(position);
                String get_name_spec = map.get(NICKNAME);
                String get_photo_spec = map.get(PHOTO);
                String get_onesignal_spec = map.get(ONESIGNAL_ID);
                String get_id_spec = map.get(SPEC_ID);
                String get_about_spec = map.get(ABOUT);
                String get_firebase_spec = map.get(FIREBASE_ID);
                String get_wait_spec = map.get(WAIT);
                String get_coins_spec = map.get(COINS);
                String get_competence_spec = map.get(COMPETENCE);
                String get_respone_spec = map.get(RESPONE);
                // Ten of the row's fields go to UpdateSpecialist as string extras; email, rate and
                // rate_count are not passed.
                Intent intent = new Intent(SpecialistsAll.this, UpdateSpecialist.class);
                intent.putExtra("get_name_spec", get_name_spec);
                intent.putExtra("get_photo_spec", get_photo_spec);
                intent.putExtra("get_onesignal_spec", get_onesignal_spec);
                intent.putExtra("get_id_spec", get_id_spec);
                intent.putExtra("get_about_spec", get_about_spec);
                intent.putExtra("get_firebase_spec", get_firebase_spec);
                intent.putExtra("get_wait_spec", get_wait_spec);
                intent.putExtra("get_coins_spec", get_coins_spec);
                intent.putExtra("get_competence_spec", get_competence_spec);
                intent.putExtra("get_respone_spec", get_respone_spec);
                startActivity(intent);
                // The sheet is dismissed after the edit screen has been started.
                mBottomSheetDialog.dismiss();
            }
        });

        txt_updateonesignal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's firebase_id is used as the Firestore document id to update.
                String firebase_id = contactListMore.get(position).get(FIREBASE_ID);
                UpdateNewOnesignalFireStore(firebase_id);
                mBottomSheetDialog.dismiss();
            }
        });

    }
    private void UpdateNewOnesignalFireStore(String firebase_id){

        // The id comes from this device's OneSignal subscription state, so the specialist's
        // document receives the push id of whichever device runs this screen.
        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
        status.getPermissionStatus().getEnabled();
        onesignal_id = status.getSubscriptionStatus().getUserId();

        // The document id is the row's firebase_id; update() fails if no such document exists, and
        // the admin is told so.
        FirebaseFirestore.getInstance().collection("specialists").document(firebase_id).update(ONESIGNAL_ID, onesignal_id)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "DocumentSnapshot successfully updated!");
                        // On success the same id is also handed to Users.AddUserOnesignal, and the
                        // toast shows it.
                        Users new_one = new Users(SpecialistsAll.this);
                        new_one.AddUserOnesignal(onesignal_id);
                        Toast.makeText(SpecialistsAll.this, "تم تحديث اشارة البوش لهذا المختص ! " + onesignal_id, Toast.LENGTH_SHORT).show();


                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w(TAG, "Error updating document", e);
                        Toast.makeText(SpecialistsAll.this, "لم يتم تحديث اشارة البوش لهذا المختص !", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void SetVibrate() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SpecialistsAll.this);
        // Vibration stays on when the mode_vibrate preference has never been set, because the
        // default is true.
        Boolean checkvib = preferences.getBoolean("mode_vibrate", true);
        if (checkvib) {
            Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 50 milliseconds
            v.vibrate(50);
        }
    }

    @Override
    public void onPause() {
        super.onPause(); // Always call the superclass method first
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
