/*
 * Puts a plain-text ACTION_SEND inside a chooser so the user picks the target app each time; the
 * body is the text with the url appended directly after it, with no separator.
 */
package com.velrotor.ArabicHoroscope;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a text and its link through the system chooser.
 */
public class Share {
    private final Activity activity;

    public Share(Activity activity) {
        this.activity = activity;
    }

    public void ShareArticle(String subject, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text + url);
        activity.startActivity(Intent.createChooser(intent, "مشاركة"));
    }
}
