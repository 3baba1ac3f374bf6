/*
 * Horizontal scroll view holding a single horizontal LinearLayout. setItems rebuilds that layout
 * with one inflated button per CurrencyItem and reports taps, as item positions, to the listener
 * set through setButtonClickListener. Up to four buttons share the width equally by weight. Five
 * or more each get a fixed dimension width, so the row grows wider than the view and scrolls.
 */
package com.bravelia.mobi.module.transaction.currencydetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;

import java.util.List;

/**
 * A horizontally scrolling row of action buttons. With few buttons each takes an equal share of
 * the width; with more, they keep their own width and the row scrolls.
 */
public class OffsetAutoHorizontalView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Threshold between the weighted and the fixed-width layout; a count of exactly 4 still uses
     * weights.
     */
    private static final int MAX_FITTING_ITEMS = 4;

    private LinearLayout container;
    private OnItemClickListener listener;

    public OffsetAutoHorizontalView(Context context) {
        this(context, null);
    }

    public OffsetAutoHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the container to the view's width, so weighted zero-width
        // children have room to split instead of collapsing.
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setButtonClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<CurrencyItem> items) {
        // Old buttons are removed first, so each call replaces the whole row; a null or empty list
        // leaves it empty.
        container.removeAllViews();
        int count = items == null ? 0 : items.size();
        for (int i = 0; i < count; i++) {
            CurrencyItem item = items.get(i);
            View button = LayoutInflater.from(getContext()).inflate(R.layout.item_currency_detail_button, container, false);
            ImageView icon = (ImageView) button.findViewById(R.id.iv_button_icon);
            ImageLoader.loadImage(item.getIconUrl(), item.getId(), icon, true);
            ((TextView) button.findViewById(R.id.tv_button_title)).setText(item.getTitle());
            button.findViewById(R.id.iv_button_badge).setVisibility(item.isSelected() ? VISIBLE : GONE);
            // For example, with 3 items each button gets width 0 and weight 1, which is a third of
            // the row.
            LinearLayout.LayoutParams params = count <= MAX_FITTING_ITEMS
                    ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.currency_detail_button_width),
                    LayoutParams.WRAP_CONTENT);
            // Captured per button, so each listener reports its own index, which matches the index
            // in items.
            final int position = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener is set are dropped; the field is read at tap time, so
                    // a listener set later still applies to existing buttons.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            container.addView(button, params);
        }
    }
}
