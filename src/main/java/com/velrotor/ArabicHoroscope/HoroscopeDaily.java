/*
 * Fills a two-column RecyclerView with twelve rows built locally from VersionModel.abraj and
 * list_photos, then adds each row's text and date when the Firestore document arrives.
 * contactListMore is shared by the adapter, the Firestore callback and the tap handler. The
 * adapter is created in onCreateView, which runs before onViewCreated calls GetAppList to notify
 * it. A tap shows a loaded interstitial unless ads are removed, and the row opens once the ad
 * closes, or at once if no ad is shown.
 */
package com.velrotor.ArabicHoroscope;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotor.ArabicHoroscope.model.VersionModel;
import com.velrotor.ArabicHoroscope.users.Users;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of the twelve Western signs with today's texts from Firestore abraj/abraj. A tap may show
 * an interstitial first, then opens BorjakElyoom.
 */
public class HoroscopeDaily extends Fragment {
	RecyclerView recyclerView;
	private LazyListDaily adapter;

	/**
	 * LazyListDaily holds this same list; after loading, each row gains TEXT and DATE in place.
	 */
	ArrayList<HashMap<String, String>> contactListMore = new ArrayList<>();
	static final String NAME = "name";
	static final String PHOTO = "photo";
	static final String TEXT = "text";
	static final String DATE = "date";

	private InterstitialAd mInterstitialAd;

	// Entry i pairs with VersionModel.abraj[i]; the photo names are HowToKnowMyHoroscope.GetNamePhoto's.
	String[] list_photos = {"hamalin","thourin","jawzaain","saratanin","asadin","azraain","mezanin","akrabin","kawsin","jadyin","dalewin","hootin"};
	// The Firestore field of each sign, in the same order.
	String[] list_names = {"hamal","thour","jawzaa","saratan","asad","azraa","mezan","akrab","kaws","jade","dalew","hoot"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gridview_main, container, false);
		recyclerView = view.findViewById(R.id.card_recycler_view);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

		mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_unit_id));
		requestNewInterstitial();

		// Read once each time the view is created, so a later ad-removal purchase takes effect
		// only when the view is rebuilt.
		final Boolean get_result_admob = new Users(getActivity()).GetRemoveAds();

		adapter = new LazyListDaily(getActivity(), contactListMore, 1);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
				recyclerView, new ClickListener() {
			@Override
			public void onClick(View view, final int position) {
				// If no ad has loaded, or ads are removed, the row opens straight away.
				if (mInterstitialAd.isLoaded() && !get_result_admob) {
					mInterstitialAd.show();
				} else {
					OpenNewClass(position);
				}
				// Each tap installs a listener for its own position, so when the ad closes the
				// most recently tapped row opens and a fresh ad is loaded for the next tap.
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
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The rows must exist first, because the Firestore callback writes into indices 0 to 11.
		GetAppList();
		GetAbrajFireStore();
	}

	public void OpenNewClass(int p) {
		HashMap<String, String> contact = contactListMore.get(p);
		// Until today's texts arrive there is nothing to open.
		if (contact.get(TEXT) == null) return;
		SetVibrate();
		Intent intent = new Intent(getActivity(), BorjakElyoom.class);
		// The position travels as a string; the same index p picks the photo name.
		intent.putExtra("borjposition", String.valueOf(p));
		intent.putExtra("mytext", contact.get(TEXT));
		intent.putExtra("mydate", contact.get(DATE));
		intent.putExtra("name_borj", contact.get(NAME));
		intent.putExtra("name_photo", list_photos[p]);
		startActivity(intent);
	}

	public void SetVibrate() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// If the key has never been set, vibration counts as on.
		if (prefs.getBoolean("mode_vibrate", true)) {
			Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(50);
		}
	}

	private void GetAppList() {
		// Clearing keeps the list at twelve rows when the view is created again for the same
		// fragment, instead of growing to twenty-four.
		contactListMore.clear();
		for (int i = 0; i < list_photos.length; i++) {
			HashMap<String, String> contact = new HashMap<>();
			// VersionModel.abraj needs at least twelve entries, or this line throws.
			contact.put(NAME, VersionModel.abraj[i]);
			contact.put(PHOTO, list_photos[i]);
			contactListMore.add(contact);
		}
		adapter.notifyDataSetChanged();
	}

	// Read as HowToKnowMyHoroscope.GetAbrajFireStore reads it: one date for all twelve texts.
	private void GetAbrajFireStore() {
		FirebaseFirestore.getInstance().collection("abraj").document("abraj").get()
				.addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
					@Override
					public void onSuccess(DocumentSnapshot documentSnapshot) {
						if (documentSnapshot.exists()) {
							// Formatted once in the device locale's SHORT style, usually day,
							// month and year as digits.
							String s_date = DateFormat.getDateInstance(DateFormat.SHORT).format(documentSnapshot.getDate("date"));
							for (int i = 0; i < 12; i++) {
								// Once a row has its text, OpenNewClass will open it.
								contactListMore.get(i).put(TEXT, documentSnapshot.get(list_names[i]).toString());
								contactListMore.get(i).put(DATE, s_date);
							}
						}
					}
				});
	}

	private void requestNewInterstitial() {
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
