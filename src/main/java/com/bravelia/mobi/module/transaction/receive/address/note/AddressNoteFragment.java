/*
 * Shows a warning screen for one currency before its receive address is revealed. The currency
 * code goes from newInstance through the fragment arguments into initView, which hands it to the
 * presenter. The presenter then calls back showWarning, showDialog or openCurrency. Button and
 * link clicks are forwarded to the presenter, and the segwit dialog's detail link opens the segwit
 * address screen.
 */
package com.bravelia.mobi.module.transaction.receive.address.note;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.VisibilityAwareFragment;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.transaction.receive.ReceiveContentNavigator;
import com.bravelia.mobi.module.transaction.receive.ReceiveItem;
import com.bravelia.mobi.module.transaction.receive2.SegwitDialog;
import com.bravelia.mobi.util.WalletUtils;

public class AddressNoteFragment extends VisibilityAwareFragment implements View.OnClickListener,
        AddressNoteContract.View2, SegwitDialog.DetailListener {
    private TextView warnTitle, warnContent;
    private Button showAddressButton;
    private TextView remindAgainView;

    /**
     * initView reads the currency code back under the same argument key, so changing one key
     * without the other passes null to the presenter.
     */
    public static Fragment newInstance(String currencyCode) {
        AddressNoteFragment fragment = new AddressNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_currency_code", currencyCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_receive_address_note_layout;
    }

    @Override
    protected void initView(Bundle state) {
        warnTitle = (TextView) findView(R.id.tv_warn_title);
        warnContent = (TextView) findView(R.id.tv_warn_content);
        showAddressButton = (Button) findView(R.id.btn_show_address);
        remindAgainView = (TextView) findView(R.id.tv_remind_again);
        showAddressButton.setOnClickListener(this);
        remindAgainView.setOnClickListener(this);

        // Without arguments loadCurrency is never called, so the warning text stays unset and the
        // presenter's currency stays null for later clicks.
        if (arguments != null) {
            String currencyCode = arguments.getString("extra_key_currency_code");
            ((AddressNoteContract.Presenter) getPresenter()).loadCurrency(currencyCode);
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first, and the switch then routes only the two views
        // registered in initView.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_show_address:
                ((AddressNoteContract.Presenter) getPresenter()).showAddress();
                break;
            case R.id.tv_remind_again:
                ((AddressNoteContract.Presenter) getPresenter()).remindAgain();
                break;
            default:
                break;
        }
    }

    @Override
    protected Presenter createPresenter() {
        return new AddressNotePresenter(this);
    }

    @Override
    public void showWarning(String currencyCode, boolean missingFullName) {
        //warning
        String fullNameKey = CurrencyLabels.currencyKey(currencyCode);
        String fullName = LocalizationManager.getInstance().translate((CharSequence) fullNameKey).toString();
        String replacedName = WalletUtils.getEntryLabel(currencyCode);
        CharSequence warnTitleResult = LocalizedStrings.getFormatted(getActivity(), R.string.receive_view_text_warning_title, fullName, replacedName);
        warnTitle.setText(warnTitleResult);
        warnContent.setText(R.string.receive_view_text_warning_content_specify);

        String availableAddressButtonText = LocalizedStrings.getFormattedArg0(
                getActivity(), R.string.receive_view_button_gen_addr, replacedName).toString();
        // When the account has no display name, the button offers to generate an address for the
        // label; otherwise it only offers to show the address.
        CharSequence buttonTextResult = missingFullName ? availableAddressButtonText : getString(R.string.receive_view_button_show_addr);

        showAddressButton.setText(buttonTextResult);
    }

    @Override
    public void showDialog() {
        SegwitDialog dialog = new SegwitDialog(getActivity());
        // Not cancelable, so back presses and outside touches do not dismiss it.
        dialog.setCancelable(false);
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void openCurrency(String currencyCode) {
        // Only a parent that implements ReceiveContentNavigator can switch the content; under any
        // other parent the call does nothing.
        if (getParentFragment() instanceof ReceiveContentNavigator)
            ((ReceiveContentNavigator) getParentFragment()).showContent(ReceiveItem.ReceiveItemType.CRYPTO, currencyCode);
    }

    @Override
    public void onDetailClick() {
        // 跳转到隔离见证状态页面
        ActivityNavigator.openSegwitAddress(getActivity());
    }
}
