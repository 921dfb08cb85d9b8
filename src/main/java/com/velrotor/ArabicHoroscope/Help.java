/*
 * Shows a help page bundled with the app in a WebView and keeps link navigation inside it, so the
 * Back key steps back through page history before the screen closes. The options menu can close
 * the screen, open a help link in the Explorer activity, or start a contact mail through SendMail.
 * That mail is addressed with the stored user email and flagged by IsUserRigester.
 */
package com.velrotor.ArabicHoroscope;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.velrotor.ArabicHoroscope.users.Users;

public class Help extends AppCompatActivity {
    WebView mWebView;
    SharedPreferences sharedPreferences;
    /**
     * favstroy is the vertical scroll offset applied after each page finishes loading.
     */
    int position, favstroy;
    int helpme = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.page);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        getIntent().getStringExtra("gethelp");

        androidx.appcompat.app.ActionBar bar = getSupportActionBar();

        // The up arrow reports android.R.id.home, which onOptionsItemSelected handles by finishing
        // this screen.
        bar.setDisplayHomeAsUpEnabled(true);
        setTitle("مساعدة واستفسارات");

        PrintWebview();

    }


    /**
     * Sets up the WebView and loads the local help page. It must run after setContentView, because
     * it looks up the view by id.
     */
    public void PrintWebview() {
        mWebView = findViewById(R.id.webview);
        // The custom client keeps links inside this view, and that history is what onKeyDown walks
        // back through.
        mWebView.setWebViewClient(new myWebClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultFontSize(18);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        // Starts zoomed out so that the page width fits the screen.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.requestFocusFromTouch();

        mWebView.loadUrl("file:///android_asset/html/payments.html");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mInflater = getMenuInflater();
        mInflater.inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();

                return true;
            case R.id.howtopay:
                // Explorer takes the address to open from the "explorer" extra.
                Intent i = new Intent(getApplicationContext(), Explorer.class);
                i.putExtra("explorer", "https://support.google.com/googleplay/answer/4646404?co=GENIE.Platform%3DAndroid&hl=ar");
                startActivity(i);

                return true;
            case R.id.contactus:
                // The mail goes to the app's own address and names the user's stored one. The last
                // argument passes whether that user counts as registered.
                Users users = new Users(Help.this);
                String userEmail = users.GetUserEmail();
                SendMail send = new SendMail(this, userEmail);
                send.StartSend("مساعدة في برجك وحظك بالاندرويد", 2, IsUserRigester());

                return true;


            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Treats the user as registered whenever a stored nickname exists. An empty name still counts
     * as registered, and only null returns false.
     */
    public Boolean IsUserRigester() {
        Users users = new Users(Help.this);
        String nickname = users.GetUserName();

        if (nickname == null) {
            return false;
        } else {
            return true;
        }
    }

    private class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Loads every link in this same view and returns true, so no link is handed to an outside
         * browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Waits 200 ms after the page finishes before scrolling, which gives the content time
            // to lay out so the offset can take effect.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.scrollTo(0, favstroy);
                }
            }, 200);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
