/*
 * Builds a pair of currency codes, kept different where the list allows, around one requested
 * code. The constructor indexes the coin list by each item's avatar value in list order. select
 * decides which side the requested code takes and fills the other from the default coin or,
 * failing that, from the list. The alias getters read the same two fields and the alias setters
 * all run select.
 */
package com.bravelia.mobi.module.core.send;

import android.text.TextUtils;

import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.module.core.settings.CoinConfigHelper;
import com.bravelia.mobi.module.core.settings.CoinListHelper;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

/**
 * Picks a first and a second currency code from the given coin list,
 * starting from the selected currency and the default coin.
 */
public class CurrencySelector {
    private Map<String, Profile> profiles;
    private String first;
    private String second;

    public CurrencySelector(List<Profile> icons){
        int size = CollectionUtils.size(icons);
        // The linked map keeps list order, which decides the fallback codes below; a repeated
        // avatar keeps the later item at the earlier item's position.
        profiles = Maps.newLinkedHashMapWithExpectedSize(size);
        for (int i = 0; i < size; ++i) {
            Profile entity = icons.get(i);
            profiles.put(entity.getAvatar(), entity);
        }
    }

    public void select(String currencyCode) {
        String coin = AccountHelper.getDefaultCoin();
        // The default coin is used only when it is on the bitcoin chain and in the list; otherwise
        // the requested code stands in, making both sides equal until resolved.
        if (!CoinConfigHelper.isBitcoinChain(coin) || !profiles.containsKey(coin)) {
            coin = currencyCode;
        }

        boolean isValid = CoinListHelper.isCoinValid(profiles.get(currencyCode));
        // A valid requested code takes the first side; otherwise it becomes the second and the
        // default coin is tried as first.
        if (isValid) {
            first = currencyCode;
            second = coin;

        } else {
            first = coin;
            second = currencyCode;
        }
        if (isValid) {
            second = resolveSecond();

        } else {
            // Example: list a (valid), b (invalid), select("b") with an unusable default gives
            // first b, second b, then resolveFirst returns a.
            first = resolveFirst();
        }
    }

    private String findOtherKey(String currencyCode) {
        String result = currencyCode;
        for (Profile entity : profiles.values()) {
            if (!entity.getAvatar().equals(currencyCode)) {
                result = entity.getAvatar();
                break;
            }
        }

        return result;
    }

    private String resolveSecond() {
        if (second != null && !second.equals(first)) {
            return second;
        }

        // Second equal to first or null: take the first listed code that differs, or first itself
        // when no other code is listed.
        return findOtherKey(first);
    }

    private String resolveFirst() {
        String currencyCode = second;
        Profile entity;

        entity = profiles.get(first);
        if (!first.equals(second) && CoinListHelper.isCoinValid(entity)) {
            return first;
        }

        // Prefer a valid code other than second, in list order; failing that any other code;
        // failing both, second itself, leaving both sides equal.
        for (Profile iconEntity : profiles.values()) {
            if (!iconEntity.getAvatar().equals(second) && CoinListHelper.isCoinValid(iconEntity)) {
                currencyCode = iconEntity.getAvatar();
                break;
            }
        }

        if (TextUtils.equals(currencyCode, second)) {
            for (Profile iconEntity : profiles.values()) {
                if (!iconEntity.getAvatar().equals(second)) {
                    currencyCode = iconEntity.getAvatar();
                    break;
                }
            }
        }

        return currencyCode;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public void setFrom(String currencyCode) {
        select(currencyCode);
    }

    public void setCurrentCode(String currencyCode) {
        select(currencyCode);
    }

    public String getFrom() {
        return first;
    }

    public String getTo() {
        return second;
    }

    public String getTitle() {
        return first;
    }

    public String getMessage() {
        return second;
    }
}
