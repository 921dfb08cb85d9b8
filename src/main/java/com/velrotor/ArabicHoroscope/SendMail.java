/*
 * Builds an ACTION_SENDTO intent addressed to R.string.example_user, with a subject and a body
 * whose last lines record the sender's email, a numeric kind and whether they are registered.
 */
package com.velrotor.ArabicHoroscope;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an e-mail to the app's own address (R.string.example_user) that tells who writes and why.
 */
public class SendMail {
    private final Context context;
    private final String userEmail;

    public SendMail(Context context, String userEmail) {
        this.context = context;
        this.userEmail = userEmail;
    }

    public void StartSend(String subject, int kind, Boolean registered) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.example_user)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // A null email becomes an empty string, and a null registered value is printed as "null".
        intent.putExtra(Intent.EXTRA_TEXT, "\n\nالبريد: " + (userEmail == null ? "" : userEmail) + "\nالنوع: " + kind + "\nمسجل: " + registered);
        context.startActivity(intent);
    }
}
