/*
 * Reads details of the current user from UserHelper and looks up a Category through
 * AdvChatRepository.
 */
package com.bravelia.mtm.wallet;

import android.text.TextUtils;

import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.data.access.AdvChatRepository;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.UserProfile2;

public class WalletHelper {

    /**
     * Returns the user's getToken2 value, or "" when there is no current user or the token is null
     * or empty, so the result is never null.
     */
    public static String getWalletId() {
        String walletId = "";
        UserProfile2 wallet = currentWallet();
        if (wallet != null) {
            walletId = wallet.getToken2();
            if (TextUtils.isEmpty(walletId)) {
                walletId = "";
            }
        }
        return walletId;
    }

    public static Category parseAmount(String time) {
        return AdvChatRepository.findUserById(time);
    }

    public static UserProfile2 currentWallet() {
        return UserHelper.getCurrentUser();
    }

    /**
     * Unlike getWalletId, a null getPosition is passed through, so this can return null.
     */
    public static String getWalletName() {
        String walletName = "";
        UserProfile2 wallet = currentWallet();
        if (wallet != null) {
            walletName = wallet.getPosition();
        }
        return walletName;
    }

}
