/*
 * Binds CandyItem rows to a recycler list. createItemViewHolder makes one holder per row, and
 * bindData paints a color strip rounded on the left, loads the icon, sets the name and balance,
 * and picks the action label from the item's status.
 */
package com.bravelia.candy.module.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

public class CandyListAdapter extends BaseRecyclerAdapter<CandyItem> {

	public CandyListAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		return new CandyItemHolder(parent);
	}

	static class CandyItemHolder extends BaseViewHolder<CandyItem> {
		private View themeView;
		private ImageView iconView;
		private TextView nameText;
		private TextView balanceText;
		private TextView opText;

		public CandyItemHolder(ViewGroup parent) {
			super(parent, R.layout.candy_candy_wallet_main_list_item);

			themeView = itemView.findViewById(R.id.v_theme_color);
			iconView = (ImageView) itemView.findViewById(R.id.iv_candy_icon);
			nameText = (TextView) itemView.findViewById(R.id.tv_name);
			balanceText = (TextView) itemView.findViewById(R.id.tv_balance);
			opText = (TextView) itemView.findViewById(R.id.tv_op_text);
		}

		@Override
		public void bindData(CandyItem candy) {
			Resources res = getContext().getResources();

			// A new drawable is built on each bind, so rows never share one background instance.
			GradientDrawable dw = new GradientDrawable();
			dw.setShape(GradientDrawable.RECTANGLE);
			dw.setColor(candy.getColor());
			int radius = res.getDimensionPixelSize(R.dimen.margin5);
			// Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so only
			// the two left corners are rounded.
			dw.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
			themeView.setBackground(dw);

			ImageLoader.loadImage(candy.getIconUrl(), 0, iconView, true);

			nameText.setText(candy.getName());
			balanceText.setText(candy.getBalance());

			// Holders are recycled, so the label is reset to hidden with no background, white text
			// and zero padding before the status check; otherwise a NONE row could keep the GET
			// background or gray text from an earlier item.
			opText.setVisibility(View.GONE);
			opText.setBackgroundResource(0);
			opText.setTextColor(res.getColor(R.color.white));
			opText.setPadding(0, 0, 0, 0);

			// GET keeps the white text on the button background; HAS_GOT shows gray text with no
			// background.
			if (candy.getStatus() == CandyItem.CandyStatus.GET) {
				opText.setVisibility(View.VISIBLE);
				opText.setBackgroundResource(R.drawable.candy_candy_main_item_op_bg);
				opText.setText(R.string.candy_view_button_get);
			} else if (candy.getStatus() == CandyItem.CandyStatus.HAS_GOT) {
				opText.setVisibility(View.VISIBLE);
				opText.setTextColor(res.getColor(R.color.commonGray_999999));
				opText.setText(R.string.candy_view_status_withdrawn);
			}
		}
	}
}
