/*
 * Binds a list of KeyItem models to recycler rows. getItemViewType maps each item's type to a view
 * type, onCreateViewHolder builds the matching holder from a text or image layout, and each
 * holder's bind copies the item's drawables, text and size onto its views. The long-press callback
 * from setLongPressCallback is handed to a KeyItemLayout row only when its holder is created, so
 * it must be set before rows are built.
 */
package com.bravelia.mobi.view.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

public class KeyboardAdapter extends BaseRecyclerAdapter<KeyItem> {

    /**
     * Read only in the holder constructors; while it is null, new rows get no long-press callback.
     */
    private KeyItemLayout.LongPressStatusCallback longPressCallback;

    public KeyboardAdapter(Context context) {
        super(context);
    }

    public void setLongPressCallback(KeyItemLayout.LongPressStatusCallback callback) {
        longPressCallback = callback;
    }

    /**
     * viewType comes from getItemViewType, so only 0 and 5 arrive here, and any other value
     * throws.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new KeyTextViewHolder(parent);
                break;
            case 5:
                holder = new KeyImageViewHolder(parent);
                break;
            default:
                throw new IllegalArgumentException("viewType err, check you logic!");
        }
        return holder;
    }

    // Item type 0 is a text key (view type 0), item type 10 an image key (view type 5).
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        switch (getItem(position).getType()) {
            case 0:
                viewType = 0;
                break;
            case 10:
                viewType = 5;
                break;
            default:
                // An item type other than 0 or 10 fails here, before onCreateViewHolder runs.
                throw new IllegalArgumentException("check you logic!");
        }
        return viewType;
    }

    class KeyImageViewHolder extends BaseViewHolder<KeyImageItem> {
        private ImageView image;
        private ImageView itemBg;

        public KeyImageViewHolder(ViewGroup parent) {
            super(parent, R.layout.keyboard_image_layout);
            image = (ImageView) itemView.findViewById(R.id.keyboard_image);
            itemBg = (ImageView) itemView.findViewById(R.id.keyboard_item_bg);

            // Checked once per row view at creation; a recycled row keeps whatever callback it got
            // then.
            if (itemView instanceof KeyItemLayout && longPressCallback != null) {
                ((KeyItemLayout) itemView).setLongPressStatusCallback(longPressCallback);
            }
        }

        @Override
        public void bind(KeyImageItem item) {
            // Every resource is set on each bind because recycled views still hold the previous
            // key's values.
            itemView.setBackgroundResource(item.getBackgroundRes());
            if (itemView instanceof KeyItemLayout) {
                ((KeyItemLayout) itemView).setKeyItem(item);
            }
            itemBg.setImageResource(item.getItemBgRes());
            image.setImageResource(item.getImageRes());
        }
    }

    class KeyTextViewHolder extends BaseViewHolder<KeyTextItem> {
        private TextView text;
        private ImageView itemBg;

        public KeyTextViewHolder(ViewGroup parent) {
            super(parent, R.layout.keyboard_text_layout);
            text = (TextView) itemView.findViewById(R.id.keyboard_text);
            itemBg = (ImageView) itemView.findViewById(R.id.keyboard_item_bg);

            if (itemView instanceof KeyItemLayout && longPressCallback != null) {
                ((KeyItemLayout) itemView).setLongPressStatusCallback(longPressCallback);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void bind(KeyTextItem item) {
            Resources resources = getContext().getResources();

            itemView.setBackgroundResource(item.getBackgroundRes());
            if (itemView instanceof KeyItemLayout) {
                ((KeyItemLayout) itemView).setKeyItem(item);
            }
            itemBg.setImageResource(item.getItemBgRes());
            text.setText(item.getText());
            // Resolves the colour id against the context's resources through the deprecated
            // overload, which is why the warning is suppressed.
            text.setTextColor(resources.getColor(item.getTextColorRes()));
            // For example, a textSize of 48 gives 48 physical pixels whatever the screen density.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTextSize());
        }
    }
}
