/*
 * Renders the receive-address screen and forwards its clicks to an AddressPresenter. newInstance
 * packs the entry type and currency code into the arguments. initViews binds the widgets and then
 * asks the presenter to load. The presenter answers through the View2 methods, which toggle rows,
 * fill in the name, address and QR code, and open dialogs, popups or other pages. Copy actions put
 * text on the system clipboard and confirm with a short toast.
 */
package com.bravelia.mobi.module.transaction.receive.address.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.VisibilityAwareFragment;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.currency.CurrencyLabels;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.localization.LocalizedStrings;
import com.bravelia.mobi.module.core.qrcode.QrUriBuilder;
import com.bravelia.mobi.module.transaction.receive.ReceiveItem;
import com.bravelia.mobi.util.PhoneUtils;
import com.bravelia.mobi.util.WalletUtils;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;
import com.bravelia.mtm.widget.WindowUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

public class ReceiveAddressFragment extends VisibilityAwareFragment implements View.OnClickListener, AddressContract.View2 {

    // views
    private TextView walletName;
    private TextView walletAddress;
    private ImageView walletIcon;
    private ImageView qrCode;
    private TextView fiatNote;
    private ViewGroup mintMoneyLayout;
    private TextView limitAmount;
    private ViewGroup privateKeyLayout;
    private ViewGroup addressTagLayout;
    private TextView tagLabel;
    private TextView tagText;
    private TextView tagCopy;

    private TextView segwitTitle;
    private TextView rightTitle;
    private PopupWindow popupWindow;
    /**
     * Both are created lazily. popupWindow is rebuilt on each got-it display; limitDialog is built
     * on the first limit request and reused afterwards.
     */
    private PopupDialog limitDialog;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * These argument keys must match the ones initViews reads. Without arguments nothing is
     * loaded, and the screen keeps its layout defaults.
     */
    public static Fragment newInstance(ReceiveItem.ReceiveItemType type, String currencyCode) {
        ReceiveAddressFragment fragment = new ReceiveAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_ui_type", type);
        bundle.putString("extra_key_currency_code", currencyCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_receive_address_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        walletName = (TextView) findView(R.id.tv_wallet_name);
        walletAddress = (TextView) findView(R.id.tv_wallet_address);
        walletIcon = (ImageView) findView(R.id.iv_wallet_icon);
        qrCode = (ImageView) findView(R.id.iv_wallet_qrcode);
        fiatNote = (TextView) findView(R.id.tv_fiat_note);
        mintMoneyLayout = (ViewGroup) findView(R.id.ll_mint_money);
        limitAmount = (TextView) findView(R.id.tv_limit_amount);
        privateKeyLayout = (ViewGroup) findView(R.id.ll_private_key);
        segwitTitle = (TextView) findView(R.id.tv_segwit_title);
        rightTitle = (TextView) findView(R.id.tv_right_title);
        addressTagLayout = (ViewGroup) findView(R.id.ll_address_tag_layout);
        tagLabel = (TextView) findView(R.id.tv_tag);
        tagText = (TextView) findView(R.id.tv_tag_text);
        tagCopy = (TextView) findView(R.id.tv_tag_copy);
        tagCopy.setOnClickListener(this);
        walletAddress.setOnClickListener(this);
        qrCode.setOnClickListener(this);
        mintMoneyLayout.setOnClickListener(this);
        privateKeyLayout.setOnClickListener(this);
        segwitTitle.setOnClickListener(this);
        rightTitle.setOnClickListener(this);

        // Loading comes after every findView because the presenter immediately calls view methods
        // that use these fields.
        if (arguments != null) {
            ReceiveItem.ReceiveItemType type = (ReceiveItem.ReceiveItemType) arguments
                    .getSerializable("extra_key_ui_type");
            String currencyCode = arguments.getString("extra_key_currency_code");
            ((AddressContract.Presenter) getPresenter()).loadAddress(type, currencyCode);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The QR image and the address text share one action, and so do the two segwit titles.
        switch (v.getId()) {
            case R.id.iv_wallet_qrcode:
            case R.id.tv_wallet_address:
                ((AddressContract.Presenter) getPresenter()).copyAddress();
                break;

            case R.id.ll_mint_money:
                ((AddressContract.Presenter) getPresenter()).showLimitPopup();
                break;

            case R.id.ll_private_key:
                ((AddressContract.Presenter) getPresenter()).openPrivateKeyPage();
                break;

            case R.id.tv_segwit_title:
            case R.id.tv_right_title:
                ((AddressContract.Presenter) getPresenter()).showSegwitInfo();
                break;

            case R.id.tv_tag_copy:
                ((AddressContract.Presenter) getPresenter()).copyTag();
                break;
        }
    }

    /**
     * Protected so a subclass can supply a different presenter; createPresenter only delegates
     * here.
     */
    protected AddressContract.Presenter newPresenter() {
        return new AddressPresenter(this);
    }

    // region view2

    @Override
    public void openPrivateKeyPage(String currencyCode) {
        ActivityNavigator.openSecretKey(getActivity(), "", new String[]{currencyCode});
    }

    @Override
    public void openTransferPage() {
        ActivityNavigator.openSegwitAddress(getActivity());
    }

    @Override
    public void showLimitDialog(String currencyCode, String limit) {
        // The dialog, message included, is built only on the first call, so later calls reuse the
        // text from the first currency code and limit. Its right button goes back through the
        // presenter to dismissPopup. The left button does nothing, and setCancelable(false) keeps
        // back presses from closing it.
        if (limitDialog == null) {
            limitDialog = new PopupDialog(getActivity(), 4);
            limitDialog.rightText = getResources().getString(R.string.popup_button_gotIt);
            limitDialog.title = getString(R.string.receive_view_text_receive_limit);
            limitDialog.message = buildLimitMessage(currencyCode, limit);
            limitDialog.setCancelable(false);
            limitDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    ((AddressContract.Presenter) getPresenter()).dismissLimitPopup();
                }
            });
        }

        // Keeps repeated taps from showing the same dialog twice.
        if (!limitDialog.isShowing()) {
            limitDialog.show();
        }
    }

    @Override
    public void animateAddressCopied() {
        // Both views fade together. The copy itself happens in the private copyAddress, which
        // reads the text now shown in the address view.
        walletAddress.clearAnimation();
        qrCode.clearAnimation();
        walletAddress.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_out_anim));
        qrCode.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_out_anim));
        copyAddress();
    }

    @Override
    public void copyToClipboard(String tag) {
        // Copies the tag the presenter holds, under an empty clip label, and confirms with a
        // toast.
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("", tag);
        clipboardManager.setPrimaryClip(clipData);
        MobiToast toast = MobiToast.makeText(getContext(), R.string.receive_view_text_copied, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void showAddressInfo(String currencyCode, String name, String address) {
        // The name argument becomes the visible address text, while the address argument is only
        // encoded into the QR code. The icon is loaded only when MarketUtil has settings for the
        // code; otherwise the image view keeps whatever it already shows.
        walletAddress.setText(name);
        String tranKey = CurrencyLabels.currencyKey(currencyCode);
        String currency = LocalizationManager.getInstance().translate((CharSequence) tranKey).toString();
        walletName.setText(currency);
        AppSettings setting = MarketUtil.getMarket(currencyCode);
        if (setting != null) {
            ImageLoader.loadImage(setting.getIcon(), 0, walletIcon, true);
        }
        Bitmap bitmap = createQrCode(address);
        qrCode.setImageBitmap(bitmap);
    }

    @Override
    public void hideAllRows() {
        // Resets only the three optional rows. Titles and the tag row are set later in each load.
        privateKeyLayout.setVisibility(View.GONE);
        mintMoneyLayout.setVisibility(View.GONE);
        fiatNote.setVisibility(View.GONE);
    }

    @Override
    public void showMintLimit(String formattedAmount) {
        mintMoneyLayout.setVisibility(View.VISIBLE);
        limitAmount.setText(" " + formattedAmount);
    }

    @Override
    public void showPrivateKeyEntry() {
        privateKeyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFiatNote() {
        fiatNote.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSegwitTitles() {
        segwitTitle.setVisibility(View.GONE);
        rightTitle.setVisibility(View.GONE);
    }

    @Override
    public void showSegwitTitle() {
        // Leaves only rightTitle visible. showRightTitle is its mirror and leaves only segwitTitle
        // visible. Clicking either title opens the segwit page.
        segwitTitle.setVisibility(View.GONE);
        rightTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRightTitle() {
        rightTitle.setVisibility(View.GONE);
        segwitTitle.setVisibility(View.VISIBLE);
    }

    private String buildLimitMessage(String currencyCode, String limit) {

        String currency = LocalizationManager.getInstance()
                .translate((CharSequence) CurrencyLabels.currencyKey(currencyCode)).toString();
        String unit = WalletUtils.getUnitLabel(currencyCode);
        // Fills the limit text with three values in this order: the translated currency name, the
        // formatted limit and the unit label from WalletUtils.
        return LocalizedStrings.getFormattedWithThreeArgs(getActivity(), R.string.receive_view_text_receive_limit_content, currency,
                limit, unit);
    }

    private void copyAddress() {
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        String textToCopy = walletAddress.getText().toString();
        // Empty address text copies nothing and shows no toast.
        if (!TextUtils.isEmpty(textToCopy)) {
            ClipData clipData = ClipData.newPlainText("Simple test", textToCopy);
            clipboardManager.setPrimaryClip(clipData);
            MobiToast toast = MobiToast.makeText(getActivity(), getString(R.string.receive_view_text_copied), Toast
                    .LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void dismissPopup() {
        // Does nothing if the dialog was never created or is not showing. The presenter also calls
        // this from destroy.
        if (limitDialog != null && limitDialog.isShowing()) {
            limitDialog.dismiss();
        }
    }

    @Override
    public void showGotItPopup() {
        // Deferred with handler.post so the popup is built after the current pass. It is dropped
        // if the fragment has been detached by the time the runnable runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ReceiveAddressFragment.this.isAdded()) {
                    showGotItPopupWindow();
                }
            }
        });
    }

    private void showGotItPopupWindow() {

        // A new PopupWindow is built on every call and replaces the field, so the got-it click and
        // the later update act on this instance.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.receive_popup_layout, null);
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(false);

        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // On dismissal, full background alpha is restored through WindowUtil.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {
                WindowUtil.setBackgroundAlpha(getActivity(), 1.0f);
            }
        });

        TextView gotIt = (TextView) view.findViewById(R.id.tv_got_it);
        gotIt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // The popup first appears at the default drop-down spot. The posted runnable below then
        // shifts it once both views have been measured.
        popupWindow.showAsDropDown(walletAddress);

        // center the popup under the address once it has been measured
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (ReceiveAddressFragment.this.isAdded()) {
                    // Centres the popup under the address. An address 600 px wide and a popup 400
                    // px wide give (600 - 400) / 2 = 100. A popup wider than the address gives a
                    // negative shift to the left.
                    int offsetX = (walletAddress.getMeasuredWidth() - view.getMeasuredWidth()) / 2;
                    int offsetY = 0;
                    // MATCH_PARENT is -1, which PopupWindow.update treats as keeping the current
                    // width and height, so only the position changes.
                    popupWindow.update(walletAddress, offsetX, offsetY, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    WindowUtil.setBackgroundAlpha(getActivity(), 1.0f);

                }
            }
        });
    }

    @Override
    public void showTag(String currencyCode, String tag) {
        addressTagLayout.setVisibility(View.VISIBLE);
        // The label text comes from CurrencyLabels for the currency code, with the tag value shown
        // beside it.
        tagLabel.setText(CurrencyLabels.getTagLabel(currencyCode));
        tagText.setText(tag);
    }

    @Override
    public void hideTag() {
        addressTagLayout.setVisibility(View.GONE);
    }

    @Override
    public void showWalletInfo() {
        // Fills the fiat view from the current user. getName and getCity are formatted into an
        // international number shown as the address. getAddress is shown as the name. getPostcode
        // goes to the image loader, with a default user icon as fallback.
        UserProfile2 profile2 = UserHelper.getCurrentUser();
        String phone = profile2.getName();
        String cityCode = profile2.getCity();
        String mobile = PhoneUtils.formatInternational(cityCode, phone);
        String name = profile2.getAddress();
        String userId = profile2.getPostcode();

        // The QR code encodes the fiat URI, not the phone number shown in the text.
        String qrcontent = QrUriBuilder.buildFiatUri();
        walletName.setText(name);
        walletAddress.setText(mobile);
        ImageLoader.loadImage(userId, R.drawable.default_user_icon, walletIcon, true);
        Bitmap bitmap = createQrCode(qrcontent);
        qrCode.setImageBitmap(bitmap);
    }

    /**
     * Encodes content as a 1000 by 1000 QR bitmap with UTF-8 text and no margin. Returns null when
     * encoding fails, including the IllegalArgumentException ZXing raises for empty content. A
     * null result clears the image view.
     */
    private Bitmap createQrCode(String content) {
        Bitmap bitmap = null;
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            Map<EncodeHintType, Serializable> hints = new EnumMap<EncodeHintType, Serializable>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, 1000, 1000, hints);
            BarcodeEncoder encoder = new BarcodeEncoder();
            bitmap = encoder.createBitmap(matrix);

        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {

        }
        return bitmap;
    }
}
