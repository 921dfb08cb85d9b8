/*
 * Lists consultation requests from the Firestore "requests" collection in a swipe-to-refresh
 * RecyclerView and opens a detail screen for a tapped row. Loading happens in
 * GetLatestMessagesFireStore, reached through DoRefresh from both onResume and a swipe. It
 * rebuilds chatRoomArrayList, the list the adapter was built around, and then tells the adapter to
 * redraw. The spec_firebase field switches the screen between two modes. When null, it shows the
 * current user's own requests; otherwise it shows one specialist's requests for the admin, which
 * changes the query, the status mapping, the draft filter and the screen a tap opens.
 */
package com.velrotor.ArabicHoroscope.requests;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrotor.ArabicHoroscope.R;
import com.velrotor.ArabicHoroscope.adapter.LazyAdapterRequestsSpec;
import com.velrotor.ArabicHoroscope.helper.SimpleDividerItemDecoration;
import com.velrotor.ArabicHoroscope.model.ChatRoom;
import com.velrotor.ArabicHoroscope.users.Users;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class MyRequestsActivity extends AppCompatActivity {

    private String TAG = MyRequestsActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * Shared between the loader, which clears and refills it, and the click handler, which reads a
     * row by adapter position. The adapter holds this same list instance, so the list is changed
     * in place and never replaced.
     */
    private ArrayList<ChatRoom> chatRoomArrayList;
    private LazyAdapterRequestsSpec mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Cursor for the reverse walk in the loader: it points at the next document to convert and is
     * reassigned after each step.
     */
    DocumentSnapshot new_user;
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    String str_number_of_unread_messages = null;
    Users getuserinformation;
    // Set by ControlRequestsSpec, which lists this specialist's requests for the admin instead.
    String spec_firebase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        // Implement Swipe Refresh
        mSwipeRefreshLayout.setColorScheme(R.color.swipe_color_1, R.color.swipe_color_2,
                R.color.swipe_color_3, R.color.swipe_color_4);

        str_number_of_unread_messages = getIntent().getStringExtra("str_number_of_unread_messages");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("إستشاراتي");

        recyclerView =  findViewById(R.id.recycler_view);

        // The spinner starts on creation and only the load callbacks turn it off, so it keeps
        // showing until the first load, started from onResume, finishes or fails.
        mSwipeRefreshLayout.setRefreshing(true);


        chatRoomArrayList = new ArrayList<>();
        // The adapter gets chatRoomArrayList itself, which is why the loader can clear and refill
        // that list and then just call notifyDataSetChanged.
        mAdapter = new LazyAdapterRequestsSpec(MyRequestsActivity.this, chatRoomArrayList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MyRequestsActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Taps are caught by a touch listener on the RecyclerView rather than inside the adapter.
        // It reports the adapter position, which is used directly as an index into
        // chatRoomArrayList.
        recyclerView.addOnItemTouchListener(new LazyAdapterRequestsSpec.RecyclerTouchListener(getApplicationContext(),
                recyclerView, new LazyAdapterRequestsSpec.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                ChatRoom chatRoomName = chatRoomArrayList.get(position);

                final String get_view_status = chatRoomName.getStatus();

                // The user's rows never carry "answered_saved", because the loader rewrites it to
                // "publish". These three statuses open PageUserAnswer; any other status opens
                // EditMission. In ControlRequestsSpec every row opens ControlAdminRequest.
                if(spec_firebase != null || get_view_status.equals("publish") || get_view_status.equals("answered") || get_view_status.equals("answered_saved")) {
                    if (!chatRoomArrayList.isEmpty() && position <= chatRoomArrayList.size() && position >= 0) {
                        // In user mode the target is PageUserAnswer; when spec_firebase is set it
                        // is ControlAdminRequest. Both get every field of the row as string-keyed
                        // extras.
                        Intent intent2 = new Intent(MyRequestsActivity.this, spec_firebase == null ? PageUserAnswer.class : ControlAdminRequest.class);
                        intent2.putExtra("get_spec_onesignal", chatRoomName.getSpecOnesignal());
                        intent2.putExtra("get_spec_photo", chatRoomName.getPhoto_spec());
                        intent2.putExtra("get_spec_name", chatRoomName.getSpecName());
                        intent2.putExtra("get_spec_firebase", chatRoomName.getSpecFirebase());
                        // The admin's list hands on the specialist's current count that it was given.
                        intent2.putExtra("get_spec_wait", spec_firebase == null ? chatRoomName.getSpecWait() : getIntent().getStringExtra("get_wait_spec"));
                        intent2.putExtra("getnameuser", chatRoomName.getName());
                        intent2.putExtra("get_user_photo", chatRoomName.getPhoto());
                        intent2.putExtra("get_user_onesignal", chatRoomName.getOnesignal());
                        intent2.putExtra("get_user_firebase", chatRoomName.getFirebase());
                        intent2.putExtra("get_send_date", chatRoomName.getTimestamp());
                        intent2.putExtra("get_user_photo1", chatRoomName.getUserPhoto1());
                        intent2.putExtra("get_user_photo2", chatRoomName.getUserPhoto2());
                        intent2.putExtra("get_user_photo3", chatRoomName.getUserPhoto3());
                        intent2.putExtra("get_user_title", chatRoomName.getLastMessage());
                        intent2.putExtra("get_user_text", chatRoomName.getText());
                        intent2.putExtra("get_request_id", chatRoomName.getIDrequest());
                        intent2.putExtra("get_answer_text", chatRoomName.getAnswerText());
                        // This carries the status after the loader's mapping, so in user mode an
                        // unsent answer arrives as "publish".
                        intent2.putExtra("get_status_answer", chatRoomName.getStatus());
                        startActivity(intent2);
                    }
                }else {
                    if (!chatRoomArrayList.isEmpty() && position <= chatRoomArrayList.size() && position >= 0) {
                        // Rows with any status outside the three above, such as "saved", open
                        // EditMission with the same extras plus get_spec_coins.
                        Intent intent2 = new Intent(MyRequestsActivity.this, EditMission.class);
                        intent2.putExtra("get_spec_onesignal", chatRoomName.getSpecOnesignal());
                        intent2.putExtra("get_spec_photo", chatRoomName.getPhoto_spec());
                        intent2.putExtra("get_spec_name", chatRoomName.getSpecName());
                        intent2.putExtra("get_spec_firebase", chatRoomName.getSpecFirebase());
                        intent2.putExtra("get_spec_wait", chatRoomName.getSpecWait());
                        intent2.putExtra("getnameuser", chatRoomName.getName());
                        intent2.putExtra("get_user_photo", chatRoomName.getPhoto());
                        intent2.putExtra("get_user_onesignal", chatRoomName.getOnesignal());
                        intent2.putExtra("get_user_firebase", chatRoomName.getFirebase());
                        intent2.putExtra("get_send_date", chatRoomName.getTimestamp());
                        intent2.putExtra("get_user_photo1", chatRoomName.getUserPhoto1());
                        intent2.putExtra("get_user_photo2", chatRoomName.getUserPhoto2());
                        intent2.putExtra("get_user_photo3", chatRoomName.getUserPhoto3());
                        intent2.putExtra("get_user_title", chatRoomName.getLastMessage());
                        intent2.putExtra("get_user_text", chatRoomName.getText());
                        intent2.putExtra("get_request_id", chatRoomName.getIDrequest());
                        intent2.putExtra("get_answer_text", chatRoomName.getAnswerText());
                        intent2.putExtra("get_status_answer", chatRoomName.getStatus());
                        intent2.putExtra("get_spec_coins", chatRoomName.getSpecCoins());
                        startActivity(intent2);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) { }
        }));

        // A swipe reloads through the same path that onResume uses.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        DoRefresh();
                    }
                }
        );

    }
    /**
     * Single entry point for reloading; both the swipe listener and onResume go through it.
     */
    public void DoRefresh() {
        GetLatestMessagesFireStore();
    }

    /**
     * Queries the requests whose user_firebase equals the current user's id (or, when the admin
     * opens one specialist's list, whose spec_firebase is that specialist's), ordered by sent_date,
     * and rebuilds the list in reverse. Firestore needs a composite index when an equality filter
     * on one field is combined with orderBy on another.
     */
    private void GetLatestMessagesFireStore() {

        // Supplies, through GetUserFirebase, the id used by the user-mode filter.
        Users users = new Users(MyRequestsActivity.this);

        CollectionReference chatsRef = db.collection("requests");
        // Ascending order with limitToLast(100) returns the 100 latest requests by sent_date. The
        // loop below shows them with the latest at the top.
        Query query = (spec_firebase == null ? chatsRef.whereEqualTo("user_firebase",users.GetUserFirebase()) : chatsRef.whereEqualTo("spec_firebase", spec_firebase)).orderBy("sent_date").limitToLast(100);

                // This is a one-shot read, not a listener, so the list changes only when DoRefresh
                // runs again. Both callbacks run on the main thread, where the views and the
                // adapter may be touched.
                query.get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                        // On an empty result the old rows are kept and only a toast is shown; the
                        // spinner is still turned off below.
                        if (!queryDocumentSnapshots.isEmpty()) {
                            chatRoomArrayList.clear();
                            // walk the documents from the last one back to the first
                            new_user = queryDocumentSnapshots.getDocuments().get(queryDocumentSnapshots.size() - 1);
                            // j is the next document's distance from the end. With 3 documents:
                            // start at index 2; after it, j=2 gives index 1; then j=3 gives index
                            // 0; on the last pass j=4 exceeds the size and the cursor stays put.
                            // So each document is converted once, newest first.
                            int j = 2;
                            for (int i = 0; i < queryDocumentSnapshots.size(); i++) {

                                ChatRoom chatRoom = new ChatRoom();

                                // Every field read here must exist on each document, because
                                // get(...) is followed straight by toString() with no null check.
                                // The keys, spelling included, must match what is stored in
                                // Firestore.
                                chatRoom.setFirebase(new_user.get("user_firebase").toString());
                                chatRoom.setName(new_user.get("user_name").toString());
                                chatRoom.setOnesignal(new_user.get("user_ondesignal").toString());
                                chatRoom.setGender(new_user.get("user_gender").toString());
                                chatRoom.setTimestamp(new_user.get("sent_date").toString());
                                chatRoom.setPhoto(new_user.get("user_photo").toString());
                                chatRoom.setUserPhoto1(new_user.get("user_request_photo1").toString());
                                chatRoom.setUserPhoto2(new_user.get("user_request_photo2").toString());
                                chatRoom.setUserPhoto3(new_user.get("user_request_photo3").toString());
                                chatRoom.setLastMessage(new_user.get("user_request_title").toString());
                                // Only in user mode is an "answered_saved" draft masked: the row
                                // shows a fixed waiting text as its answer and the status
                                // "publish", so the specialist's unsent answer text stays hidden.
                                // In admin mode the stored status and answer pass through
                                // unchanged.
                                if(spec_firebase == null && new_user.get("is_approved").toString().equals("answered_saved")) {
                                    chatRoom.setAnswerText("المختص يقوم بفحص طلبك ودراسته للرد عليه عما قريب ...");
                                    chatRoom.setStatus("publish");
                                }else{
                                    chatRoom.setAnswerText(new_user.get("answer_text").toString());
                                    chatRoom.setStatus(new_user.get("is_approved").toString());
                                }
                                chatRoom.setIDrequest(new_user.get("request_id").toString());
                                chatRoom.setText(new_user.get("user_requset_text").toString());
                                chatRoom.setSpecPhoto(new_user.get("spec_photo").toString());
                                chatRoom.setSpecFirebase(new_user.get("spec_firebase").toString());
                                chatRoom.setSpecOnesignal(new_user.get("spec_onesignal").toString());
                                chatRoom.setSpecWait(new_user.get("spec_onewait").toString());
                                chatRoom.setSpecName(new_user.get("spec_name").toString());
                                chatRoom.setSpecCoins(new_user.get("spec_coins").toString());


                                // The admin's list leaves out the users' unsent drafts.
                                if (spec_firebase == null || !chatRoom.getStatus().equals("saved"))
                                    chatRoomArrayList.add(chatRoom);
                                // The guard stops the cursor from going below index 0 after the
                                // final document.
                                if (queryDocumentSnapshots.size() >= j)
                                    new_user = queryDocumentSnapshots.getDocuments().get((queryDocumentSnapshots.size() - j));

                                j++;
                            }
                            // One full redraw after the loop, since the list was rebuilt from
                            // scratch.
                            mAdapter.notifyDataSetChanged();

                            if (mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                        }else{
                            Toasty.info(MyRequestsActivity.this, "لا يوجد إستشارات حاصة بحسابك حتى الآن !", Toast.LENGTH_SHORT, true).show();
                        }

                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On failure the rows already shown stay visible; only the spinner and a
                        // toast change.
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toasty.info(MyRequestsActivity.this, "لم يتم تحميل الإستشارات، تأكد من الاتصال بالانترنت !", Toast.LENGTH_SHORT, true).show();
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back, so changes made in a screen opened from a row
        // show up on return.
        DoRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG,this + ": onStart()");

    }
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_chat_room; the only item onOptionsItemSelected handles is the action bar's
        // up arrow.
        getMenuInflater().inflate(R.menu.menu_chat_room, menu);

        menu.findItem(R.id.action_numchats);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow just finishes this activity, returning to whichever screen started it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }




}
