/*
 * Implements ContractApi by turning each call into one request on the ApiManager service. Every
 * request carries form headers from HttpHeaders and, in most cases, a body built by a
 * TransactionParams helper. Its RespTransfer reply is then converted into a model by a
 * ResponseMapper method inside a map step. Several endpoints are shared between methods.
 * confirmTransfer backs both two-argument confirmations, createSendOrder backs createTransfer and
 * estimateFee, and getTransactionHis backs both fetchTransactions overloads. Of all these, only
 * the overload with the saved flag changes how errors reach subscribers.
 */
package com.bravelia.mobi.data.remote;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.model.ContactInfo;
import com.bravelia.mobi.data.model.Contact;
import com.bravelia.mobi.data.model.ConfigHint;
import com.bravelia.mobi.data.model.Credential;
import com.bravelia.mobi.data.model.DeviceInfo;
import com.bravelia.mobi.data.model.EmptyEntity;
import com.bravelia.mobi.data.model.PayloadEntity;
import com.bravelia.mobi.data.model.Tag;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.data.net.params.TransactionParams;
import com.bravelia.mobi.data.net.resp.BaseResponse;
import com.bravelia.mobi.data.net.resp.RespJsonElement;
import com.bravelia.mobi.data.net.resp.RespTransfer;
import com.bravelia.mobi.data.repository.ContractApi;
import com.bravelia.mobi.util.HashUtils;
import com.google.gson.JsonElement;

import java.math.BigInteger;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TransferRemote implements ContractApi {

    /**
     * Lazily set by getInstance; it stays null until the first call.
     */
    private static TransferRemote instance;

    private TransferRemote() {
    }

    /**
     * The outer check skips locking once the instance exists. The inner check, made while holding
     * the class lock, stops a second instance when two threads pass the outer check together.
     */
    public static TransferRemote getInstance() {
        if (instance == null) {
            synchronized (TransferRemote.class) {
                if (instance == null) {
                    instance = new TransferRemote();
                }
            }
        }
        return instance;
    }

    /**
     * address and symbols go into sourcesTargetsParams for getRates, and toCurrencyRates turns the
     * CurrencyRates reply into a ListResponse of Contact.
     */
    @Override
    public Observable<ListResponse<Contact>> fetchContacts(String address, String symbols, boolean underlying) {
        return ApiManager.getApiService().getRates(HttpHeaders.formHeaders(),
                TransactionParams.sourcesTargetsParams(address, symbols))
                .map(new Func1<RespTransfer.CurrencyRates, ListResponse<Contact>>() {
                    @Override
                    public ListResponse<Contact> call(RespTransfer.CurrencyRates rates) {
                        return ResponseMapper.toCurrencyRates(rates);
                    }
                });
    }

    @Override
    public void saveContacts(ListResponse<Contact> rates) {

    }

    @Override
    public Observable<Credential> fetchCredential(String address, String symbol, boolean cached) {
        // The rate key is the address and symbol joined by a hyphen: address "A" with symbol "B"
        // gives "A-B". Java string concatenation turns a null argument into the text "null" in the
        // key.
        return ApiManager.getApiService().getRate(HttpHeaders.formHeaders(), address + "-" + symbol)
                .map(new Func1<RespTransfer.CurrencyRate, Credential>() {
                    @Override
                    public Credential call(RespTransfer.CurrencyRate rate) {
                        return ResponseMapper.toCurrencyRate(rate);
                    }
                });
    }

    @Override
    public Observable<ListResponse<Transaction>> fetchTransactions(String sn, String size, long ts, long uid, boolean saved) {
        // sn, size, ts and uid all go into transactionHistoryParams. The Observable is held in a
        // variable so that the error handler below can be attached only when needed.
        Observable<ListResponse<Transaction>> observable = ApiManager.getApiService().getTransactionHis(HttpHeaders.formHeaders(),
                TransactionParams.transactionHistoryParams(sn, size, ts, uid))
                .map(new Func1<RespTransfer.TransactionHistory, ListResponse<Transaction>>() {
                    @Override
                    public ListResponse<Transaction> call(RespTransfer.TransactionHistory history) {
                        return ResponseMapper.toTransactionHistory(history);
                    }
                });
        // unless saved, errors are swallowed and emit a null result
        if (!saved) {
            // onErrorReturn replaces the error with one null emission followed by completion.
            // Subscribers to an unsaved fetch therefore get onNext(null) instead of onError, and
            // must null-check the list.
            observable = observable.onErrorReturn(e->{
                return null;
            });
        }
        return observable;
    }

    @Override
    public Observable<ListResponse<Transaction>> fetchTransactions(String address) {
        // Reuses the history endpoint with an empty string first, the address in the second
        // position and zero for both numeric values. Errors are not caught here, so they reach
        // subscribers as onError.
        return ApiManager.getApiService().getTransactionHis(HttpHeaders.formHeaders(),
                TransactionParams.transactionHistoryParams("", address, 0, 0))
                .map(new Func1<RespTransfer.TransactionHistory, ListResponse<Transaction>>() {
                    @Override
                    public ListResponse<Transaction> call(RespTransfer.TransactionHistory history) {
                        return ResponseMapper.toTransactionHistory(history);
                    }
                });
    }

    @Override
    public Observable<ListResponse<Transaction>> fetchPendingTransactions(String sn) {
        // Only this request goes through HashUtils.addHash before sending; the other transaction
        // calls send their params unhashed.
        return ApiManager.getApiService().undoTransaction(HttpHeaders.formHeaders(),
                HashUtils.addHash(TransactionParams.snParams(sn)))
                .map(new Func1<RespTransfer.TransactionHistory, ListResponse<Transaction>>() {
                    // The reply has the same TransactionHistory type as the history fetches and
                    // goes through the same converter, so both kinds of result share one model.
                    @Override
                    public ListResponse<Transaction> call(RespTransfer.TransactionHistory history) {
                        return ResponseMapper.toTransactionHistory(history);
                    }
                });
    }

    @Override
    public void saveTransactions(List<Transaction> transactions) {

    }

    @Override
    public Observable<Transaction> fetchLatestTransaction(String callback, String payPwd) {
        // Same endpoint as fetchTransaction; this path sends a pay password, while fetchTransaction
        // sends a pin through identifierParams.
        return ApiManager.getApiService().confirmTransfer(HttpHeaders.formHeaders(),
                TransactionParams.payPasswordParams(callback, payPwd))
                .map(new Func1<RespTransfer.Transaction, Transaction>() {
                    @Override
                    public Transaction call(RespTransfer.Transaction transaction) {
                        return ResponseMapper.toTransactionWithResponse(transaction);
                    }
                });
    }

    @Override
    public Observable<Transaction> fetchTransaction(String callback, String pin) {
        // Hits confirmTransfer with different parameters from fetchLatestTransaction, and maps the reply
        // the same way.
        return ApiManager.getApiService().confirmTransfer(HttpHeaders.formHeaders(),
                TransactionParams.identifierParams(callback, pin))
                .map(new Func1<RespTransfer.Transaction, Transaction>() {
                    @Override
                    public Transaction call(RespTransfer.Transaction transaction) {
                        return ResponseMapper.toTransactionWithResponse(transaction);
                    }
                });
    }

    /**
     * The appKey argument goes to getFees through TransactionParams.currencyParams, and toFees
     * converts the Fees reply into a DeviceInfo.
     */
    @Override
    public Observable<DeviceInfo> fetchDeviceInfo(String appKey) {
        return ApiManager.getApiService().getFees(HttpHeaders.formHeaders(),
                TransactionParams.currencyParams(appKey))
                .map(new Func1<RespTransfer.Fees, DeviceInfo>() {
                    @Override
                    public DeviceInfo call(RespTransfer.Fees deviceInfo) {
                        return ResponseMapper.toFees(deviceInfo);
                    }
                });
    }

    @Override
    public Observable<Transaction> fetchTransaction(String address1, String address2, String amount, boolean reduced) {
        // Uses getAutoExChange rather than confirmTransfer. The two addresses, the amount as text
        // and the reduced flag all go into exchangeParams. The reply type and converter match the
        // confirmTransfer methods, so all three emit a Transaction built by
        // toTransactionWithResponse.
        return ApiManager.getApiService().getAutoExChange(HttpHeaders.formHeaders(),
                TransactionParams.exchangeParams(address1, address2, amount, reduced))
                .map(new Func1<RespTransfer.Transaction, Transaction>() {
                    @Override
                    public Transaction call(RespTransfer.Transaction transaction) {
                        return ResponseMapper.toTransactionWithResponse(transaction);
                    }
                });
    }

    @Override
    public Observable<Tag> createTransfer(String address, String address1, String address2,
                                     String address3, BigInteger amount, BigInteger fees, boolean queryMints) {
        // The first address is a separate argument to createSendOrder, outside the body. The other
        // three addresses, the BigInteger amount and fees, and the queryMints flag are packed by
        // transferParams, and toSendOrder turns the reply into a Tag.
        return ApiManager.getApiService().createSendOrder(HttpHeaders.formHeaders(),
                address, TransactionParams.transferParams(address1, address2, address3, amount, fees, queryMints))
                .map(new Func1<RespTransfer.SendOrder, Tag>() {
                    @Override
                    public Tag call(RespTransfer.SendOrder sendOrder) {
                        return ResponseMapper.toSendOrder(sendOrder);
                    }
                });
    }

    @Override
    public Observable<Tag> estimateFee(String address, String address1, String address2, BigInteger amount,
                                               BigInteger fees, BigInteger value) {
        // Same endpoint as createTransfer, but the body comes from feeTransferParams with an
        // explicit value instead of the queryMints flag.
        return ApiManager.getApiService().createSendOrder(HttpHeaders.formHeaders(),
                address, TransactionParams.feeTransferParams(address1, address2, amount, fees, value))
                .map(new Func1<RespTransfer.SendOrder, Tag>() {
                    @Override
                    public Tag call(RespTransfer.SendOrder sendOrder) {
                        return ResponseMapper.toSendOrder(sendOrder);
                    }
                });
    }

    @Override
    public Observable<ListResponse<ContactInfo>> fetchContactInfos(List<String> address, String address1) {
        // The address list is collapsed into one string by joinListString and sent together with
        // the filter built from address1. toMints then turns the Mints reply into a ListResponse
        // of ContactInfo.
        return ApiManager.getApiService().getUTXO(HttpHeaders.formHeaders(),
                TransactionParams.joinListString(address),
                TransactionParams.currencyFilterParams(address1))
                .map(new Func1<RespTransfer.Mints, ListResponse<ContactInfo>>() {
                    @Override
                    public ListResponse<ContactInfo> call(RespTransfer.Mints mints) {
                        return ResponseMapper.toMints(mints);
                    }
                });
    }

    @Override
    public Observable<EmptyEntity> approve(String address, String tx_rawhex, String txHash) {
        // The raw transaction hex, its hash and the address travel together in rawTxParams. The
        // plain BaseResponse reply is reduced to an EmptyEntity by toBaseResult.
        return ApiManager.getApiService().pushTransaction(HttpHeaders.formHeaders(),
                TransactionParams.rawTxParams(address, tx_rawhex, txHash))
                .map(new Func1<BaseResponse, EmptyEntity>() {
                    @Override
                    public EmptyEntity call(BaseResponse mResp) {
                        return ResponseMapper.toBaseResult(mResp);
                    }
                });
    }

    @Override
    public Observable<ConfigHint> fetchConfigHint(String address) {
        // The address reaches getFeesRecommended through currencyLookupParams, and toMintFees
        // converts the MintFees reply into a ConfigHint.
        return ApiManager.getApiService().getFeesRecommended(HttpHeaders.formHeaders(),
                TransactionParams.currencyLookupParams(address))
                .map(new Func1<RespTransfer.MintFees, ConfigHint>() {
                    @Override
                    public ConfigHint call(RespTransfer.MintFees mintFees) {
                        return ResponseMapper.toMintFees(mintFees);
                    }
                });
    }

    @Override
    public Observable<PayloadEntity> fetchPayload(String code, String key) {
        // Here the reply is an untyped Gson JsonElement rather than a RespTransfer class. The key
        // goes as its own argument and the code goes into pinParams. The element is wrapped by
        // RespJsonElement.fromJsonElement before toJsonResult builds the PayloadEntity.
        return ApiManager.getApiService().doPayment(HttpHeaders.formHeaders(), key,
                TransactionParams.pinParams(code))
                .map(new Func1<JsonElement, PayloadEntity>() {
                    @Override
                    public PayloadEntity call(JsonElement token) {
                        return ResponseMapper.toJsonResult(RespJsonElement.fromJsonElement(token));
                    }
                });
    }
}
