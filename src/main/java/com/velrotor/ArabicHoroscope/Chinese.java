/*
 * Shows the twelve Chinese signs in a two-column grid and opens BorjakDayChinese for the sign that
 * was tapped. onViewCreated fills contactListMore from VersionModel.chinese and list_photos, both
 * read by the same index, and refreshes the adapter that onCreateView created first. A tap shows a
 * preloaded interstitial when one is ready and ads aren't removed, and the sign opens once that ad
 * closes; in every other case the sign opens at once, with a short vibration if the preference
 * allows it.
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

import java.util.ArrayList;
import java.util.HashMap;

public class Chinese extends Fragment {
	RecyclerView recyclerView;
	private LazyListDailyChinese adapter;

	ArrayList<HashMap<String, String>> contactListMore = new ArrayList<>();
	static final String NAME = "name";
	static final String PHOTO = "photo";
	ArrayList<HashMap<String, String>> contactListMoreAbraj = new ArrayList<>();

	private InterstitialAd mInterstitialAd;

	private String TAG = "HoroscopeDaily";
	/**
	 * Asset names in sign order: each entry's index is also its grid position, its row in
	 * contactListMore and its index into VersionModel.chinese.
	 */
	String[] list_photos= {"faar","bakara","nemer","arnab","tenen","toaban","hesan","anza","kerd","deek","kalb","khanzeer"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		 View view =  inflater.inflate(R.layout.gridview_main, container, false);
			recyclerView = view.findViewById(R.id.card_recycler_view);
		GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 2);
		// Each item takes one of the two spans, so the grid shows two signs per row.
		lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int pos) {
				return 1;
			}
		});

		//inter ads unit id
		mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_unit_id));
		//load Ad request
		this.requestNewInterstitial();

		//get admob result
		Users userMedel = new Users(getActivity());
		Boolean get_result_admob = userMedel.GetRemoveAds();


		recyclerView.setLayoutManager(lLayout);
		adapter = new LazyListDailyChinese(getActivity(), contactListMore,1);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
				recyclerView, new ClickListener() {
			@Override
			public void onClick(View view, final int position) {
				// The interstitial is shown only when it has finished loading and ads haven't been
				// removed; otherwise the detail screen opens straight away.
				if (mInterstitialAd.isLoaded() && !get_result_admob) {
					mInterstitialAd.show();
				} else {
					OpenNewClass(position);
				}

				// The listener is replaced on every tap, so closing the ad opens the position of
				// the latest tap and starts loading the next interstitial.
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						// Load the next interstitial.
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
	public void onViewCreated(View view,Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.GetAppList();
	}

		public void OpenNewClass(int p){
			SetVibrate();
			// p indexes both contactListMore and list_photos, which GetAppList fills in the same
			// order, so the name and the photo stay matched.
			String name_borj = contactListMore.get(p).get(NAME);
			Intent detail = new Intent(getActivity(),BorjakDayChinese.class);
			detail.putExtra("name_borj",name_borj);
			detail.putExtra("name_photo",list_photos[p]);
			startActivity(detail);
		}
	public void SetVibrate(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Vibration stays on unless the mode_vibrate preference has been set to false.
		Boolean mybol =  prefs.getBoolean("mode_vibrate", true);
		if(mybol){
			// Get instance of Vibrator from current Context
			Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

			// Vibrate for 50 milliseconds
			v.vibrate(50);
		}
	}

	// get list app
	private void GetAppList(){
		// Clearing first stops repeated calls, for example when the view is created again, from
		// adding the twelve entries a second time.
		contactListMore.clear();
		for (int i = 0; i < list_photos.length; i++) {
			HashMap<String, String> contact = new HashMap<>();
			contact.put(NAME, VersionModel.chinese[i]);
			contact.put(PHOTO, list_photos[i]);
			contactListMore.add(contact);
		}
		// adapter exists at this point because onCreateView runs before onViewCreated calls this
		// method.
		adapter.notifyDataSetChanged();
	}
	//inter reguest new ad
	private void requestNewInterstitial() {
		// A new request is made at creation and again after each ad closes, because a shown
		// interstitial must be loaded again before it can show.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("8B16DE7DC783B5B62B8F6D8A77AAD068")
				.addTestDevice("4043338F0F718318DCE0C1FF7B521796")
				.addTestDevice("E8A6B15BBE4ADE3FBB35A842968FFCF5")
				.addTestDevice("E0A97CF283FF383D8BA6ED1A23580A12")
				.addTestDevice("B58D87E5B83A884C2F70AE8BF5A1FE7C")
				.build();

		mInterstitialAd.loadAd(adRequest);
	}
}
