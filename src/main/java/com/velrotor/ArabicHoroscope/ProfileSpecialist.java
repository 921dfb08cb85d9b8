/*
 * Shows one specialist's profile from string extras passed in the launching Intent, and pages that
 * specialist's comments from the Firestore "comments" collection into a single-column
 * RecyclerView. onCreate fills the header, wires the buttons and the "more" link, builds the
 * adapter through SetupRecyclerView and only then calls DoRefresh for the first page. The first
 * page clears and refills contactListMore, the list the adapter shares, and stores its last
 * document in NextVisible. Each "more" request starts after that cursor, appends to the same list
 * and moves the cursor on. Both queries filter by specialist id, order by sent_date and fetch at
 * most five documents.
 */
package com.velrotor.ArabicHoroscope;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrotor.ArabicHoroscope.requests.OpenMission;
import com.velrotor.ArabicHoroscope.users.Users;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chootdev.recycleclick.RecycleClick;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileSpecialist extends AppCompatActivity {
    @BindView(R.id.txt_about)
    TextView _txtabout;
    @BindView(R.id.toolbarImage)
    ImageView _imgspec;
    @BindView(R.id.txt_wait_coins)
    TextView _txtwaitcoins;
    @BindView(R.id.txtmorecomments)
    TextView _txtmorecomments;
    @BindView(R.id.progresspic)
    ProgressBar _progresspic;

    /**
     * Queries fetch five documents while this is 4; in the more-comments loop it only matches the
     * countdown when a page holds at least four documents.
     */
    final int HOWMANYCOMMENTSTOLOAD = 4;
    /**
     * Keys under which each comment's Firestore fields are stored in the row maps that go into
     * contactListMore.
     */
    static final String USER_FIREBASE = "user_firebase";
    static final String SPEC_FIREBASE = "spec_firebase";
    static final String NAME = "name";
    static final String COMMENT = "comment";
    static final String PHOTO = "photo_user";
    static final String RATE = "rate";
    static final String DATE = "date";
    @BindView(R.id.btnchat)
    Button _btnchat;
    @BindView(R.id.btnpaymanet)
    Button _btnpaymanet;

    CoordinatorLayout coordinatorLayout;
    RecyclerView recyclerView;
    /**
     * The adapter is built on this same list object, so it must be changed in place with clear and
     * add, never reassigned, and the adapter notified afterwards.
     */
    ArrayList<HashMap<String, String>> contactListMore = new ArrayList<>();
    private LazyComments adapter;
    /**
     * Last document of the most recent non-empty page, used as the startAfter cursor; it stays
     * null until the first page returns at least one comment.
     */
    DocumentSnapshot NextVisible;
    /**
     * Document copied by the current pass of either paging loop; both success callbacks share it.
     */
    DocumentSnapshot new_user;
    private String TAG = "ProfileSpecialist";
    /**
     * Specialist id used as the comment query filter and forwarded to AddComment and OpenMission.
     */
    String specialist_firebase;
    String specialist_rate;
    String specialist_rate_count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile_specialist);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        // Every profile value arrives as a String extra; an extra that was not put is read as
        // null.
        specialist_firebase = intent.getStringExtra("specialist_firebase");
        specialist_rate = intent.getStringExtra("specialist_rate");
        specialist_rate_count = intent.getStringExtra("specialist_rate_count");
        String specialist_about = intent.getStringExtra("specialist_about");
        String specialist_name = intent.getStringExtra("specialist_name");
        String specialist_photo = intent.getStringExtra("specialist_photo");
        String specialist_coins = intent.getStringExtra("specialist_coins");
        String specialist_wait = intent.getStringExtra("specialist_wait");
        String specialist_respone = intent.getStringExtra("specialist_respone");
        String specialist_onesignal = intent.getStringExtra("specialist_onesignal");
        String specialist_competence = intent.getStringExtra("specialist_competence");

        // Header line built from the name, the label chosen for the competence code, the coin
        // count and the respone value.
        _txtwaitcoins.setText(specialist_name + " - إختصاص في: " + GetSpecialistName(specialist_competence) + "\n\n" +
                "عدد النقاط المطلوب للتحدث مع " + specialist_name + " هو: " + specialist_coins + " نقطة، "
                + "الإنتظار حوالي " + specialist_respone + " ساعات.");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /* START FONT SETTINGS */
        Typeface font = Typeface.createFromAsset(ProfileSpecialist.this.getAssets(), "fonts/" + getResources().getString(R.string.font_name));

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(specialist_name);
        collapsingToolbar.setCollapsedTitleTypeface(font);
        collapsingToolbar.setExpandedTitleTypeface(font);
        _txtabout.setText(specialist_about);
        /* END FONT SETTINGS */

        coordinatorLayout = findViewById(R.id.coordinatorLayoutmain);
        recyclerView = findViewById(R.id.card_recycler_view);
        // Must run before DoRefresh so the adapter exists when a query callback calls
        // notifyDataSetChanged on it.
        SetupRecyclerView();

        FloatingActionButton fab = findViewById(R.id.fab1);
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Adding a comment needs the specialist id plus the current rate and rate count.
                Intent intent = new Intent(ProfileSpecialist.this, AddComment.class);
                intent.putExtra("specialist_firebase", specialist_firebase);
                intent.putExtra("specialist_rate", specialist_rate);
                intent.putExtra("specialist_rate_count", specialist_rate_count);
                startActivity(intent);
            }
        });

        _btnchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards every profile value to OpenMission, renamed under get_*_spec keys.
                Intent intentStr = new Intent(ProfileSpecialist.this, OpenMission.class);
                intentStr.putExtra("get_firebase_spec", specialist_firebase);
                intentStr.putExtra("get_onesignal_spec", specialist_onesignal);
                intentStr.putExtra("get_photo_spec", specialist_photo);
                intentStr.putExtra("get_name_spec", specialist_name);
                intentStr.putExtra("get_about_spec", specialist_about);
                intentStr.putExtra("get_coins_spec", specialist_coins);
                intentStr.putExtra("get_wait_spec", specialist_wait);
                intentStr.putExtra("get_respone_spec", specialist_respone);
                intentStr.putExtra("get_rate_spec", specialist_rate);
                intentStr.putExtra("get_rate_count_spec", specialist_rate_count);
                intentStr.putExtra("get_competence_spec", specialist_competence);
                startActivity(intentStr);
            }
        });
        _btnpaymanet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentStr = new Intent(getApplicationContext(), PaymentAreaNew.class);
                startActivity(intentStr);
            }
        });

        _txtmorecomments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the link while the progress bar shows blocks a second request for the
                // same page; the query callbacks restore both views.
                _txtmorecomments.setVisibility(View.INVISIBLE);
                _progresspic.setVisibility(View.VISIBLE);
                GetMoreCommentsFireStore();
            }
        });

        // The photo is loaded only for a non-null, non-empty URL; otherwise the image view keeps
        // what the layout gives it.
        if ((specialist_photo != null) && !specialist_photo.equals(""))
            LoadImage(specialist_photo);


        DoRefresh();
    }

    public void LoadImage(String specialist_photo_new) {
        // Placeholder and error share one drawable, so a failed load looks the same as a load
        // still in progress.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.profile);
        options.error(R.drawable.profile);

        Glide.with(this)
                .setDefaultRequestOptions(options)
                .load(specialist_photo_new)
                .into(_imgspec);


    }

    /**
     * Reloading always restarts from the first page and replaces the list.
     */
    public void DoRefresh() {

        GetCommentsSpecialisFireStore();
    }

    private void GetCommentsSpecialisFireStore() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        Users u = new Users(ProfileSpecialist.this);

        // First page: comments whose firebase_specialists equals this id, ascending by sent_date,
        // at most five.
        db.collection("comments")
                .whereEqualTo("firebase_specialists", specialist_firebase)
                .orderBy("sent_date")
                .limit(5)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                        // Clearing here makes a refresh replace the list instead of appending to
                        // it.
                        contactListMore.clear();
                        if (!documentSnapshots.isEmpty()) {
                            _progresspic.setVisibility(View.VISIBLE);
                            // Each pass copies the document held in new_user, then steps to index
                            // i if it exists; with 3 documents the passes copy indexes 0, 1 and 2,
                            // and the third pass finds no index 3 and stops advancing.
                            new_user = documentSnapshots.getDocuments().get(0);
                            int i = 1;
                            int size = documentSnapshots.size();
                            while (size > 0) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                // Every field is read with toString, so each comment document is
                                // expected to carry all seven fields.
                                map.put(USER_FIREBASE, new_user.get("firebase_user").toString());
                                map.put(SPEC_FIREBASE, new_user.get("firebase_specialists").toString());
                                map.put(NAME, new_user.get("name").toString());
                                map.put(COMMENT, new_user.get("comment").toString());
                                map.put(PHOTO, new_user.get("photo_user").toString());
                                map.put(RATE, new_user.get("rate").toString());
                                map.put(DATE, new_user.get("sent_date").toString());
                                contactListMore.add(map);
                                // The link is shown as soon as the first page holds any comment,
                                // whatever the page size.
                                _txtmorecomments.setVisibility(View.VISIBLE);
                                if (documentSnapshots.size() > i)
                                    new_user = documentSnapshots.getDocuments().get(i);
                                i++;

                                size--;
                            }
                            // Keeps the last document so GetMoreCommentsFireStore can continue
                            // right after it.
                            NextVisible = documentSnapshots.getDocuments().get(documentSnapshots.size() - 1);
                            adapter.notifyDataSetChanged();
                            _progresspic.setVisibility(View.INVISIBLE);
                        }
                        _progresspic.setVisibility(View.INVISIBLE);
                    }
                });
    }

    private void GetMoreCommentsFireStore() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        Users u = new Users(ProfileSpecialist.this);
        // startAfter needs NextVisible from an earlier non-empty page; the same filter and order
        // keep the pages in sequence.
        db.collection("comments")
                .whereEqualTo("firebase_specialists", specialist_firebase)
                .orderBy("sent_date")
                .startAfter(NextVisible)
                .limit(5)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                        // An empty page changes neither the list nor the cursor; only the progress
                        // bar is hidden.
                        if (!documentSnapshots.isEmpty()) {
                            new_user = documentSnapshots.getDocuments().get(0);
                            int i = 1;
                            int j;
                            j = documentSnapshots.size();
                            int size = documentSnapshots.size();
                            while (size > 0) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put(USER_FIREBASE, new_user.get("firebase_user").toString());
                                map.put(SPEC_FIREBASE, new_user.get("firebase_specialists").toString());
                                map.put(NAME, new_user.get("name").toString());
                                map.put(COMMENT, new_user.get("comment").toString());
                                map.put(PHOTO, new_user.get("photo_user").toString());
                                map.put(RATE, new_user.get("rate").toString());
                                map.put(DATE, new_user.get("sent_date").toString());
                                contactListMore.add(map);
                                // With a page of 5, size counts down 5, 4, 3, 2, 1, so this fires
                                // on the second pass; pages of 3 or fewer never match.
                                if (size == HOWMANYCOMMENTSTOLOAD)
                                    _txtmorecomments.setVisibility(View.VISIBLE);

                                if (documentSnapshots.size() > i)
                                    new_user = documentSnapshots.getDocuments().get(i);
                                i++;

                                size--;
                            }
                            // j % 5 decides the final state after the loop: a full page of 5 shows
                            // the link, while a page of 4 hides it even though the loop showed it.
                            if (j % 5 == 0)
                                _txtmorecomments.setVisibility(View.VISIBLE);
                            else
                                _txtmorecomments.setVisibility(View.INVISIBLE);
                            _progresspic.setVisibility(View.INVISIBLE);
                            adapter.notifyDataSetChanged();
                            // Moves the cursor to this page's last document so the next request
                            // continues after it.
                            NextVisible = documentSnapshots.getDocuments().get(documentSnapshots.size() - 1);
                            adapter.notifyDataSetChanged();
                        }
                        _progresspic.setVisibility(View.INVISIBLE);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The link comes back so the same page can be asked for again.
                        _progresspic.setVisibility(View.INVISIBLE);
                        _txtmorecomments.setVisibility(View.VISIBLE);
                    }
                });
    }

    /*** start normal menu ***/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow closes this screen and returns to the previous one.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(menuItem);
    }

    /*** end normal menu ***/

    public void SetupRecyclerView() {
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);
        // A span count of 1 lays the comments out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);

        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new LazyComments(ProfileSpecialist.this, contactListMore);
        recyclerView.setAdapter(adapter);
        // A tap on any comment opens MainActivity; the tapped position is not used.
        RecycleClick.addTo(recyclerView).setOnItemClickListener(new RecycleClick.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                Intent intent = new Intent(ProfileSpecialist.this, MainActivity.class);
                startActivity(intent);

            }
        });
        // Returning true consumes the long press, so it triggers nothing further.
        RecycleClick.addTo(recyclerView).setOnItemLongClickListener(new RecycleClick.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, int position, View view) {

                return true;
            }
        });
    }

    /**
     * Competence codes "1" to "13" each map to a fixed Arabic label, and any other value falls
     * through to the last, general label.
     */
    private String GetSpecialistName(String competence) {
        if (competence.equals("1"))
            return "تفسير ابراج خاص";
        else if (competence.equals("2"))
            return "قراءة فنجان";
        else if (competence.equals("3"))
            return "قراءة التاروت";
        else if (competence.equals("4"))
            return "استشارة روحية";
        else if (competence.equals("5"))
            return "رقية العين والحسد";
        else if (competence.equals("6"))
            return "قراءة الوجه";
        else if (competence.equals("7"))
            return "قراءة الكف";
        else if (competence.equals("8"))
            return "استشارة عاطفية";
        else if (competence.equals("9"))
            return "تفسير الاحلام";
        else if (competence.equals("10"))
            return "مختص فلكي هندي";
        else if (competence.equals("11"))
            return "مختص فلكي صيني";
        else if (competence.equals("12"))
            return "أخصائية تغذية وتخسيس";
        else if (competence.equals("13"))
            return "قراءة فنجان الكف والتاروت";
        else
            return "مختص وعالم في الابراج وغيرها";
    }

    @Override
    public void onPause() {
        super.onPause();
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
