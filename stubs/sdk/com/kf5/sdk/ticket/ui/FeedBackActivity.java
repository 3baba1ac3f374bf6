// Stand-in for KF5's FeedBackActivity: a plain stand-in on this machine. It opens and shows its
// title; there is no ticket service behind it.
package com.kf5.sdk.ticket.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The feedback ticket screen.
 */
public class FeedBackActivity extends Activity {
    private static final String TITLE = "Feedback";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(TITLE);
        TextView titleView = new TextView(this);
        titleView.setText(TITLE);
        titleView.setGravity(Gravity.CENTER);
        setContentView(titleView);
    }
}
