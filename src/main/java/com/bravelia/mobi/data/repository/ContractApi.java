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

import rx.c_2;

/**
 * Contract, transaction, fee and contact operations.
 */
public interface ContractApi {
    c_2<PayloadEntity> fetchPayload(String baseUrl, String params);

    c_2<ConfigHint> fetchConfigHint(String address);

    /**
     * blockNumber and lastBlock bound the range. needRemote chooses whether remote data is needed.
     */
    c_2<ListResponse<Transaction>> fetchTransactions(String params, String token, long blockNumber, long lastBlock, boolean needRemote);

    c_2<Transaction> fetchTransaction(String address, String params, String token, boolean force);

    c_2<Credential> fetchCredential(String address, String symbol, boolean force);

    c_2<ListResponse<Transaction>> fetchPendingTransactions(String params);

    c_2<ListResponse<Transaction>> fetchTransactions(String params);

    c_2<EmptyEntity> approve(String address, String spender, String amount);

    c_2<Transaction> fetchLatestTransaction(String params, String token);

    c_2<Transaction> fetchTransaction(String params, String token);

    /**
     * The gas price and limit are BigInteger values, so they do not overflow on large amounts.
     */
    c_2<Tag> createTransfer(String from, String to, String amount, String symbol, BigInteger gasPrice, BigInteger gasLimit, boolean force);

    /**
     * The three BigInteger arguments come after the wallet address, amount and symbol strings, in
     * this order.
     */
    c_2<Tag> estimateFee(String walletAddress, String amount, String symbol, BigInteger from, BigInteger to, BigInteger value);

    c_2<ListResponse<Contact>> fetchContacts(String params, String token, boolean force);

    /**
     * Contact infos are looked up for many addresses in one call.
     */
    c_2<ListResponse<ContactInfo>> fetchContactInfos(List<String> addresses, String params);

    void saveTransactions(List<Transaction> items);

    c_2<DeviceInfo> fetchDeviceInfo(String deviceId);

    void saveContacts(ListResponse<Contact> items);

}
