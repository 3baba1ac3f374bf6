/*
 * Renders a list of SettingItem rows for a selectable settings list. The adapter builds one
 * ChooseViewHolder per row whatever the view type, and the holder copies the item's checked state,
 * title, subtitle, icon and divider choice into one row layout. Each bind sets every view whose
 * visibility depends on the item, and it recomputes the content padding from whether the row has
 * one line of text or two.
 */
package com.bravelia.mobi.module.usercenter.setting;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.util.TextViewUtils;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.ContactsAdapterBase;

public class SettingAdapter<M extends SettingItem>
        extends ContactsAdapterBase<M> {

    public SettingAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored, so every row uses simple_choose_item_layout; adding another kind of row
     * means branching here.
     */
    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ChooseViewHolder<>(parent);
    }

    static class ChooseViewHolder<M extends SettingItem> extends BaseViewHolder<M> {

        private ViewGroup contentLayout;
        private ImageView checkedIcon;
        private TextView mainNameText;
        private TextView subNameText;

        private View lineView;
        private ImageView walletIcon;
        private View hasIconLineView;

        /**
         * Looks up every view once when the holder is built, so bindData only updates them.
         */
        public ChooseViewHolder(ViewGroup parent) {
            super(parent, R.layout.simple_choose_item_layout);
            contentLayout = (ViewGroup) itemView.findViewById(R.id.rl_content);
            checkedIcon = (ImageView) itemView.findViewById(R.id.iv_checked_icon);
            mainNameText = (TextView) itemView.findViewById(R.id.tv_main_name);
            subNameText = (TextView) itemView.findViewById(R.id.tv_sub_name);
            lineView = itemView.findViewById(R.id.line);
            walletIcon = (ImageView) itemView.findViewById(R.id.iv_wallet_icon);
            hasIconLineView = itemView.findViewById(R.id.line_has_icon);
        }

        /**
         * Views are recycled, and the icon branch never resets the plain divider. The else branch
         * hides the icon views, so none stay visible from a previous bind.
         */
        @Override
        public void bindData(M data) {

            if (data.hasIconFlag()) {
                lineView.setVisibility(View.GONE);
                hasIconLineView.setVisibility(
                        data.isHideDivider() ? View.GONE : View.VISIBLE);
                walletIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(data.getIconUrl(), 0, walletIcon, true);
            } else {
                lineView.setVisibility(data.isHideDivider() ? View.GONE : View.VISIBLE);
                hasIconLineView.setVisibility(View.GONE);
                walletIcon.setVisibility(View.GONE);
            }

            checkedIcon.setVisibility(data.isChecked() ? View.VISIBLE : View.GONE);
            TextViewUtils.setTextSafe(mainNameText, data.getTitle());
            TextViewUtils.setTextSafe(subNameText, data.getSubtitle());

            // TextUtils.isEmpty treats null as empty, so a row counts as two lines only when both
            // strings have text; a title "Bitcoin" with a null subtitle gives false and the taller
            // single-line padding.
            boolean isDouble
                    = !TextUtils.isEmpty(data.getTitle())
                    && !TextUtils.isEmpty(data.getSubtitle());
            Resources resources = getContext().getResources();
            int paddingHorizon =
                    resources.getDimensionPixelOffset(R.dimen.margin16);
            // Two-line rows get margin10 at top and bottom and single-line rows get margin18, with
            // margin16 on both sides; padding is set on every bind because a recycled row may have
            // held the other kind.
            int paddingVertical = resources.getDimensionPixelOffset(
                    isDouble ? R.dimen.margin10 : R.dimen.margin18);
            contentLayout.setPadding(paddingHorizon, paddingVertical, paddingHorizon,
                    paddingVertical);
        }
    }

}
