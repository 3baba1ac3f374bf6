/*
 * Binds ReceiveItem entries into fixed-size cells of the receive page's currency strip. Each cell
 * shows the item's icon and name, and the selected one gets a white circle and white text. Cell
 * width and height are held by the adapter rather than the layout, so ReceiveFragment can widen
 * the cells after measuring the list and then rebind them.
 */
package com.bravelia.mobi.module.transaction.receive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

public class CurrencyListAdapter extends BaseRecyclerAdapter<ReceiveItem> {

    /**
     * Pixel sizes applied to every cell at bind time. They stay 0 until set, and ReceiveFragment
     * skips its width adjustment while the width is 0.
     */
    private float itemWidth;
    private float itemHeight;

    public CurrencyListAdapter(Context context) {
        super(context);
    }

    public float getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CurrencyViewHolder(parent);
    }

    public class CurrencyViewHolder extends BaseViewHolder<ReceiveItem> {

        private ImageView icon;
        private TextView nameText;
        private View whiteCircle;

        public CurrencyViewHolder(ViewGroup parent) {
            super(parent, R.layout.fragment_receive_listview_item_layout);

            icon = (ImageView) itemView.findViewById(R.id.iv_currency_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_currency_name);
            whiteCircle = itemView.findViewById(R.id.view_white_circle);
        }

        @Override
        public void bindData(ReceiveItem item) {
            super.bindData(item);

            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // The floats are truncated to int, which is why the fragment adds 0.5 before setting
            // the width. Because the params are set on every bind, a new width reaches recycled
            // cells after notifyDataSetChanged.
            lp.width = (int) itemWidth;
            lp.height = (int) itemHeight;
            itemView.setLayoutParams(lp);

            ImageLoader.loadImage(item.getIconUrl(), item.getIconRes(), icon, true);
            nameText.setText(item.getName());

            if (item.isSelected()) {
                whiteCircle.setVisibility(View.VISIBLE);
                nameText.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                // INVISIBLE, unlike GONE, keeps the circle's space, so unselected cells keep the
                // same layout as the selected one.
                whiteCircle.setVisibility(View.INVISIBLE);
                nameText.setTextColor(getContext().getResources().getColor(R.color.gray_aaaaaa));
            }
        }

    }
}
