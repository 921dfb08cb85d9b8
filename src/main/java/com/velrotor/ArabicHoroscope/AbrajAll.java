/*
 * Shows one sign's table as a one-column list and opens a tapped entry in AbrajWorldList,
 * sometimes after an interstitial ad. onCreate reads the sign's zero-based position and title from
 * the intent extras, sets up the banner and interstitial according to the Users remove-ads flag,
 * and wires the RecyclerView to contactListMore. OpenTableBorj then fills that list from the
 * matching VersionModel table. A tap either shows a loaded interstitial, whose close handler later
 * calls OpenNewClass, or calls OpenNewClass at once. The lifecycle overrides pass pause, resume
 * and destroy on to the banner.
 */
package com.velrotor.ArabicHoroscope;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotor.ArabicHoroscope.model.VersionModel;
import com.velrotor.ArabicHoroscope.users.Users;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

public class AbrajAll extends AppCompatActivity {

	private AdView mAdView;
	RecyclerView recyclerView;
	/**
	 * Built over contactListMore, which is still empty when the adapter is created and is filled
	 * later by OpenTableBorj.
	 */
	private LazyAbrajWorld adapter;
	/**
	 * Holds the zero-based position from the extras until onCreate adds one; after that it runs 1
	 * to 12 and is passed on in that form.
	 */
	int whoposition;
	private InterstitialAd mInterstitialAd;
	String nameborj;
	static final String NAME = "name";
	static final String PHOTO = "photo";
	/**
	 * Photo names by sign, indexed by whoposition minus one; OpenTableBorj gives every row of a
	 * table the same photo.
	 */
	String[] list_photos = { "hamal", "thour", "jawzaa", "saratan", "asad",
			"azraa", "mezan", "akrab", "kaws", "jadi", "dalew", "hot" };
	ArrayList<HashMap<String, String>> contactListMore = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview_main_in);
		mAdView = findViewById(R.id.adView);
		// Load the banner unless ads were removed
		Users users = new Users(AbrajAll.this);
		// Read once and captured by the click listener, so a change to the flag takes effect only
		// when the activity is created again.
		final Boolean get_result_admob = users.GetRemoveAds();
		LoadAmob(get_result_admob);
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_unit_id));
		requestNewInterstitial();

		Bundle extras = getIntent().getExtras();
		String borjPosition = extras.getString("borjposition");
		nameborj = extras.getString("name_borj");
		// Integer.parseInt throws NumberFormatException if the "borjposition" extra is not a
		// decimal integer.
		whoposition = Integer.parseInt(borjPosition);

		// Set Action Bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(nameborj);

		recyclerView = findViewById(R.id.card_recycler_view);
		GridLayoutManager layoutManager = new GridLayoutManager(AbrajAll.this,
				1);
		// Each item takes the single column, so the grid lays its rows out as a plain vertical
		// list.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return 1;
			}
		});
		recyclerView.setLayoutManager(layoutManager);
		adapter = new LazyAbrajWorld(AbrajAll.this, contactListMore, 1);
		recyclerView.setAdapter(adapter);

		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
				recyclerView, new ClickListener() {
					@Override
					public void onClick(View view, final int position) {
						if (mInterstitialAd.isLoaded()
								&& get_result_admob != true) {
							mInterstitialAd.show();
						} else {
							OpenNewClass(position);
						}
						// The listener is set after show() returns, but onAdClosed only fires when
						// the user dismisses the ad, so it is in place by then. Each tap replaces
						// the previous listener, so a later close opens the most recently tapped
						// position. Requesting a new ad is needed because a shown interstitial is
						// not loaded any more.
						mInterstitialAd.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {
								requestNewInterstitial();
								OpenNewClass(position);

							}
						});
					}

					@Override
					public void onLongClick(View view, int position) {
					}
				}));
		// the passed position is zero-based, OpenTableBorj expects 1..12
		whoposition += 1;
		// Must run after the increment because OpenTableBorj compares against 1 to 12. For
		// example, borjposition "0" becomes 1, which selects the hamal table with photo "hamal".
		OpenTableBorj();
		adapter.notifyDataSetChanged();

	}

	public void OpenTableBorj() {
		// Every table is read up to the length of VersionModel.hamal, so each sign's table needs
		// at least that many entries. A whoposition outside 1 to 12 matches no branch and leaves
		// the list empty. Rows are appended without clearing the list, so a second call would add
		// each row again.
		for (int i = 0; i < VersionModel.hamal.length; i++) {

			if (whoposition == 1) {
				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put(NAME, VersionModel.hamal[i]);
				hmap.put(PHOTO, list_photos[0]);
				contactListMore.add(hmap);
			} else if (whoposition == 2) {
				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put(NAME, VersionModel.thour[i]);
				hmap.put(PHOTO, list_photos[1]);
				contactListMore.add(hmap);
			} else if (whoposition == 3) {
				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put(NAME, VersionModel.jawzaa[i]);
				hmap.put(PHOTO, list_photos[2]);
				contactListMore.add(hmap);
			} else if (whoposition == 4) {
				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put(NAME, VersionModel.saratan[i]);
				hmap.put(PHOTO, list_photos[3]);
				contactListMore.add(hmap);
			} else if (whoposition == 5) {
				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put(NAME, VersionModel.asad[i]);
				hmap.put(PHOTO, list_photos[4]);
				contactListMore.add(hmap);
			} else if (whoposition == 6) {
				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put(NAME, VersionModel.azraa[i]);
				hmap.put(PHOTO, list_photos[5]);
				contactListMore.add(hmap);
			} else if (whoposition == 7) {
				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put(NAME, VersionModel.mezan[i]);
				hmap.put(PHOTO, list_photos[6]);
				contactListMore.add(hmap);
			} else if (whoposition == 8) {
				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put(NAME, VersionModel.akrab[i]);
				hmap.put(PHOTO, list_photos[7]);
				contactListMore.add(hmap);
			} else if (whoposition == 9) {
				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put(NAME, VersionModel.kaws[i]);
				hmap.put(PHOTO, list_photos[8]);
				contactListMore.add(hmap);
			} else if (whoposition == 10) {
				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put(NAME, VersionModel.jady[i]);
				hmap.put(PHOTO, list_photos[9]);
				contactListMore.add(hmap);
			} else if (whoposition == 11) {
				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put(NAME, VersionModel.dalew[i]);
				hmap.put(PHOTO, list_photos[10]);
				contactListMore.add(hmap);
			} else if (whoposition == 12) {
				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put(NAME, VersionModel.hoot[i]);
				hmap.put(PHOTO, list_photos[11]);
				contactListMore.add(hmap);
			}

		}

	}

	public void OpenNewClass(int sidenewclass) {// opens the chosen entry in AbrajWorldList
		SetVibrate();
		String text;
		// The adapter position indexes contactListMore directly, because the list holds one row
		// per table entry and nothing else.
		text = contactListMore.get(sidenewclass).get(NAME);
		Intent go_new = new Intent(getApplicationContext(),
				AbrajWorldList.class);
		go_new.putExtra("position", sidenewclass);
		go_new.putExtra("folderborj", "abrajall");
		go_new.putExtra("nametable", text);
		// Sends the 1-based sign number, not the zero-based value that was received.
		go_new.putExtra("whoposition", whoposition);
		startActivity(go_new);

	}

	public void SetVibrate() {
		SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(AbrajAll.this);
		// Vibration is on when the preference has never been set; it lasts 50 ms.
		Boolean get_vibrate_settings = SP.getBoolean("mode_vibrate", true);
		if (get_vibrate_settings) {
			Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(50);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles the Up arrow enabled in onCreate by closing this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/***************************************************************************************
	 * Start ADMOB
	 ****************************************************************************************/
	public void LoadAmob(Boolean remove) {
		// When ads are removed the banner is hidden and no request is sent. The interstitial is
		// still loaded, but the click listener never shows it.
		if (remove) {
			mAdView.setVisibility(View.GONE);
		} else {
			// GooGle ADS
			AdRequest adRequest;
			// on test devices
			adRequest = new AdRequest.Builder()
					.addTestDevice("52AEF8A442ECF3BD5C1B07BE9339840B")
					.addTestDevice("4043338F0F718318DCE0C1FF7B521796")
					.addTestDevice("E8A6B15BBE4ADE3FBB35A842968FFCF5")
					.addTestDevice("E0A97CF283FF383D8BA6ED1A23580A12")
					.addTestDevice("8B16DE7DC783B5B62B8F6D8A77AAD068")
					.addTestDevice("B58D87E5B83A884C2F70AE8BF5A1FE7C")
					.build();
			mAdView.loadAd(adRequest);
		}
	}

	/**
	 * Called at creation and again after each interstitial is closed, so a new ad is ready for the
	 * next tap.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest;
		adRequest = new AdRequest.Builder()
				.addTestDevice("8B16DE7DC783B5B62B8F6D8A77AAD068")
				.addTestDevice("4043338F0F718318DCE0C1FF7B521796")
				.addTestDevice("E8A6B15BBE4ADE3FBB35A842968FFCF5")
				.addTestDevice("E0A97CF283FF383D8BA6ED1A23580A12")
				.addTestDevice("B58D87E5B83A884C2F70AE8BF5A1FE7C")
				.build();

		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Guards against a layout without R.id.adView, where findViewById returns null.
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mAdView != null) {
			mAdView.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
		}
	}
	/***************************************************************************************
	 * End ADMOB
	 ****************************************************************************************/
	
}
