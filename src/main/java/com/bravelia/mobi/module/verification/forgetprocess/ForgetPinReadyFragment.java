/*
 * Shows the first forgotten-PIN screen, whose reset button stays disabled while its progress fills
 * over five seconds. initView starts tickRunnable, which adds 50 ms to the button's current time
 * every 50 ms until the time reaches the 5000 ms maximum, then re-enables the button. Pressing the
 * button opens the timer screen, and the back area finishes the activity.
 */
package com.bravelia.mobi.module.verification.forgetprocess;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.widget.CstWaitButton;

public class ForgetPinReadyFragment extends BaseFragment {

    private CstWaitButton resetButton;
    private LinearLayout backButton;
    /**
     * Elapsed milliseconds shown by the button; it starts at zero and advances by 50 on each tick.
     */
    private int currentTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.readey_resetpin_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        resetButton = (CstWaitButton) findView(R.id.ready_resetpin);
        backButton = (LinearLayout) findView(R.id.readyresetpin_back);

        resetButton.setCurrenTime(currentTime);
        resetButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // With 50 ms steps, this maximum is reached after 100 ticks.
        resetButton.setMaxTime(5000L);

        handler.post(tickRunnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ready_resetpin:
                AnalyticsTracker.getInstance().trackSelect("Reset Passcode", getString(R.string.google_analytic_button_press), "C101");
                ActivityNavigator.openForgetPinTimer(getActivity());
                break;
            case R.id.readyresetpin_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            resetButton.setEnabled(false);
            currentTime += 50;
            resetButton.setCurrenTime(currentTime);
            // Ticking stops only on exact equality, so the step must divide the maximum: 5000 / 50
            // = 100.
            if (currentTime == resetButton.getMaxTime()) {
                resetButton.setEnabled(true);
                handler.removeCallbacks(tickRunnable);
            } else {
                handler.postDelayed(this, 50L);
            }

        }
    };
}
