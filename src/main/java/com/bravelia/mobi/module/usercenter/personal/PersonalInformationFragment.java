/*
 * Edits the user's personal details in a form of text fields, with pickers for date of birth and
 * country. The fragment creates a PersonalInformationPresenter in onCreate, and initViews binds
 * the views and asks the presenter to load the profile. The presenter answers through
 * showPersonalInfo, which fills the fields and only then attaches one shared TextWatcher. Any
 * later text change, whether typed or set by a picker, reports to presenter.onInfoChanged, which
 * reveals the save button in the top bar once. Tapping that button passes the current values to
 * presenter.saveInfo, and on success the presenter calls closeView to finish the host.
 */
package com.bravelia.mobi.module.usercenter.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.action.ActionFragment;
import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.view.DatePickerPopup;

public class PersonalInformationFragment extends ActionFragment implements View.OnClickListener, PersonalInformationContract.View2 {

    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private EditText residenceAddressEditText;
    private EditText postCodeEditText;
    private EditText cityEditText;

    private ViewGroup dateOfBirthLayout;
    private TextView dateOfBirthText;

    /**
     * Holds the upper-cased country code, or an empty string when the profile has none; it is set
     * by showPersonalInfo or by a country returned in onActivityResult, and it is sent as-is on
     * save.
     */
    private String countryCode;
    private TextView countryNameText;

    private PersonalInformationPresenter presenter;
    private DatePickerPopup datePicker;

    /**
     * Holds only a date chosen through the picker in this screen; the loaded profile's value goes
     * to dateOfBirthText alone, so this stays null until a date is picked.
     */
    private String dateOfBirth;

    /**
     * One watcher is shared by all seven fields; only onTextChanged acts, and it always passes
     * true, so the presenter treats every change the same.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            presenter.onInfoChanged(true);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in initViews because initViews calls
        // presenter.loadPersonalInfo, and the watcher and onDestroy also rely on it being set.
        presenter = new PersonalInformationPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_information_fragment_layout;
    }

    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.profile_view_label_personalInfo),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishHost();
                        }
                    });
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        firstNameEditText = (EditText) findView(R.id.et_first_name);
        lastNameEditText = (EditText) findView(R.id.et_last_name);
        dateOfBirthLayout = (ViewGroup) findView(R.id.ll_date_of_birth_layout);
        dateOfBirthLayout.setOnClickListener(this);
        dateOfBirthText = (TextView) findView(R.id.tv_date_of_birth);
        residenceAddressEditText = (EditText) findView(R.id.et_residence_address);
        findView(R.id.ll_country_layout).setOnClickListener(this);
        countryNameText = (TextView) findView(R.id.tv_country_name);
        // Starts in the dark gray used for an empty country; updateCountryName switches it to
        // primaryDark once a code is known.
        countryNameText.setTextColor(getResources().getColor(R.color.darkGray));
        cityEditText = (EditText) findView(R.id.et_city);
        postCodeEditText = (EditText) findView(R.id.et_post_code);

        // Must stay last, because the load may answer with showPersonalInfo, which writes to every
        // view found above.
        presenter.loadPersonalInfo();
    }

    @Override
    public void onClick(View v) {
        // Lets ActionFragment handle the click first, then routes the two picker rows; clicks on
        // other views fall through the switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_country_layout:
                ActivityNavigator.openSelectCountry(getActivity());
                break;
            case R.id.ll_date_of_birth_layout:
                showDatePicker();
                break;
        }

    }

    /**
     * Builds the popup once and reuses it. The listener writes the chosen date to both dateOfBirth
     * and dateOfBirthText, and the second write fires the text watcher. The isShowing check keeps
     * a second tap from showing it again.
     */
    private void showDatePicker() {
        if (datePicker == null) {
            datePicker = new DatePickerPopup(activity);
            datePicker.setListener(new DatePickerPopup.DateSelectListener() {
                @Override
                public void onDateSelected(String date, boolean isZeroTimezone) {
                    dateOfBirth = date;
                    dateOfBirthText.setText(date);
                }

            });
        }
        if (!datePicker.isShowing()) {
            datePicker.showAsDropDown(dateOfBirthLayout);
        }
    }

    /**
     * Shows the localized name for countryCode and colours it by whether the code is empty.
     * Because countryNameText is watched, calling this after showPersonalInfo has attached the
     * watcher marks the form as changed.
     */
    private void updateCountryName() {
        setText(countryNameText, LocalizationManager.getInstance().translate((CharSequence) countryCode).toString());
        if (TextUtils.isEmpty(countryCode)) {
            countryNameText.setTextColor(getResources().getColor(R.color.darkGray));
        } else {
            countryNameText.setTextColor(getResources().getColor(R.color.primaryDark));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1000 with RESULT_OK; the country code is taken from the
        // returned UserProfile's nickname and upper-cased, so "de" becomes "DE", before the label
        // is refreshed.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            UserProfile profile = (UserProfile) data.getSerializableExtra("data");
            countryCode = profile.getNickname().toUpperCase();
            updateCountryName();
        }
    }

    @Override
    public void showPersonalInfo(UserProfile2 profile) {
        setText(firstNameEditText, profile.getBirthday());
        setText(lastNameEditText, profile.getOccupation());
        setText(dateOfBirthText, profile.getRealName());
        setText(residenceAddressEditText, profile.getBankAccount());

        String countryCode = profile.getGender();
        // A null or empty gender is stored as an empty string, so updateCountryName always gets a
        // non-null code and picks the gray colour.
        this.countryCode = TextUtils.isEmpty(countryCode) ? "" : countryCode.toUpperCase();
        updateCountryName();

        setText(cityEditText, profile.getAvatar());
        setText(postCodeEditText, profile.getCompany());

        // Watchers are attached only after every field is filled, so the values loaded above do
        // not count as edits and the save button stays hidden until something changes.
        firstNameEditText.addTextChangedListener(textWatcher);
        lastNameEditText.addTextChangedListener(textWatcher);
        dateOfBirthText.addTextChangedListener(textWatcher);
        residenceAddressEditText.addTextChangedListener(textWatcher);
        countryNameText.addTextChangedListener(textWatcher);
        cityEditText.addTextChangedListener(textWatcher);
        postCodeEditText.addTextChangedListener(textWatcher);

    }

    @Override
    public void showSaveButton() {
        if (topBar != null) {
            // The right item is added here rather than in resetTopBar, so saving only becomes
            // possible after onInfoChanged reports a change. Values are read at tap time, with the
            // country and birth date taken from fields rather than from their views.
            topBar.setRightItem(R.drawable.icon_me_complete, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.saveInfo(getText(firstNameEditText), getText(lastNameEditText),
                            dateOfBirth, getText(residenceAddressEditText),
                            getText(cityEditText), countryCode, getText(postCodeEditText));
                }
            });
        }
    }

    @Override
    public void closeView() {
        finishHost();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending load and save requests when the fragment is destroyed.
        presenter.destroy();
    }
}
