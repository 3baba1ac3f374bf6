/*
 * Renders one page of the debit card pager. It reads its page position from the arguments and
 * looks up the matching CardInfo in the parent fragment, which must implement CardHost. It then
 * either fills the card widget with artwork and text or shows the order-new-card entry. Tapping
 * that entry clears the new-user flag and opens card ordering when AccountHelper accepts the
 * profile; otherwise it shows a dialog that leads to KYC. The dialog is created once, reused on
 * later taps, and dismissed in onDestroy if it is still showing.
 */
package com.bravelia.mobi.module.debitcard.use;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.ProfileDetail;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.debitcard.widget.CardWidgetLayout;
import com.bravelia.mobi.view.ResizableImageView;
import com.bravelia.mobi.widget.PopupDialog;

public class CardFragment extends BasePresenterFragment {

  /**
   * Argument key for the page position, which is an index into the host's getUiModels list rather
   * than the card data itself.
   */
  private static final String EXTRA_CARD_INFO = "extra_key_debit_detail_card";
  private CardWidgetLayout cardWidget;
  private ViewGroup newCardContainer;
  private ResizableImageView newCardImage;
  private PopupDialog alertDialog;

  /**
   * Only the position goes into the arguments, so the card is looked up again from the parent
   * every time initView runs.
   */
  public static Fragment newInstance(int currentItem) {
    Bundle bundle = new Bundle();
    bundle.putInt(EXTRA_CARD_INFO, currentItem);
    CardFragment fragment = new CardFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.debit_use_card_top_fragment;
  }

  @Override
  protected void initView(Bundle bundle) {
    cardWidget = (CardWidgetLayout) findView(R.id.cwl_card);
    newCardContainer = (ViewGroup) findView(R.id.rl_order_new_card);
    newCardImage = (ResizableImageView) findView(R.id.riv_order_new_card);
    // Both checks must pass before anything is bound; otherwise the views keep the layout's
    // default visibility. The stored index must lie within the host's list, or get throws.
    if (arguments != null && getParentFragment() instanceof CardHost) {
      int index = arguments.getInt(EXTRA_CARD_INFO);
      CardInfo cardInfo = ((CardHost) getParentFragment()).getUiModels().get(index);
      // Index 0 selects the order-new-card entry instead of a bound card.
      if (cardInfo.getIndex() == 0) {
        showNewCardEntry();
      } else {
        bindCard(cardInfo);
      }
    }
  }

  private void bindCard(CardInfo cardInfo) {
    cardWidget.setVisibility(View.VISIBLE);
    newCardContainer.setVisibility(View.GONE);
    // locked or lost cards use the blocked artwork
    boolean isLock = cardInfo.getIndex() == 30
        || cardInfo.getIndex() == 31;
    int iconResId;
    // The status picks the currency artwork: the presenter sets 0 for "usd", 5 for "eur" and 10
    // for "gbp" remarks. Any other status passes 0 as the icon resource.
    switch (cardInfo.getStatus()) {
      case 5:
        iconResId = isLock ? R.drawable.debit_card_eur_blocked : R.drawable.debit_card_eur;
        break;
      case 0:
        iconResId = isLock ? R.drawable.debit_card_usd_blocked : R.drawable.debit_card_usd;
        break;
      case 10:
        iconResId = isLock ? R.drawable.debit_card_gbp_blocked : R.drawable.debit_card_gbp;
        break;
      default:
        iconResId = 0;
        break;
    }
    cardWidget.setCardIcon(iconResId);
    cardWidget.setCardNum(cardInfo.getExpireDate());
    cardWidget.setPhoneNum(cardInfo.getCardNo());
    // The presenter sets progress to 0.6 for dimmed cards and 1 otherwise, and here it becomes the
    // widget's alpha.
    cardWidget.setAlpha(cardInfo.getProgress());
    cardWidget.setCardStatus(isLock);
  }

  private void showNewCardEntry() {
    cardWidget.setVisibility(View.GONE);
    newCardContainer.setVisibility(View.VISIBLE);
    updateNewCardImage();
    newCardImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener runs later, so visibility and the parent are checked at click time; the
        // visible-hint check stops a page that is not the current pager item from acting.
        if (getUserVisibleHint()
            && getParentFragment() instanceof CardHost) {
          // The flag is cleared before updateNewCardImage, so the image switches at once to the
          // version without the new label.
          PrefsStore.setNewUser(false);
          updateNewCardImage();
          ProfileDetail kycData = ((CardHost) getParentFragment()).getCardInfo();
          if (AccountHelper.isEnabled(kycData)) {
            ActivityNavigator.openCreateCardOrder(getActivity());
          } else {
            showOrderDialog(kycData);
          }
        }
      }
    });
  }

  private void updateNewCardImage() {
    if (PrefsStore.isNewUser()) {
      newCardImage.setImageResource(R.drawable.order_new_card_with_new_label);
    } else {
      newCardImage.setImageResource(R.drawable.order_new_card);
    }
  }

  private void showOrderDialog(final ProfileDetail kycData) {
    // Dialog texts are set only when the dialog is first created. The listener is replaced on
    // every call so that onRightClick opens KYC with the latest kycData.
    if (alertDialog == null) {
      alertDialog = new PopupDialog(getActivity(), 4);
      alertDialog.title = getString(R.string.card_order_new_alert_title);
      alertDialog.leftText = getString(R.string.popup_button_cancel);
      alertDialog.rightText = getString(R.string.card_order_new_alert_button_verify);
      alertDialog.message = getString(R.string.card_order_new_alert_content);
    }
    alertDialog.setListener(new PopupDialog.PopupClickListener() {
      @Override
      public void onLeftClick() {
        alertDialog.dismiss();
      }

      @Override
      public void onRightClick() {
        alertDialog.dismiss();
        ActivityNavigator.openKyc(getActivity(), kycData, true);
      }
    });
    // Showing the dialog only when it is hidden stops repeated taps from calling show twice.
    if (!alertDialog.isShowing()) {
      alertDialog.show();
    }
  }

  @Override
  public void resetTopBar() {
    // Card pages hide the shared top bar.
    if (topBar != null) {
      topBar.setVisibility(View.GONE);
    }
  }

  @Override
  protected boolean shouldRebuildView() {
    return false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dismisses a dialog that is still showing when the fragment is destroyed.
    if (alertDialog != null && alertDialog.isShowing()) {
      alertDialog.dismiss();
    }
  }
}
