/*
 * Declares a two-step exchange with the redeem script: sendKeys asks for a fee and answers through
 * MessageListener, and sendKeysSilently signs and answers through ConfirmListener. Every answer
 * carries the address it concerns, so a caller sweeping several addresses can match each reply to
 * its request.
 */
package com.bravelia.mobi.module.transaction.secretkey;

import org.json.JSONArray;

/**
 * Bridge to the redeem script: works out the fee of sweeping an address's UTXOs and signs the
 * sweep, answering through the two listeners.
 */
public interface SecretKeyListener {

    interface MessageListener {
        void onSuccess(String fee, String address);

        void onFailure(String address);
    }

    interface ConfirmListener {
        void onConfirm(String hex, String address);

        /**
         * A cancel still reports the fee, along with the address.
         */
        void onCancel(String fee, String address);
    }

    void setMessageListener(MessageListener listener);

    void setConfirmListener(ConfirmListener listener);

    /**
     * Asks for the fee; the answer comes to the message listener.
     */
    void sendKeys(String fee, String net, JSONArray utxos, String remark, String address);

    /**
     * Builds and signs the sweep; the answer comes to the confirm listener.
     */
    void sendKeysSilently(String feeRate, String net, JSONArray list, String remark, String fromAddress);
}
