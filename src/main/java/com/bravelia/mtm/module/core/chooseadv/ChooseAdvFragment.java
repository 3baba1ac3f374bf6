/*
 * Hosts the side-selection screen. newInstance packs three strings and an MtmEntry into the
 * arguments; initView wires the click listeners and hands the strings to the presenter; onClick
 * routes taps to the presenter. The presenter answers through the view methods here, which
 * navigate via MtmNavigator, pop the back stack, hide the root view or show a confirm dialog that
 * is built on first use. Every way of dismissing that dialog, and the base error dialog, ends in
 * onDismissed, which closes the page.
 */
package com.bravelia.mtm.module.core.chooseadv;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.core.types.LifecycleState;
import com.bravelia.mtm.module.core.types.MtmEntry;

public class ChooseAdvFragment extends BasePresenterFragment implements ChooseAdvContract.ChooseAdvView {

    /**
     * Built on the first showConfirmDialog call and reused afterwards, so its listeners are
     * attached only once.
     */
    private PopupDialog confirmDialog;

    /**
     * Read from the arguments in initView and passed on unchanged when the creation screen is
     * opened. It stays null if there were no arguments.
     */
    private MtmEntry uiType;

    /**
     * These keys must match the ones initView reads back.
     */
    public static Fragment newInstance(String countryCode, String data, String dataTwo, MtmEntry uiType) {
        ChooseAdvFragment fragment = new ChooseAdvFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_country_code", countryCode);
        bundle.putString("extra_key_data", data);
        bundle.putString("extra_key_data_two", dataTwo);
        bundle.putSerializable("extra_key_ui_type", uiType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Kept separate from createPresenter so a subclass can override it and supply a different
     * presenter.
     */
    protected ChooseAdvContract.ChooseAdvPresenter newPresenter() {
        return new ChooseAdvPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mtm_main_choose_adv_type_layout;
    }

    @Override
    protected boolean hasCustomTopBar() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without arguments nothing is wired: no listeners are set and loadArguments is never
        // called.
        if (arguments != null) {
            uiType = (MtmEntry) arguments.getSerializable("extra_key_ui_type");
            findView(R.id.fl_adv_content_root).setOnClickListener(this);
            findView(R.id.iv_close).setOnClickListener(this);
            findView(R.id.ll_seller_layout).setOnClickListener(this);
            findView(R.id.ll_buyer_layout).setOnClickListener(this);
            ChooseAdvContract.ChooseAdvPresenter presenter = (ChooseAdvContract.ChooseAdvPresenter) getPresenter();
            // Bundle.getString with a default returns the default when the key is missing or
            // mapped to null, so the presenter receives empty strings rather than null.
            presenter.loadArguments(arguments.getString("extra_key_country_code", ""),
                    arguments.getString("extra_key_data", ""),
                    arguments.getString("extra_key_data_two", ""));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        switch (vId) {
            // A tap on the content root closes the page just like the close icon. Taps on the
            // seller and buyer layouts are taken by those views' own listeners.
            case R.id.fl_adv_content_root:
            case R.id.iv_close:
                ((ChooseAdvContract.ChooseAdvPresenter) getPresenter()).onCloseClicked();
                break;
            case R.id.ll_seller_layout:
                ((ChooseAdvContract.ChooseAdvPresenter) getPresenter()).onSellerClicked();
                break;
            case R.id.ll_buyer_layout:
                ((ChooseAdvContract.ChooseAdvPresenter) getPresenter()).onBuyerClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public void openCreateAdv(Record adv, LifecycleState state) {
        MtmNavigator.openAdvertisement(getActivity(), adv, state, uiType);
    }

    @Override
    public void closePage() {
        // Pops the top back-stack entry synchronously before returning.
        getFragmentManager().popBackStackImmediate();
    }

    @Override
    public void hideContent() {
        // Only hides the root view; the fragment stays attached while the presenter's requests
        // run.
        getRootView().setVisibility(View.GONE);
    }

    @Override
    public void openAccountVerification() {
        MtmNavigator.startAccountVerification(getActivity());
    }

    @Override
    public void showConfirmDialog(String message) {
        if (confirmDialog == null) {
            confirmDialog = new PopupDialog(getActivity(), 4);
            confirmDialog.leftText = getResources().getString(R.string.popup_button_close);
            confirmDialog.rightText = getResources().getString(R.string.mtm_button_popup_view_terms);
            confirmDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    ((ChooseAdvContract.ChooseAdvPresenter) ChooseAdvFragment.this.getPresenter()).onPopupCloseClicked();
                }

                @Override
                public void onRightClick() {
                    ((ChooseAdvContract.ChooseAdvPresenter) ChooseAdvFragment.this.getPresenter()).onPopupTermsClicked();
                }
            });
            // This fires on any dismissal, including dismissConfirmDialog after a button press.
            // Both buttons therefore also end in onDismissed, which closes the page.
            confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((ChooseAdvContract.ChooseAdvPresenter) ChooseAdvFragment.this.getPresenter()).onDismissed();
                }
            });
        }

        // The message is assigned on every call; show is skipped when the dialog is already
        // visible.
        confirmDialog.message = message;
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }

    }

    @Override
    public void dismissConfirmDialog() {
        // The null check covers calls made before the dialog was ever built, such as from the
        // presenter's destroy.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

    }

    @Override
    protected void onErrorDialogDismiss() {
        // Closing the base class's error dialog also closes this page through the presenter.
        super.onErrorDialogDismiss();
        ((ChooseAdvContract.ChooseAdvPresenter) getPresenter()).onDismissed();
    }

    @Override
    public void openAdvHelp() {
        MtmNavigator.openGuide(getActivity());
    }
}
