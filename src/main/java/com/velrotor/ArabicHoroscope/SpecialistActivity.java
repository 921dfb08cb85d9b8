/*
 * Loads the specialists of one competence from the Firestore "specialists" collection and shows
 * them in a single-column RecyclerView, with a swipe-to-refresh gesture and a banner ad. DoRefresh
 * resets the list and paging flags, then GetFirstSpecialistFireStore fills contactListMore, the
 * shared list of string maps that the LazySpecialist adapter reads. Tapping a row opens a bottom
 * sheet that starts either OpenMission or ProfileSpecialist, copying that row's map into Intent
 * extras. The payment menu item opens the payment screen for registered users and otherwise offers
 * sign-up. SetupRecyclerView must run before the first DoRefresh, because the fetch notifies the
 * adapter it creates.
 */
package com.velrotor.ArabicHoroscope;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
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

import com.velrotor.ArabicHoroscope.requests.OpenMission;
import com.velrotor.ArabicHoroscope.users.SignupActivity;
import com.velrotor.ArabicHoroscope.users.Users;
import com.chootdev.recycleclick.RecycleClick;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

public class SpecialistActivity extends AppCompatActivity {

	RecyclerView recyclerView;


	//Spec_Info
	final int NUMOFSPECIALISTTOGET = 20;
	/**
	 * Item count recorded by the scroll listener when it last cleared the loading flag; DoRefresh
	 * sets it back to 0.
	 */
	private int previousTotal = 0;
	/**
	 * Starts true, so the scroll listener must first see the item count grow past previousTotal
	 * before the end-of-list check can run.
	 */
	private boolean loading = true;
	private int visibleThreshold = 1;
	int firstVisibleItem, visibleItemCount, totalItemCount;
	CoordinatorLayout coordinatorLayout;
	int favstroy;

	/**
	 * Cursor over the query result; the fetch loop points it at each document in turn, starting
	 * from the last one.
	 */
	DocumentSnapshot new_user;
	/**
	 * Set by DoRefresh so the next fetch empties the list first and old rows do not stay above the
	 * new ones.
	 */
	Boolean refreshflag = false;
	/**
	 * Lets the end-of-list branch in the scroll listener fire only once per refresh; DoRefresh
	 * sets it back to true.
	 */
	Boolean finishloading = true;
	int helpme = 0;

	// HashMap Spec_Info_Manager
	static final String SPEC_ID = "spec_id";
	/**
	 * These strings are both the Firestore field names read from each document and the keys of
	 * each row map, so the fetch and the Intent builders use the same names.
	 */
	static final String FIREBASE_ID = "firebase_id";
	static final String EMAIL = "email";
	static final String ONESIGNAL_ID = "onesignal_id";
	static final String NICKNAME = "name";
	static final String PHOTO = "photo";
	static final String WAIT = "wait";
	static final String ABOUT = "about";
	static final String COMPETENCE = "competence";
	static final String RATE = "rate";
	static final String RATECOUNT = "rate_count";
	static final String RESPONE = "respone";
	static final String COINS = "coins";
	static final String ID = "ID";

	/**
	 * Built by joining two string resources.
	 */
	String upLoadServerUri;
	/**
	 * The adapter reads this same list instance, so it is cleared and filled in place and followed
	 * by notifyDataSetChanged, never replaced.
	 */
	ArrayList<HashMap<String, String>> contactListMore = new ArrayList<>();
	private LazySpecialist adapter;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	String which_specialist;
	private AdView mAdView;
    String versionuser = null;

	int get_pages = 0;

    private String TAG = "SpecialistActivity";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview_specialist_main);

		upLoadServerUri = getResources().getString(R.string.websitedomain) + getResources().getString(R.string.apilink);
		mAdView = findViewById(R.id.adView);
		// The Users flag decides whether the banner is hidden or an ad is requested.
		LoadAmob(new Users(this).GetRemoveAds());


		// initToolbar
		Intent i = getIntent();
		// The competence value used to filter the Firestore query; the name extra becomes the
		// screen title.
		which_specialist = i.getStringExtra("specialist_id");
		String new_title = i.getStringExtra("specialist_name");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(new_title);


        versionuser = new GetInformation(this).GetVersionUser();
		//Start_Swipe
		coordinatorLayout = findViewById(R.id.coordinatorLayoutmain);
		recyclerView = findViewById(R.id.card_recycler_view);
		// Creates the adapter, which DoRefresh below needs, so this must stay ahead of the first
		// refresh.
		SetupRecyclerView();

		mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
		mSwipeRefreshLayout.setColorScheme(R.color.swipe_color_1,
				R.color.swipe_color_2,
				R.color.swipe_color_3,
				R.color.swipe_color_4);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				DoRefresh();
			}
		});
		// Loads the list as soon as the screen opens and shows the spinner while it loads, without
		// waiting for a swipe.
		DoRefresh();


	}

	/**
	 * Resets the paging state, turns on the spinner and starts a new fetch; both the swipe gesture
	 * and onCreate use it.
	 */
	public void DoRefresh(){
		mSwipeRefreshLayout.setRefreshing(true);
		previousTotal = 0;
		refreshflag = true;
		finishloading = true;
		get_pages = 0;
		GetFirstSpecialistFireStore();
	}

	private void GetFirstSpecialistFireStore() {


		// Clearing here, rather than in DoRefresh, keeps the old rows on screen until the new
		// fetch has actually started.
		if (refreshflag) {
			contactListMore.clear();
			adapter.notifyDataSetChanged();
			refreshflag = false;
		}

		FirebaseFirestore db =
				FirebaseFirestore.getInstance();

		CollectionReference specialists =
				db.collection("specialists");

		// Ascending by rate and capped at 50 documents; since the loop reads backwards, the list
		// shows the highest rate first.
		specialists

			.whereEqualTo(COMPETENCE, which_specialist)
			.orderBy("rate")
			.limit(50)
			.get()
			.addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
				@Override
				public void onSuccess(QuerySnapshot documentSnapshots) {
					// On an empty result the list stays empty, because it was already cleared, and
					// a toast says there are no specialists for this competence.
					if (!documentSnapshots.isEmpty()) {
						// documents are read from the last one backwards
						int count = 2;
						// Reading starts at the last document. With 3 results: doc2 is added and
						// count 2 moves the cursor to doc1, count 3 to doc0, then 3 >= 4 fails and
						// the loop ends after three rows.
						new_user =
							documentSnapshots.getDocuments().get(documentSnapshots.size() - (1));

						for (int j = 0; j < documentSnapshots.size(); j++) {
							HashMap<String, String> map = new HashMap<>();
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
							contactListMore.add(map);
							// Guards the final pass, where size - count would be -1; the cursor
							// then stays on the last document read.
							if (documentSnapshots.size() >= count) {
								new_user =
									documentSnapshots.getDocuments()
										.get(documentSnapshots.size() - (count));
							}
							count++;
						}
						// A single notify after the loop refreshes all the added rows at once.
						adapter.notifyDataSetChanged();

						if (mSwipeRefreshLayout.isRefreshing()) {
							mSwipeRefreshLayout.setRefreshing(false);
						}
					} else {

						Toasty.info(SpecialistActivity.this, "لا يوجد مختصين في هذه الزاوية حتى الآن !", Toast.LENGTH_SHORT, true).show();
					}
					// Runs on both branches, so the spinner stops even when the result is empty.
					if (mSwipeRefreshLayout.isRefreshing()) {
						mSwipeRefreshLayout.setRefreshing(false);
					}
				}
			})
			.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(@NonNull Exception e) {
					// Stops the spinner on a failed query and leaves whatever rows the list
					// already holds.
					mSwipeRefreshLayout.setRefreshing(false);
					Toasty.info(SpecialistActivity.this, "لم يتم تحميل المختصين، تأكد من الاتصال بالانترنت !", Toast.LENGTH_SHORT, true).show();
				}
			});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		// Returning true shows the inflated menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
            // Payment needs an account, so unregistered users get the sign-up dialog instead.
            case R.id.payment:
                if (IsUserRigester()) {
                    startActivity(new Intent(getApplicationContext(), PaymentAreaNew.class));
                } else {
                    GoToRigester();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
	}

	/**
	 * Treats the user as registered exactly when Users returns a non-null user name; an empty name
	 * still counts as registered.
	 */
	public Boolean IsUserRigester() {
		Boolean register_user;
		String nickname = new Users(this).GetUserName();
		if (nickname == null) {
			// USER NOT REGISTER
			register_user = false;
		} else {
			// USER REGISTER
			register_user = true;
		}

		return register_user;
	}

	public void GoToRigester() {

		// Showing a dialog on a finishing activity fails on Android, so it returns early instead.
		if (isFinishing()) {
			return;
		}

		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
		builder.setTitle("تسجيل عضوية!");
		// Not cancelable, so the user has to choose "yes" or "later" to close it.
		builder.setCancelable(false);
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setMessage("لكي تحصل على إمكانية إزالة الإعلانات أو شراء النقاط عليك بالتسجيل عبر التطبيق بخطوات بسيطة، هل تود ذلك الآن ؟!");

		builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(getApplicationContext(), SignupActivity.class);
				// Request code 0 opens the sign-up screen.
				startActivityForResult(i, 0);
			}
		});
		builder.setNegativeButton("لاحقا", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		builder.show();
	}

	public void SetupRecyclerView(){
		recyclerView.setHasFixedSize(true);
		// A grid with one span, so rows fill the full width like a vertical list.
		final   RecyclerView.LayoutManager layoutManager =
			new GridLayoutManager(this, 1);
		recyclerView.setLayoutManager(layoutManager);
		// The adapter is bound to contactListMore itself, so later fetch results show after a
		// notify call.
		adapter = new LazySpecialist(this, contactListMore);
		recyclerView.setAdapter(adapter);

		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				//check for scroll down
				super.onScrolled(recyclerView, dx, dy);

				visibleItemCount = layoutManager.getChildCount();
				totalItemCount = layoutManager.getItemCount();

				if (layoutManager instanceof GridLayoutManager) {
					firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
				}


				// Clears the loading flag once the adapter holds more items than at the last
				// check, that is, after a fetch has added rows.
				if (loading) {
					if (totalItemCount > previousTotal) {
						loading = false;
						previousTotal = totalItemCount;
					}
				}
				// Fires near the bottom once at least 20 items are loaded. Example: 20 items, 5
				// visible, first visible 14, so 20 - 5 = 15 <= 14 + 1 and it fires; with 19 or
				// fewer items it never fires.
				if (!loading && (totalItemCount - visibleItemCount)
					<= (firstVisibleItem + visibleThreshold) && finishloading && totalItemCount >= NUMOFSPECIALISTTOGET) {
					// End has been reached. The first fetch already brought every match (up to 50),
					// so no further page loads and the spinner is not left on.
					mSwipeRefreshLayout.setRefreshing(false);
					// Setting both flags blocks this branch until DoRefresh resets finishloading.
					loading = true;
					finishloading = false;
				}
			}

		});

		// A tap opens the action sheet for that row position.
		RecycleClick.addTo(recyclerView).setOnItemClickListener(new RecycleClick.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View v) {
				openBottomSheet(v, position);

			}
		});

		RecycleClick.addTo(recyclerView).setOnItemLongClickListener(new RecycleClick.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
				// Returning true consumes long clicks, so they do nothing and do not fall through
				// to the tap handler.
				return true;
			}
		});
	}


    /**
     * Copies twelve fields of the tapped row into extras under get_*_spec keys and opens
     * OpenMission; pos must be a valid index into contactListMore.
     */
    public void StartOpenMission(int pos) {
        String get_name_spec, get_photo_spec, get_onesignal_spec, get_specid_spec, get_about_spec, get_firebase_spec, get_coins_spec, get_wait_spec, get_respone_spec, get_rate_spec, get_rate_count_spec, get_competence_spec;
        HashMap<String, String> map = contactListMore.get(pos);
        get_name_spec = map.get(NICKNAME);
        get_photo_spec = map.get(PHOTO);
        get_onesignal_spec = map.get(ONESIGNAL_ID);
        get_specid_spec = map.get(SPEC_ID);
        get_about_spec = map.get(ABOUT);
        get_firebase_spec = map.get(FIREBASE_ID);
        get_coins_spec = map.get(COINS);
        get_wait_spec = map.get(WAIT);
        get_respone_spec = map.get(RESPONE);
        get_rate_spec = map.get(RATE);
        get_rate_count_spec = map.get(RATECOUNT);
        get_competence_spec = map.get(COMPETENCE);


        // Extra names must match what OpenMission reads; renaming one here drops that value.
        Intent next = new Intent(SpecialistActivity.this, OpenMission.class);
        next.putExtra("get_name_spec", get_name_spec);
        next.putExtra("get_photo_spec", get_photo_spec);
        next.putExtra("get_onesignal_spec", get_onesignal_spec);
        next.putExtra("get_specid_spec", get_specid_spec);
        next.putExtra("get_about_spec", get_about_spec);
        next.putExtra("get_firebase_spec", get_firebase_spec);
        next.putExtra("get_coins_spec", get_coins_spec);
        next.putExtra("get_wait_spec", get_wait_spec);
        next.putExtra("get_respone_spec", get_respone_spec);
        next.putExtra("get_rate_spec", get_rate_spec);
        next.putExtra("get_rate_count_spec", get_rate_count_spec);
        next.putExtra("get_competence_spec", get_competence_spec);

        startActivity(next);

    }

    /**
     * Opens ProfileSpecialist with eleven fields under specialist_* keys; unlike StartOpenMission
     * it does not pass the spec id.
     */
    public void StartOpenProfile(int pos) {
        String get_name_spec, get_photo_spec, get_onesignal_spec, get_specid_spec, get_about_spec, get_firebase_spec, get_coins_spec, get_wait_spec, get_respone_spec, get_rate_spec, get_rate_count_spec, get_competence_spec;
        HashMap<String, String> map = contactListMore.get(pos);
        get_name_spec = map.get(NICKNAME);
        get_photo_spec = map.get(PHOTO);
        get_onesignal_spec = map.get(ONESIGNAL_ID);
        get_specid_spec = map.get(SPEC_ID);
        get_about_spec = map.get(ABOUT);
        get_firebase_spec = map.get(FIREBASE_ID);
        get_coins_spec = map.get(COINS);
        get_wait_spec = map.get(WAIT);
        get_respone_spec = map.get(RESPONE);
        get_rate_spec = map.get(RATE);
        get_rate_count_spec = map.get(RATECOUNT);
        get_competence_spec = map.get(COMPETENCE);

        Intent next = new Intent(SpecialistActivity.this, ProfileSpecialist.class);
        next.putExtra("specialist_name", get_name_spec);
        next.putExtra("specialist_photo", get_photo_spec);
        next.putExtra("specialist_onesignal", get_onesignal_spec);
        next.putExtra("specialist_about", get_about_spec);
        next.putExtra("specialist_firebase", get_firebase_spec);
        next.putExtra("specialist_coins", get_coins_spec);
        next.putExtra("specialist_wait", get_wait_spec);
        next.putExtra("specialist_respone", get_respone_spec);
        next.putExtra("specialist_rate", get_rate_spec);
        next.putExtra("specialist_rate_count", get_rate_count_spec);
        next.putExtra("specialist_competence", get_competence_spec);
        startActivity(next);

    }

    /**
     * Shows a bottom-anchored dialog with two actions for the row at pos, both labelled with that
     * specialist's name.
     */
    public void openBottomSheet(View v, final int pos) {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_spec, null);
        TextView txtOpenMission = view.findViewById(R.id.txt_open_mission);
        TextView txtOpenProfile = view.findViewById(R.id.txt_open_profile);
        final Dialog mBottomSheetDialog = new Dialog(this,
            R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        // Full width and content height, at the bottom of the window, so the dialog sits like a
        // sheet; the window exists only after setContentView.
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();


        String get_name_spec;
        // Reads the name from the same map the two actions later use, so the labels and the
        // screens they open refer to one row.
        HashMap<String, String> map = contactListMore.get(pos);
        get_name_spec = map.get(NICKNAME);
        txtOpenMission.setText("التحدث مع المختص " + get_name_spec);
        txtOpenProfile.setText("تفاصيل المختص " + get_name_spec);

        // Each action starts its screen and then dismisses the sheet, so returning here shows the
        // list, not the sheet.
        txtOpenProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartOpenProfile(pos);
                mBottomSheetDialog.dismiss();
            }
        });

        txtOpenMission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartOpenMission(pos);
                mBottomSheetDialog.dismiss();
            }
        });

    }

    /**
     * True means the user has ads removed, so the banner is hidden and no request is made; false
     * builds and loads a request.
     */
    public void LoadAmob(Boolean amobflag) {
		if (amobflag) {
			mAdView.setVisibility(View.GONE);

		} else {
			// The listed IDs mark devices that receive test ads instead of live ones.
			AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("52AEF8A442ECF3BD5C1B07BE9339840B")
				.addTestDevice("4043338F0F718318DCE0C1FF7B521796")
				.addTestDevice("E8A6B15BBE4ADE3FBB35A842968FFCF5")
				.addTestDevice("E0A97CF283FF383D8BA6ED1A23580A12")
				.addTestDevice("8B16DE7DC783B5B62B8F6D8A77AAD068")
				.addTestDevice("B58D87E5B83A884C2F70AE8BF5A1FE7C")
				.addTestDevice("7BE6DDAC072846C33F2619754C6846F3")
				.addTestDevice("1F1115737FC70DBC754EF3A3FBCA0204")
				.build();

			mAdView.loadAd(adRequest);
		}
	}

	/**
	 * Pause, resume and destroy are forwarded to the AdView so it follows the activity lifecycle.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// The null check only matters if findViewById found no adView in the layout.
		if (mAdView != null) {
			mAdView.pause();
		}
	}

	/**
	 * Called when returning to the activity
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (mAdView != null) {
			mAdView.resume();
		}
	}

	/**
	 * Called before the activity is destroyed
	 */
	@Override
	public void onDestroy() {
		// Destroying the AdView frees its resources along with the activity.
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
		}
	}
}
