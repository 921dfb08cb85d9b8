/*
 * Shows one Chinese zodiac sign. onCreate reads the sign's display name and an asset name from the
 * launching intent. The asset name picks both the drawable for the header image and a bundled HTML
 * page for the web view, and the display name becomes the title. The menu offers going back, a
 * general share through Share, and a plain-text share sent to a fixed messaging app. A banner ad
 * is loaded unless the remove-ads flag is set, and it is resumed, paused and destroyed along with
 * the activity.
 */
package com.velrotor.ArabicHoroscope;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.velrotor.ArabicHoroscope.users.Users;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BorjakDayChinese extends AppCompatActivity {
	String	smarturl;
	String	name_borj;
	private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_daily_webview_chinese);
		mAdView = findViewById(R.id.adView);
		Users userMedel = new Users(this);
		// mAdView must be found before this call, because LoadAmob either hides it or loads an ad
		// into it.
		Boolean get_result = userMedel.GetRemoveAds();
		LoadAmob(get_result);


		smarturl = getResources().getString(R.string.smarturl);
		Bundle extras = getIntent().getExtras();
		name_borj= extras.getString("name_borj");
		final String name_photo = extras.getString("name_photo");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.setTitle(name_borj);

		// getIdentifier returns 0 when no drawable has this name, and a background resource of 0
		// leaves the image without a background.
		int res = getResources().getIdentifier(name_photo, "drawable", "com.velrotor.ArabicHoroscope");

		ImageView MyBackground = findViewById(R.id.imagein);
		MyBackground.setBackgroundResource(res);
		BorjakDayChinese.this.setTitle(name_borj);

		WebView webView = findViewById(R.id.webView1);
		webView.getSettings().setDefaultFontSize(22);
		webView.getSettings().setUseWideViewPort(false);
		webView.loadUrl("file:///android_asset/chinaese/" + name_photo + ".html");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_day, menu);

		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
			return true;
		}
		if (id == R.id.action_share) {
			Share objshare = new Share(BorjakDayChinese.this);
			// The body only names the sign; the link in smarturl is passed to ShareArticle as a
			// separate argument.
			String build_body = "إقرأ برج " + name_borj + " الصيني عبر تطبيق برجك وحظك. ";
			objshare.ShareArticle(name_borj, build_body, smarturl);
			return true;
		}
		if (id == R.id.action_whatsapp) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			// Setting the package limits the send intent to that one app instead of every text
			// handler.
			sendIntent.setPackage("com.whatsapp");
			sendIntent.putExtra(Intent.EXTRA_TEXT,  "إقرأ برج " + name_borj + " الصيني عبر تطبيق برجك وحظك: " + smarturl);
			startActivity(Intent.createChooser(sendIntent, "شارك مع"));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void LoadAmob(Boolean get_result){
		// True means ads were removed, so the banner is hidden and no request is made; otherwise a
		// request that registers these test devices is loaded.
		if(get_result) {
			mAdView.setVisibility(View.GONE);
		}else{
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

	@Override
	public void onResume() {
		super.onResume();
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
	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
		}
	}

}
