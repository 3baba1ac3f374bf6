/*
 * Fragment side of the key import. It wires the key field, scan icon, check and import buttons and
 * the key list to the presenter built in createPresenter. It implements the view calls by setting
 * texts, the title bar, two lazily built dialogs and the confirm page. Control runs one way: a
 * click goes to the presenter, and the presenter calls the view methods below. The confirm page is
 * a separate fragment added on top, and it reaches back through confirmImport.
 */
package com.bravelia.mobi.module.transaction.secretkey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.transaction.secretkey.SecretKeyContract.KeyPresenter;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Import of a private key: the key is typed or scanned, the addresses it holds money on are listed,
 * and import asks for the fees on a confirm page before the money is swept.
 */
public class SecretKeyFragment extends BasePresenterFragment implements SecretKeyContract.KeyView {

    /**
     * Shared with SecretKeyActivity.newIntent, which writes the extras under these names.
     */
    static final String EXTRA_KEY_TOKEN = "extra_key_token";
    static final String EXTRA_KEY_SECRETS = "extra_key_secrets";

    private EditText keyInput;
    private TextView errorText;
    private View importButton;
    private SecretKeyAdapter adapter;
    /**
     * Both dialogs are built on first show and reused after that, so their texts and listeners are
     * set only once.
     */
    private PopupDialog addWalletDialog;
    private PopupDialog timeoutDialog;

    @Override
    protected Presenter createPresenter() {
        return new SecretKeyPresenter(this);
    }

    /**
     * Casts what the base class holds, so createPresenter must keep returning a KeyPresenter.
     */
    private KeyPresenter presenter() {
        return (KeyPresenter) getPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_secret_key_layout;
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        keyInput = findView(R.id.et_secret_key);
        errorText = findView(R.id.tv_err_msg);
        importButton = findView(R.id.bt_import);
        importButton.setOnClickListener(this);
        findView(R.id.iv_scan).setOnClickListener(this);
        findView(R.id.bt_check_key).setOnClickListener(this);

        RecyclerView list = findView(R.id.rv_secret_key_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SecretKeyAdapter(getActivity());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                presenter().onKeyItemClicked(position);
            }
        });
        list.setAdapter(adapter);

        // Runs after the adapter is attached, so the presenter can call showKeyList at once; a
        // missing token becomes an empty string.
        presenter().loadSecretKeys(arguments.getString(EXTRA_KEY_TOKEN, ""), arguments.getStringArray(EXTRA_KEY_SECRETS));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_import:
                presenter().onImportClicked();
                break;
            case R.id.iv_scan:
                presenter().onScanClicked();
                break;
            case R.id.bt_check_key:
                // The old error is hidden before the check, so only the presenter's new verdict
                // shows.
                errorText.setVisibility(View.GONE);
                // Trimmed, so leading or trailing spaces and line breaks, such as those from a
                // paste, are not sent as part of the key.
                presenter().onKeyEntered(keyInput.getText().toString().trim());
                break;
        }
    }

    /**
     * The scanner's answer (request code 1105) carries the scanned key.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results without data are ignored; the extra itself may still be
        // null.
        if (requestCode == 1105 && resultCode == Activity.RESULT_OK && data != null) {
            presenter().onScanResult(data.getStringExtra("extra_key_scan_data"));
        }
    }

    /**
     * Package-private entry for ConfirmKeyFragment, which holds this fragment as its target.
     */
    void confirmImport() {
        presenter().onConfirmImport();
    }

    /**
     * Every error shares this one text view, so a later error replaces an earlier one.
     */
    private void showErrorText(int resId) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(resId);
    }

    @Override
    public void showTitle(String currencyCode) {
        // With no top bar the title is skipped.
        if (topBar != null) {
            // The currency's label key is translated first, then put into the title format string.
            topBar.setCenter(getString(R.string.secret_key_view_title_currency,
                    LocalizationManager.getInstance().translate((CharSequence) CurrencyLabels.currencyKey(currencyCode)).toString()));
        }
    }

    @Override
    public void setImportTitle() {
        if (topBar != null) {
            topBar.setCenter(getString(R.string.secret_key_view_title));
        }
    }

    @Override
    public void setKeyText(String key) {
        keyInput.setText(key);
    }

    @Override
    public void showKeyList(List<SecretKeyItem> items) {
        // Clearing before adding replaces the whole list instead of merging with the rows shown
        // before.
        adapter.clear();
        adapter.addAll(items);
    }

    @Override
    public void setImportEnabled(boolean enabled) {
        importButton.setEnabled(enabled);
    }

    @Override
    public void showExistingError() {
        showErrorText(R.string.secret_key_view_err_existing);
    }

    @Override
    public void showInvalidError() {
        showErrorText(R.string.secret_key_view_err_invalid);
    }

    @Override
    public void showNoBalanceError() {
        showErrorText(R.string.secret_key_view_err_no_balance);
    }

    @Override
    public void showImportFailed() {
        showErrorText(R.string.secret_key_view_err_import_failed);
    }

    @Override
    public void showImportFailedAgain() {
        showErrorText(R.string.secret_key_view_err_import_failed_again);
    }

    @Override
    public void showConfirmPage(ArrayList<WalletItem> items) {
        // The page is added rather than replaced into the activity's content layout, so this
        // fragment stays underneath. The target link lets the page's confirm reach confirmImport,
        // and state loss is allowed so the add commits even after the state was saved.
        Fragment fragment = ConfirmKeyFragment.newInstance(items);
        fragment.setTargetFragment(this, 0);
        getFragmentManager().beginTransaction()
                .add(activity.getContentLayout().getId(), fragment, ConfirmKeyFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public void finishWithKeys(ArrayList<WalletItem> items) {
        // The success screen is started before the host finishes, while the activity is still
        // alive.
        ActivityNavigator.openSecretKeySuccess(getActivity(), items);
        finishHost();
    }

    @Override
    public void showAddWalletDialog() {
        if (addWalletDialog == null) {
            // Built on the first call only; later calls reuse the same dialog and listener.
            addWalletDialog = new PopupDialog(getActivity(), 4);
            addWalletDialog.message = getString(R.string.secret_key_view_text_add_wallet);
            addWalletDialog.leftText = getString(R.string.popup_button_cancel);
            addWalletDialog.rightText = getString(R.string.popup_button_confirm);
            addWalletDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    presenter().onCancelAddWallet();
                }

                @Override
                public void onRightClick() {
                    presenter().onAddWalletClicked();
                }
            });
        }
        // The check keeps repeated calls from showing the dialog a second time.
        if (!addWalletDialog.isShowing()) {
            addWalletDialog.show();
        }
    }

    @Override
    public void hideAddWalletDialog() {
        // Does nothing if the dialog was never built.
        if (addWalletDialog != null) {
            addWalletDialog.dismiss();
        }
    }

    @Override
    public void showTimeoutDialog() {
        if (timeoutDialog == null) {
            timeoutDialog = new PopupDialog(getActivity(), 4);
            timeoutDialog.message = getString(R.string.secret_key_view_text_timeout);
            timeoutDialog.leftText = getString(R.string.secret_key_view_button_check_wallets);
            timeoutDialog.rightText = getString(R.string.retry);
            // The left button goes to the check-wallets path and the right one to retry; both
            // decisions are left to the presenter.
            timeoutDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    presenter().onCheckWalletsClicked();
                }

                @Override
                public void onRightClick() {
                    presenter().onRetryClicked();
                }
            });
        }
        if (!timeoutDialog.isShowing()) {
            timeoutDialog.show();
        }
    }

    @Override
    public void hideTimeoutDialog() {
        if (timeoutDialog != null) {
            timeoutDialog.dismiss();
        }
    }

    @Override
    public void navigateHome() {
        // Opens the scan input screen through ActivityNavigator.
        ActivityNavigator.openScanInput(getActivity());
    }

    @Override
    public void openWallet() {
        ActivityNavigator.openCryptoWalletEditor(getActivity());
    }

    @Override
    public void openHelpPage() {
        ActivityNavigator.openHelpFeedback(getActivity());
    }
}
