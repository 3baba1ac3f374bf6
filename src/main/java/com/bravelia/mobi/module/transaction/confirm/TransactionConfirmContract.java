/*
 * Pairs the transaction confirmation screen with its presenter. The presenter loads a transaction
 * and fills the view through the show methods, asks the view for a PIN dialog, and reports the
 * sent transaction back. The view also inherits action handling from ActionListener and BaseView.
 */
package com.bravelia.mobi.module.transaction.confirm;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Transaction;

public interface TransactionConfirmContract {

	interface TransactionConfirmView extends ActionListener, BaseView {
		void hideProgress();

		void showSendInfo(String uri, String amount, String fee);

		void showReceiveInfo(String displayNamm, String number, boolean showPhoneLogo, String uri, boolean b);

		void showFeeAndTotal(String fee, String total);

		void setStatusMessage(String comment);

		void showProgress();

		void showPinDialog();

		void onTransactionSent(Transaction transaction);
	}

	interface TransactionConfirmPresenter extends Presenter<TransactionConfirmView> {
		void requestPin();
		
		void loadTransaction(String transactionId);

		void confirmWithPin(String pin);
	}
}
