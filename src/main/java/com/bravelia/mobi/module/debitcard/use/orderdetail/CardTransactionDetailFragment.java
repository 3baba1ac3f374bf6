/*
 * Shows one card transaction taken from the ProductInfo stored under "extra_key_card_order" in the
 * arguments. initView binds the views and then fills them from that object's fields. The fee and
 * original-amount rows appear only for a positive imageUrl amount, and the conversion row is
 * hidden when unit and category both equal the uppercased name. The updated time is formatted in
 * the device zone, and the weight picks the status text.
 */
package com.bravelia.mobi.module.debitcard.use.orderdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.ProductInfo;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.util.AmountUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CardTransactionDetailFragment extends BaseFragment {

  private TextView statusText;
  private TextView tidText;
  private ImageView currencyIcon;
  private TextView amountText;
  private TextView conversionRateText;
  private TextView feeText;
  private TextView oriAmountText;
  private TextView transactionTimeText;
  private TextView transactionIdText;
  private RelativeLayout feeLayout;
  private RelativeLayout conversionLayout;
  private RelativeLayout oriLayout;
  private ProductInfo order;

  public final int statusPending = 0;
  public final int statusWaitForRefund = 1;
  public final int statusRefunded = 2;
  public final int statusCompleted = 3;
  public final int statusCanceled = 4;

  @Override
  protected int getLayoutId() {
    return R.layout.card_transaction_detail_fragment;
  }

  @Override
  protected void initView(Bundle bundle) {
    tidText = (TextView) findView(R.id.tid_ocation);
    currencyIcon = (ImageView) findView(R.id.currency_icon);
    amountText = (TextView) findView(R.id.amount);
    conversionRateText = (TextView) findView(R.id.conversion_rate);
    feeText = (TextView) findView(R.id.fee);
    oriAmountText = (TextView) findView(R.id.ori_amount);
    transactionTimeText = (TextView) findView(R.id.transaction_time);
    transactionIdText = (TextView) findView(R.id.transaction_id);
    feeLayout = (RelativeLayout) findView(R.id.fee_layout);
    conversionLayout = (RelativeLayout) findView(R.id.conversion_layout);
    oriLayout = (RelativeLayout) findView(R.id.ori_layout);
    statusText = (TextView) findView(R.id.transaction_status);

    // order is dereferenced straight away, so arguments must hold a non-null ProductInfo under
    // this key.
    if (arguments != null) {
      order = (ProductInfo) arguments.get("extra_key_card_order");
      // The icon is loaded only when a market is found for the name.
      AppSettings market = MarketUtil.getMarket(order.getName());
      if (market != null) {
        ImageLoader.loadImage(market.getIcon(), R.drawable.defaultavatar_icon, currencyIcon, true);
      }
      tidText.setText(order.getColor());
      transactionIdText.setText(order.getDescription());
      // This sign decides both the fee row here and the original-amount row below.
      int percent = AmountUtils.signum(order.getImageUrl());
      if (percent > 0) {
        feeText.setText(CurrencyMath.formatValue(order.getImageUrl(), order.getCategory(), true));
        feeLayout.setVisibility(View.VISIBLE);
      } else {
        feeLayout.setVisibility(View.GONE);
      }
      // A quantity of exactly 1 shows the amount with "-"; any other value shows "+".
      String symbol =  order.getQuantity() == 1 ? "-" : "+";
      amountText.setText(symbol + CurrencyMath.formatValue(order.getBrand(), order.getName(), true));
      // Both codes must be non-empty and equal to the uppercased name. For example, name "usd"
      // with unit "USD" and category "USD" hides the conversion row. Any mismatch shows "sku in
      // unit = barcode in category".
      boolean isFiat = !TextUtils.isEmpty(order.getUnit()) && !TextUtils.isEmpty(order.getCategory())
          && (order.getUnit().equals(order.getName().toUpperCase())
          && order.getCategory().equals(order.getName().toUpperCase()));
      if (!isFiat) {
        conversionLayout.setVisibility(View.VISIBLE);
        String parentCurrency = CurrencyMath.formatValue(order.getSku(), order.getUnit(), true);
        String cardCurrency = CurrencyMath.formatValue(order.getBarcode(), order.getCategory(), true);
        String conversionString = parentCurrency + " = " + cardCurrency;
        conversionRateText.setText(conversionString);
      } else {
        conversionLayout.setVisibility(View.GONE);
      }
      if (percent > 0) {
        oriAmountText.setText(CurrencyMath.formatValue(order.getSku(), order.getUnit(), true));
        oriLayout.setVisibility(View.VISIBLE);
      } else {
        oriLayout.setVisibility(View.GONE);
      }
      // The time is passed on as a string with the default pattern. A value of 60 becomes "60000"
      // milliseconds inside formatTime.
      String timeString = formatTime("" + order.getUpdatedTime(), "");
      // SimpleDateFormat uses the default zone, so its short name is appended to label the time.
      transactionTimeText.setText(timeString + " (" + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) + ")");

      // Weights 0 to 4 map to status strings; any other weight leaves the status text as the
      // layout sets it.
      switch (order.getWeight()) {
        case 0:
          statusText.setText(this.getResources().getString(R.string.transaction_view_status_pending));
          break;
        case 1:
          statusText.setText(this.getResources().getString(R.string.transactionstatus_waitForRefund));
          break;
        case 2:
          statusText.setText(this.getResources().getString(R.string.transactionstatus_refunded));
          break;
        case 3:
          statusText.setText(this.getResources().getString(R.string.transactionstatus_completed));
          break;
        case 4:
          statusText.setText(this.getResources().getString(R.string.transaction_view_status_canceled));
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void resetTopBar() {
    if (topBar != null) {
      topBar.setVisibility(View.VISIBLE);
      topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.notification_popup_title_transaction), new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          finishHost();
        }
      });
    }
  }

  /**
   * Returns "" for a null or empty string or the text "null". Otherwise it appends "000" to turn
   * seconds into milliseconds. Non-numeric input makes Long.valueOf throw.
   */
  private String formatTime(String dateString, String format) {
    String str = "";
    if (dateString != null && !dateString.isEmpty() && !dateString.equals("null")) {
      if (format == null || format.isEmpty()) {
        format = "yyyy-MM-dd HH:mm:ss";
      }
      SimpleDateFormat f = new SimpleDateFormat(format);
      str = f.format(new Date(Long.valueOf(dateString + "000")));
    }
    return str;
  }
}
