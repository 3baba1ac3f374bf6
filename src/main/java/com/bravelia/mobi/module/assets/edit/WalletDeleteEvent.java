/*
 * Posted by WalletDeleteFragment after a delete; deleted is false when a payment ran first.
 */
package com.bravelia.mobi.module.assets.edit;

public class WalletDeleteEvent {
    private boolean deleted;

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
