/*
 * Shows a single-column list of titles taken from VersionModel.traef or VersionModel.asrar, chosen
 * by the "position" extra (5 or 6), and opens AbrajWorldList for the tapped row. onCreate sets up
 * the banner, the interstitial, the adapter and touch handling, then fills the shared row list. A
 * tap either shows a loaded interstitial first or calls OpenNewClass at once; the ad's close
 * callback then calls OpenNewClass. The removed-ads flag from Users decides both whether the
 * banner loads and whether interstitials are shown.
 */
package com.velrotor.ArabicHoroscope;

import android.content.Intent;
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

/**
 * whoposition picks the list. contactListMore backs the adapter and is read again by OpenNewClass
 * when a row is tapped.
 */
public class WorldSpecial extends AppCompatActivity {

    private LazyAbrajWorld adapter;
    static final String NAME = "name";
    static final String PHOTO = "photo";
    int whoposition;
    /**
     * Each row is a map with NAME and PHOTO keys. The adapter holds this same list, so onCreate
     * fills it after setAdapter and then calls notifyDataSetChanged.
     */
    ArrayList<HashMap<String, String>> contactListMore =
            new ArrayList<HashMap<String, String>>();
    /**
     * There is one photo name per row, indexed in step with the title array. It must have at least
     * as many entries as the title array it is paired with; it holds 22 here.
     */
    String[] list_photos =
            {"worlddefult", "worlddefult", "worlddefult", "worlddefult", "worlddefult", "worlddefult",
                    "worlddefult", "worlddefult", "worlddefult", "worlddefult", "worlddefult", "worlddefult",
                    "worlddefult", "worlddefult", "worlddefult", "worlddefult", "worlddefult",
                    "worlddefult", "worlddefult", "worlddefult","worlddefult","worlddefult"};
    RecyclerView recyclerView;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_main_in);

        mAdView = findViewById(R.id.adView);

        // This is true when ads are removed. The click listener below captures it, and it also
        // decides whether the banner loads.
        Boolean get_result_admob = new Users(this).GetRemoveAds();

        LoadAmob(get_result_admob);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_unit_id));
        // The first interstitial load starts here so that one may be ready by the first tap. Later
        // loads start when an ad closes.
        requestNewInterstitial();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent iin = getIntent();
        Bundle b = iin.getExtras();
        // The caller must pass a "position" extra, because getExtras is used without a check. Any
        // value other than 5 or 6 leaves the list empty.
        whoposition = b.getInt("position");

        // For value 6 the rows use "worlddefult3" instead of "worlddefult". This swap must come
        // before the loops below that copy list_photos[i].
        if (whoposition == 6)
            list_photos = new String[]{"worlddefult3", "worlddefult3", "worlddefult3", "worlddefult3", "worlddefult3", "worlddefult3",
                    "worlddefult3", "worlddefult3", "worlddefult3", "worlddefult3", "worlddefult3", "worlddefult3",
                    "worlddefult3", "worlddefult3", "worlddefult3", "worlddefult3", "worlddefult3",
                    "worlddefult3", "worlddefult3", "worlddefult3","worlddefult3","worlddefult3"};

        recyclerView = findViewById(R.id.card_recycler_view);

        // One span, with every item spanning 1, gives a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new LazyAbrajWorld(this, contactListMore, 1);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {

            @Override
            public void onClick(View view, final int position) {

                // With a loaded ad and ads not removed, the row opens only after the ad closes;
                // otherwise it opens now.
                if (mInterstitialAd.isLoaded() && !get_result_admob)
                    mInterstitialAd.show();
                else OpenNewClass(position);

                // The listener is replaced on every tap, so closing the ad opens the row of the
                // latest tap and starts loading the next interstitial.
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


       if (whoposition == 5) {
            setTitle("طرائف الابراج");
            contactListMore.clear();
            // Title i becomes a row with photo list_photos[i]. For example, if traef has 3 titles,
            // rows 0 to 2 take the first three photo names.
            for (int i = 0; i < VersionModel.traef.length; i++) {
                HashMap<String, String> contactMap = new HashMap<String, String>();
                contactMap.put(NAME, VersionModel.traef[i]);
                contactMap.put(PHOTO, list_photos[i]);
                contactListMore.add(contactMap);
            }
        } else if (whoposition == 6) {
           setTitle("اسرار القمر");
            contactListMore.clear();
            for (int i = 0; i < VersionModel.asrar.length; i++) {
                HashMap<String, String> contactMap = new HashMap<String, String>();
                contactMap.put(NAME, VersionModel.asrar[i]);
                contactMap.put(PHOTO, list_photos[i]);
                contactListMore.add(contactMap);
            }
        }

        adapter.notifyDataSetChanged();
    }


    /**
     * position indexes contactListMore, so it must be an adapter row. The row's NAME is sent as
     * "nametable" and the folder as "folderborj"; the folder stays null for any whoposition other
     * than 5 or 6.
     */
    public void OpenNewClass(int position) {
        SetVibrate();
        String folder_name = null;
        String table_name;
        if (whoposition == 5) {
            folder_name = "traef";
        } else if (whoposition == 6) {
            folder_name = "asrar";
        }

        table_name = contactListMore.get(position).get(NAME);

        Intent i = new Intent(getApplicationContext(), AbrajWorldList.class);
        i.putExtra("position", position);
        i.putExtra("folderborj", folder_name);
        i.putExtra("nametable", table_name);
        startActivity(i);
    }

    public void SetVibrate() {
        // Vibration is on unless the "mode_vibrate" preference is false; a missing preference
        // counts as true and gives a 50 ms pulse.
        Boolean mode_vibrate = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("mode_vibrate", true);
        if (mode_vibrate)
            ((Vibrator) this.getSystemService(VIBRATOR_SERVICE)).vibrate(50);
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home (up) button is handled here: it finishes the activity and reports the
        // event as consumed.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            finish();
        }

        return true;
    }

    public void LoadAmob(Boolean get_result_admob) {
        // With ads removed, the banner is hidden and no request is made.
        if (get_result_admob) {
            mAdView.setVisibility(View.GONE);
        } else {
            // The request registers a fixed set of test devices before it loads into the banner.
            AdRequest adRequest = new AdRequest.Builder()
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

    private void requestNewInterstitial() {

        // Each call builds a fresh request, but the same InterstitialAd object is reused for every
        // load.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("8B16DE7DC783B5B62B8F6D8A77AAD068")
                .addTestDevice("4043338F0F718318DCE0C1FF7B521796")
                .addTestDevice("E8A6B15BBE4ADE3FBB35A842968FFCF5")
                .addTestDevice("E0A97CF283FF383D8BA6ED1A23580A12")
                .addTestDevice("B58D87E5B83A884C2F70AE8BF5A1FE7C")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    // Called when leaving the activity
    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();

        }
    }

    // Called when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();

        }
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
