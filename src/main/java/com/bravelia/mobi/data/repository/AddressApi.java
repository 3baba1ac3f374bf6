/*
 * Declares profile list reads and saves, order-item storage and address deletion; Profile here is
 * data.model.Profile, not the content package type that FinanceApi uses.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.OrderItem;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.base.ListResponse;

import java.util.List;

import rx.Observable;

public interface AddressApi {

    Observable<ListResponse<Profile>> fetchProfiles(List<String> permissions, boolean ascending);

    void saveProfiles(List<Profile> items, boolean forceRefresh);

    void saveOrderItem(OrderItem data);

    Observable<OrderItem> fetchOrderItem(String txtHash);

    /**
     * This overload of fetchProfiles takes a String and two booleans, where the other takes a list
     * and one boolean.
     */
    Observable<ListResponse<Profile>> fetchProfiles(String address1, boolean uncategorized, boolean sanctioned);

    Observable<EmptyEntity> deleteAddress(String publicKey);

}
