/*
 * Maps user accounts to and from stored ids through AccountRepository, and resolves the current
 * user from the account id kept in PrefsStore.
 */
package com.bravelia.mobi.api.phone;

import com.bravelia.mobi.data.access.AccountRepository;
import com.bravelia.mobi.data.model.Preferences;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.module.core.settings.PrefsStore;

/**
 * Facade for user account operations.
 */
public class UserHelper {

    public static Long toUserId(UserProfile2 account) {
        // Saving is the side effect; the returned Long is the id that
        // AccountRepository.saveAccount reports.
        return AccountRepository.saveAccount(account);
    }

    public static UserProfile2 fromUserId(Long id) {
        return AccountRepository.findById(id);
    }

    public static UserProfile2 getCurrentUser() {
        return fromUserId(PrefsStore.getCurrentAccountId());
    }

    public static boolean isCurrentUser(String name, String phone) {
        UserProfile2 account = getCurrentUser();
        // Compares name with getName and phone with getCity using case-sensitive equals, so null
        // arguments simply give false.
        return account != null && account.getName().equals(name) && account.getCity().equals(phone);
    }

    public static Preferences getSession() {
        return AccountRepository.loadAppConfig();
    }

    public static UserProfile2 getCurrentAccount() {
        return getCurrentUser();
    }

    public static UserProfile2 getUserProfile(Long id) {
        return fromUserId(id);
    }
}
