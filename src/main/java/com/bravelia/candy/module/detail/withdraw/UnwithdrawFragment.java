/*
 * Shows the not-yet-withdrawn state for one currency inside a parent detail screen: newInstance
 * packs a ticker, an amount and a position into the arguments, and initViews reads them back to
 * decide whether the detail button and description appear and whether the button is enabled.
 * Button taps go to the parent fragment when it implements CandyDetailClickListener.
 */
package com.bravelia.candy.module.detail.withdraw;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bravelia.candy.module.detail.CandyDetailClickListener;
import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.util.AmountUtils;

import java.math.BigDecimal;

public class UnwithdrawFragment extends BasePresenterFragment {
	private TextView detailButton;
	private TextView descriptionText;

	public static Fragment newInstance(String ticker, String amount, int position) {
		UnwithdrawFragment fragment = new UnwithdrawFragment();
		Bundle args = new Bundle();
		args.putString("extra_key_data", ticker);
		args.putString("extra_key_amount", amount);
		args.putInt("extra_key_data_two", position);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.candy_fragment_currency_unwithdraw_layout;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		detailButton = (TextView) findView(R.id.bt_detail);
		detailButton.setOnClickListener(this);
		this.descriptionText = (TextView) findView(R.id.tv_description);

		if (arguments != null) {
			String ticker = arguments.getString("extra_key_data");
			String balance = arguments.getString("extra_key_amount");
			// Defaults to -1 when the key is absent, which matches neither branch below, so the
			// button stays visible with its layout-default enabled state.
			int forkPosition = arguments.getInt("extra_key_data_two", -1);


			BigDecimal amount = AmountUtils.toBigDecimal(balance, true);
			// A zero or negative amount hides both views; for example "0" compares equal to ZERO
			// and takes this branch.
			if (amount.compareTo(BigDecimal.ZERO) <= 0) {
				detailButton.setVisibility(View.GONE);
				descriptionText.setVisibility(View.GONE);
			} else {
				detailButton.setVisibility(View.VISIBLE);
				if (forkPosition == 0) {
					detailButton.setEnabled(false);

					descriptionText.setVisibility(View.VISIBLE);
				} else if (forkPosition == 1) {
					descriptionText.setVisibility(View.GONE);
					// Enabled only when the balance compares at or above the value passed in as
					// ticker.
					if (AmountUtils.compare(balance, ticker) < 0) {
						detailButton.setEnabled(false);
					} else {
						detailButton.setEnabled(true);
					}
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_detail: {
				// Taps are dropped when there is no parent fragment or it does not implement the
				// listener.
				if (getParentFragment() instanceof CandyDetailClickListener) {
					((CandyDetailClickListener) getParentFragment()).onWithdrawClick();
				}
			}
			break;
			default: {

			}
		}
	}


}
