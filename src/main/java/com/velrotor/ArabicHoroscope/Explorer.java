/*
 * Either hides the banner ad or loads it, depending on the user's remove-ads flag, then opens the
 * page named by the "explorer" intent extra in a WebView with JavaScript turned on; the Up button
 * closes the screen.
 */
package com.velrotor.ArabicHoroscope;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.velrotor.ArabicHoroscope.users.Users;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * In-app browser for the address in the "explorer" extra; links stay in this WebView.
 */
public class Explorer extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_explorer);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		AdView mAdView = findViewById(R.id.adView);
		// GONE collapses the banner so it takes no space; otherwise one ad request is made each
		// time the screen is created.
		if (new Users(this).GetRemoveAds()) {
			mAdView.setVisibility(View.GONE);
		} else {
			mAdView.loadAd(new AdRequest.Builder().build());
		}

		WebView wView = findViewById(R.id.webView1);
		// A plain WebViewClient makes link clicks load inside this WebView rather than in another
		// app.
		wView.setWebViewClient(new WebViewClient());
		wView.getSettings().setJavaScriptEnabled(true);
		wView.loadUrl(getIntent().getStringExtra("explorer"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
