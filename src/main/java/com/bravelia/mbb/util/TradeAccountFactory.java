/*
 * Obtains a FinanceApiWrapper through FinanceApiWrapper.getInstance, combining the local finance
 * API singleton with the remote repository singleton.
 */
package com.bravelia.mbb.util;

import com.bravelia.mobi.data.repository.FinanceApiWrapper;
import com.bravelia.mobi.data.repository.local.LocalFinanceApi;
import com.bravelia.mobi.data.remote.YubRepositoryImpl;

public class TradeAccountFactory {

    public static FinanceApiWrapper createTradeSession() {
        return FinanceApiWrapper.getInstance(LocalFinanceApi.getInstance(), YubRepositoryImpl.getInstance());
    }
}
