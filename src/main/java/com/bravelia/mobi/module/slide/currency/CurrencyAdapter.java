/*
 * Draws currency choices as grid cells. Each cell loads the item's icon with a default avatar as
 * placeholder, shows the item's code and styles itself by selection state. The holder records the
 * icon's layout width and height once, when it is created, and each bind resizes from those base
 * values. Because of that, a recycled cell does not keep growing on each rebind.
 */
package com.bravelia.mobi.module.slide.currency;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.util.DensityUtils;
import com.bravelia.mobi.util.ImageSizeUtils;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

public class CurrencyAdapter extends BaseRecyclerAdapter<CurrencyItem> {
    public CurrencyAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, so every cell uses the same holder and layout.
        return new CurrencyViewHolder(parent);
    }

    public class CurrencyViewHolder extends BaseViewHolder<CurrencyItem> {
        private ImageView icon;
        private TextView text;
        private View mask;
        private View ring;
        /**
         * These hold the icon's size from the layout params. They stay 0 if the icon has no layout
         * params.
         */
        private int baseWidth, baseHeight;

        public CurrencyViewHolder(ViewGroup parent) {
            super(parent, R.layout.cst_slider_currency);
            icon = (ImageView) itemView.findViewById(R.id.img_slider_currency_image);
            text = (TextView) itemView.findViewById(R.id.tv_slider_currency_text);
            mask = itemView.findViewById(R.id.v_slider_set_currency_mask);
            ring = itemView.findViewById(R.id.v_slider_set_currency_ring);
            // The sizes are read here, before any bind has resized the icon, so they capture the
            // layout's own values.
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            if (params != null) {
                baseWidth = params.width;
                baseHeight = params.height;
            }
        }

        @Override
        public void bind(CurrencyItem item) {
            super.bind(item);
            ImageLoader.loadImage(item.getIcon(), R.drawable.defaultavatar_icon, icon, true);
            text.setText(item.getCode());
            // Both branches set size, mask, text colour and ring, because a holder is reused
            // across items. If one branch skipped a property, the previous item's look would carry
            // over.
            if (item.isSelected()) {
                // Selected items get a slightly enlarged icon
                int deltaW = DensityUtils.dpToPx(getContext(), 5.0F);
                int deltaH = DensityUtils.dpToPx(getContext(), 5.0F);
                // For example, if 5dp comes to 10 px on the device and the base size is 48x48, a
                // selected icon is drawn at 58x58.
                ImageSizeUtils.setSize(icon, deltaW + baseWidth, deltaH + baseHeight);
                mask.setVisibility(View.GONE);
                text.setTextColor(Color.WHITE);
                ring.setVisibility(View.VISIBLE);
            } else {
                // This goes back to the recorded base size rather than shrinking from the current
                // size, so toggling back and forth keeps the same two sizes.
                ImageSizeUtils.setSize(icon, baseWidth, baseHeight);
                mask.setVisibility(View.VISIBLE);
                text.setTextColor(Color.GRAY);
                ring.setVisibility(View.GONE);
            }
        }
    }
}
