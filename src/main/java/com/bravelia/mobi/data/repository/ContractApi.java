/*
 * Declares contract and transaction operations: payloads, transactions, credentials, transfers,
 * fee estimates, contacts and device info. Each member returns an Observable except
 * saveTransactions and saveContacts, which are void, and those two saves take different shapes: a
 * plain List and a ListResponse wrapper.
 */
package com.bravelia.mobi.data.repository;

import com.bravelia.mobi.data.model.ConfigHint;
import com.bravelia.mobi.data.model.Contact;
import com.bravelia.mobi.data.model.ContactInfo;
import com.bravelia.mobi.data.model.Credential;
import com.bravelia.mobi.data.model.DeviceInfo;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.PayloadEntity;
import com.bravelia.mobi.data.model.Tag;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.data.model.base.ListResponse;

import java.math.BigInteger;
import java.util.List;

import rx.Observable;

public interface ContractApi {
    /**
     * Returns PayloadEntity, the same type whose isRetOk and getPayload UrlConfigLoader reads.
     */
    Observable<PayloadEntity> fetchPayload(String baseUrl, String params);

    Observable<ConfigHint> fetchConfigHint(String address);

    Observable<ListResponse<Transaction>> fetchTransactions(String params, String token, long blockNumber, long lastBlock, boolean needRemote);

    /**
     * fetchTransaction has a four-argument form, taking an address and a force flag, and a
     * two-argument form taking only params and token; the argument count picks the form.
     */
    Observable<Transaction> fetchTransaction(String address, String params, String token, boolean force);

    Observable<Credential> fetchCredential(String address, String symbol, boolean force);

    Observable<ListResponse<Transaction>> fetchPendingTransactions(String params);

    Observable<ListResponse<Transaction>> fetchTransactions(String params);

    Observable<EmptyEntity> approve(String address, String spender, String amount);

    Observable<Transaction> fetchLatestTransaction(String params, String token);

    Observable<Transaction> fetchTransaction(String params, String token);

    /**
     * Amounts travel as String, while gas price and limit are BigInteger, which holds values of
     * any size without overflow.
     */
    Observable<Tag> createTransfer(String from, String to, String amount, String symbol, BigInteger gasPrice, BigInteger gasLimit, boolean force);

    /**
     * Returns the same Tag type as createTransfer, and its three BigInteger values are placed by
     * position.
     */
    Observable<Tag> estimateFee(String walletAddress, String amount, String symbol, BigInteger from, BigInteger to, BigInteger value);

    Observable<ListResponse<Contact>> fetchContacts(String params, String token, boolean force);

    Observable<ListResponse<ContactInfo>> fetchContactInfos(List<String> addresses, String params);

    void saveTransactions(List<Transaction> items);

    Observable<DeviceInfo> fetchDeviceInfo(String deviceId);

    void saveContacts(ListResponse<Contact> items);

}
