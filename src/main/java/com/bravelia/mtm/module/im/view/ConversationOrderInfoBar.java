package com.bravelia.mtm.module.im.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;
import com.bravelia.mtm.util.CurrencyFormat;

/**
 * Header strip showing one order's number, sell amount and buy amount, inflated from
 * conversation_orderinfo into this LinearLayout. setOrderInfo fills the texts from a Document and
 * stores the order id. The copy icon's handler puts "#" plus that stored id on the clipboard and
 * shows a toast. With a null document the id becomes empty and an error string replaces the order
 * text.
 */
public class ConversationOrderInfoBar extends LinearLayout {

    private TextView orderIdText;
    private TextView sellAmountText;
    private TextView buyAmountText;
    /**
     * Shared between setOrderInfo, which writes it, and the copy handler, which reads it on each
     * click.
     */
    private String orderId;

    public ConversationOrderInfoBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ConversationOrderInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ConversationOrderInfoBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = LayoutInflater.from(context).inflate(R.layout.conversation_orderinfo, this);

        orderIdText = view.findViewById(R.id.order_id);
        buyAmountText = view.findViewById(R.id.buy_amount);
        sellAmountText = view.findViewById(R.id.sell_amount);

        findViewById(R.id.iv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the id with a leading "#", so id 123 becomes "#123", matching how
                // setOrderInfo displays it.
                ClipData clipData = ClipData.newPlainText("", "#" + orderId);
                clipboardManager.setPrimaryClip(clipData);
                MobiToast.makeText(getContext(), R.string.mtm_text_copy, 0).show();
            }
        });
    }

    /**
     * Document fields are used as order data: title is the order id, description the sell amount,
     * revision the buy amount, owner the currency used for formatting, and code the second
     * currency.
     */
    public void setOrderInfo(Document document) {
        if (document != null) {
            orderId = document.getTitle();
            orderIdText.setText(LocalizationManager.getInstance().getString(R.string.mtm_text_order_number) + " #" + orderId);
            // Shown as the formatted amount, a space, then the owner currency symbol, a slash and
            // the code currency symbol, so a sell amount reads as a price of one currency per the
            // other.
            sellAmountText.setText(CurrencyFormat.formatPrice(document.getDescription(), document.getOwner()) +
                    " " + CurrencyFormat.getCurrencySymbol(document.getOwner()) + "/" + CurrencyFormat.getCurrencySymbol(document.getCode()));
            // The buy amount is formatted with the owner currency and followed by only that
            // symbol.
            buyAmountText.setText(CurrencyFormat.formatPrice(document.getRevision(), document.getOwner()) + " " + CurrencyFormat.getCurrencySymbol(document.getOwner()));
        } else {
            // Resetting to empty means a later copy puts just "#" on the clipboard. The sell and
            // buy texts keep whatever they showed before.
            orderId = "";
            orderIdText.setText(R.string.mtm_error_push_chats);
        }
    }
}
