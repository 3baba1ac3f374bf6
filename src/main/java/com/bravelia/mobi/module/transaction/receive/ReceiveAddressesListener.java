/*
 * Callback through which the host receives the currency codes behind the more entry.
 */
package com.bravelia.mobi.module.transaction.receive;

import java.util.List;

public interface ReceiveAddressesListener {
    void onAddressesReady(List<String> addressList);
}
