/*
 * Renders the settings screen as the passive view of the presenter from createSettingPresenter.
 * initViews binds each row and routes row taps through onClick and switch taps through their own
 * listeners to presenter handlers. It ends by calling onViewCreated, so the presenter fills rows
 * that already exist, and onResume is forwarded as well. The presenter then drives the screen
 * through the SettingView methods: row texts and switch states, visibility of the fingerprint and
 * auto-convert sections, two dialogs built on first use, navigation, and sign-out. Most presenter
 * calls are preceded by an analytics event.
 */
package com.bravelia.mobi.module.usercenter.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ActivityStack;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.manager.LockManager;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.plugin.jpush.PushAliasManager;
import com.bravelia.mobi.widget.CstLinearLayout;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.SwitchCondCompat;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;

public class SettingFragment extends BasePresenterFragment implements SettingContract.SettingView {

    /**
     * Wraps both fingerprint rows, so showFingerprintLayout and hideFingerprintLayout toggle them
     * together.
     */
    private ViewGroup fingerprintContainer;
    private CstLinearLayout fingerprintLockLayout;
    private CstLinearLayout fingerprintTransactionLayout;

    /**
     * The container is the view that takes clicks. autoConvertDestinationLayout inside it only
     * displays the destination text.
     */
    private ViewGroup autoConvertDestinationContainer;
    private CstLinearLayout autoConvertDestinationLayout;
    /**
     * Switch taken from newCurrenciesLayout. It has a click listener and a checked-change
     * listener, and each reports a different presenter event.
     */
    private SwitchCondCompat newCurrenciesSwitch;
    private CstLinearLayout newCurrenciesLayout;
    private SwitchCondCompat aclAutoConvertSwitch;
    private CstLinearLayout aclAutoConvertLayout;

    private CstLinearLayout signOutButton;
    private CstLinearLayout btcUnitLayout;
    private CstLinearLayout autoLockLayout;
    private CstLinearLayout languageLayout;
    private CstLinearLayout favoriteCurrencyLayout;
    private CstLinearLayout ltcUnitLayout;

    /**
     * Both dialogs are built on first show and then reused, so their texts and listeners are set
     * once.
     */
    private PopupDialog signOutDialog;
    private PopupDialog autoConvertDialog;

    @Override
    protected Presenter createPresenter() {
        return createSettingPresenter();
    }

    protected SettingContract.SettingPresenter createSettingPresenter() {
        return new UserSettingPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        signOutButton = (CstLinearLayout) findView(R.id.sign_out_btn);
        // The fragment itself handles row clicks. onClick dispatches by view id, so a new row also
        // needs a case there.
        signOutButton.setOnClickListener(this);
        signOutButton.setLeftTextColor(getResources().getColor(R.color.red_text_color));
        findView(R.id.change_pin_layout).setOnClickListener(this);

        autoLockLayout = (CstLinearLayout) findView(R.id.cst_auto_lock);
        autoLockLayout.setOnClickListener(this);
        findView(R.id.cst_about_mobi).setOnClickListener(this);
        btcUnitLayout = (CstLinearLayout) findView(R.id.cst_btc_unit);
        btcUnitLayout.setOnClickListener(this);
        ltcUnitLayout = (CstLinearLayout) findView(R.id.cst_ltc_unit);
        ltcUnitLayout.setOnClickListener(this);
        favoriteCurrencyLayout = (CstLinearLayout) findView(R.id.cstll_favorite_currency_layout);
        favoriteCurrencyLayout.setOnClickListener(this);
        languageLayout = (CstLinearLayout) findView(R.id.language_layout);
        languageLayout.setOnClickListener(this);

        aclAutoConvertLayout = (CstLinearLayout) findView(R.id.acl_auto_convert);
        // The listener goes on the switch rather than the row. The presenter receives the checked
        // state read when the click arrives.
        aclAutoConvertSwitch = aclAutoConvertLayout.getSwitch();
        aclAutoConvertSwitch.setDisableSysToggle(true);
        aclAutoConvertSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SettingContract.SettingPresenter) getPresenter()).onAclAutoConvertToggled(aclAutoConvertSwitch.isChecked());
            }
        });
        // The outer container is registered for clicks, which is why onClick matches its id and
        // not the inner row's id.
        autoConvertDestinationContainer = (ViewGroup) findView(R.id.ll_new_currencies_auto_convert_destination);
        autoConvertDestinationLayout = (CstLinearLayout) findView(R.id.cll_new_currencies_auto_convert_destination);
        autoConvertDestinationContainer.setOnClickListener(this);
        newCurrenciesLayout = (CstLinearLayout) findView(R.id.cll_new_currencies_auto_convert);
        newCurrenciesSwitch = newCurrenciesLayout.getSwitch();
        newCurrenciesSwitch.setDisableSysToggle(true);
        newCurrenciesSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SettingContract.SettingPresenter) getPresenter()).onNewCurrenciesToggled(newCurrenciesSwitch.isChecked());
            }
        });

        // Runs on any checked-state change, including calls to setNewCurrenciesAutoConvert.
        // Presenter-driven updates therefore also reach onNewCurrenciesCheckedChanged and record
        // the S730 event.
        newCurrenciesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AnalyticsTracker.getInstance().trackSelect("Me - Settings",
                        getString(R.string.google_analytic_button_press), "S730");
                ((SettingContract.SettingPresenter) getPresenter()).onNewCurrenciesCheckedChanged(isChecked);
            }
        });

        fingerprintContainer = (ViewGroup) findView(R.id.ll_fingerprint_layout);
        fingerprintLockLayout = (CstLinearLayout) findView(R.id.cll_use_fingerprint_lock);
        // The fingerprint switch listeners pass no state. The presenter is told only that a tap
        // happened and sets the switch back through setFingerprintLock.
        fingerprintLockLayout.getSwitch().setDisableSysToggle(true);
        fingerprintLockLayout.getSwitch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SettingContract.SettingPresenter) getPresenter()).onFingerprintLockToggled();
            }
        });
        fingerprintTransactionLayout = (CstLinearLayout) findView(R.id.cll_use_fingerprint_transaction);
        fingerprintTransactionLayout.getSwitch().setDisableSysToggle(true);
        fingerprintTransactionLayout.getSwitch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SettingContract.SettingPresenter) getPresenter()).onFingerprintTransactionToggled();
            }
        });

        ((SettingContract.SettingPresenter) getPresenter()).onViewCreated();
    }

    @Override
    public void onResume() {
        // Forwards only after the base class has resumed. By then initViews has bound every view
        // the presenter may update.
        super.onResume();
        ((SettingContract.SettingPresenter) getPresenter()).onResume();
    }

    @Override
    public void resetTopBar() {
        super.resetTopBar();
        if (topBar != null) {
            // Back is reported to the presenter instead of finishing directly. closeScreen is the
            // view call that finishes the host.
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.me_settings_view_text_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SettingContract.SettingPresenter) getPresenter()).onBackClicked();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Each case records its own analytics code and then calls the matching presenter handler.
        // Ids without a case are ignored.
        switch (v.getId()) {
            case R.id.change_pin_layout:
                trackEvent("Me - Settings", getString(R.string.google_analytic_button_press), "S729");
                ((SettingContract.SettingPresenter) getPresenter()).onChangePinClick();
                break;
            case R.id.cst_auto_lock:
                trackEvent("Me - Settings", getString(R.string.google_analytic_button_press), "S725");
                ((SettingContract.SettingPresenter) getPresenter()).onAutoLockClick();
                break;
            case R.id.cst_about_mobi:
                trackEvent("Me - Settings", getString(R.string.google_analytic_button_press), "S734");
                ((SettingContract.SettingPresenter) getPresenter()).onAboutClick();
                break;
            case R.id.cst_btc_unit:
                trackEvent("Me - Settings", getString(R.string.google_analytic_button_press), "S719");
                ((SettingContract.SettingPresenter) getPresenter()).onBtcUnitClick();
                break;
            case R.id.cst_ltc_unit:
                trackEvent("Me - Settings", getString(R.string.google_analytic_button_press), "S721");
                ((SettingContract.SettingPresenter) getPresenter()).onLtcUnitClick();
                break;
            case R.id.language_layout:
                trackEvent("Me - Settings", getString(R.string.google_analytic_button_press), "S717");
                ((SettingContract.SettingPresenter) getPresenter()).onLanguageClick();
                break;
            case R.id.cstll_favorite_currency_layout:
                trackEvent("Me - Settings", getString(R.string.google_analytic_button_press), "S723");
                ((SettingContract.SettingPresenter) getPresenter()).onFavoriteCurrencyClick();
                break;
            case R.id.ll_new_currencies_auto_convert_destination:
                trackEvent("Me - Settings", getString(R.string.google_analytic_button_press), "S732");
                ((SettingContract.SettingPresenter) getPresenter()).onNewCurrenciesDestinationClick();
                break;
            case R.id.sign_out_btn:
                AnalyticsTracker.getInstance().trackSelect("Me - Settings",
                        getString(R.string.google_analytic_button_press), "S738");
                ((SettingContract.SettingPresenter) getPresenter()).onSignOutClick();
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Any other result leaves the presenter untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // For request code 1011, data must carry extras holding
                // extra_key_current_currency. That string is passed to onCurrencySelected.
                case 1011:
                    ((SettingContract.SettingPresenter) getPresenter()).onCurrencySelected(data.getExtras().getString("extra_key_current_currency"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showAutoConvertDestination() {
        // Shows the section containing the destination row, whose text comes from
        // setAutoConvertDestination.
        autoConvertDestinationContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAutoConvertDestination() {
        autoConvertDestinationContainer.setVisibility(View.GONE);
    }

    @Override
    public void setAutoConvertDestination(String destination) {
        autoConvertDestinationLayout.setRightTxt(destination);
    }

    @Override
    public void setNewCurrenciesAutoConvert(boolean checked) {
        newCurrenciesSwitch.setChecked(checked);
    }

    @Override
    public void setAclAutoConvert(boolean checked) {
        aclAutoConvertSwitch.setChecked(checked);
    }

    @Override
    public void setLanguage(String language) {
        languageLayout.setRightTxt(language);
    }

    @Override
    public void setBtcUnit(String btcUnit) {
        btcUnitLayout.setRightTxt(btcUnit);
    }

    @Override
    public void setLtcUnit(String s) {
        ltcUnitLayout.setRightTxt(s);
    }

    @Override
    public void setAutoLock(String autoLock) {
        autoLockLayout.setRightTxt(autoLock);
    }

    @Override
    public void setFavoriteCurrency(String currency) {
        favoriteCurrencyLayout.setRightTxt(currency);
    }

    @Override
    public void showAutoConvertDialog() {
        // The first call builds the dialog, and later calls reuse it with the same texts and
        // listeners.
        if (autoConvertDialog == null) {
            autoConvertDialog = new PopupDialog(getActivity(), 4);
            autoConvertDialog.title = getString(R.string.settings_view_autoconvert_alert_text_title);
            autoConvertDialog.leftText = getString(R.string.popup_button_cancel);
            autoConvertDialog.rightText = getString(R.string.settings_view_autoconvert_alert_button_activate);
            autoConvertDialog.message = getString(R.string.settings_view_autoconvert_alert_text_content);
            autoConvertDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    ((SettingContract.SettingPresenter) getPresenter()).onAutoConvertCancel();
                }

                @Override
                public void onRightClick() {
                    AnalyticsTracker.getInstance().trackSelect("Me - Settings",
                            getString(R.string.google_analytic_button_press), "S731");
                    ((SettingContract.SettingPresenter) getPresenter()).onAutoConvertActivate();
                }
            });
        }

        // The screen event and show happen only when the dialog is not already visible, so
        // repeated calls neither count twice nor stack dialogs.
        if (!autoConvertDialog.isShowing()) {
            AnalyticsTracker.getInstance().trackScreenItem("Setting", "S718");
            autoConvertDialog.show();
        }
    }

    @Override
    public void dismissSignOutDialog() {
        // Does nothing when the dialog was never built or is already closed.
        if (signOutDialog != null && signOutDialog.isShowing()) {
            signOutDialog.dismiss();
        }
    }

    @Override
    public void dismissAutoConvertDialog() {
        if (autoConvertDialog != null && autoConvertDialog.isShowing()) {
            autoConvertDialog.dismiss();
        }
    }

    @Override
    public void showFingerprintLayout() {
        fingerprintContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFingerprintLayout() {
        fingerprintContainer.setVisibility(View.GONE);
    }

    @Override
    public void setFingerprintLock(boolean checked) {
        // Only sets the switch. These switches have click listeners only, so no presenter call
        // follows.
        fingerprintLockLayout.getSwitch().setChecked(checked);
    }

    @Override
    public void setFingerprintTransaction(boolean checked) {
        fingerprintTransactionLayout.getSwitch().setChecked(checked);
    }

    @Override
    public void closeScreen() {
        finishHost();
    }

    @Override
    public void openSettingsScreen() {
        // Uses a plain intent with no flags or extras.
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void showSignOutDialog() {
        // Follows the same build-once, reuse-after pattern as showAutoConvertDialog, with dialog
        // type 5 instead of 4.
        if (signOutDialog == null) {
            signOutDialog = new PopupDialog(getActivity(), 5);
            signOutDialog.rightText = getResources().getString(R.string.settings_cell_title_signout);
            signOutDialog.leftText = getResources().getString(R.string.global_button_cancel);
            signOutDialog.message = getResources().getString(R.string.mobiPIN_view_text_signout);
            signOutDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    ((SettingContract.SettingPresenter) getPresenter()).onSignOutCancelled();
                }

                @Override
                public void onRightClick() {
                    AnalyticsTracker.getInstance().trackSelect("Me - Settings",
                            getString(R.string.google_analytic_button_press), "S739");
                    ((SettingContract.SettingPresenter) getPresenter()).onSignOutConfirmed();
                }
            });
        }
        if (!signOutDialog.isShowing()) {
            AnalyticsTracker.getInstance().trackScreenItem("Setting", "S721");
            signOutDialog.show();
        }
    }

    @Override
    public void notifyHost() {
        // A host activity that does not implement SettingHost gets no call, and nothing else
        // happens.
        if (getActivity() instanceof SettingHost) {
            ((SettingHost) getActivity()).showTransferFragment();
        }
    }

    @Override
    public void openBtcUnitPicker(String currentBtcUnit) {
        trackScreenItem("Settings", "S710");
        // The picker title is the localized BTC unit label. The LTC variant differs only in its
        // label and tracking code.
        ActivityNavigator.openSelectUnit(getActivity(),
                LocalizationManager.getInstance().getText(R.string.me_settings_view_text_btc_unit).toString(), currentBtcUnit);
    }

    @Override
    public void openLtcUnitPicker(String value) {
        trackScreenItem("Settings", "S711");
        ActivityNavigator.openSelectUnit(getActivity(),
                LocalizationManager.getInstance().getText(R.string.me_settings_view_text_ltc_unit).toString(), value);
    }

    @Override
    public void openLanguageScreen() {
        trackScreenItem("Settings", "S715");
        ActivityNavigator.openChangePin(getActivity());
    }

    @Override
    public void openPinSetup() {
        ActivityNavigator.openSelectLanguage(getActivity());
    }

    @Override
    public void openFavoriteCurrencyPicker(String defaultCoin) {
        trackScreenItem("Settings", "S712");
        ActivityNavigator.openSelectCurrency(getActivity(), AccountHelper.getDefaultCoin());
    }

    @Override
    public void openUnitPicker(String current) {
        trackScreenItem("Setting", "S719");
        // Opens the flagged currency picker with the currency passed in as the current selection.
        ActivityNavigator.openSelectCurrencyWithFlag(getActivity(), current);
    }

    @Override
    public void openNewCurrenciesScreen() {
        ActivityNavigator.openLockConfig(getActivity());
    }

    @Override
    public void openFavoriteCurrencyScreen() {
        ActivityNavigator.openAbout(getActivity());
    }

    @Override
    public void signOut() {
        // Steps run in this order: stop push, PrefsStore.logout, unlock, reset the code time to 0,
        // finish every activity on the stack, then open phone verification.
        new PushAliasManager().stopPush();
        PrefsStore.logout();
        LockManager.getInstance().unlock();
        PrefsStore.setObtainCodeTime(0);
        ActivityStack.getInstance().finishAll();
        ActivityNavigator.openVerificationPhone(getActivity());
    }

    @Override
    public void showFingerprintTip() {
        MobiToast.makeText(getActivity(), R.string.me_settings_view_tip_fingerprint, Toast.LENGTH_SHORT).show();
    }
}
