/*
 * A custom RelativeLayout that inflates its own card layout once in the constructor and keeps the
 * four child views. Its setters write straight into those views, and it keeps no state of its own.
 * All three constructors end in the three-argument one, so creating it from XML or from code gives
 * the same result.
 */
package com.bravelia.mobi.module.debitcard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravelia.mobi.R;

/**
 * A debit card drawn as its artwork with the masked card number and the holder's phone on it, and
 * a locked label for blocked cards.
 */
public class CardWidgetLayout extends RelativeLayout {
    private ImageView cardIconView;
    private TextView cardNumView;
    private TextView phoneNumView;
    private TextView statusView;

    public CardWidgetLayout(Context context) {
        this(context, null);
    }

    public CardWidgetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardWidgetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this as the root, the inflated children are attached to this layout, which is why
        // findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.debit_card_widget_layout, this);
        cardIconView = (ImageView) findViewById(R.id.iv_card_icon);
        cardNumView = (TextView) findViewById(R.id.tv_card_num);
        phoneNumView = (TextView) findViewById(R.id.tv_card_phone);
        statusView = (TextView) findViewById(R.id.tv_card_status);
    }

    /**
     * Gives callers the image view itself for changes that the setters do not cover.
     */
    public ImageView getCardIconView() {
        return cardIconView;
    }

    /**
     * A resource id of 0 clears the artwork.
     */
    public void setCardIcon(int resId) {
        cardIconView.setImageResource(resId);
    }

    public void setCardNum(String cardNum) {
        cardNumView.setText(cardNum);
    }

    public void setPhoneNum(String phoneNum) {
        phoneNumView.setText(phoneNum);
    }

    public void setCardStatus(boolean locked) {
        // GONE rather than INVISIBLE, so an unlocked card leaves no gap where the label would be.
        statusView.setVisibility(locked ? View.VISIBLE : View.GONE);
    }
}
