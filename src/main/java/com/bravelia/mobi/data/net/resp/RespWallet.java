/*
 * Lists the user's wallets with bitcoin and fiat totals. Each Wallet holds its currency, balance,
 * latest address, minimum deposit and display flags, all as strings.
 */
package com.bravelia.mobi.data.net.resp;

import java.util.List;

public class RespWallet {

    public static class WalletList extends BaseResponse {
        public String all_available_btc;
        public String all_available_fiat;
        public List<Wallet> wallets;
    }


    public static class Wallet extends BaseResponse {

        public String Id;
        public String currencyCode;
        public String name;
        public String balance;
        public String createdAt;
        public String minDepositAmount;
        public String latestAddr;
        public String isPrimary;
        public String descriptions;
        public String equivalentFiat;
        /**
         * isSegwitAddr, isPrimary and visible are string flags, not booleans.
         */
        public String isSegwitAddr;
        public String visible;

    }

}
