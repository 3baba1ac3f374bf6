/*
 * Plain row model that CurrencyDetailPresenter.addTransaction builds and TransactionListAdapter
 * draws. type chooses the icon, incoming chooses the sign, colour and direction label, and pending
 * replaces that label. convert switches to conversion wording, and url is the image the adapter
 * loads as the icon. It defines no equals or hashCode, so maps keyed by it match by identity.
 */
package com.bravelia.mobi.module.transaction.currencydetail;

public class TransactionItem {
    public enum TransactionType {
        /**
         * addTransaction never produces NONE or CURRENCY_URL, but the adapter still handles both.
         */
        NONE, CURRENCY_URL, USER_URL, CONVERT, ON_CHAIN, CARD_FEE, REFUND, MTM, UNKNOWN
    }

    private TransactionType type;
    private boolean incoming;
    private boolean pending;
    private boolean convert;
    private String title;
    private String amount;
    private String url;

    public void setType(TransactionType type) {
        this.type = type;
    }

    public TransactionType getType() {
        return type;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }

    public void setConvert(boolean convert) {
        this.convert = convert;
    }

    public boolean isConvert() {
        return convert;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
