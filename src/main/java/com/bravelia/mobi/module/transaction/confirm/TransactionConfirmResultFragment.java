/*
 * Result page shown after a payment is confirmed. It reads the Transaction passed in its
 * arguments, fills the currency icon, amount and recipient views from it, and closes its host when
 * Done is tapped. A missing transaction closes the host at once, before any view is filled.
 */
package com.bravelia.mobi.module.transaction.confirm;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.util.CurrencyMath;

/**
 * Shows the transaction that a confirmed payment produced: its currency, amount and recipient.
 * Done closes the screen.
 */
public class TransactionConfirmResultFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transaction_confirm_result_layout;
    }

    @Override
    protected void onViewInit(Bundle savedInstanceState) {
        // The key must match the one the caller stored the Serializable under; any other key
        // yields null, which closes the page.
        Transaction transaction = (Transaction) arguments.getSerializable("extra_key_transaction_data");
        if (transaction == null) {
            finishHost();
            return;
        }
        // the fields as the confirm page reads them (TransactionConfirmPresenterImpl.showTransaction)
        AppSettings settings = MarketUtil.getMarket(transaction.getTag());
        // A currency with no market settings gets an empty icon URL instead of a null settings
        // lookup.
        ImageLoader.loadImage(null != settings ? settings.getIcon() : "", 0, (ImageView) findView(R.id.iv_currency_icon), true);
        ((TextView) findView(R.id.tv_amount)).setText(CurrencyMath.formatValue(transaction.getFromAddress(), transaction.getTag(), true));
        ((TextView) findView(R.id.tv_recipient)).setText(transaction.getBlockHash());
        // The fragment itself is the click listener; onClick below routes the Done tap to
        // finishHost.
        findView(R.id.bt_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.bt_done) {
            finishHost();
        }
    }
}
