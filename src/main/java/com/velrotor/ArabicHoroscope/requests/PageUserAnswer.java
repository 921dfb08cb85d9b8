package com.velrotor.ArabicHoroscope.requests;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The user's view of one request: the page of ControlAdminRequest, with the specialist's answer
 * below it in place of the answer button, or the waiting text while it is not answered.
 */
public class PageUserAnswer extends ControlAdminRequest {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView answer = new TextView(this);
        answer.setPadding(30, 30, 30, 30);
        answer.setTextSize(17);
        if ("answered".equals(getIntent().getStringExtra("get_status_answer"))) {
            answer.setText(get_answer_text);
        } else {
            answer.setText("المختص يقوم بفحص طلبك ودراسته للرد عليه عما قريب ...");
        }
        // Added under the page once it has loaded, as ControlAdminRequest adds its footer.
        footer = answer;
    }
}
