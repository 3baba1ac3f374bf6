/*
 * Runs the code-entry screen: it shows the formatted phone number, fills a buffer from a custom
 * keypad and submits it once it reaches the input layout's maximum length. A one-second countdown
 * hides the resend and call-me options until it runs out. The countdown outlives the screen
 * through PrefsStore: onDestroy saves the remaining seconds and a timestamp, and startCountdown,
 * run from initView, either resumes from them or requests a new code. sendCount is passed as the
 * salt and is incremented before each request, so the first request sends "0".
 */
package com.bravelia.mobi.module.verification.verificationsms;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.Constants;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.util.PhoneUtils;
import com.bravelia.mobi.widget.CstKeyBoardLayout;
import com.bravelia.mobi.widget.CstSmsInputLayout;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;

public class VerificationSmsFragment extends BasePresenterFragment implements VerificationSmsContract.SmsView {

    private LinearLayout remainTimeLayout;
    private LinearLayout resendLayout;
    private TextView resendText;//重新接受
    private LinearLayout backLayout;
    private TextView remainTimeText;
    private TextView callMeText;//打电话选项
    private TextView orText;

    private CstKeyBoardLayout keyBoardLayout;
    private CstSmsInputLayout smsInputLayout;
    private TextView phoneNumberText;
    private StringBuffer inputBuffer;
    /**
     * Seconds left on the countdown. It is set to 60 before every request and decremented by
     * countdownRunnable.
     */
    private long remainSeconds;

    /**
     * Starts at -1 so the first increment yields 0.
     */
    private int sendCount = -1;
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            remainSeconds--;
            // The count is decremented before the check, so 0 is still shown and the stop comes
            // one tick later, at -1.
            if (remainSeconds < 0) {
                showResendButtons();
                // A stored 60 means "expired" to startCountdown, so a reopened screen requests a
                // new code.
                PrefsStore.setSendTimes(60);
                handler.removeCallbacks(countdownRunnable);
            } else {
                showCountdown();
                handler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.verification_sms_fragment_layout;
    }
    protected VerificationSmsContract.SmsPresenter newPresenter() {
        return new SmsPresenterImpl(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        inputBuffer = new StringBuffer();
        remainTimeLayout = (LinearLayout) findView(R.id.ll_sms_verify_remain_time);
        resendLayout = (LinearLayout) findView(R.id.ll_sms_verify_resend);
        callMeText = (TextView) findView(R.id.tv_sms_verify_callme);
        orText = (TextView) findView(R.id.tv_sms_verify_or);
        remainTimeText = (TextView) findView(R.id.tv_sms_verify_remain_time);
        backLayout = (LinearLayout) findView(R.id.sms_back);
        resendText = (TextView) findView(R.id.resend_tv);
        smsInputLayout = (CstSmsInputLayout) findView(R.id.cst_input_layout);
        keyBoardLayout= (CstKeyBoardLayout) findView(R.id.cst_keyboard_layout);
        phoneNumberText = (TextView) findView(R.id.txt_phone_number);
        keyBoardLayout.setOnKeyBoardClickListener(new CstKeyBoardLayout.KeyBoardClickListener() {
            @Override
            public void onKeyInput(String number,boolean isDelete) {
                onKeyClick(number,isDelete);
            }
        });
        phoneNumberText.setText(PhoneUtils.formatInternational(PrefsStore.getPhoneNumber(), PrefsStore.getCountryCode()));
        smsInputLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        resendText.setOnClickListener(this);
        callMeText.setOnClickListener(this);
        startCountdown();
    }


    private void startCountdown() {
        long sys = PrefsStore.getSysTimes();
        // Whole seconds since the timestamp onDestroy saved; integer division drops the remainder.
        long ncount = (System.currentTimeMillis() - sys) / 1000;

        // Example: saved 45 seconds left, reopened 10 s later: ncount=10, so the else branch
        // resumes at lcount=35. Exactly 60 s elapsed also falls to the else branch, where
        // lcount<=0 forces a new request.
        if (ncount > 60) {
            remainSeconds = 60;
            // Incremented before the call, so each request carries a new salt value.
            sendCount++;
            ((VerificationSmsContract.SmsPresenter) getPresenter()).requestCode(String.valueOf(sendCount), false);
        } else {
            long lcount = PrefsStore.getSendTimes() - ncount;
            // A saved full wait of 60 counts as expired, so it triggers a new request instead of
            // resuming.
            if (PrefsStore.getSendTimes() < 60 && lcount > 0 && lcount < 60) {//秒数是否过了
                remainSeconds = lcount;
                showCountdown();
                handler.postDelayed(countdownRunnable, 1000);
            } else {//过了
                remainSeconds = 60;
                sendCount++;
                ((VerificationSmsContract.SmsPresenter) getPresenter()).requestCode(String.valueOf(sendCount), false);
            }
        }

    }

    private void showCountdown() {
        resendLayout.setVisibility(View.GONE);
        remainTimeLayout.setVisibility(View.VISIBLE);
        // The text is reloaded from the resource on every tick because the replace below removes
        // the "{0}" placeholder it needs.
        remainTimeText.setText(getString(R.string.sms_view_text_wait_for));
        String waitStr = remainTimeText.getText().toString();
        if (!TextUtils.isEmpty(waitStr)) {
            waitStr = waitStr.replace("{0}", (remainSeconds + ""));
            remainTimeText.setText(waitStr);
        }
    }

    private void showResendButtons() {
        resendLayout.setVisibility(View.VISIBLE);
        // The call-me option appears only after at least one resend tap, since only the resend
        // branch of onClick raises this counter and onVerifySuccess clears it.
        int time = PrefsStore.getObtainCodeTime();

        if (time >= 1) {
            orText.setVisibility(View.VISIBLE);
            callMeText.setVisibility(View.VISIBLE);
        } else {
            orText.setVisibility(View.GONE);
            callMeText.setVisibility(View.GONE);
        }

        remainTimeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Zero or a negative count is stored as 60, which startCountdown treats as expired.
        PrefsStore.setSendTimes(remainSeconds > 0 ? remainSeconds : 60);
        // Read back by startCountdown to measure how long the screen was away.
        PrefsStore.setSysTimes((System.currentTimeMillis()));
        if (countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
        }
    }

    /**
     * Example with a maximum of 6: the sixth digit is shown and submitted. A seventh press is
     * appended and then trimmed back to six without a second submit. An empty number clears the
     * whole buffer, and delete on an empty buffer does nothing.
     */
    public void onKeyClick(String number,boolean isDelete){
        if(isDelete){
            // deleteCharAt changes and returns the same buffer, so the assignment keeps the same
            // object.
            inputBuffer=inputBuffer.length()>0?inputBuffer.deleteCharAt(inputBuffer.length() - 1):inputBuffer;
            smsInputLayout.setTextStr(inputBuffer.toString());
        }else{
            if(number.equals("")){
                inputBuffer.setLength(0);
                smsInputLayout.setTextStr(inputBuffer.toString());
            }else{
                inputBuffer.append(number);
                if(inputBuffer.length()>smsInputLayout.getMaxNumber()){
                    inputBuffer=inputBuffer.length()>smsInputLayout.getMaxNumber()?inputBuffer.deleteCharAt(inputBuffer.length() - 1):inputBuffer;
                    smsInputLayout.setTextStr(inputBuffer.toString());
                }else{
                    if(inputBuffer.length()==smsInputLayout.getMaxNumber()){
                        smsInputLayout.setTextStr(inputBuffer.toString());
                        ((VerificationSmsContract.SmsPresenter) getPresenter()).submitCode(inputBuffer.toString());
                    }else {
                        smsInputLayout.setTextStr(inputBuffer.toString());
                    }
                }
            }
        }
    }
    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cst_input_layout:
                // A tap on the code field clears the widgets and the buffer together so they stay
                // in step.
                smsInputLayout.clearTexts();
                keyBoardLayout.clearInput();
                inputBuffer.setLength(0);
                break;
            case R.id.resend_tv:
                //统计页面打点
                AnalyticsTracker.getInstance().trackSelect("Login", getString(R.string.google_analytic_button_press), "C002");
                // Raising this counter is what makes the call-me option visible when the next
                // countdown ends.
                PrefsStore.setObtainCodeTime(PrefsStore.getObtainCodeTime() + 1);
                // The countdown restarts only in showCodeSent, after the request succeeds.
                remainSeconds = 60;
                sendCount++;
                ((VerificationSmsContract.SmsPresenter) getPresenter()).requestCode(String.valueOf(sendCount), false);
                break;
            case R.id.sms_back:
                getActivity().finish();
                break;
            case R.id.tv_sms_verify_callme:
                //统计页面打点
                AnalyticsTracker.getInstance().trackSelect("Login", getString(R.string.google_analytic_button_press), "C003");
                // Requests a call (voice flag true) and, unlike resend, leaves the obtain-code
                // counter unchanged.
                remainSeconds = 60;
                sendCount++;
                ((VerificationSmsContract.SmsPresenter) getPresenter()).requestCode(String.valueOf(sendCount), true);
                break;
        }
    }

    @Override
    public void onVerifySuccess() {
        // Clearing the timestamp to 0 makes the elapsed time exceed 60 on the next visit, so that
        // visit starts with a fresh request.
        PrefsStore.setSendTimes(0);
        PrefsStore.setSysTimes(0);
        PrefsStore.setObtainCodeTime(0);
        // Build flags pick the next screen: debug opens PIN creation, beta opens PIN reset with 1,
        // any other build opens PIN verification.
        if(Constants.isDebug){
            ActivityNavigator.openCreatePin(activity, null);
        }else if(Constants.isBeta){
            ActivityNavigator.openResetPin(activity, null, 1);
        }else{
            ActivityNavigator.openVerificationPin(activity, null);
        }
        activity.finish();
    }

    @Override
    public void showCodeSent(boolean isVoice) {
        showCountdown();
        // Posted with no delay, so the first tick runs at once: 60 is shown, then 59 almost
        // immediately.
        handler.post(countdownRunnable);
        if (isVoice) {
            MobiToast.makeText(getActivity(), getString(R.string.login_view_text_call_toast), Toast.LENGTH_SHORT).show();
        } else {
            MobiToast.makeText(getActivity(), getString(R.string.login_view_text_vcode_sent), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void dispatchEvent(int code, String message) {
        // Only send failures from the presenter carry the marker. For those, resend is re-enabled
        // and 60 is stored so the next startCountdown requests anew.
        if (message.contains("sendsms")) {
            message = message.replace("sendsms", "");
            resendText.setText(getString(R.string.sms_view_button_resend));
            resendText.setEnabled(true);
            PrefsStore.setSendTimes(60);
        }
        // Any error clears the typed code, including after an auto-submit.
        inputBuffer.setLength(0);
        smsInputLayout.setTextStr(inputBuffer.toString());
        super.showError(code, message);
    }
}
