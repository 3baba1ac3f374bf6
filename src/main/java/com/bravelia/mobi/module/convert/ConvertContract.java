package com.bravelia.mobi.module.convert;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Transaction;

public interface ConvertContract {

    /**
     * Called by the presenter side; it loads rate, balance and amounts and starts the swap or
     * convert.
     */
    interface ConvertView extends Presenter<ConvertPresenter> {
        void setAmount(StringBuffer result);
        void setFee(StringBuffer fee);
        void setWallets(String fromWallet,String toWallet,boolean reverse);
        void loadData();
        void swap();
        String getFromCoin();
        void onError(String error);
        void convert();

        void setReverse(boolean reverse);

        String getToCoin();

        void loadRate();

        boolean isReady();

        void loadBalance();

        void clear();

        void release();
    }

    /**
     * Implemented by the screen; the view calls these to show amounts, rate, fee, loading and the
     * convert result.
     */
    interface ConvertPresenter extends ActionListener,BaseView {
        void showConvertConfirm(String fromCoin, String toCoin, String amount, int type, String msgType);
        void doConvert(String fromCoin, String toCoin, String amount, int type, String msgType);

        /**
         * Reports the result of the password check, and whether the password step was skipped,
         * before the conversion goes on.
         */
        void onPasswordChecked(boolean passFree,boolean success);

        void hideKeyboard();
        void showSourceAmount(StringBuffer amount);
        void showTargetAmount(StringBuffer amount);
        void showRate(String fromCoin, String toCoin);

        void clearAmount();

        void showLoading();

        void hideLoading();

        void showTransaction(Transaction transaction);

        void showFee(boolean isFee);

        void close();

        void onSwap(boolean swap);

        void showPair(String fromCoin, String toCoin);

        void showKeyboard();

        void showConvertFailed();

        /**
         * Opens the wallet chooser for the pair; ConvertActivity does this by adding a
         * ChooseWalletFragment on top.
         */
        void openWalletChooser(String fromCoin, String toCoin);

        void showBalance(String fromCoin, String toCoin);


        void showConvertSuccess();
    }
}
