/*
 * Holds one address's state through a sweep: balance and display fields from import, the fee from
 * the fee phase, the signed hex from the build phase and the broadcast outcome. The presenter sets
 * each flag after storing its data, and later phases check the flags rather than the values.
 */
package com.bravelia.mobi.module.transaction.secretkey;

import java.io.Serializable;
import java.math.BigDecimal;

public class WalletItem implements Serializable {
    private String address;
    private String label;
    private String walletName;
    private BigDecimal balance;
    /**
     * onConfirmImport sends its toString() as the fee rate, so it must be set before confirming.
     */
    private BigDecimal fee;
    private String signedHex;
    private boolean signed;
    /**
     * True only after a successful broadcast; a finished import can include items where it stays
     * false.
     */
    private boolean broadcasted;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getWalletName() {
        return walletName;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    private boolean feeReady;

    public BigDecimal getFee() {
        return fee;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

    public void setFeeReady(boolean ready) {
        feeReady = ready;
    }

    public boolean isFeeReady() {
        return feeReady;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSignedHex(String hex) {
        signedHex = hex;
    }

    public String getSignedHex() {
        return signedHex;
    }

    public void setBroadcasted(boolean broadcasted){
        this.broadcasted = broadcasted;
    }

    public boolean isBroadcasted() {
        return broadcasted;
    }
}
