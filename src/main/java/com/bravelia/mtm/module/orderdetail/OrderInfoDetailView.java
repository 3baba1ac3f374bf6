/*
 * Custom layout that shows one order's fields: number, time, reference number, amounts, price,
 * payment methods, payment info and an optional fee. The owning fragment calls setShowFee and
 * bindOrder and attaches click listeners for the reference-number question and the comment row.
 * The order from the last bindOrder is kept so the two copy buttons can put its number or
 * reference number on the clipboard.
 */
package com.bravelia.mtm.module.orderdetail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravelia.mobi.R;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Section;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;
import com.bravelia.mtm.util.CurrencyFormat;

import java.util.List;

public class OrderInfoDetailView extends RelativeLayout {

    private TextView orderSnText;
    private TextView orderTimeText;
    private TextView orderRefSnText;
    private View refSnQuestionIcon;
    private TextView tradeAmountText;
    private TextView tradePriceText;
    private TextView tradeQuantityText;
    private TextView payMethodText;
    private TextView payInfoText;
    private TextView tradeFeeText;
    private TextView tradeFeeView;
    private ViewGroup commentLayout;
    private View commentLine;

    private boolean showFee;
    private Document order;

    /**
     * All three constructors inflate the same layout into this view and look up the children, so
     * XML and code creation behave alike.
     */
    public OrderInfoDetailView(Context context) {
        super(context);
        initViews(context);
    }

    public OrderInfoDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrderInfoDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mtm_order_info_detail_layout, this);

        orderSnText = (TextView) findViewById(R.id.tv_order_sn_text);
        orderTimeText = (TextView) findViewById(R.id.tv_order_time_text);
        orderRefSnText = (TextView) findViewById(R.id.tv_order_ref_sn_text);
        tradeAmountText = (TextView) findViewById(R.id.tv_trade_amount_text);
        tradePriceText = (TextView) findViewById(R.id.tv_trade_price_text);
        tradeQuantityText = (TextView) findViewById(R.id.tv_trade_quantity_text);
        payMethodText = (TextView) findViewById(R.id.tv_pay_method_text);
        tradeFeeView = (TextView) findViewById(R.id.tv_trade_fee);
        tradeFeeText = (TextView) findViewById(R.id.tv_trade_fee_text);
        payInfoText = (TextView) findViewById(R.id.tv_pay_info);

        refSnQuestionIcon = findViewById(R.id.iv_ref_sn_question);

        commentLine = findViewById(R.id.view_comment_line);
        commentLayout = (ViewGroup) findViewById(R.id.ll_comment_layout);

        findViewById(R.id.iv_copy_sn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order number is copied with the same leading "#" that bindOrder shows.
                copyToClipboard(String.format("#%s", order != null ? order.getTitle() : ""));
            }
        });

        findViewById(R.id.iv_copy_ref_sn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(order != null ? order.getSubject() : "");
            }
        });
    }

    private void copyToClipboard(String copyStr) {
        // The clipboard write and the toast happen only when StringUtils.isEmpty reports false, so
        // a blank reference number copies nothing.
        if (!StringUtils.isEmpty(copyStr)) {
            ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setPrimaryClip(ClipData.newPlainText("", copyStr));

            MobiToast.makeText(getContext(), R.string.mtm_text_copy, Toast.LENGTH_SHORT).show();
        }
    }

    public void bindOrder(Document order) {
        this.order = order;

        // A null order only hides the comment row and its divider; text bound by an earlier call
        // stays on screen.
        if (order == null) {
            commentLayout.setVisibility(GONE);
            commentLine.setVisibility(GONE);
        } else {
            // The owner is used as the coin and the code as the fiat currency for the formatting
            // below.
            String coin = order.getOwner();
            String fiat = order.getCode();

            orderSnText.setText(String.format("#%s", order.getTitle()));
            orderTimeText.setText(DateUtils.formatDateTime(getContext(), order.getTimestamp(), DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME));
            orderRefSnText.setText(order.getSubject());

            tradeAmountText.setText(CurrencyFormat.formatAmount(order.getRevision(), coin, true));
            // The text reads as the formatted price, then the coin symbol and fiat symbol joined
            // by a slash.
            tradePriceText.setText(String.format("%s %s/%s", CurrencyFormat.formatPrice(order.getDescription(), coin),
                    CurrencyFormat.getCurrencySymbol(coin), CurrencyFormat.getCurrencySymbol(fiat)));
            tradeQuantityText.setText(CurrencyFormat.formatAmount(order.getLocation(), fiat, true));

            Section paymentSection = order.getSection();
            StringBuffer payMethodBuffer = new StringBuffer();
            String payInfoStr = order.getAuthor();

            if (paymentSection != null) {
                List<LinkCard> linkCards = paymentSection.getEntries();
                int size = CollectionUtils.size(linkCards);

                // Each method's description is followed by "/", so descriptions A and B build
                // "A/B/".
                for (int i = 0; i < size; i++) {
                    payMethodBuffer.append(linkCards.get(i).getDescription());
                    payMethodBuffer.append("/");
                }
            }

            if (payMethodBuffer.length() > 0) {
                // Drops the trailing slash, so the example above becomes "A/B"; with no methods
                // the buffer stays empty.
                payMethodBuffer.deleteCharAt(payMethodBuffer.length() - 1);
            }

            payMethodText.setText(payMethodBuffer);
            payInfoText.setText(payInfoStr);

            // The fee text is filled only here, so setShowFee(true) must come before bindOrder for
            // the fee to appear. Otherwise the row turns visible with stale or empty text.
            if (showFee) {
                tradeFeeText.setText(CurrencyFormat
                        .formatAmountScaled(order.getLocation(), order.getReference(), order.getCode(), true));
            }

            // The comment entry is offered only when OrderDetailHelper reports the order as
            // finished.
            if (OrderDetailHelper.isFinished(order)) {
                commentLayout.setVisibility(VISIBLE);
                commentLine.setVisibility(VISIBLE);
            } else {
                commentLayout.setVisibility(GONE);
                commentLine.setVisibility(GONE);
            }
        }
    }

    public void setShowFee(boolean showFee) {
        this.showFee = showFee;
        // Only visibility changes here; the value is filled by the next bindOrder.
        tradeFeeView.setVisibility(showFee ? VISIBLE : GONE);
        tradeFeeText.setVisibility(showFee ? VISIBLE : GONE);
    }

    public void setRefSnQuestionViewOnClickListener(OnClickListener listener) {
        refSnQuestionIcon.setOnClickListener(listener);
    }

    public void setCommentLayoutOnClickListener(OnClickListener listener) {
        commentLayout.setOnClickListener(listener);
    }

}
