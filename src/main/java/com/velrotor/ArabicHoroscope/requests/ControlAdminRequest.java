/*
 * Shows one user's request to a specialist or admin and lets them go on to answer it. onCreate
 * copies the request, user and specialist details from the launching intent into static fields.
 * PrintRequest builds an HTML page from those fields (title, author photo and name, relative send
 * time, text and up to three attached images) and puts it in a web view that becomes the list's
 * header. When the page finishes loading, a footer with a send button is added; the button opens
 * PageAnswer with part of the same fields. The fields must be filled before PrintRequest or the
 * button read them.
 */
package com.velrotor.ArabicHoroscope.requests;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrotor.ArabicHoroscope.R;
import com.velrotor.ArabicHoroscope.VideoEnabledWebView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ControlAdminRequest extends AppCompatActivity {

    /**
     * Tag is built from PageUserAnswer, not from this class.
     */
    private String TAG = PageUserAnswer.class.getSimpleName();

    View footer;
    ProgressBar loadpic_menu, load_article;
    ImageView imgusermenu;
    Button _btn_send;
    VideoEnabledWebView mywebview;
    /**
     * Static, so each onCreate overwrites them and every instance of this activity sees the last
     * values read from an intent.
     */
    static String get_user_photo1, get_user_photo2, get_user_photo3;
    private ListView actualListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    static String get_user_firebase, get_user_onesignal, get_user_name, get_user_photo, get_user_title, get_user_text, get_send_date, get_request_id, get_answer_text;
    static String get_spec_firebase, get_spec_name, get_spec_photo, get_spec_onesignal, get_spec_wait;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply the listcomments list, the swiperefresh layout and the
        // progresswebview bar that the code below looks up by id.
        setContentView(R.layout.activity_open_request);
        Intent intent = getIntent();
        get_spec_onesignal = intent.getStringExtra("get_spec_onesignal");
        get_spec_photo = intent.getStringExtra("get_spec_photo");
        get_spec_name = intent.getStringExtra("get_spec_name");
        get_spec_firebase = intent.getStringExtra("get_spec_firebase");
        get_spec_wait = intent.getStringExtra("get_spec_wait");

        get_user_firebase = intent.getStringExtra("get_user_firebase");
        get_user_onesignal = intent.getStringExtra("get_user_onesignal");
        get_user_photo = intent.getStringExtra("get_user_photo");
        // The user name comes from the "getnameuser" extra, not from a key shaped like the others,
        // so the sending screen must use that key.
        get_user_name = intent.getStringExtra("getnameuser");

        get_send_date = intent.getStringExtra("get_send_date");
        get_user_photo1 = intent.getStringExtra("get_user_photo1");
        get_user_photo2 = intent.getStringExtra("get_user_photo2");
        get_user_photo3 = intent.getStringExtra("get_user_photo3");
        get_user_title = intent.getStringExtra("get_user_title");
        get_user_text = intent.getStringExtra("get_user_text");
        get_request_id = intent.getStringExtra("get_request_id");
        get_answer_text = intent.getStringExtra("get_answer_text");
        ActionBar actionBar = getSupportActionBar();
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes the
        // activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(get_spec_name);

        // A photo name that does not start with "http" is taken as relative to the photos_url
        // string resource. For example "a.jpg" becomes photos_url + "a.jpg", while a full http or
        // https address is kept unchanged.
        if (!get_user_photo.equals("")) {
            String user_photo=getResources().getString(R.string.photos_url);
            if (!get_user_photo.startsWith("http")) {//local mode "http"
                get_user_photo=user_photo+get_user_photo;
            }
        }
        actualListView = findViewById(R.id.listcomments);

        mSwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout
                .setOnRefreshListener(
                        new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh()
                            {

                            }
                        });
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated here but attached only in onPageFinished, so the send button
        // appears below the rendered request.
        footer = inflater.inflate(R.layout.footer_answer, null);
        _btn_send = footer.findViewById(R.id.btn_send_next);
        _btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the answer, request id and specialist fields plus the user's firebase and
                // OneSignal ids are forwarded to the answer page.
                Intent intent_control = new Intent(ControlAdminRequest.this, PageAnswer.class);
                intent_control.putExtra("get_answer_text", get_answer_text);
                intent_control.putExtra("get_request_id", get_request_id);

                intent_control.putExtra("get_spec_wait", get_spec_wait);
                intent_control.putExtra("get_spec_firebase", get_spec_firebase);
                intent_control.putExtra("get_spec_name", get_spec_name);
                intent_control.putExtra("get_spec_onesignal", get_spec_onesignal);
                intent_control.putExtra("get_user_firebase", get_user_firebase);
                intent_control.putExtra("get_user_onesignal", get_user_onesignal);
                startActivity(intent_control);
            }
        });

        // PrintRequest reads the static fields, so it runs only after all extras above are stored.
        PrintRequest();
    }

    public void PrintRequest() {

        actualListView.clearChoices();

        // A new web view is built on each call, configured, loaded, and then added to the list as
        // a header.
        mywebview = new VideoEnabledWebView(this);

        mywebview.clearCache(true);
        mywebview.clearHistory();
        mywebview.clearView();
        mywebview.setHorizontalScrollBarEnabled(false);

        // JavaScript and DOM storage are enabled for the inline script and the video.js files.
        // Links are kept from navigating by shouldOverrideUrlLoading below.
        WebSettings webSettings = mywebview.getSettings();
        webSettings.setDefaultFontSize(17);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        mywebview.setWebChromeClient(new WebChromeClient());
        mywebview.setVerticalScrollBarEnabled(false);

        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // This client replaces the plain one set a few lines earlier. When the page asks for a new
        // window, it first asks the view for the focused link's href and then falls back to the
        // default handling.
        mywebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean dialog,
                                          boolean userGesture, Message resultMsg) {
                view.requestFocusNodeHref(view.getHandler().obtainMessage());
                return super.onCreateWindow(view, dialog, userGesture, resultMsg);
            }

            public void onProgressChanged(WebView view, int progress) {

            }
        });


        mywebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // The progress bar is looked up when the page starts loading. onPageFinished uses
                // the reference set here.
                load_article= findViewById(R.id.progresswebview);
                load_article.setVisibility(View.VISIBLE);

                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {

                load_article.setVisibility(View.GONE);

                // With no adapter, the list shows only its header (the web view) and this footer
                // holding the send button.
                actualListView.setAdapter(null);
                actualListView.addFooterView(footer);

            }


            // Links clicked inside the request are not loaded
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true tells the WebView that the app has handled the URL, so a tapped
                // link never replaces the request page.
                return true;
            }

        });

        // Every user-supplied value goes through escapeHtml before it is spliced into the markup,
        // so its characters appear as text and not as tags. The send date becomes a relative
        // Arabic phrase through getTimeAgo.
        String titlehtml = "<ptitle>" + escapeHtml(get_user_title) + "</ptitle>";
        String datepost = "<pdate>" + getTimeAgo(get_send_date) + "</pdate>";
        String photo_url = "";

        String earth = "<hr class=\"lineupdown\">";
        String user_text = escapeHtml(get_user_text);
        // Each of the three attached photos is added as its own image under the text only when it
        // is non-null and non-empty, so zero to three images can appear.
        if ((get_user_photo1 != null) && !get_user_photo1.equals("")) {
            user_text = user_text + "<br><img src=\"" + escapeHtml(get_user_photo1) + "\" class=\"p_picinsidse\"/>";
        }
        if ((get_user_photo2 != null) && !get_user_photo2.equals("")) {
            user_text = user_text + "<br><img src=\"" + escapeHtml(get_user_photo2) + "\" class=\"p_picinsidse\"/>";
        }
        if ((get_user_photo3 != null) && !get_user_photo3.equals("")) {
            user_text = user_text + "<br><img src=\"" + escapeHtml(get_user_photo3) + "\" class=\"p_picinsidse\"/>";
        }
        if (get_user_photo != null && !get_user_photo.equals("")) {
            photo_url = "<img src=\"" + escapeHtml(get_user_photo) + "\" class=\"p_picauthor\" />";
        } else {
            // Without an author photo, the profile drawable is loaded straight from the app's
            // resources through the android_res scheme.
            photo_url = "<img src=\"file:///android_res/drawable/profile.png\" class=\"p_picauthor\" />";
        }
        String photo_date = "<img src=\"file:///android_res/drawable/date_post.png\" class=\"p_picauthor\" />";
        // The asset base URL makes the relative style.css resolve from the app's assets. The page
        // pulls the video.js stylesheet and script from a CDN and defines showAndroidphoto, which
        // passes a URL to an object named Android.
        mywebview.loadDataWithBaseURL("file:///android_asset/", "<html><body>"
                + "<link href=\"https://vjs.zencdn.net/7.4.1/video-js.css\" rel=\"stylesheet\">"
                + "<script src=\"https://vjs.zencdn.net/ie8/ie8-version/videojs-ie8.min.js\"></script>"
                + "<script type=\"text/javascript\">\n" +
                "    function showAndroidphoto(photoURL) {\n" +
                "        Android.showPhoto(photoURL);\n" +
                "    }\n" +
                "</script>"
                + "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />"
                + titlehtml + "<br>" + earth + photo_url +"&nbsp;&nbsp;&nbsp;&nbsp;"+ escapeHtml(get_user_name) + earth + photo_date + datepost + earth + user_text
                + "<hr class=\"style1\">"
                + "<script src=\"https://vjs.zencdn.net/7.4.1/video.js\"></script>"
                + "</body></html>", "text/html", "UTF-8", null);

        actualListView.addHeaderView(mywebview);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chat_menu_spec, menu);
        // The specialist's photo is loaded into the menu item's action view only when
        // get_spec_photo is non-empty. Otherwise the view keeps its layout defaults.
        MenuItem item = menu.findItem(R.id.action_user);
        ImageView myimgV = item.getActionView().findViewById(R.id.img_golden);
        if (!get_spec_photo.equals("")) {
            imgusermenu = item.getActionView().findViewById(R.id.imageViewUser);
            loadpic_menu = item.getActionView().findViewById(R.id.progresspic);
            LoadImage_menu(get_spec_photo);
            item.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; every other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Glide loads asynchronously into imgusermenu. Both the placeholder and the error image are
     * the profile drawable, so a slow or failed load still shows the default picture.
     */
    public void LoadImage_menu(String myimg) {
        loadpic_menu.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.profile);
        options.error(R.drawable.profile);
        Glide.with(this)
                .setDefaultRequestOptions(options)
                .load(myimg)
                .into(imgusermenu);
        loadpic_menu.setVisibility(View.GONE);
    }

    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no web view was ever created. Destroying it
        // releases the WebView's resources along with the activity.
        if (mywebview != null) {
            mywebview.destroy();
        }
    }

    /**
     * A null value passes through as null. When it is concatenated into the HTML, Java renders it
     * as the text "null".
     */
    private static String escapeHtml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Returns an Arabic relative-time phrase for a timestamp given as a decimal string.
     * Long.parseLong throws NumberFormatException on a null or non-numeric string.
     */
    private static String getTimeAgo(String get_date) {
        long date_get = Long.parseLong(get_date);
        // Values below 10^12 are taken as seconds and scaled to milliseconds. For example
        // 1600000000 becomes 1600000000000, while a value already in milliseconds is left alone.
        if (date_get < 1000000000000L) {
            date_get *= 1000;
        }

        long now = System.currentTimeMillis();
        // A zero or negative timestamp yields null, which appears as "null" in the pdate element.
        if (date_get <= 0) {
            return null;
        }

        // TODO: localize

        final long diff = now - date_get;
        // The buckets are checked from smallest to largest. A timestamp in the future gives a
        // negative diff and so falls into this first "now" bucket.
        if (diff < 60 * 1000) {
            return "الان";

        } else if (diff < 2 * 60 * 1000) {
            return "قبل دقيقة";
        } else if (diff < 3 * 60 * 1000) {
            return "قبل دقيقتين";
        } else if (diff < 10 * 60 * 1000) {
            // Counts are whole numbers rounded down. A diff of 5.5 minutes gives "قبل 5 دقائق";
            // from 10 up to 49 minutes a different plural word is used, e.g. 25 minutes gives "قبل
            // 25 دقيقة".
            return "قبل " + diff / (60 * 1000) + " دقائق";
        } else if (diff < 50 * 60 * 1000) {
            return "قبل " + diff / (60 * 1000) + " دقيقة";
        } else if (diff < 110 * 60 * 1000) {
            return "قبل ساعة";
        } else if (diff < 160 * 60 * 1000) {
            return "قبل ساعتين";
        } else if (diff < 660 * 60 * 1000) {
            // From 160 minutes up to 11 hours the whole hour count is shown, e.g. 5 hours 40
            // minutes gives 5. From 11 hours up to 24 hours the other plural word is used.
            return "قبل " + diff / (60 * 60 * 1000) + " ساعات";
        } else if (diff < 24 * 60 * 60 * 1000) {
            return "قبل " + diff / (60 * 60 * 1000) + " ساعة";
        } else if (diff < 48 * 60 * 60 * 1000) {
            return "بالامس";
        } else if (diff < 72 * 60 * 60 * 1000) {
            return "قبل يومين";
        } else if (diff < 241 * 60 * 60 * 1000) {
            // From 72 hours up to 241 hours, whole days are shown with one plural word; past that,
            // another word is used. The largest constant, 241*60*60*1000 = 867600000, still fits
            // in an int.
            return "قبل " + diff / (24 * 60 * 60 * 1000) + " ايام";
        } else {
            return "قبل " + diff / (24 * 60 * 60 * 1000) + " يوم";
        }
    }

    /**
     * Shows a modal dialog that cannot be cancelled. Its only button dismisses the dialog and
     * finishes the activity only when thisorFinish is true.
     */
    public void AlertRefresh(String msgg, final Boolean thisorFinish) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder1.setTitle(R.string.app_name);
        builder1.setIcon(R.mipmap.ic_launcher);
        builder1.setMessage(msgg);
        builder1.setCancelable(false);

        builder1.setPositiveButton(
                "حسنا",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (thisorFinish) {

                            finish();
                        }
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
}
