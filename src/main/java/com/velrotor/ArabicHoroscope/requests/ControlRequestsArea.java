/*
 * Shows an admin list of up to 50 specialists read from the Firestore "specialists" collection and
 * opens a detail screen for the one tapped. Both the swipe gesture and the first load call
 * DoRefresh, which clears the shared list and starts GetFirstSpecialistFireStore. That method
 * turns each document into a map of text values and appends it to contactListMore.
 * LazySpecialistAdmin holds that same list, so each change is followed by notifyDataSetChanged. A
 * OneSignal notification that arrives while the screen is resumed vibrates the device and reloads
 * the list in the same way.
 */
package com.velrotor.ArabicHoroscope.requests;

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

import com.velrotor.ArabicHoroscope.R;
import com.velrotor.ArabicHoroscope.adapter.LazySpecialistAdmin;
import com.velrotor.ArabicHoroscope.onesignal.MyNotificationOpenedHandler;
import com.chootdev.recycleclick.RecycleClick;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

public class ControlRequestsArea extends AppCompatActivity {

    /**
     * Filled by the scroll listener on every scroll event and read there in the same call.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Minimum row count the scroll listener needs before its end-of-list branch does anything.
     */
    final int NUMOFSPECIALISTTOGET = 20;
    RecyclerView recyclerView;
    CoordinatorLayout coordinatorLayout;
    private LazySpecialistAdmin adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Item count seen when the scroll listener last cleared loading. DoRefresh sets it back to 0.
     */
    private int previousTotal = 0;
    /**
     * Starts true. The scroll listener clears it once the item count grows past previousTotal, and
     * sets it again when it reaches the end of the list.
     */
    private boolean loading = true;
    /**
     * Number of rows from the end at which the end-of-list branch fires.
     */
    private int visibleThreshold = 1;

    /**
     * refreshflag asks the next fetch to clear the list first. finishloading lets the end-of-list
     * branch run once.
     */
    Boolean refreshflag = false, finishloading = true;
    int helpme = 0,favstroy,position;

    /**
     * Backing list shared with the adapter. Each map is keyed by the constants below.
     */
    ArrayList<HashMap<String, String>> contactListMore = new ArrayList<>();
    DocumentSnapshot new_user;
    String which_specialist;
    /**
     * These keys serve both as the Firestore field names read from each document and as the map
     * keys used by the adapter and the click handler.
     */
    static final String ID = "ID";
    public static final String SPEC_ID = "spec_id";
    public static final String FIREBASE_ID = "firebase_id";
    static final String EMAIL = "email";
    public static final String ONESIGNAL_ID = "onesignal_id";
    public static final String NICKNAME = "name";
    public static final String PHOTO = "photo";
    public static final String WAIT = "wait";
    public static final String ABOUT = "about";
    public static final String COMPETENCE = "competence";
    public static final String RATE = "rate";
    public static final String RATECOUNT = "rate_count";
    public static final String RESPONE = "respone";
    public static final String COINS = "coins";
    private String TAG = "SpecialistActivity";
    FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_specialist_main_admin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("ادارة المختصين");
        coordinatorLayout = findViewById(R.id.coordinatorLayoutmain);
        recyclerView = findViewById(R.id.card_recycler_view);
        // The adapter must exist before DoRefresh, because the fetch calls
        // adapter.notifyDataSetChanged.
        SetupRecyclerView();
        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setColorScheme(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3, R.color.swipe_color_4);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DoRefresh();
            }
        });

        // Loads the list once on creation without waiting for a swipe.
        DoRefresh();
    }

    public void DoRefresh(){
        mSwipeRefreshLayout.setRefreshing(true);
        // Setting this to 0 lets the scroll listener clear loading again as soon as the reloaded
        // list has any rows.
        previousTotal = 0;
        refreshflag = true;
        // Re-arms the one-shot end-of-list branch in the scroll listener.
        finishloading = true;
        GetFirstSpecialistFireStore();
    }

    private void GetFirstSpecialistFireStore(){
        // Only DoRefresh sets refreshflag. The notification handler clears the list itself before
        // calling this. The list shows empty until the query succeeds.
        if (refreshflag) {
            contactListMore.clear();
            adapter.notifyDataSetChanged();
            refreshflag = false;
        }
        // Ordering by sent_date_new and walking the page from its end puts the largest
        // sent_date_new first in the list.
        db.collection("specialists").orderBy("sent_date_new").limit(50)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                        if (!documentSnapshots.isEmpty()) {
                            // documents are added from the last one back to the first
                            int counter=2;
                            // Starts with the last document of the page. With 3 documents the
                            // order is index 2, then 1, then 0. At counter 4 the check 3 >= 4
                            // fails, so no read past index 0 is attempted.
                            new_user = documentSnapshots.getDocuments().get(documentSnapshots.size() - 1);
                            for (int i =0; i < documentSnapshots.size(); i++) {
                                HashMap<String, String> map = new HashMap<>();
                                // Every document needs all thirteen fields, since each value is
                                // turned into text with toString before it is stored.
                                map.put(SPEC_ID, new_user.get(SPEC_ID).toString());
                                map.put(FIREBASE_ID, new_user.get(FIREBASE_ID).toString());
                                map.put(EMAIL, new_user.get(EMAIL).toString());
                                map.put(ONESIGNAL_ID, new_user.get(ONESIGNAL_ID).toString());
                                map.put(NICKNAME, new_user.get(NICKNAME).toString());
                                map.put(PHOTO, new_user.get(PHOTO).toString());
                                map.put(WAIT, new_user.get(WAIT).toString());
                                map.put(ABOUT, new_user.get(ABOUT).toString());
                                map.put(COMPETENCE, new_user.get(COMPETENCE).toString());
                                map.put(RATE, new_user.get(RATE).toString());
                                map.put(RATECOUNT, new_user.get(RATECOUNT).toString());
                                map.put(RESPONE, new_user.get(RESPONE).toString());
                                map.put(COINS, new_user.get(COINS).toString());
                                // Appends without clearing. Clearing is done earlier by the
                                // refreshflag branch or by the caller.
                                contactListMore.add(map);
                                if (documentSnapshots.size()>=counter)
                                    new_user = documentSnapshots.getDocuments().get(documentSnapshots.size() - counter);
                                counter++;
                            }

                            // One notification after the whole page is added, instead of one per
                            // row.
                            adapter.notifyDataSetChanged();
                            if (mSwipeRefreshLayout.isRefreshing())
                                mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            // When the result is empty, the list keeps whatever state it had
                            // before the call, which is empty after a refresh. Only the info toast
                            // appears.
                            Toasty.info(ControlRequestsArea.this, "لا يوجد مختصين بالانتظار حتى الآن !", Toast.LENGTH_SHORT, true).show();
                        }
                        if (mSwipeRefreshLayout.isRefreshing())
                            mSwipeRefreshLayout.setRefreshing(false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Stops the spinner so a failed query does not leave it running. The rows
                        // stay as they were before the query.
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toasty.info(ControlRequestsArea.this, "لم يتم تحميل المختصين، تأكد من الاتصال بالانترنت !", Toast.LENGTH_SHORT, true).show();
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
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void SetupRecyclerView() {

        recyclerView.setHasFixedSize(true);
        // A span count of 1 gives a single-column list.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LazySpecialistAdmin(ControlRequestsArea.this, contactListMore);
        recyclerView.setAdapter(adapter);
        // Runs on every scroll event, so all the work here is cheap arithmetic on layout counts.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();

                if (layoutManager instanceof GridLayoutManager) {
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                }
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Example: 20 rows, 5 visible, first visible at 14. Then 20 - 5 = 15 and 14 + 1 =
                // 15, so 15 <= 15 and the branch runs.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && finishloading) {
                    // Below NUMOFSPECIALISTTOGET items nothing happens. finishloading goes back to
                    // true only in DoRefresh, so this branch runs at most once per refresh. The
                    // first fetch already brought every row (up to 50), so no further page loads
                    // and the spinner is not left on.
                    if (totalItemCount >= NUMOFSPECIALISTTOGET) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        loading = true;
                        finishloading = false;
                    }
                }
            }
        });

        RecycleClick.addTo(recyclerView).setOnItemClickListener(new RecycleClick.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // position indexes the same list the adapter draws from, so the map matches the
                // tapped row.
                HashMap<String, String> map = contactListMore.get(position);
                String nickname = map.get(NICKNAME);
                String photo = map.get(PHOTO);
                String userOnesignal = map.get(ONESIGNAL_ID);
                String spec_id = map.get(SPEC_ID);
                String about = map.get(ABOUT);
                String doc_id = map.get(FIREBASE_ID);
                String coins = map.get(COINS);
                String waiting = map.get(WAIT);
                String rate = map.get(RATE);
                String rate_count = map.get(RATECOUNT);
                // Every value is passed as a String extra. ControlRequestsSpec reads them under
                // these "get_..._spec" keys.
                Intent i = new Intent(ControlRequestsArea.this, ControlRequestsSpec.class);
                i.putExtra("get_name_spec", nickname);
                i.putExtra("get_photo_spec", photo);
                i.putExtra("get_onesignal_spec", userOnesignal);
                i.putExtra("get_id_spec", spec_id);
                i.putExtra("get_about_spec", about);
                i.putExtra("get_firebase_spec", doc_id);
                i.putExtra("get_coins_spec", coins);
                i.putExtra("get_wait_spec", waiting);
                i.putExtra("get_rate_spec", rate);
                i.putExtra("get_rate_count_spec", rate_count);
                startActivity(i);
            }
        });
        RecycleClick.addTo(recyclerView).setOnItemLongClickListener(new RecycleClick.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                // Returning true consumes the long press, so it does nothing else.
                return true;
            }
        });
    }
    public void SetVibrate() {
        // Vibration is on unless the "mode_vibrate" preference has been set to false.
        Boolean vibrate_mode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("mode_vibrate", true);
        if (vibrate_mode) {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // A 50 ms pulse.
            v.vibrate(50);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removes notifications already shown in the tray each time the screen comes back to the
        // front.
        OneSignal.clearOneSignalNotifications();
        // With in-focus display set to None, a notification that arrives while the app is open is
        // not shown. The received handler below still runs for it.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None).setNotificationOpenedHandler(new MyNotificationOpenedHandler()).setNotificationReceivedHandler(new NotificationReceivedHandler()).init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Inner class, so it reaches the activity's list, adapter and fetch method directly.
     */
    public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification notification) {
            SetVibrate();
            // The fetch clears the list only after DoRefresh has set refreshflag. Without clearing
            // here, the reload would append a second copy of every row. Unlike DoRefresh, this
            // path does not start the swipe spinner.
            contactListMore.clear();
            adapter.notifyDataSetChanged();
            GetFirstSpecialistFireStore();
        }
    }

}
