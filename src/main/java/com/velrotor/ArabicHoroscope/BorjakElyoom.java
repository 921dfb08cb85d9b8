/*
 * Shows one sign's daily reading. onCreate takes the sign name, date, position, image name and
 * text from the intent. It builds a right-to-left HTML page around the date, the name and the
 * text, loads that page into the web view, and picks the header image by drawable name. The
 * unedited text is kept so that the share actions send plain text rather than the version with
 * HTML line breaks. The menu can also open AbrajAll for the same sign position. The banner ad
 * appears only when ads haven't been removed and follows the activity's lifecycle.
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

public class BorjakElyoom extends AppCompatActivity {
	/**
	 * myposition and mydate are set in onCreate and reused by the menu actions; mytext_orginal
	 * holds the reading before HTML line breaks are added.
	 */
	String myposition, mydate, mytext_orginal;
	String name_borj;
	String smarturl;
	private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_daily_webview);
		mAdView = findViewById(R.id.adView);
		Users userMedel = new Users(this);
		Boolean get_result = userMedel.GetRemoveAds();
		LoadAmob(get_result);

		Bundle extras = getIntent().getExtras();
		myposition = extras.getString("borjposition");
		// mytext is dereferenced by replace below, so the launching intent must supply it along
		// with the other extras.
		String mytext = extras.getString("mytext");

		mydate = extras.getString("mydate");
		name_borj = extras.getString("name_borj");
		String name_photo = extras.getString("name_photo");


		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.setTitle(name_borj);
		smarturl = getResources().getString(R.string.smarturl);

		mytext_orginal = mytext;
		// Every period gets two line breaks so that each sentence shows as its own paragraph, e.g.
		// "Good day. Travel." becomes "Good day.<br /><br /> Travel.<br /><br />".
		mytext = mytext.replace(".",".<br /><br />");

		// Returns 0 when no drawable matches name_photo, in which case the image gets no
		// background.
		int res = getResources().getIdentifier(name_photo, "drawable", "com.velrotor.ArabicHoroscope");
		ImageView MyBackground = findViewById(R.id.imagein);
		MyBackground.setBackgroundResource(res);
		BorjakElyoom.this.setTitle(name_borj);

		WebView webView = findViewById(R.id.webView1);
		webView.getSettings().setDefaultFontSize(22);
		webView.getSettings().setUseWideViewPort(false);

		// The page puts the date, then the sign name in red, then the edited text into a
		// right-to-left body, and the @font-face rules refer to font files under the app's assets
		// folder.
		String text = "<html><head>\n" +
				"\t<meta http-equiv=\"content-type\" content=\"text/html\" charset=\"UTF-8\">\n" +
				"\t<style>\n" +
				"                /** Specify a font named \"MyFont\",\n" +
				"                and specify the URL where it can be found: */\n" +
				"                @font-face {\n" +
				"                    font-family: \"MyFont\";\n" +
				"                    src: url('file:///android_asset/fonts/sans.otf');\n" +
				"                }\n" +
				"                h3 { font-family:\"MyFont\"\n" +
				"                     }\n" +
				"            </style>\n" +
				"</head>" +
				"<style type='text/css'>" +
				"/** Specify a font named \"MyFont\",\n" +
				"                and specify the URL where it can be found: */\n" +
				"                @font-face {\n" +
				"                    font-family: \"MyFont\";\n" +
				"                    src: url('file:///android_asset/fonts/TheSans-Plain.otf');\n" +
				"                }\n" +
				"                h3 { font-family:\"MyFont\"\n" +
				"                     }" +
				"img {" +
				"max-width: 95%;" +
				"height:initial;" +
				"} div,p,span,a {max-width: 100%;} " +
				"</style>" +
				"<meta name=\"viewport\" content=\"width=device-width, width=device-width\", user-scalable=no\">" +
				"<body style=\"direction:rtl;\">"+
				"<font face=\"MyFont\" color=\"#000000\" style=\"font-size: 16pt\">"+mydate+"</font>"+ // date
				"<p dir=\"rtl\"><font face=\"MyFont\" color=\"#FF0000\"><b><span lang=\"ar-sa\" style=\"background-color: #FFFFFF\">"
				+ name_borj + "</span></font></b></p>" + // name berj
				"<br>" +
				"<font face=\"MyFont\" color=\"#000000\" style=\"font-size: 16pt\">"+mytext+"</font>" +
				"</body></html>";

		// Loaded as a string rather than a file, with about:blank as the history URL. The asset
		// base URL lets the page load the bundled font files.
		webView.loadDataWithBaseURL("file:///android_asset/", text , "text/html", "UTF-8", "about:blank");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_day_borjak, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.action_share:
				Share objshare = new Share(BorjakElyoom.this);
				// Shares the original reading with its date and sign name, not the HTML form shown
				// on screen.
				String build_body = name_borj + " لتاريخ: " +  mydate + "\n\n" + mytext_orginal + "\n\n";
				objshare.ShareArticle(name_borj, build_body, smarturl);
				return true;
			case R.id.action_whatsapp:
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// Restricting the package sends the text straight to that one app, and the message
				// ends with the app link after the reading.
				sendIntent.setPackage("com.whatsapp");
				sendIntent.putExtra(Intent.EXTRA_TEXT, name_borj + " لتاريخ: " +  mydate + "\n\n" + mytext_orginal + "\n\n" + "عبر تطبيق برجك وحظك: " + smarturl);
				startActivity(Intent.createChooser(sendIntent, "شارك مع"));
				return true;
			case R.id.action_abraj:
				// The sign position and name are passed on so that AbrajAll opens for the same
				// sign.
				Intent intent_xpro = new Intent(getApplicationContext(), AbrajAll.class);
				intent_xpro.putExtra("borjposition", myposition);
				intent_xpro.putExtra("name_borj", name_borj);
				startActivity(intent_xpro);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void LoadAmob(Boolean get_result){
		// When ads were removed the banner is hidden and nothing is requested; otherwise a request
		// that registers these test devices is loaded into the banner.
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
					.addTestDevice("7BE6DDAC072846C33F2619754C6846F3")
					.build();
			mAdView.loadAd(adRequest);
		}
	}

	@Override
	public void onResume() {
		// The banner is resumed, paused and destroyed in step with the activity, so ad work stops
		// while the screen is not in front and is released when it closes.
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
