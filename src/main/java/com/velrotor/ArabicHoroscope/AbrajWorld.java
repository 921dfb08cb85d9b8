/*
 * Lists the VersionModel.data entries, each with the same placeholder photo, inside a fragment. A
 * tap uses the same interstitial gate as the sign screens and then opens AbrajWorldList or
 * WorldSpecial depending on the position. onCreateView builds the ad, the list and the click
 * listener. The rows are added in onViewCreated through GetAppList.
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

public class AbrajWorld extends Fragment {

	private LazyAbrajWorld adapter;
	RecyclerView recyclerView;
	private InterstitialAd mInterstitialAd;
	/**
	 * Indexed by the same i as VersionModel.data, so data may have at most these 11 entries.
	 */
	String[] list_photos = { "worlddefult2", "worlddefult2", "worlddefult2",
			"worlddefult2", "worlddefult2", "worlddefult2", "worlddefult2",
			"worlddefult2", "worlddefult2", "worlddefult2", "worlddefult2" };
	ArrayList<HashMap<String, String>> contactListMore = new ArrayList<HashMap<String, String>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.gridview_main, container,
				false);
		// for interstitial Ad
		mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_unit_id));
		requestNewInterstitial();
		// whether the user removed ads
		Users users = new Users(getActivity());
		final Boolean get_result_admob = users.GetRemoveAds();
		recyclerView = rootView.findViewById(R.id.card_recycler_view);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),
				1);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return 1;
			}
		});
		recyclerView.setLayoutManager(layoutManager);
		adapter = new LazyAbrajWorld(getActivity(), contactListMore, 1);
		recyclerView.setAdapter(adapter);

		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(
				getActivity(), recyclerView, new ClickListener() {
					@Override
					public void onClick(View view, final int position) {
						// The remove-ads flag only suppresses the interstitial here; this fragment
						// shows no banner.
						if (mInterstitialAd.isLoaded()
								&& get_result_admob != true) {
							mInterstitialAd.show();
						} else {
							OpenNewClass(position);
						}
						// Set on every tap and replacing the previous listener. When the ad is
						// dismissed, it reloads the ad and opens the position that was tapped
						// last.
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
		
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView, so the adapter already exists when GetAppList notifies it.
		GetAppList();
	}

	public void OpenNewClass(int sidenewclass) {// the first five entries open AbrajWorldList,
												// the rest WorldSpecial
		SetVibrate();
		String text;
		// Unlike AbrajAll, only the position and the name are sent; there is no folderborj or
		// whoposition extra.
		text = contactListMore.get(sidenewclass).get(NAME);
		if (sidenewclass < 5) {
			Intent go_new = new Intent(getActivity(), AbrajWorldList.class);
			go_new.putExtra("position", sidenewclass);
			go_new.putExtra("nametable", text);
			startActivity(go_new);
		} else {
			Intent go_new = new Intent(getActivity(), WorldSpecial.class);
			go_new.putExtra("position", sidenewclass);
			go_new.putExtra("nametable", text);
			startActivity(go_new);
		}
	}

	static final String NAME = "name";
	static final String PHOTO = "photo";

	private void GetAppList() {
		// Clearing first keeps rows from being duplicated when the fragment's view is created
		// again and this method runs once more.
		contactListMore.clear();
		for (int i = 0; i < VersionModel.data.length; i++) {
			HashMap<String, String> hmap = new HashMap<String, String>();
			hmap.put(NAME, VersionModel.data[i]);
			hmap.put(PHOTO, list_photos[i]);
			contactListMore.add(hmap);

		}
		adapter.notifyDataSetChanged();
	}

	/***************************************************************************************
	 * Start ADMOB
	 ****************************************************************************************/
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

	/***************************************************************************************
	 * End ADMOB
	 ****************************************************************************************/

	public void SetVibrate() {
		SharedPreferences SP = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Vibration defaults to on when the preference is unset. getActivity() is assumed to be
		// attached, because this only runs from a tap or an ad close.
		Boolean get_vibrate_settings = SP.getBoolean("mode_vibrate", true);
		if (get_vibrate_settings) {
			Vibrator vib = (Vibrator) getActivity().getSystemService(
					Context.VIBRATOR_SERVICE);
			vib.vibrate(50);
		}
	}

}
