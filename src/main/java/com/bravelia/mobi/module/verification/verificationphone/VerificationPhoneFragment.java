/*
 * Collects a phone number and dialing code from a custom keyboard layout and submits them through
 * the presenter. On start it asks for phone-state and SMS permissions, reads the SIM number and
 * country when granted, and seeds missing PrefsStore defaults from them. Only after that does it
 * fill the fields and attach the listeners. The countryCode and countryIso fields are shared
 * state: the country picker result, the code-field TextWatcher and setCountryInfo rewrite them,
 * and the key handler and submit path read them. A successful submission persists the inputs and
 * picks the next screen from the returned flags.
 */
package com.bravelia.mobi.module.verification.verificationphone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.api.phone.CoinHelper;
import com.bravelia.mobi.api.phone.CoinInfoLoader;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.common.Constants;
import com.bravelia.mobi.common.DeviceInfo;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.PermissionFlags;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.core.permission.PermissionHelper;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.core.webview.LoadModeResolver;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.util.PhoneUtils;
import com.bravelia.mobi.widget.CstKeyBoardLayout;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;

import java.lang.reflect.Method;

public class VerificationPhoneFragment extends BasePresenterFragment<VerificationPhoneContract.PhonePresenter> implements VerificationPhoneContract.PhoneView {

    private EditText mPhoneNum;
    private EditText mCountryCode;
    private RelativeLayout mSelectCountry;
    private TextView mCountryName;
    private Button mNextBtn;
    private ImageView mCountryIcon;
    private TextView mSecurityTv;

    /**
     * Dialing code digits without a plus sign, taken from the selected country's getGender()
     * value; it is written to PrefsStore as the mobi code only after a successful submission.
     */
    private String countryCode;
    private CstKeyBoardLayout keyBoardLayout;
    /**
     * Built on the first submission from the device id plus the current time in milliseconds, and
     * reused from PrefsStore afterwards; it is saved only when verification succeeds.
     */
    private String deviceToken;
    /**
     * Stays empty unless phone permission is granted and the SIM reports a number;
     * restoreLoginDefaults treats empty as no SIM data.
     */
    private String SIMPhone = "";
    /**
     * Upper-case SIM country ISO, read only when SIMPhone is non-empty.
     */
    private String SIMCountry = "";
    /**
     * ISO region passed to every PhoneUtils formatting and validation call; it becomes "US" when a
     * typed code matches no country, and empty when setCountryInfo receives null.
     */
    private String countryIso;

    @Override
    protected VerificationPhoneContract.PhonePresenter createPresenter() {
        return createPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.verification_phone_fragment_layout;
    }

    /**
     * A protected hook that createPresenter delegates to, so a subclass can return a different
     * presenter.
     */
    protected VerificationPhoneContract.PhonePresenter createPresenterImpl() {
        return new VerificationPhonePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNextBtn = findView(R.id.btn_phonenum_next);
        mCountryIcon = findView(R.id.country_icon);
        mPhoneNum = findView(R.id.tv_phone_num);
        mCountryCode = findView(R.id.country_code);
        mCountryName = findView(R.id.country_name);
        mSelectCountry = findView(R.id.select_country);
        keyBoardLayout = findView(R.id.cst_keyboard_layout);
        mSecurityTv = findView(R.id.tv_security);

        // Positions of the {0} and {1} placeholders in the agreement template, used below to place
        // the two clickable spans on the formatted text.
        int start = LocalizedStrings.indexOfArg(getActivity(), R.string.login_view_text_agreement, "{0}");
        int end = LocalizedStrings.indexOfArg(getActivity(), R.string.login_view_text_agreement, "{1}");
        String termsStr = LocalizationManager.getInstance().getString3(R.string.me_settings_about_view_text_terms).toString();
        String policyStr = LocalizationManager.getInstance().getString3(R.string.me_settings_about_view_text_policy).toString();
        String term_policy = LocalizedStrings.getFormatted(getActivity(), R.string.login_view_text_agreement, termsStr, policyStr);
        // Terms link: white underlined text that logs event C004 and opens, in a titled web view,
        // the URL that CoinHelper.getCoinColor returns for the saved server code.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                int color = Color.WHITE;
                textPaint.setColor(color);
                textPaint.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                AnalyticsTracker.getInstance().trackSelect("Login", getString(R.string.google_analytic_button_press), "C004");
                String url = CoinHelper.getCoinColor(LocaleManager.getInstance().getSavedServerCode());
                ActivityNavigator.openWebViewWithTitle(
                        getActivity(),
                        getString(R.string.about_view_title_tos),
                        url,
                        LoadModeResolver.resolveLoadMode(url));
            }
        };
        // Privacy-policy link with the same styling; it logs C005 and opens the URL from
        // CoinHelper.getCoinFullName.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                int color = Color.WHITE;
                textPaint.setColor(color);
                textPaint.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                AnalyticsTracker.getInstance().trackSelect(
                        "Login", getString(R.string.google_analytic_button_press), "C005");
                String url = CoinHelper.getCoinFullName(LocaleManager.getInstance().getSavedServerCode());
                ActivityNavigator.openWebViewWithTitle(
                        getActivity(),
                        getString(R.string.privacyPolicy_view_title),
                        url,
                        LoadModeResolver.resolveLoadMode(url));
            }
        };
        SpannableString spannableString = new SpannableString(term_policy);
        // The terms text starts where {0} stood. Example: with {0} at 6, {1} at 14, a 5-character
        // terms text and an 8-character policy text, the terms span is 6–11 and the policy span is
        // 16–24 (14 + 5 − 3 = 16).
        LocalizedStrings.setSpan(clickableSpan, start, start + termsStr.length(), spannableString);
        // "{0}" (3 chars) has been replaced by the terms text, shifting the policy text
        LocalizedStrings.setSpan(clickableSpan2, end + termsStr.length() - 3, end + termsStr.length() + policyStr.length() - 3, spannableString);
        mSecurityTv.setText(spannableString);
        // Without LinkMovementMethod the spans are drawn but taps on them do nothing.
        mSecurityTv.setMovementMethod(LinkMovementMethod.getInstance());

        // Suppresses the system soft keyboard on both fields so that input comes from the custom
        // keyboard layout. Below API 21 the same method is looked up and invoked by reflection,
        // and a failure there leaves the default behavior.
        if (Build.VERSION.SDK_INT >= 21) {
            mPhoneNum.setShowSoftInputOnFocus(false);
            mCountryCode.setShowSoftInputOnFocus(false);
        } else {
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(mPhoneNum, new Object[]{Boolean.FALSE});
                setShowSoftInputOnFocus.invoke(mCountryCode, new Object[]{Boolean.FALSE});
            } catch (Exception e) {

            }
        }

        // Field contents and listeners are installed only after this permission request completes,
        // in onCompleted.
        requestPhonePermission();
    }

    private void requestPhonePermission() {
        //Request permission
        PermissionHelper permissionHelper = PermissionHelper.Builder.forActivity(getActivity()).build();
        // Each emitted item is treated as a Boolean grant result; onCompleted then runs after the
        // results, whether or not they were grants.
        permissionHelper.requestPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS)
                .subscribe(new BaseSubscriber() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onNext(Object o) {
                        this.onPermissionResult((Boolean) o);
                    }

                    @SuppressLint("MissingPermission")
                    public void onPermissionResult(Boolean result) {
                        if (result) {
                            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                            // The SIM number is normalized first, and the country is read only if
                            // a number was found, so both stay empty when the SIM reports none.
                            SIMPhone = PhoneUtils.normalizeNumber(telephonyManager.getLine1Number());
                            if (!TextUtils.isEmpty(SIMPhone)) {
                                SIMCountry = telephonyManager.getSimCountryIso().toUpperCase();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Defaults must be written to PrefsStore before setupInputListeners reads
                        // them to fill the fields.
                        restoreLoginDefaults(SIMPhone, SIMCountry);
                        setupInputListeners();
                    }
                });

    }

    private void setupInputListeners() {
        mSelectCountry.setOnClickListener(this);
        mCountryIcon.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mSelectCountry.setOnClickListener(VerificationPhoneFragment.this);

        // Loads the stored dialing code and ISO, then shows the matching country; a lookup miss
        // makes setCountryInfo clear the country views.
        countryCode = PrefsStore.getMobiCode();
        countryIso = PrefsStore.getCountryCode();
        UserProfile coinDetail = CoinInfoLoader.getCoinDetail(countryIso);
        setCountryInfo(coinDetail);

        // The stored number is shown without its country code. The cursor goes to its end and
        // focus goes to the phone field, so the custom keyboard targets it.
        String strippedPhone =
                PhoneUtils.stripCountryCode(PrefsStore.getPhoneNumber(),
                        PrefsStore.getCountryCode(), PrefsStore.getMobiCode());

        mPhoneNum.setText(strippedPhone);
        mPhoneNum.setSelection(mPhoneNum.getText().length());
        mPhoneNum.setFocusable(true);
        mPhoneNum.setFocusableInTouchMode(true);
        mPhoneNum.requestFocus();

        // Every key from the custom keyboard goes to onKeyInput, which edits the phone field if it
        // has focus and the code field otherwise.
        keyBoardLayout.setOnKeyBoardClickListener(new CstKeyBoardLayout.KeyBoardClickListener() {
            @Override
            public void onKeyInput(String key, boolean isDeletePre) {
                VerificationPhoneFragment.this.onKeyInput(key, isDeletePre);
            }
        });

        mCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Lets a dialing code typed on the keyboard select the country.
        mCountryCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips the single change caused by setCountryInfo's own setText, which has
                // already set the country state.
                if (isSetCountryInfo) {
                    isSetCountryInfo = false;
                    return;
                }
                String code = s.toString();
                if (!TextUtils.isEmpty(code)) {
                    // The plus sign is removed before the lookup, so "+44" is looked up as "44";
                    // an empty field leaves the current country unchanged.
                    UserProfile coinDetail = CoinInfoLoader.getCoinDetail(code.replace("+", ""));
                    if (coinDetail != null) {
                        countryCode = coinDetail.getGender() + "";
                        countryIso = coinDetail.getNickname();
                        mCountryName.setText(LocalizationManager.getInstance().translate(coinDetail.getNickname().toUpperCase()));
                        ImageLoader.loadImage(coinDetail.getCountryCode(),
                                R.drawable.default_countrycode_icon, mCountryIcon, false);
                    } else {
                        // On no match, ISO "US" is used for formatting, countryCode keeps its
                        // previous value, and the name and icon are cleared.
                        countryIso = "US";
                        mCountryName.setText("");
                        ImageLoader.loadImage("", R.drawable.default_countrycode_icon, mCountryIcon, false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Set by setCountryInfo before it writes the code field; the next onTextChanged call clears it
     * and returns early.
     */
    private boolean isSetCountryInfo;

    /**
     * Applies one key from the custom keyboard. In the phone field, the edited text is passed
     * again through PhoneUtils.stripCountryCode and the cursor is placed by hand. Otherwise the
     * key edits the country-code field directly.
     */
    public void onKeyInput(String key, boolean isDeletePre) {
        if (mPhoneNum.isFocused()) {
            int index = mPhoneNum.getSelectionStart();
            Editable editable = mPhoneNum.getText();
            if (isDeletePre) {//Code deletion
                // Nothing is deleted when the field is empty or the cursor is at the start.
                if (TextUtils.isEmpty(editable) || index == 0) {
                    return;
                }
                // If the character before the cursor is a space or dash and at least two
                // characters follow the cursor, the separator and the digit before it are both
                // deleted and the number is reformatted. Example: "555 1234" with the cursor at 4
                // loses "5 ", leaving "551234" with the cursor at 2. A cursor below 2 changes
                // nothing.
                if (editable.length() > index + 1 && (editable.toString().substring(index - 1, index).equals(" ") || editable.toString().substring(index - 1, index).equals("-"))) {
                    if (index >= 2) {
                        String number = PhoneUtils.toNationalNumberSafe(editable.delete(index - 2, index).toString(), countryIso);
                        String result = PhoneUtils.stripCountryCode(number, countryIso, countryCode);
                        mPhoneNum.setText(result);
                        this.mPhoneNum.setSelection(index - 2);

                    }
                } else if (editable.length() == index || editable.length() == index + 1) {
                        // With the cursor at the end or one before it, one character is removed
                        // and the cursor moves to the end of the reformatted text.
                        String number = editable.delete(index - 1, index).toString();
                        String result = PhoneUtils.stripCountryCode(number, countryIso, countryCode);
                        mPhoneNum.setText(result);
                        mPhoneNum.setSelection(mPhoneNum.length());
                } else {
                    // Deletion elsewhere removes one character and keeps the cursor one position
                    // back.
                    String number = editable.delete(index - 1, index).toString();
                    String result = PhoneUtils.stripCountryCode(number, countryIso, countryCode);
                    mPhoneNum.setText(result);
                    this.mPhoneNum.setSelection(index - 1);

                }
            } else {
                // An empty key clears the whole phone number.
                if (key.equals("")) {//Reset phone number
                    mPhoneNum.setText("");
                } else {
                    // Appending at the end reformats the number and keeps the cursor at the end.
                    if (index >= mPhoneNum.length()) {
                        String result=PhoneUtils.stripCountryCode(editable.toString() + key, countryIso, countryCode);
                        mPhoneNum.setText(result);
                        mPhoneNum.setSelection(mPhoneNum.length());
                    } else {//Insert code in the middle
                        String number = editable.insert(index, key).toString();
                        String result = PhoneUtils.stripCountryCode(number, countryIso, countryCode);
                        mPhoneNum.setText(result);
                        // If reformatting put a space or dash at the insertion point, the cursor
                        // jumps past it; otherwise it moves just past the new digit.
                        if (result.toString().substring(index, index + 1).equals(" ")
                                || result.toString().substring(index, index + 1).equals("-")) {
                            this.mPhoneNum.setSelection(index + 2);
                        } else {
                            this.mPhoneNum.setSelection(index + 1);
                        }
                    }
                }
            }
        } else {
            // Country-code field: edits are applied directly, and the TextWatcher then updates the
            // country.
            int index = mCountryCode.getSelectionStart();
            Editable editable = mCountryCode.getText();
            if (isDeletePre) {
                if (TextUtils.isEmpty(editable)) {
                    return;
                }
                // Deleting with the cursor at 0 or 1 is ignored, so the character at index 0 (the
                // "+" written by setCountryInfo) is never removed. Example: "+44" with the cursor
                // at 3 becomes "+4".
                if (index != 1 && index != 0) {
                    editable.delete(index - 1, index);
                }
            } else {
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                // Nothing is inserted before index 0. Once the text is 5 characters long, a key is
                // accepted only with the cursor at position 5. Example: "+1234" with the cursor at
                // 3 ignores the key.
                if (index != 0 && (editable.length() != 5 || index == 5)) {
                    editable.insert(index, key);
                }
            }
        }
    }


    /**
     * Hides the top bar on this screen when one exists.
     */
    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    /**
     * check phone number and Country code
     */
    public boolean isInputValid() {
        boolean canRequest = true;

        // Validity is checked on the national form of the number for the current countryIso. The
        // error toast and a false result come only when both fields are filled and that check
        // fails; an empty field returns true.
        boolean isNumberCheck = PhoneUtils.isValidNumber(PhoneUtils.toNationalNumber(mPhoneNum.getText().toString(), countryIso), countryIso);
        if (TextUtils.isEmpty(mCountryCode.getText().toString()) || TextUtils.isEmpty(mPhoneNum.getText().toString()) || isNumberCheck) {
            canRequest = true;
        } else {
            MobiToast.makeText(activity, getString(R.string.login_view_invalid_message), Toast.LENGTH_LONG)
                    .show();
            canRequest = false;
        }
        return canRequest;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_phonenum_next:
                AnalyticsTracker.getInstance().trackSelect(
                        "Login",
                        getString(R.string.google_analytic_button_press),
                        "C006");
                // An empty phone field is rejected before validation, with its own toast.
                if (TextUtils.isEmpty(mPhoneNum.getText().toString())) {
                    MobiToast.makeText(getContext(), getResources().
                            getString(R.string.send_invalid_phone_number), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                try {
                    if (isInputValid()) {
                        // A stored device token is reused; otherwise the token is the device id
                        // followed by the current time in milliseconds.
                        if (TextUtils.isEmpty(PrefsStore.getDevicesIdTimes())) {
                            deviceToken = DeviceInfo.getDeviceId() + System.currentTimeMillis();
                        } else {
                            deviceToken = PrefsStore.getDevicesIdTimes();
                        }
                        PrefsStore.setDeviceId(DeviceInfo.getDeviceId());

                        String nationalNumber = PhoneUtils.toNationalNumber(mPhoneNum.getText().toString(), countryIso);
                        if (!TextUtils.isEmpty(nationalNumber)) {
                            // Spaces and dashes are removed, so the request carries the national
                            // number without separators.
                            nationalNumber = nationalNumber.replace("-", "").replace(" ", "");
                        }
                        // Sends the number with countryIso but not the dialing code. The result
                        // comes back through onVerificationSent on success, or through
                        // dispatchEvent on error.
                        getPresenter().submitPhoneVerification(nationalNumber, countryIso, deviceToken, MobiApplication.getInstance().getPackageName());
                    }
                } catch (Exception e) {

                }
                break;

            // The flag icon and the country row both log event C008 and open the country picker,
            // whose result returns through onActivityResult.
            case R.id.country_icon:
                AnalyticsTracker.getInstance().trackSelect(
                        "Login",
                        getString(R.string.google_analytic_button_press),
                        "C008");
                ActivityNavigator.openSelectCountry(getActivity());
                break;
            case R.id.select_country:
                AnalyticsTracker.getInstance().trackSelect(
                        "Login",
                        getString(R.string.google_analytic_button_press),
                        "C008");
                ActivityNavigator.openSelectCountry(getActivity());
                break;
            default:
                break;
        }
    }


    /**
     * Select the country to receive the callback
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only an OK result for request code 1000 that carries data; the chosen country is
        // read from the "data" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000 && data != null) {
            AnalyticsTracker.getInstance().trackSelect(
                    "Login",
                    getString(R.string.google_analytic_button_press),
                    "C009");
            Bundle bundle = data.getExtras();
            UserProfile countryInfo = (UserProfile) bundle.get("data");
            if (null != countryInfo) {
                try {
                    // The picked country's image path and ISO are persisted at once, while its
                    // dialing code is persisted only after a successful submission.
                    PrefsStore.setCountryImgPath(countryInfo.getCountryCode());
                    PrefsStore.setCountryCode(countryInfo.getNickname());
                    setCountryInfo(countryInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Updates countryCode, countryIso and the code, name and icon views from one country record.
     * Null empties the ISO, leaves "+" in the code field and shows the default icon.
     */
    public void setCountryInfo(UserProfile countryInfo) {
        if (countryInfo != null) {
            // Raised before setText so that the TextWatcher ignores the change this method makes
            // itself.
            isSetCountryInfo = true;
            countryCode = countryInfo.getGender() + "";
            countryIso = countryInfo.getNickname();
            mCountryCode.setText("+" + countryInfo.getGender());
            mCountryName.setText(LocalizationManager.getInstance().translate(countryInfo.getNickname().toUpperCase()));
            ImageLoader.loadImage(countryInfo.getCountryCode(),
                    R.drawable.default_countrycode_icon, mCountryIcon, false);
        } else {
            countryIso = "";
            mCountryCode.setText("+");
            mCountryName.setText("");
            ImageLoader.loadImage("", R.drawable.default_countrycode_icon, mCountryIcon, false);
        }
    }

    /**
     * Ignores a null result; otherwise it persists the submitted state and routes by the returned
     * flags.
     */
    @Override
    public void onVerificationSent(PermissionFlags permissionFlags) {
        if (permissionFlags != null) {
            PrefsStore.setMobiCode(countryCode);
            PrefsStore.setDevicesIdTimes(deviceToken);
            PrefsStore.setToken(permissionFlags.getToken());
            //Cache mobiCode and countryIso
            PrefsStore.setCountryCode(countryIso);
            // The ISO is stored on the line above first, because the national number is converted
            // with the value read back from PrefsStore.
            PrefsStore.setPhoneNumber(PhoneUtils.toNationalNumber(mPhoneNum.getText().toString(), PrefsStore.getCountryCode()));
            // The three flags are copied to global Constants and pick the next screen. isNotify
            // opens the forgot-PIN timer; failing that, isAllowed or isHidden opens SMS
            // verification; with none set, the PIN screen opens with a null argument.
            Constants.isBeta = permissionFlags.isNotify();
            Constants.isTest = permissionFlags.isHidden();
            Constants.isDebug = permissionFlags.isAllowed();

            if (Constants.isBeta) {
                ActivityNavigator.openForgetPinTimer(getActivity());
            } else if (Constants.isDebug || Constants.isTest) {
                ActivityNavigator.openVerificationSms(getActivity());
            } else {
                ActivityNavigator.openVerificationPin(getActivity(), (String) null);
            }
        }
    }

    /**
     * Seeds PrefsStore only when no dialing code is stored yet. With a SIM number, the country,
     * national number, dialing code and image path all come from the SIM. Without one, a code is
     * looked up when both a country and an image path are stored, and an empty country falls back
     * to the device country.
     */
    private void restoreLoginDefaults(String SIMPhone, String SIMCountry) {
        if (!TextUtils.isEmpty(SIMPhone)) {
            if (TextUtils.isEmpty(PrefsStore.getMobiCode())) {
                PrefsStore.setCountryCode(SIMCountry);
                String countryCode = PhoneUtils.toNationalNumber(SIMPhone, SIMCountry);
                PrefsStore.setPhoneNumber(countryCode);
                PrefsStore.setMobiCode(PhoneUtils.getCountryCodeOrDefault(countryCode) + "");
                PrefsStore.setCountryImgPath(SIMCountry);
            }
        } else {
            if (TextUtils.isEmpty(PrefsStore.getMobiCode())) {
                if (!(TextUtils.isEmpty(PrefsStore.getCountryCode()) || TextUtils.isEmpty(PrefsStore.getCountryImgPath()))) {
                    UserProfile userProfile = CoinInfoLoader.getCoinDetail(PrefsStore.getCountryCode());
                    if (userProfile != null) {
                        PrefsStore.setMobiCode("+" + userProfile.getGender());
                    }
                }
                if (TextUtils.isEmpty(PrefsStore.getCountryCode())) {
                    PrefsStore.setCountryCode(DeviceInfo.getCountry());
                }
            }
        }
    }
}
