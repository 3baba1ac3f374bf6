// Stand-in for KF5's KF5ChatActivity: a plain stand-in on this machine. It opens and shows its
// title; there is no support chat behind it.
package com.kf5.sdk.im.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The customer-support chat screen.
 */
public class KF5ChatActivity extends Activity {
    private static final String TITLE = "Customer service";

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
