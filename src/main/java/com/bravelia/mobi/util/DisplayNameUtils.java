/*
 * Picks a display name by falling through three sources: the contact remark looked up through
 * WalletHelper, then the user's note, then the formatted phone number. The FriendEntity overload
 * checks its own remark first. It then delegates with useRemark false, so the remark is not looked
 * up a second time.
 */
package com.bravelia.mobi.util;

import android.text.TextUtils;

import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.data.model.FriendEntity;
import com.bravelia.mobi.data.model.Order;

/**
 * The name shown for a user or a contact: the remark the owner gave the contact, else the user's
 * mobi name, else the user's phone number in international format. Missing input gives "".
 */
public class DisplayNameUtils {

    /**
     * useRemark first looks for the remark of the contact that the user is.
     */
    public static String getDisplayName(Order user, boolean useRemark) {
        if (user == null) {
            return "";
        }
        if (useRemark) {
            // Looks up the contact entry by user id; a null result or an empty remark falls
            // through to the note.
            FriendEntity friend = WalletHelper.getWalletByUserId(user.getId());
            if (friend != null && !TextUtils.isEmpty(friend.getRemark())) {
                return friend.getRemark();
            }
        }
        if (!TextUtils.isEmpty(user.getNote())) {
            return user.getNote();
        }
        // The code goes first here; formatInternational swaps its two arguments when only the
        // first one looks like a country.
        return PhoneUtils.formatInternational(user.getCode(), user.getTitle());
    }

    public static String getDisplayName(Order user) {
        return getDisplayName(user, true);
    }

    public static String getDisplayName(FriendEntity friend) {
        if (friend == null) {
            return "";
        }
        if (!TextUtils.isEmpty(friend.getRemark())) {
            return friend.getRemark();
        }
        return getDisplayName(friend.getUser(), false);
    }
}
