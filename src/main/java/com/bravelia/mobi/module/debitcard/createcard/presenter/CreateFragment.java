/*
 * Card order form: it prefills fields from the user profile, checks each typed field as it changes
 * and enables the pay button only when every field has text, no error is listed and the agreement
 * box is checked. All validators share one ordered errors list; addError and removeError update it
 * and call refreshErrors, which shows the last entry and then re-evaluates the pay button. Pay
 * copies the fields onto the navigator's order data and starts presenter.loadOrderData, whose
 * results arrive in showProduct and showOrderResult. The country field opens page 5, a sticky
 * PresenterHolder event fills the country, and a DebitCardPlaceholder event moves to page 3.
 */
package com.bravelia.mobi.module.debitcard.createcard.presenter;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.UserInfoApi;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.data.model.OrderSummary;
import com.bravelia.mobi.data.model.ProfileDetail;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.debitcard.createcard.CardOrderData;
import com.bravelia.mobi.module.debitcard.createcard.CreateCradOrderActivity;
import com.bravelia.mobi.module.debitcard.createcard.OrderNavigator;
import com.bravelia.mobi.module.debitcard.createcard.PresenterHolder;
import com.bravelia.mobi.module.debitcard.common.DebitCardPlaceholder;
import com.bravelia.mobi.util.PinyinUtils;
import com.bravelia.mobi.view.DatePickerPopup;
import com.bravelia.mobi.widget.DebitCardOrderLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateFragment extends BaseFragment implements CreateContract.CreateView {

    private CreateContract.CreatePresenter presenter;
    private DatePickerPopup datePicker;
    private CheckBox agreeCheckBox;
    private TextView errorText;
    private TextView payButton;
    private DebitCardOrderLayout countryLayout;
    private DebitCardOrderLayout firstNameLayout;
    private DebitCardOrderLayout lastNameLayout;
    private DebitCardOrderLayout birthLayout;
    private DebitCardOrderLayout addressLayout;
    private DebitCardOrderLayout cityLayout;
    private DebitCardOrderLayout postCodeLayout;

    /**
     * Upper-cased country value kept apart from the translated text shown in countryLayout; set by
     * the profile load and by the country event, and read by collectOrder.
     */
    private String country;
    /**
     * Profile request started in initViews and cancelled in onDestroy.
     */
    private UserInfoApi subscription;

    private OrderNavigator orderController;
    /**
     * Distinct validation messages in insertion order; the pay button stays disabled while any
     * remain.
     */
    private List<String> errors;


    @Override
    protected int getLayoutId() {
        return R.layout.debitcard_create_fragment;
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        orderController = (CreateCradOrderActivity) activity;
        errors = new ArrayList<>();
        agreeCheckBox = (CheckBox) findView(R.id.checkbox);
        countryLayout = (DebitCardOrderLayout) findView(R.id.card_country);
        firstNameLayout = (DebitCardOrderLayout) findView(R.id.first_name);
        lastNameLayout = (DebitCardOrderLayout) findView(R.id.last_name);
        birthLayout = (DebitCardOrderLayout) findView(R.id.date_birth);
        addressLayout = (DebitCardOrderLayout) findView(R.id.delivery_address);
        cityLayout = (DebitCardOrderLayout) findView(R.id.city);
        postCodeLayout = (DebitCardOrderLayout) findView(R.id.post_code);
        errorText = (TextView) findView(R.id.check_context);
        payButton = (TextView) findView(R.id.pay_button);
        // Starts disabled; only updateSubmitState, reached through refreshErrors, turns it on.
        payButton.setEnabled(false);
        // Both texts are translated before the span is built, so the link's start index depends on
        // the translated agreement length.
        String str = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_agreement)).toString();
        String tosStr = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.about_view_title_tos)).toString();
        TextView checkTv = (TextView) findView(R.id.check_tv);
        SpannableString spanableInfo = new SpannableString(str + "  " + tosStr);
        // only the terms title after the two spaces is a link
        spanableInfo.setSpan(new URLSpan("https://www.cardapp.example/terms#2"), str.length() + 2, spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkTv.setText(spanableInfo);
        // Without LinkMovementMethod the URLSpan would render, but taps on it would not open the
        // link.
        checkTv.setMovementMethod(LinkMovementMethod.getInstance());

        countryLayout.setOnClickListener(this);
        // Only the country, pay and birth fields use this fragment's onClick; the text fields
        // report through their own listeners set in initViews.
        payButton.setOnClickListener(this);
        birthLayout.setOnClickListener(this);

        presenter = new CreateCardPresenter(this);
        datePicker = new DatePickerPopup(activity);
        // Registering delivers any pending sticky PresenterHolder event at once; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Sticky, so a country posted before this fragment registered still arrives; priority 100 puts
     * it ahead of lower-priority subscribers in the same thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onCountryUpdataEvent(PresenterHolder data) {
        if (data != null) {
            if (data.getPresenter() != null) {
                country = data.getPresenter().getCountryName();
                // The country's code (sent with the order) is stored in country, while the field
                // shows its translated name.
                countryLayout.setCenterViewTxt(LocalizationManager.getInstance().translate((CharSequence) country.toUpperCase()).toString());
            }
        }
        if (data != null) {
            // Removing the sticky event stops it from being delivered again on a later register.
            EventBus.getDefault().removeStickyEvent(data);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onKycResultEvent(DebitCardPlaceholder data) {
        if (data != null) {
            // Any non-null event moves to page 3, the same page showOrderResult opens for an
            // enabled profile.
            orderController.showPage(3, null);
        }
        if (data != null) {
            EventBus.getDefault().removeStickyEvent(data);
        }
    }


    @Override
    protected void initViews() {
        // A new request is built on each initViews call, replacing the reference that onDestroy
        // cancels.
        subscription = new UserInfoApi();
        showLoading();
        subscription.execute(UserInfoApi.buildParams(), new UseCase.Callback<UserProfile2>() {
            @Override
            public void onSuccess(UserProfile2 responseValue) {
                hideLoading();
                UserProfile2 profile = responseValue;
                // Each profile value fills its field only when non-empty, so missing values leave
                // the field blank for the user.
                if (profile != null) {
                    String city = profile.getGender();
                    if (!TextUtils.isEmpty(city)) {
                        // This value is also kept upper-cased and untranslated in country, while
                        // the field shows its translation.
                        country = city.toUpperCase();
                        countryLayout.setCenterViewTxt(LocalizationManager.getInstance().translate((CharSequence) city.toUpperCase()).toString());
                    }

                    String birthday = profile.getBirthday();
                    if (!TextUtils.isEmpty(birthday)) {
                        firstNameLayout.setCenterViewTxt(birthday);
                    }

                    String occupation = profile.getOccupation();
                    if (!TextUtils.isEmpty(occupation)) {
                        lastNameLayout.setCenterViewTxt(occupation);
                    }

                    String name = profile.getRealName();
                    if (!TextUtils.isEmpty(name)) {
                        birthLayout.setCenterViewTxt(name);
                    }

                    String address = profile.getBankAccount();
                    if (!TextUtils.isEmpty(address)) {
                        addressLayout.setCenterViewTxt(address);
                    }

                    String state = profile.getAvatar();
                    if (!TextUtils.isEmpty(state)) {
                        cityLayout.setCenterViewTxt(state);
                    }

                    String postcode = profile.getCompany();
                    if (!TextUtils.isEmpty(postcode)) {
                        postCodeLayout.setCenterViewTxt(postcode);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed profile load only hides the indicator; the form stays empty and
                // editable, with no error shown.
                hideLoading();
            }
        });
        // Toggling the agreement re-runs the pay button check without changing the errors list.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshErrors();
            }
        });
        // Each field listener rebuilds three translated messages (length, character set, empty)
        // and adds or removes each one; text must be non-null because length() runs before the
        // empty check.
        firstNameLayout.setOnEditTextChangeListener(new DebitCardOrderLayout.TextChangeListener() {
            @Override
            public void onTextChanged2(String text) {
                // Bounds are inclusive: "Al" (2 characters) passes and a 21-character name fails;
                // {0} and {1} in the translated text become 2 and 20.
                String error = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_firstname)) + ": " + LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_error_length)).toString().replace("{0}", "2").replace("{1}", "20");
                if (text.length() < 2 || text.length() > 20) {
                    addError(error);
                } else {
                    removeError(error);
                }
                error = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_firstname)) + ": " + LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_error_latin));
                if (!PinyinUtils.isLetters(text)) {
                    addError(error);
                } else {
                    removeError(error);
                }
                // For text that goes from valid to empty, this message is added after the length
                // message, so it is the one errorText shows.
                error = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_firstname)) + ": " + LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_error_empty));
                if (TextUtils.isEmpty(text)) {
                    addError(error);
                } else {
                    removeError(error);
                }
            }

        });
        lastNameLayout.setOnEditTextChangeListener(new DebitCardOrderLayout.TextChangeListener() {
            @Override
            public void onTextChanged2(String text) {
                // Same rules as the first name, with the last-name label in each message.
                String error = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_lastname)) + ": " + LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_error_length)).toString().replace("{0}", "2").replace("{1}", "20");
                if (text.length() < 2 || text.length() > 20) {
                    addError(error);
                } else {
                    removeError(error);
                }
                error = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_lastname)) + ": " + LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_error_latin));
                if (!PinyinUtils.isLetters(text)) {
                    addError(error);
                } else {
                    removeError(error);
                }
                error = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_lastname)) + ": " + LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_error_empty));
                if (TextUtils.isEmpty(text)) {
                    addError(error);
                } else {
                    removeError(error);
                }
            }

        });
        addressLayout.setOnEditTextChangeListener(new DebitCardOrderLayout.TextChangeListener() {
            @Override
            public void onTextChanged2(String text) {
                // Address allows 3 to 85 characters and uses a different character check from the
                // name fields.
                String error = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_address)) + ": " + LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_error_length)).toString().replace("{0}", "3").replace("{1}", "85");
                if (text.length() < 3 || text.length() > 85) {
                    addError(error);
                } else {
                    removeError(error);
                }

                error = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_address)) + ": " + LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_error_latin));
                if (!PinyinUtils.isSafeText(text)) {
                    addError(error);
                } else {
                    removeError(error);
                }
                error = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_address)) + ": " + LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_error_empty));
                if (TextUtils.isEmpty(text)) {
                    addError(error);
                } else {
                    removeError(error);
                }
            }

        });
        cityLayout.setOnEditTextChangeListener(new DebitCardOrderLayout.TextChangeListener() {
            @Override
            public void onTextChanged2(String text) {
                // City allows 2 to 20 characters and uses PinyinUtils.isAlphanumeric for its
                // character check.
                String error = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_city)) + ": " + LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_error_length)).toString().replace("{0}", "2").replace("{1}", "20");
                if (text.length() < 2 || text.length() > 20) {
                    addError(error);
                } else {
                    removeError(error);
                }
                error = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_city)) + ": " + LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_error_latin));
                if (!PinyinUtils.isAlphanumeric(text)) {
                    addError(error);
                } else {
                    removeError(error);
                }
                error = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_city)) + ": " + LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_error_empty));
                if (TextUtils.isEmpty(text)) {
                    addError(error);
                } else {
                    removeError(error);
                }
            }

        });
        postCodeLayout.setOnEditTextChangeListener(new DebitCardOrderLayout.TextChangeListener() {
            @Override
            public void onTextChanged2(String text) {
                // Post code allows 3 to 8 characters: "12345678" passes, while "123456789" adds
                // the length error.
                String error = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_postcode)) + ": " + LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_error_length)).toString().replace("{0}", "3").replace("{1}", "8");
                if (text.length() < 3 || text.length() > 8) {
                    addError(error);
                } else {
                    removeError(error);
                }
                error = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_postcode)) + ": " + LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_error_latin));
                if (!PinyinUtils.isAlphanumeric(text)) {
                    addError(error);
                } else {
                    removeError(error);
                }
                error = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_postcode)) + ": " + LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_error_empty));
                if (TextUtils.isEmpty(text)) {
                    addError(error);
                } else {
                    removeError(error);
                }
            }

        });

    }


    /**
     * Ignores empty messages and duplicates; refreshErrors runs either way, so the display and the
     * pay button stay current.
     */
    public void addError(String error) {
        if (!TextUtils.isEmpty(error) && !errors.contains(error)) {
            errors.add(error);
        }
        refreshErrors();
    }

    /**
     * Removes one matching entry if present; the other messages keep their order.
     */
    public void removeError(String error) {
        if (!TextUtils.isEmpty(error) && errors.contains(error)) {
            errors.remove(error);
        }
        refreshErrors();
    }

    /**
     * Shows only the last entry, and an existing message is never moved: with [A, B] showing B,
     * removing B shows A again, while re-adding A leaves B shown.
     */
    public void refreshErrors() {
        if (errors != null) {
            if (errors.size() > 0) {
                errorText.setText(errors.get(errors.size() - 1));
                errorText.setVisibility(View.VISIBLE);
            } else {
                errorText.setVisibility(View.GONE);
            }
        }
        // Always re-evaluates the pay button, even when errors is null.
        updateSubmitState();
    }

    /**
     * Enables pay only when all seven fields have text, the errors list exists and is empty, and
     * the agreement box is checked; any single failure disables it.
     */
    public void updateSubmitState() {
        boolean infoIntegrated = true;

        if (TextUtils.isEmpty(countryLayout.getCenterViewTxt())) {
            infoIntegrated = false;
        }

        if (TextUtils.isEmpty(firstNameLayout.getCenterViewTxt())) {
            infoIntegrated = false;
        }

        if (TextUtils.isEmpty(lastNameLayout.getCenterViewTxt())) {
            infoIntegrated = false;
        }

        // No text listener is attached to birthLayout here; its text comes from the date picker or
        // the profile load.
        if (TextUtils.isEmpty(birthLayout.getCenterViewTxt())) {
            infoIntegrated = false;
        }

        if (TextUtils.isEmpty(postCodeLayout.getCenterViewTxt())) {

            infoIntegrated = false;
        }

        if (TextUtils.isEmpty(cityLayout.getCenterViewTxt())) {

            infoIntegrated = false;
        }

        if (TextUtils.isEmpty(addressLayout.getCenterViewTxt())) {
            infoIntegrated = false;
        }

        if (errors == null || errors.size() != 0) {
            infoIntegrated = false;
        }

        if (!agreeCheckBox.isChecked()) {
            infoIntegrated = false;
        }


        if (infoIntegrated) {
            payButton.setEnabled(true);

        } else {
            payButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_country:
                // Unchecking fires the checked-change listener, so pay is disabled and the user
                // must agree again after picking a country.
                if (agreeCheckBox.isChecked()) {
                    agreeCheckBox.setChecked(false);
                }
                orderController.showPage(5, null);
                break;
            case R.id.pay_button:
                CardOrderData dataBean;
                // The filled order is set on the navigator first, then the presenter load starts;
                // its results come back through showProduct and showOrderResult.
                dataBean = collectOrder();
                if (orderController != null) {
                    orderController.setOrderData(dataBean);
                }
                presenter.loadOrderData();
                break;
            case R.id.date_birth:
                // The popup is shown under the birth field only if it is not already open, so
                // repeated taps do not reopen it.
                if (!datePicker.isShowing()) {
                    datePicker.showAsDropDown(birthLayout);
                }
                // The listener is replaced on each tap, so only the newest one receives the picked
                // date.
                datePicker.setListener(new DatePickerPopup.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date, boolean isUnderAge) {
                        // The date is written before the age check, so an under-age date still
                        // fills the field while its error keeps pay disabled.
                        birthLayout.setCenterViewTxt(date);
                        String error = LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_text_birthday)) + ": " + LocalizationManager.getInstance().translate((CharSequence) getString(R.string.card_order_view_error_birthday));
                        if (isUnderAge) {
                            // An error is added for a birth date under 18 years ago and removed
                            // otherwise.
                            addError(error);
                        } else {
                            removeError(error);
                        }
                    }
                });
                break;
            default:
        }
    }

    @Override
    public void onHiddenChanged(boolean f) {
        // Dismisses an open date popup when the fragment is hidden, so it does not stay over the
        // next page.
        if (f) {
            if (datePicker.isShowing()) {
                datePicker.dismiss();
            }
        }
    }

    /**
     * Writes the current field texts and the stored country value onto the object from
     * orderController.getOrderData() and returns that same object; orderController must be set,
     * because it is dereferenced without a check.
     */
    public CardOrderData collectOrder() {
        CardOrderData dataBean;
        dataBean = orderController.getOrderData();
        dataBean.setCity(addressLayout.getCenterViewTxt());
        dataBean.setFirstName(firstNameLayout.getCenterViewTxt());
        dataBean.setLastName(lastNameLayout.getCenterViewTxt());
        dataBean.setAddress(birthLayout.getCenterViewTxt());
        dataBean.setState(cityLayout.getCenterViewTxt());
        dataBean.setCountry(countryLayout.getCenterViewTxt());
        dataBean.setZipCode(country);
        dataBean.setPhone(postCodeLayout.getCenterViewTxt());
        return dataBean;
    }

    @Override
    public void onDestroy() {
        // Cancels the profile request and destroys the presenter, then unregisters so no country
        // or KYC event reaches a destroyed fragment.
        super.onDestroy();
        subscription.cancel();
        presenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showProduct(OrderSummary product) {
        // Stores the product on the navigator's order data; nothing on screen changes.
        orderController.getOrderData().setProduct(product);
    }

    @Override
    public void showOrderResult(ProfileDetail data) {
        // data must be non-null, because isEnabled is called on it directly.
        if (data.isEnabled()) {
            orderController.showPage(3, null);
        } else {
            // A disabled profile opens the KYC screen with this profile and the flag false instead
            // of advancing.
            ActivityNavigator.openKyc(activity, data, false);
        }

    }

    @Override
    public void reset() {
        // reset, release and dispatchEvent map the presenter's hooks onto the base fragment's
        // loading indicator and error display.
        super.showLoading();
    }

    @Override
    public void release() {
        super.hideLoading();
    }

    @Override
    public void dispatchEvent(int errorCode, String errorMsg) {
        super.showError(errorCode, errorMsg);
    }
}
