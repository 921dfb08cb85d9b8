package com.velrotor.ArabicHoroscope.requests;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.velrotor.ArabicHoroscope.onesignal.MyNotificationOpenedHandler;
import com.chootdev.recycleclick.RecycleClick;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

// the admin activity that lists the specialists
public class ChatAdminArea extends AppCompatActivity {

    // TAG
    private String TAG = "SpecialistActivity";

    // firebase firestore
    FirebaseFirestore db = FirebaseFirestore.getInstance();

    // swip refresh
    private SwipeRefreshLayout mSwipeRefreshLayout;

    // main coordinator layout
    CoordinatorLayout coordinatorLayout;

    // contacts list
    final static String ID = "ID";
    /**
     * This key is used for the email taken from each specialist document.
     */
    static final String EMAIL = "email";

    // specialist data
    public static final String NICKNAME = "name";
    /**
     * These values double as map keys for each row and as the field names sent on.
     */
    public static final String FIREBASE_ID ="firebase_id";
    public static final String PHOTO = "photo";
    public static final String ONESIGNAL_ID = "onesignal_id";
    public static final String ABOUT = "about";
    public static final String RATECOUNT = "rate_count";
    public static final String SPEC_ID = "spec_id";
    public static final String RATE = "rate";
    public static final String WAIT = "wait";
    public static final String COINS = "coins";
    public static final String COMPETENCE = "competence";
    /**
     * The key spelling matches the Firestore field name read in GetFirstSpecialistFireStore.
     * Renaming the key would not change which field is read.
     */
    public static final String RESPONE = "respone";

    // swipe pagenetion for scoll view and recycler
    // contact list the main object that will contiane the data of the recycler view
    // firebase numbers varibles
    final int NUMOFSPECIALISTTOGET = 20;
    private int previousTotal = 0;
    private boolean loading = true;
    /**
     * A threshold of 1 triggers the end-of-list check when the last item is within one row of the
     * bottom.
     */
    private int visibleThreshold = 1;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    // boolean flag to check for refresh
    Boolean refreshflag = false;
    // boolean flag to check for finish loading
    Boolean finishloading = true;

    int favstroy;
    int helpme = 0;
    // arraylist hashmap for the main data
    ArrayList<HashMap<String, String>> contactListMore = new ArrayList<>();

    // version of the user
    String versionuser = null;

    // recycler view vars
    RecyclerView recyclerView;
    int position;

    // the document currently being read from the firestore result
    DocumentSnapshot new_user;
    // the api url of the website
    String upLoadServerUri;

    int get_pages = 0;

    // string to know whitch specialist i want to get
    String which_specialist;

    // specialist recycer listener
    private LazySpecialistAdmin adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // get the upload server url
        upLoadServerUri = getResources().getString(R.string.websitedomain) +
                getResources().getString(R.string.apilink);

        // add the support libray to add to action bar back key
        setContentView(R.layout.gridview_specialist_main_admin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // set the title bar
        setTitle("ادارة المختصين");

        // get from get information class which is contains all the data of the user
        GetInformation getInformation = new GetInformation(ChatAdminArea.this);
        // The version is read once, when the activity is created.
        versionuser = getInformation.GetVersionUser();
        coordinatorLayout = findViewById(R.id.coordinatorLayoutmain);


        // connect recycler view
        recyclerView = findViewById(R.id.card_recycler_view);
        // call the method to setup the recyclerview
        SetupRecyclerView();

        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        // Four colours cycle through the pull-to-refresh spinner.
        mSwipeRefreshLayout.setColorScheme(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3, R.color.swipe_color_4);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // to do refresh on pull refresh
                DoRefresh();

            }
        });

        // to get the first specialist firestore
        DoRefresh();

    }


    /**
     * to do refresh on pull refresh
     */
    public void DoRefresh(){
        // start refres page
        mSwipeRefreshLayout.setRefreshing(true);

        // Every paging counter and flag is reset here, so the scroll listener starts over against
        // an empty list.
        previousTotal = 0;
        // boolean flag to keep refreshing the page even with one item
        refreshflag = true;

        // This re-enables the end-of-list check, which sets finishloading to false once it fires.
        finishloading = true;
        get_pages = 0;

        // to get the first specialist firestore
        GetFirstSpecialistFireStore();

    }

    // get the data first time from firestore
    private void GetFirstSpecialistFireStore(){

        // check if flag true clear the contact list
        if(refreshflag){
            // The fetch appends to contactListMore. Without this clear, a second refresh would
            // list every specialist twice.
            contactListMore.clear();
            adapter.notifyDataSetChanged();
            // remove the flag
            refreshflag = false;
        }

        // Only the 50 newest documents by sent_date_new are fetched. The backwards loop then adds
        // them to the list oldest first.
        db.collection("specialists").orderBy("sent_date_new",Query.Direction.DESCENDING).limit(50)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                        // get the data and cheke if not empty
                        if(!documentSnapshots.isEmpty()) {
                            // Documents are read from the end of the result backwards. i is the
                            // 1-based offset from the end of the next document to read. With 3
                            // documents, the reads are at indexes 2, 1 and 0, while i runs 2, 3,
                            // 4.
                            int i = 2;
                            // Start from the last document, which is the oldest of the 50 because
                            // the query sorts newest first.
                            new_user = documentSnapshots.getDocuments()
                                    .get(documentSnapshots.size() - 1);

                            // documents are read from the last one backwards
                            for (int p = 0; p < documentSnapshots.size(); p++) {

                                // convert the result to array hashmap
                                HashMap<String, String> contacts = new HashMap<>();

                                // add the data to contact hashmap array
                                contacts.put(SPEC_ID, new_user.get("spec_id").toString());
                                contacts.put(FIREBASE_ID, new_user.get("firebase_id").toString());
                                contacts.put(EMAIL, new_user.get("email").toString());
                                contacts.put(ONESIGNAL_ID, new_user.get("onesignal_id").toString());
                                contacts.put(NICKNAME, new_user.get("name").toString());
                                contacts.put(PHOTO, new_user.get("photo").toString());
                                contacts.put(WAIT, new_user.get("wait").toString());
                                contacts.put(ABOUT, new_user.get("about").toString());
                                contacts.put(COMPETENCE, new_user.get("competence").toString());
                                contacts.put(RATE, new_user.get("rate").toString());
                                contacts.put(RATECOUNT, new_user.get("rate_count").toString());
                                contacts.put(RESPONE, new_user.get("respone").toString());
                                contacts.put(COINS, new_user.get("coins").toString());
                                contactListMore.add(contacts);

                                // Without this check the last pass would read index size - i,
                                // which is negative. With 3 documents, i is 4 on the last pass and
                                // 3 - 4 = -1. new_user is left on the first document instead.
                                if (documentSnapshots.size() >= i) {
                                    new_user = documentSnapshots
                                            .getDocuments()
                                            .get(documentSnapshots.size() - i);
                                }
                                i++;
                            }
                            // notify the adapter that there is a change in the contact list
                            adapter.notifyDataSetChanged();
                            // check if the page in refreshing turn it of
                            if (mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }else{
                            // An empty result leaves the old list untouched unless a refresh
                            // cleared it first.
                            Toasty.info(ChatAdminArea.this
                                    ,"لا يوجد مختصين بالانتظار حتى الآن !"
                                    ,Toast.LENGTH_SHORT
                                    ,true).show();
                        }
                        // check if the page in refreshing turn it of
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            // The spinner is turned off on both the empty and the non-empty
                            // result. Without that, an empty result would leave it spinning.
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toasty.info(ChatAdminArea.this
                                ,"لم يتم تحميل المختصين، تأكد من الاتصال بالانترنت !"
                                ,Toast.LENGTH_SHORT
                                ,true).show();
                    }
                });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // change here to handle different items its the menu id
            case android.R.id.home:
                // The action bar back arrow closes this activity and returns to the previous
                // screen.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Calling Method to set the layout manager of every recycler view
    public void SetupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a single column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        // assign the layout manager
        recyclerView.setLayoutManager(layoutManager);

        // recycle the data from the contact list more
        adapter = new LazySpecialistAdmin(this, contactListMore);
        recyclerView.setAdapter(adapter);


        // check the position of the scroller
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                    // get the data from the layout manager
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                     if  (layoutManager instanceof GridLayoutManager) {
                         GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                         // findFirstVisibleItemPosition returns -1 when nothing is laid out. The
                         // end-of-list check below then compares against 0.
                         firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                     }


                // check of the total items is bigger the previous total and loading then ok the previous total
                if (loading) {
                    // The loading flag is cleared only once the adapter holds more items than it
                    // did at the last load. A fetch that adds nothing keeps scrolling from
                    // triggering another load.
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        // previousTotal records the size after this load, so the next load must
                        // grow the list past it.
                        previousTotal = totalItemCount;
                    }
                }

                // check if the loading not true and the end of the list is reached
                // if the total number - the number items on the layout manager <= the firist visble +
                // the visbleThreshold value so the ye we are not load and the finishloading equal true
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && finishloading
                        && totalItemCount >= NUMOFSPECIALISTTOGET) {
                    // The first fetch already brought every row (up to 50), so no further page
                    // loads and the spinner is not left on.
                    mSwipeRefreshLayout.setRefreshing(false);

                    // Worked example: with 20 items, 5 visible and the first visible at 14, 20 - 5
                    // = 15 is not above 14 + 1, so this branch runs. After that, finishloading
                    // stays false until DoRefresh sets it back to true, so the branch cannot run
                    // again.
                    loading = true;
                    // finishloading false means the scroll check cannot fire again until the next
                    // refresh.
                    finishloading = false;

                }
            }
        });

        // single click on the item view;: get the position of the item and open the
        // specialist activity that have more details
          RecycleClick.addTo(recyclerView).setOnItemClickListener(new RecycleClick.OnItemClickListener() {
              @Override
              public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                  // The click position indexes contactListMore directly. The list order must
                  // therefore match the order the adapter shows.
                  HashMap<String,String> getitems = contactListMore.get(position);
                  // get tuse data
                  String get_name_spec = getitems.get(NICKNAME);
                  String get_photo_spec = getitems.get(PHOTO);
                  String get_onesignal_spec = getitems.get(ONESIGNAL_ID);
                  String get_id_spec = getitems.get(SPEC_ID);
                  String get_about_spec = getitems.get(ABOUT);
                  String get_firebase_spec = getitems.get(FIREBASE_ID);
                  String get_coins_spec = getitems.get(COINS);
                  String get_wait_spec = getitems.get(WAIT);
                  String get_rate_spec = getitems.get(RATE);
                  String get_rate_count_spec = getitems.get(RATECOUNT);

                  // open the specialist admin activity with data
                  Intent intent = new Intent(ChatAdminArea.this, ControlRequestsSpec.class);
                  intent.putExtra("get_name_spec",get_name_spec);
                  intent.putExtra("get_photo_spec",get_photo_spec);
                  intent.putExtra("get_onesignal_spec",get_onesignal_spec);
                  intent.putExtra("get_id_spec",get_id_spec);
                  intent.putExtra("get_about_spec",get_about_spec);
                  intent.putExtra("get_firebase_spec",get_firebase_spec);
                  intent.putExtra("get_coins_spec",get_coins_spec);
                  intent.putExtra("get_wait_spec",get_wait_spec);
                  intent.putExtra("get_rate_spec",get_rate_spec);
                  intent.putExtra("get_rate_count_spec",get_rate_count_spec);
                  startActivity(intent);
              }
          });

        // long click on the item view is consumed without action
        RecycleClick.addTo(recyclerView).setOnItemLongClickListener(new RecycleClick.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {


                // Returning true consumes the long press, so nothing else reacts to it.
                return true;
            }
        });
    }

    // set vibrate when notification come
    public void SetVibrate(){

        // Vibration is on unless the "mode_vibrate" preference has been stored as false.
        boolean vibrate_mode = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("mode_vibrate", true);
        // get get info
        if(vibrate_mode){
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 50 milliseconds
            v.vibrate(50);
        }

    }

    public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

        /**
         * This clears the list itself rather than setting refreshflag. A pushed notification
         * therefore reloads the list without showing the refresh spinner.
         */
        @Override
        public void notificationReceived(OSNotification notification) {
            // set vibrate
            SetVibrate();
            // clear the contact
            contactListMore.clear();
            adapter.notifyDataSetChanged();

            // to get the first specialist firestore
            GetFirstSpecialistFireStore();

        }
    }


    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // clear any notifications
        OneSignal.clearOneSignalNotifications();

        // Initialising on every resume registers a handler bound to this activity instance.
        // Display option None means a notification shows nothing while the app is in focus. The
        // received handler then reloads the list instead.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None)
                .setNotificationOpenedHandler(new MyNotificationOpenedHandler())
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .init();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }



}
