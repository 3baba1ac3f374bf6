/*
 * Holds the withdraw state and runs three requests in order. loadData fetches fee details and
 * computes the amounts. onWithdrawClick submits an order built from those amounts and the typed
 * address. confirmWithPin sends the returned txId together with the PIN. Each request calls view
 * reset before it starts and release in both of its callbacks; failures show the retry dialog for
 * details and go to dispatchEvent otherwise. The amounts computed in showDetail are reused both by
 * the submit and by the confirm page.
 */
package com.bravelia.candy.module.withdraw;

import com.bravelia.candy.usecase.local.CandyLocalSource;
import com.bravelia.candy.module.withdraw.flow.WithdrawInfo;
import com.bravelia.mobi.api.BalanceLoader;
import com.bravelia.mobi.api.OrderUseCase;
import com.bravelia.mobi.api.TransferUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.DeviceInfo;
import com.bravelia.mobi.data.model.Tag;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.util.CurrencyMath;
import com.bravelia.mobi.util.AmountUtils;

import java.math.BigDecimal;

public class WithdrawPresenterImpl extends BasePresenter<WithdrawContract.WithdrawView> implements WithdrawContract.WithdrawPresenter {
    private String address;
    private BigDecimal amount;
    private BigDecimal networkFee;
    private BigDecimal serviceFee;
    private BigDecimal totalFee;
    private BigDecimal receiveAmount;
    /**
     * Holds the currency code that WithdrawFragment passes to loadData. It keys the local lookup,
     * the balance request and all amount formatting.
     */
    private String orderSn;
    private BalanceLoader detailApi = new BalanceLoader();
    private OrderUseCase submitApi = new OrderUseCase();
    private TransferUseCase pinApi = new TransferUseCase();
    /**
     * Set from the submit response's label and sent by confirmWithPin. It stays null if the submit
     * returned no data.
     */
    private String txId;

    public WithdrawPresenterImpl(WithdrawContract.WithdrawView view) {
        super(view);
    }

    @Override
    public void loadData(String orderSn, String amount) {
        this.orderSn = orderSn;
        this.amount = AmountUtils.parseAmount(amount, true);
        com.bravelia.mobi.data.model.detail.Transaction info = CandyLocalSource.getCurrencyInfo(this.orderSn);
        // Coin info is shown only when the local source knows the currency. The detail request
        // runs either way.
        if (info != null) getView().showCoinInfo(info.getCode());
        loadDetail();
    }

    private void loadDetail() {
        getView().reset();
        // A null payload is treated the same as an error and opens the retry dialog.
        detailApi.execute(BalanceLoader.BalanceRequest.forCurrency(orderSn), new UseCase.Callback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo data) {
                getView().release();
                if (data != null) {
                    showDetail(data);
                } else {
                    getView().showErrorDialog();
                }

            }

            @Override
            public void onError(int errorCode, String msg) {
                getView().release();
                getView().showErrorDialog();
            }
        });
    }

    private void showDetail(DeviceInfo data) {
        String amountText = CurrencyMath.formatValue(amount.toString(), orderSn, true);
        // The DeviceInfo values getOs and getModel are used as the network fee and the service
        // fee. For example, an amount of 10 with a network fee of 0.3 and a service fee of 0.2
        // gives a total fee of 0.5 and a receive amount of 9.5.
        networkFee = AmountUtils.parseAmount(data.getOs(), true);
        serviceFee = AmountUtils.parseAmount(data.getModel(), true);
        totalFee = networkFee.add(serviceFee);
        String totalFeeText = CurrencyMath.formatValue(totalFee.toString(), orderSn, true);
        receiveAmount = amount.subtract(totalFee);
        String receiveText = CurrencyMath.formatValue(receiveAmount.toString(), orderSn, true);

        getView().showAmounts(amountText, totalFeeText, receiveText);
    }

    @Override
    public void onDialogCancel() {
        getView().hideErrorDialog();
        // Cancelling the error dialog leaves the withdraw screen entirely.
        getView().close();

    }

    @Override
    public void onScanResult(String address) {
        getView().setAddress(address);
    }

    @Override
    public void retry() {
        getView().hideErrorDialog();
        // Retry reruns the same detail request, which recomputes every amount.
        loadDetail();
    }

    @Override
    public void onAddressChanged(String address) {
        // The address is null until the first edit.
        this.address = address;
    }

    @Override
    public void onScanClick() {
        getView().openScanPage();
    }

    @Override
    public void confirmWithPin(String data) {
        getView().reset();
        // Sends the txId from the earlier submit. On success, the transaction hash and the
        // currency code open the success page; a null result leaves the screen as it is.
        pinApi.execute(TransferUseCase.createLocal(txId, data), new UseCase.Callback<Transaction>() {
            @Override
            public void onSuccess(Transaction data) {
                getView().release();
                if (data != null) getView().openSuccessPage(data.getHash(), orderSn);
            }

            @Override
            public void onError(int errorCode, String msg) {
                getView().release();
                getView().dispatchEvent(errorCode, msg);
            }
        });
    }

    @Override
    public void onWithdrawClick() {
        getView().reset();
        // showDetail must have run first, because receiveAmount, serviceFee and networkFee are
        // read here. toBigInteger drops any fraction, so 9.5 becomes 9.
        submitApi.execute(OrderUseCase.OrderParams.createWithTotal(orderSn, address, "", "",
                receiveAmount.toBigInteger(), serviceFee.toBigInteger(), networkFee.toBigInteger()),
                new UseCase.Callback<Tag>() {
                    @Override
                    public void onSuccess(Tag data) {
                        getView().release();
                        if (data != null) txId = data.getLabel();
                        // navigateConfirm also runs when data is null; txId then keeps its
                        // previous value.
                        navigateConfirm();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        getView().release();
                        getView().dispatchEvent(errorCode, msg);
                    }
                });
    }

    private void navigateConfirm() {
        // The confirm page receives the full amount, the combined fee and the receive amount as
        // plain BigDecimal strings, not the formatted text.
        WithdrawInfo info = new WithdrawInfo();
        info.setTotalAmount(amount.toString());
        info.setFee(totalFee.toString());
        info.setAddress(address);
        info.setCurrency(orderSn);
        info.setReceiveAmount(receiveAmount.toString());
        getView().showConfirmPage(info);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Any open error dialog is dismissed, and each of the three use cases is cancelled.
        getView().hideErrorDialog();
        if (detailApi != null) detailApi.cancel();
        if (submitApi != null) submitApi.cancel();
        if (pinApi != null) pinApi.cancel();
    }
}
