/*
 * Shows one bundled HTML page from the app's assets in a WebView, under a banner ad that is hidden
 * when the stored user flag says ads were removed. onCreate reads the list position, a folder key,
 * a title and whoposition from the intent extras. The folder key either names an asset subfolder
 * directly, opening page position+1, or, for "abrajall", hands the position to openWhichOne, which
 * picks one of twelve sign folders by whoposition. The action bar offers back, a share through the
 * Share helper, and a direct send of a message built from nametable and smarturl. The ad view
 * follows the activity's resume, pause and destroy calls.
 */
package com.velrotor.ArabicHoroscope;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.velrotor.ArabicHoroscope.users.Users;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AbrajWorldList extends AppCompatActivity {
    /**
     * smarturl is the link appended to both share messages; nametable is the screen title and the
     * name put into those messages.
     */
    String smarturl,nametable;
    private AdView mAdView;
    /**
     * Picks the sign folder in openWhichOne; only read when the folder key is "abrajall".
     */
    int whoposition;
	    @Override
		public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_explorer);

			// Must be found before LoadAmob runs, because LoadAmob uses mAdView directly.
			mAdView =findViewById(R.id.adView);
			Users getdata = new Users(AbrajWorldList.this);
			Boolean CheckUserRemoveAds = getdata.GetRemoveAds();
			LoadAmob(CheckUserRemoveAds);


			smarturl = getResources().getString(R.string.smarturl);


		Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a missing position opens the first
        // page.
        int position = extras.getInt("position");
		String folder = extras.getString("folderborj");

		nametable = extras.getString("nametable");
             whoposition = extras.getInt("whoposition");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(nametable);
		setTitle(nametable);


        // Asset pages are numbered from 1 while list positions start at 0, so position 0 opens
        // 1.html and position 4 opens 5.html.
        int file_forword = position + 1;


			// These are separate checks rather than an else chain; a folder string that matches
			// none of them loads no page.
			if(folder==null){
				openwebview(file_forword,"world");
			}

		if ("traef".equals(folder)){
			openwebview(file_forword,"world/traef");
		}
		if ("asrar".equals(folder)){
			openwebview(file_forword,"world/asrar");
		}
		if ("abrajall".equals(folder)){

			// Gets the raw position, not file_forword, because openWhichOne adds the 1 itself.
			openWhichOne(position);

		}


		}




		public void openwebview(int position,String folder) {

			WebView wView = findViewById(R.id.webView1);
			// Without this client, link taps would leave the WebView; the client below keeps them
			// inside it.
			wView.setWebViewClient(new myWebClient());
			wView.getSettings().setJavaScriptEnabled(true); // enable javascript

			wView.getSettings().setDefaultFontSize(18);

			wView.setVerticalScrollBarEnabled(true);
			wView.setHorizontalScrollBarEnabled(true);
			wView.getSettings().setLoadWithOverviewMode(true);
			wView.requestFocusFromTouch();

			wView.loadUrl("file:///android_asset/" + folder + "/" + position + ".html");

		}



		private class myWebClient extends WebViewClient {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here means every tapped link, whatever its
				// host, opens inside this WebView rather than being passed on to another app.
				view.loadUrl(url);
				return true;
			}


			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}
		}



    /**
     * whoposition 1 to 12 selects the folder and positions 0 to 5 map to pages 1 to 6; for example
     * whoposition 4 with position 2 loads saratan/3.html. Any other pair loads nothing and leaves
     * the WebView empty.
     */
    public void openWhichOne(int position){



			if(whoposition==1) {
				if (position == 0) {
					openwebview(1, "hamal");
				} else if (position == 1) {
					openwebview(2, "hamal");
				} else if (position == 2) {
					openwebview(3, "hamal");

				} else if (position == 3) {
					openwebview(4, "hamal");

				} else if (position == 4) {
					openwebview(5, "hamal");

				} else if (position == 5) {
					openwebview(6, "hamal");

				}

			}


				else if(whoposition==2) {
					if (position == 0) {
						openwebview(1, "thour");
					} else if (position == 1) {
						openwebview(2, "thour");
					} else if (position == 2) {
						openwebview(3, "thour");
					} else if (position == 3) {
						openwebview(4, "thour");
					} else if (position == 4) {
						openwebview(5, "thour");
					} else if (position == 5) {
						openwebview(6, "thour");
					}

				}


				else if(whoposition==3) {

					if (position == 0) {
						openwebview(1, "jawzaa");
					} else if (position == 1) {
						openwebview(2, "jawzaa");
					} else if (position == 2) {
						openwebview(3, "jawzaa");

					} else if (position == 3) {
						openwebview(4, "jawzaa");

					} else if (position == 4) {
						openwebview(5, "jawzaa");

					} else if (position == 5) {
						openwebview(6, "jawzaa");

					}

				}

				else if(whoposition==4) {

					if (position == 0) {
						openwebview(1, "saratan");
					} else if (position == 1) {
						openwebview(2, "saratan");
					} else if (position == 2) {
						openwebview(3, "saratan");

					} else if (position == 3) {
						openwebview(4, "saratan");

					} else if (position == 4) {
						openwebview(5, "saratan");

					} else if (position == 5) {
						openwebview(6, "saratan");

					}

				}


				else if(whoposition==5) {

					if (position == 0) {
						openwebview(1, "asad");
					} else if (position == 1) {
						openwebview(2, "asad");
					} else if (position == 2) {
						openwebview(3, "asad");

					} else if (position == 3) {
						openwebview(4, "asad");

					} else if (position == 4) {
						openwebview(5, "asad");

					} else if (position == 5) {
						openwebview(6, "asad");

					}

				}


				else if(whoposition==6) {

					if (position == 0) {
						openwebview(1, "azraa");
					} else if (position == 1) {
						openwebview(2, "azraa");
					} else if (position == 2) {
						openwebview(3, "azraa");

					} else if (position == 3) {
						openwebview(4, "azraa");

					} else if (position == 4) {
						openwebview(5, "azraa");

					} else if (position == 5) {
						openwebview(6, "azraa");

					}

				}



				else if(whoposition==7) {

					if (position == 0) {
						openwebview(1, "mezan");
					} else if (position == 1) {
						openwebview(2, "mezan");
					} else if (position == 2) {
						openwebview(3, "mezan");

					} else if (position == 3) {
						openwebview(4, "mezan");

					} else if (position == 4) {
						openwebview(5, "mezan");

					} else if (position == 5) {
						openwebview(6, "mezan");

					}

				}


				else if(whoposition==8) {

					if (position == 0) {
						openwebview(1, "akrab");
					} else if (position == 1) {
						openwebview(2, "akrab");
					} else if (position == 2) {
						openwebview(3, "akrab");

					} else if (position == 3) {
						openwebview(4, "akrab");

					} else if (position == 4) {
						openwebview(5, "akrab");

					} else if (position == 5) {
						openwebview(6, "akrab");

					}

				}

				else if(whoposition==9) {

					if (position == 0) {
						openwebview(1, "kaws");
					} else if (position == 1) {
						openwebview(2, "kaws");
					} else if (position == 2) {
						openwebview(3, "kaws");

					} else if (position == 3) {
						openwebview(4, "kaws");

					} else if (position == 4) {
						openwebview(5, "kaws");

					} else if (position == 5) {
						openwebview(6, "kaws");

					}

				}



				else if(whoposition==10) {

					if (position == 0) {
						openwebview(1, "jadi");
					} else if (position == 1) {
						openwebview(2, "jadi");
					} else if (position == 2) {
						openwebview(3, "jadi");

					} else if (position == 3) {
						openwebview(4, "jadi");

					} else if (position == 4) {
						openwebview(5, "jadi");

					} else if (position == 5) {
						openwebview(6, "jadi");

					}

				}

				else if(whoposition==11) {

					if (position == 0) {
						openwebview(1, "dalew");
					} else if (position == 1) {
						openwebview(2, "dalew");
					} else if (position == 2) {
						openwebview(3, "dalew");

					} else if (position == 3) {
						openwebview(4, "dalew");

					} else if (position == 4) {
						openwebview(5, "dalew");

					} else if (position == 5) {
						openwebview(6, "dalew");

					}

				}


				else if(whoposition==12) {

					if (position == 0) {
						openwebview(1, "hoot");
					} else if (position == 1) {
						openwebview(2, "hoot");
					} else if (position == 2) {
						openwebview(3, "hoot");

					} else if (position == 3) {
						openwebview(4, "hoot");

					} else if (position == 4) {
						openwebview(5, "hoot");

					} else if (position == 5) {
						openwebview(6, "hoot");

					}

				}


}


/**
 * Supplies the share and send items handled in onOptionsItemSelected.
 */
@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar
        getMenuInflater().inflate(R.menu.menu_day, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
	// The up arrow was turned on in onCreate; finishing simply returns to the screen underneath.
	if(id==android.R.id.home){

	
	finish();
	return true;
	}else if(id == R.id.action_share) {

			Share share = new Share(AbrajWorldList.this);
			// This text goes to Share together with nametable as the subject and smarturl as the
			// link.
			String title = "إقرأ عن " + nametable + " عبر تطبيق برجك وحظك. ";

			share.ShareArticle(nametable, title, smarturl);
			return true;

		}
		else if (id == R.id.action_whatsapp) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			// Limits the send to one fixed app package, so the chooser lists only that app's
			// targets.
			sendIntent.setPackage("com.whatsapp");
			sendIntent.putExtra(Intent.EXTRA_TEXT, "إقرأ عن عالم الأبراج وعن "+nametable+" عبر تطبيق برجك وحظك: "
                    + smarturl);
			startActivity(Intent.createChooser(sendIntent, "شارك مع"));
			return true;
		}

	return super.onOptionsItemSelected(item);

    }



	/**
	 * A true flag hides the banner with GONE, which also frees its layout space, and no request is
	 * made. Otherwise the request lists fixed device ids so that those devices get test ads.
	 */
	public void LoadAmob(Boolean CheckUserRemoveAds){
		if(CheckUserRemoveAds){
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
		/**
		 * Resume, pause and destroy are passed on to the ad view; the null checks cover the time
		 * before onCreate has assigned it.
		 */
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
