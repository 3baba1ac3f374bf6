/*
 * Lets the user enter a phone number, an optional alias and a country, then submits them through a
 * ThreeStringRequest to add a contact. initView finds the views and calls refreshCountry.
 * refreshCountry seeds the country from the current user's region and adds a watcher that enables
 * the add button only for a valid number without a plus sign. The countryCode field is shared by
 * the label, the validation and the request, and onActivityResult replaces it when a country or a
 * phone-book contact comes back. A successful add finishes the host activity with RESULT_OK, and a
 * failure goes to dispatchEvent.
 */
package com.bravelia.mobi.module.contact.mobi.addcontacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.ThreeStringRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.CoinInfoLoader;
import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.base.ui.action.ActionFragment;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.FriendEntity;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.util.PhoneUtils;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;

public class AddContactFragment extends ActionFragment {

    /**
     * Takes no arguments, because the fragment reads its starting country from the current user
     * rather than from a bundle.
     */
    public static Fragment newInstance() {
        Fragment fragment = new AddContactFragment();
        return fragment;
    }

    private ImageView countryFlagImage;
    private EditText phoneEditText, aliasEditText;
    private ViewGroup countryLayout;
    private TextView addButton, countryNameText;
    /**
     * Created in initView and cancelled in onDestroy, so a pending add request is cancelled when
     * the fragment is destroyed.
     */
    private ThreeStringRequest contactAddManager;
    private ImageView phoneContactImage;
    /**
     * Region code used for validation, the label lookups and the request; it is replaced whenever
     * a country or a contact is picked.
     */
    private String countryCode;

    /**
     * Shows the top bar with a titled back item whose click calls finishHost.
     */
    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            topBar.setLeftItem(
                    R.drawable.icon_white_back,
                    getString(R.string.me_contacts_add_view_text_title),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishHost();
                        }
                    });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_add_contact_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must exist before any click, because onClick and onDestroy both use it without a null
        // check.
        contactAddManager = new ThreeStringRequest();

        phoneEditText = (EditText) findView(R.id.et_phone_number);
        aliasEditText = (EditText) findView(R.id.et_set_alias);
        countryLayout = (ViewGroup) findView(R.id.rl_country);
        countryNameText = (TextView) findView(R.id.tv_country_name);
        countryFlagImage = (ImageView) findView(R.id.img_country);
        addButton = (TextView) findView(R.id.btn_add_contacts);
        phoneContactImage = (ImageView) findView(R.id.iv_phone_contact);

        // All three clickable views route to this fragment's onClick, which switches on the view
        // id.
        countryLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        phoneContactImage.setOnClickListener(this);

        // Runs after the views are found, because it writes to the country label, the flag image
        // and the add button.
        refreshCountry();
    }

    public void refreshCountry() {
        // The current user's region code is upper-cased before it becomes the country code used by
        // everything below.
        countryCode = UserHelper.getCurrentUser().getRegionCode().toUpperCase().toString();
        UserProfile userProfile = CoinInfoLoader.getCoinInfo(countryCode);
        CharSequence temp = LocalizationManager.getInstance().translate(countryCode);
        // The int returned here is shown after a plus sign, so a translated name "Name" with a
        // value of 1 gives the label "Name (+1)".
        int calicde = userProfile.getGender();
        countryNameText.setText(temp.toString() + " " + "(" + "+" + calicde + ")");

        // The profile's country code is passed as the image source, with the default flag drawable
        // as the fallback image.
        ImageLoader.loadImage(userProfile.getCountryCode(), R.drawable.default_countrycode_icon, countryFlagImage, true);

        // The button starts disabled when the country or the field is empty or the text fails
        // validation; the watcher below is the only place that enables it again.
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phoneEditText.getText()) || !PhoneUtils.isValidNumber(phoneEditText.getText().toString(), countryCode)) {
            addButton.setEnabled(false);
        }

        // Validation reruns on every edit against the current countryCode, so a code changed in
        // onActivityResult applies from the next change to the text.
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (PhoneUtils.isValidNumber(phoneEditText.getText().toString(), countryCode)) {
                    addButton.setEnabled(true);
                } else {
                    addButton.setEnabled(false);
                }

                // This check runs after the validity test and overrides it, so any text containing
                // "+" keeps the button disabled even when the number parses.
                if (phoneEditText.getText().toString().indexOf("+") >= 0) {
                    addButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Dispatches by view id: add submits the contact, the country row opens country selection, and
     * the contacts icon opens the phone-contact picker with false as its flag.
     */
    @Override
    public void onClick(View target) {
        switch (target.getId()) {
            case R.id.btn_add_contacts:
                AnalyticsTracker.getInstance().trackSelect("Contacts - Add", getString(R.string.google_analytic_button_press), "C814");
                String phoneNumber = phoneEditText.getText().toString();
                String alias = aliasEditText.getText().toString();
                // The typed text is reduced to a national number for countryCode, and that form is
                // used both for the duplicate check and for the request.
                String rawNumber = PhoneUtils.toNationalNumber(phoneNumber, countryCode);
                // reset() is paired with release() on every path below: the duplicate branch,
                // onSuccess and onError.
                reset();

                // When a wallet already exists for this country and number pair, an already-exists
                // toast is shown and no request is sent.
                if (WalletHelper.getWalletByPair(countryCode, rawNumber) != null) {
                    release();
                    MobiToast.makeText(getActivity(), getString(R.string.me_contacts_add_view_alert_exist_contact), Toast.LENGTH_SHORT).show();
                    break;
                }

                // Sends the number, the country code and the alias, in that order, as the
                // request's three strings.
                contactAddManager.execute(
                        new ThreeStringRequest.ThreeStringParams(rawNumber, countryCode, alias),
                        new UseCase.Callback<FriendEntity>() {
                            @Override
                            public void onSuccess(FriendEntity entity) {
                                release();
                                // An empty intent is set with RESULT_OK before finishing, so the
                                // starting activity receives a success result that has no extras.
                                Intent intent = new Intent();
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            }

                            @Override
                            public void onError(int errorCode, String error) {
                                release();
                                // The error code and message are passed on unchanged.
                                dispatchEvent(errorCode, error);
                            }
                        });
                break;
            case R.id.rl_country:
                AnalyticsTracker.getInstance().trackSelect("Contacts - Add", getString(R.string.google_analytic_button_press), "C812");
                AnalyticsTracker.getInstance().trackScreenItem("Contacts", "S809");
                ActivityNavigator.openSelectCountry(activity);
                break;
            case R.id.iv_phone_contact:
                ActivityNavigator.openPhoneContacts(activity, false);
                break;
        }
    }


    /**
     * Ignores any result other than RESULT_OK and handles two request codes, each of which needs
     * non-null data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == 1000 && data != null) {
            AnalyticsTracker.getInstance().trackSelect("Contacts - Add", getString(R.string.google_analytic_button_press), "C813");
            // The picked country arrives as a UserProfile under the "data" extra; its nickname
            // becomes the new country code and is upper-cased only for the translation lookup.
            UserProfile userProfile = (UserProfile) data.getExtras().get("data");
            if (userProfile != null) {
                countryCode = userProfile.getNickname();
                ImageLoader.loadImage(userProfile.getCountryCode(), R.drawable.default_countrycode_icon, countryFlagImage, true);
                CharSequence temp = LocalizationManager.getInstance().translate(userProfile.getNickname().toUpperCase());
                int calicde = userProfile.getGender();
                countryNameText.setText(temp.toString() + " " + "(" + "+" + calicde + ")");
            }
        }

        // Reads the three extras that ChooseContactFragment.selectPhoneNumber sets, fills the
        // number and alias fields, and switches the country to the contact's code.
        if (requestCode == 1106 && data != null) {

            String name = data.getStringExtra("extra_key_send_name");
            String number = data.getStringExtra("extra_key_send_number");
            countryCode = data.getStringExtra("extra_key_send_code");

            // countryCode is assigned before setText because setting the text fires the watcher,
            // which validates against the new code.
            phoneEditText.setText(number);
            aliasEditText.setText(name);

            // The flag and the label are rebuilt from CoinInfoLoader in the same way
            // refreshCountry does for the user's own region.
            UserProfile userProfile = CoinInfoLoader.getCoinInfo(countryCode);
            ImageLoader.loadImage(userProfile.getCountryCode(), R.drawable.default_countrycode_icon,
                    countryFlagImage, true);
            CharSequence temp = LocalizationManager.getInstance().translate(countryCode);
            int calicde = userProfile.getGender();
            countryNameText.setText(temp.toString() + " " + "(" + "+" + calicde + ")");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending add request once the fragment is destroyed.
        contactAddManager.cancel();
    }

}
