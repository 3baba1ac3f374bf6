/*
 * Drives the last step of a send. fetchAddress runs an OrderUseCase with the view's wallet info,
 * stores the returned tag label as the address, then tells the view the address is ready. PIN and
 * fingerprint results arrive as event-bus events on the main thread. Each starts a TransferUseCase
 * with the held address and the PIN or fingerprint code, reporting the hash or the error to the
 * view. register must be called for those events to arrive, and unregister cancels both requests
 * and stops listening.
 */
package com.bravelia.mobi.module.transaction.send.currency;

import com.bravelia.mobi.api.OrderUseCase;
import com.bravelia.mobi.api.TransferUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Tag;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.module.core.bus.BusProvider;
import com.bravelia.mobi.module.core.verify.event.FingerprintVerifyEvent;
import com.bravelia.mobi.module.core.verify.event.PinVerifyEvent;
import com.bravelia.mobi.module.core.verify.event.RetryVerifyEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendCurrencyPresenter {

    public interface PresenterView {

        OrderUseCase.OrderParams getWalletInfo();

        void onError(int code, String error);

        void onSendSuccess(String hash);

        void onAddressReady();

        void onVerifyRetry();
    }

    private OrderUseCase walletRequest;
    private TransferUseCase sendRequest;
    private ActionListener loadingView;
    private PresenterView view;
    /**
     * Starts empty and is replaced by fetchAddress or setAddress; sendTransaction uses whatever
     * value is held when it runs.
     */
    private String address = "";

    public SendCurrencyPresenter(ActionListener loadingView, PresenterView view) {

        this.view = view;
        this.loadingView = loadingView;

        walletRequest = new OrderUseCase();
        sendRequest = new TransferUseCase();
    }

    public void register() {
        BusProvider.getInstance().getGateway().register(this);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return this.address;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmPinEvent(PinVerifyEvent event) {
        // Only status 0 proceeds to a transfer; every other status is ignored here.
        if (event.getStatus() == 0) {
            sendTransaction(event.getPin(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmFingerprintEvent(FingerprintVerifyEvent event) {
        if (event.getStatus() == 0) {
            // The fingerprint code goes through createRemote, while a PIN goes through
            // createLocal.
            sendTransaction(event.getCode(), true);
        }
    }

    private void sendTransaction(String token, boolean isFinger) {
        // reset here and release in both callbacks bracket the request for the loading view.
        loadingView.reset();
        sendRequest.setPaused(false);
        sendRequest.execute(isFinger ? TransferUseCase.createRemote(address, token)
                        : TransferUseCase.createLocal(address, token),
                new UseCase.Callback<Transaction>() {
                    @Override
                    public void onSuccess(Transaction transaction) {
                        loadingView.release();
                        // A null transaction ends loading but calls neither onSendSuccess nor
                        // onError, so the view gets no result.
                        if (transaction != null) {
                            view.onSendSuccess(transaction.getHash());
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        loadingView.release();
                        view.onError(code, error);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyRetryEvent(RetryVerifyEvent event) {
        if (event.getStatus() == 0) {
            view.onVerifyRetry();
        }
    }

    public void fetchAddress() {
        loadingView.reset();
        walletRequest.setPaused(false);
        // The wallet info is read from the view at call time, so it reflects the current input.
        walletRequest.execute(view.getWalletInfo(), new UseCase.Callback<Tag>() {
            @Override
            public void onSuccess(Tag tag) {
                loadingView.release();
                // A null tag keeps the previous address, yet onAddressReady is still called.
                if (tag != null) {
                    address = tag.getLabel();
                }
                view.onAddressReady();
            }

            @Override
            public void onError(int code, String error) {
                loadingView.release();
                // Order errors go to the loading view's dispatchEvent, not to view.onError as
                // transfer errors do.
                loadingView.dispatchEvent(code, error);
            }
        });
    }

    public void unregister() {
        // Both requests are cancelled whether or not they ever ran, before the presenter leaves
        // the bus.
        walletRequest.cancel();
        sendRequest.cancel();
        BusProvider.getInstance().getGateway().unregister(this);
    }
}
