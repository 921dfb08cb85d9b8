package com.velrotor.ArabicHoroscope;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The WebView that shows a request's page; its caller sets the chrome client that plays the video.
 */
public class VideoEnabledWebView extends WebView {
    public VideoEnabledWebView(Activity activity) {
        super(activity);
    }
}
