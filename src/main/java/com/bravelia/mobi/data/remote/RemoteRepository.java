/*
 * Implements ExchangeApi as one shared instance that turns each repository call into a single
 * request on the service from ApiManager.getMtmApiService(). Each remote method follows the same
 * path: NetRequestFactory builds the parameters or body, HttpHeaders supplies the headers, and a
 * map step converts the typed BaseDataResponse into the model the interface returns, using one
 * ResponseMapper method. No method here subscribes; callers receive the Observable and decide when
 * to subscribe. The class keeps no state beyond the singleton reference. The only objects it
 * changes are the Record instances passed to updateRecord and saveRecord, which are mutated inside
 * their map steps.
 */
package com.bravelia.mobi.data.remote;

import com.bravelia.mobi.data.ResponseMapper;
import com.bravelia.mobi.data.ValueParser;
import com.bravelia.mobi.data.model.Account;
import com.bravelia.mobi.data.model.Address2;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.CurrencyAmount;
import com.bravelia.mobi.data.model.Credential2;
import com.bravelia.mobi.data.model.HomeData;
import com.bravelia.mobi.data.model.ItemGroups;
import com.bravelia.mobi.data.model.MarketSnapshot;
import com.bravelia.mobi.data.model.MarketSnapshotBuilder;
import com.bravelia.mobi.data.model.NumericCode;
import com.bravelia.mobi.data.model.Option;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.Session;
import com.bravelia.mobi.data.model.Stats;
import com.bravelia.mobi.data.model.SymbolItem;
import com.bravelia.mobi.data.model.Note2;
import com.bravelia.mobi.data.model.PagedResult;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.data.model.base.TaggedListResponse;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.data.net.params.NetRequestFactory;
import com.bravelia.mobi.data.net.resp.BaseDataResponse;
import com.bravelia.mobi.data.net.resp.RespMtm.AdvertisementArrayData;
import com.bravelia.mobi.data.net.resp.RespMtm.AdvertisementData;
import com.bravelia.mobi.data.net.resp.RespMtm.AdvertisementMarketConfigData;
import com.bravelia.mobi.data.net.resp.RespMtm.AdvertisementPreCreationInfoData;
import com.bravelia.mobi.data.net.resp.RespMtm.AdvertisementUpdateResultData;
import com.bravelia.mobi.data.net.resp.RespMtm.AdvertisementWrapperArrayData;
import com.bravelia.mobi.data.net.resp.RespMtm.AdvertisementWrapperData;
import com.bravelia.mobi.data.net.resp.RespMtm.CanCreateOnlineAdvertisementConfigurationData;
import com.bravelia.mobi.data.net.resp.RespMtm.CanCreateOrderData;
import com.bravelia.mobi.data.net.resp.RespMtm.CommonSupportedData;
import com.bravelia.mobi.data.net.resp.RespMtm.CustomerCancelInfoData;
import com.bravelia.mobi.data.net.resp.RespMtm.CustomerInfoArrayData;
import com.bravelia.mobi.data.net.resp.RespMtm.CustomerInfoData;
import com.bravelia.mobi.data.net.resp.RespMtm.CustomerPaymentInfoTemplateArrayData;
import com.bravelia.mobi.data.net.resp.RespMtm.CustomerPaymentInfoTemplateData;
import com.bravelia.mobi.data.net.resp.RespMtm.ExchangeRate;
import com.bravelia.mobi.data.net.resp.RespMtm.OrderAndExtraListData;
import com.bravelia.mobi.data.net.resp.RespMtm.OrderComplaintListTypeData;
import com.bravelia.mobi.data.net.resp.RespMtm.OrderNotableCountData;
import com.bravelia.mobi.data.net.resp.RespMtm.OrderWrapperData;
import com.bravelia.mobi.data.net.resp.RespMtm.UploadResultData;
import com.bravelia.mobi.data.repository.ExchangeApi;

import java.io.File;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;

/**
 * Every method that talks to the server has the same shape: a service call, then map with a Func1
 * from BaseDataResponse of some response type to a model. A new endpoint follows that shape, with
 * its conversion placed in ResponseMapper.
 */
public class RemoteRepository implements ExchangeApi {

    /**
     * Set on the first getInstance call and never reassigned or cleared afterwards.
     */
    private static RemoteRepository instance;

    /**
     * The outer null check skips the lock once the instance exists. Suppose two threads both see
     * null: the first to enter the synchronized block creates the instance, and the second finds
     * it already set and returns it without constructing another.
     */
    public static RemoteRepository getInstance() {
        if (instance == null) {
            synchronized (RemoteRepository.class) {
                if (instance == null) {
                    instance = new RemoteRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance. There is nothing to set up,
     * because every method looks up the service through ApiManager on each call.
     */
    private RemoteRepository() {

    }

    /**
     * The scrollId goes to stateOtherScrollParams together with state and targetOrderId. The
     * result is a page mapped by toOrderPage.
     */
    @Override
    public Observable<TaggedListResponse<Document>> fetchDocuments(int state, String targetOrderId,String scrollId) {
        // authHeaders() and the params are evaluated when this method runs, not at subscription.
        // An Observable built now and subscribed later therefore carries the headers from build
        // time; the same holds for every method below.
        return ApiManager.getMtmApiService()
                .getOrderExtras(HttpHeaders.authHeaders(),NetRequestFactory.stateOtherScrollParams(state,targetOrderId,scrollId))
                .map(new Func1<BaseDataResponse<OrderAndExtraListData>, TaggedListResponse<Document>>() {
                    // Runs once for each emitted response. No null or success check happens here,
                    // so whatever toOrderPage produces for a failed response is what the
                    // subscriber receives.
                    @Override
                    public TaggedListResponse<Document> call(BaseDataResponse<OrderAndExtraListData> response) {
                        return ResponseMapper.toOrderPage(response);
                    }
                });
    }

    /**
     * Same endpoint and mapper as the three-argument overload; only the param builder differs. For
     * example, fetchDocuments(1, id) uses stateScrollParams(1, id), while fetchDocuments(1, id, s)
     * uses stateOtherScrollParams(1, id, s).
     */
    @Override
    public Observable<TaggedListResponse<Document>> fetchDocuments(int state, String targetOrderId) {
        return ApiManager.getMtmApiService()
                .getOrderExtras(HttpHeaders.authHeaders(),NetRequestFactory.stateScrollParams(state,targetOrderId))
                .map(new Func1<BaseDataResponse<OrderAndExtraListData>, TaggedListResponse<Document>>() {
                    @Override
                    public TaggedListResponse<Document> call(BaseDataResponse<OrderAndExtraListData> response) {
                        return ResponseMapper.toOrderPage(response);
                    }
                });
    }

    /**
     * The snapshot builder goes through filterRequestBody. The overload that also takes an
     * advertisementId hits the same getMarketAds endpoint and mapper, but builds its body with
     * scrollRequestBody.
     */
    @Override
    public Observable<TaggedListResponse<Record>> fetchRecords(MarketSnapshotBuilder snapshotBuilder) {
        return ApiManager.getMtmApiService()
                .getMarketAds(HttpHeaders.authHeaders(),NetRequestFactory.filterRequestBody(snapshotBuilder))
                .map(new Func1<BaseDataResponse<AdvertisementWrapperArrayData>, TaggedListResponse<Record>>() {
                    @Override
                    public TaggedListResponse<Record> call(BaseDataResponse<AdvertisementWrapperArrayData> response) {
                        return ResponseMapper.toAdvertisementWrapperPage(response);
                    }
                });
    }

    /**
     * advertisementId and the same builder are combined by scrollRequestBody. The response is
     * mapped as a wrapper page, exactly like the single-argument overload.
     */
    @Override
    public Observable<TaggedListResponse<Record>> fetchRecords(String advertisementId, MarketSnapshotBuilder snapshotBuilder) {
        return ApiManager.getMtmApiService()
                .getMarketAds(HttpHeaders.authHeaders(),NetRequestFactory.scrollRequestBody(advertisementId,snapshotBuilder))
                .map(new Func1<BaseDataResponse<AdvertisementWrapperArrayData>, TaggedListResponse<Record>>() {
                    @Override
                    public TaggedListResponse<Record> call(BaseDataResponse<AdvertisementWrapperArrayData> response) {
                        return ResponseMapper.toAdvertisementWrapperPage(response);
                    }
                });
    }

    /**
     * orderId goes through ValueParser.emptyIfNull before reaching getOrder. The other id-taking
     * calls below, such as removeCredential and fetchRecord, pass their ids unchanged.
     */
    @Override
    public Observable<Document> fetchDocumentById(String orderId) {
        return ApiManager.getMtmApiService()
                .getOrder(HttpHeaders.authHeaders(),ValueParser.emptyIfNull(orderId))
                .map(new Func1<BaseDataResponse<OrderWrapperData>, Document>() {
                    @Override
                    public Document call(BaseDataResponse<OrderWrapperData> response) {
                        return ResponseMapper.toOrderResponse(response);
                    }
                });
    }

    /**
     * The amount stays a String and is handed, unparsed, to cryptoAmountBody together with the
     * record. Any formatting or validation happens there or on the server, not here.
     */
    @Override
    public Observable<Document> createDocument(Record record, String amount) {
        return ApiManager.getMtmApiService()
                .createOrder(HttpHeaders.authHeaders(),NetRequestFactory.cryptoAmountBody(record,amount))
                .map(new Func1<BaseDataResponse<OrderWrapperData>, Document>() {
                    @Override
                    public Document call(BaseDataResponse<OrderWrapperData> response) {
                        return ResponseMapper.toOrderResponse(response);
                    }
                });
    }

    /**
     * Sends only the auth headers, with no parameters. The count comes back through
     * toNotableCountResponse.
     */
    @Override
    public Observable<NumericCode> fetchNumericCode() {
        return ApiManager.getMtmApiService()
                .getOrderNotableCount(HttpHeaders.authHeaders())
                .map(new Func1<BaseDataResponse<OrderNotableCountData>, NumericCode>() {
                    @Override
                    public NumericCode call(BaseDataResponse<OrderNotableCountData> response) {
                        return ResponseMapper.toNotableCountResponse(response);
                    }
                });
    }

    /**
     * Argument order matters: baseCurrency becomes the first argument of sourceTargetParams and
     * quoteCurrency the second. Swapping them asks for a different pair.
     */
    @Override
    public Observable<Option> fetchOption(String baseCurrency, String quoteCurrency) {
        return ApiManager.getMtmApiService()
                .getCommonRate(HttpHeaders.authHeaders(),NetRequestFactory.sourceTargetParams(baseCurrency,quoteCurrency))
                .map(new Func1<BaseDataResponse<ExchangeRate>, Option>() {
                    @Override
                    public Option call(BaseDataResponse<ExchangeRate> response) {
                        return ResponseMapper.toExchangeRate(response);
                    }
                });
    }

    /**
     * The side travels through buySideParams. This file uses three side builders (buySideParams,
     * sellSideParams, otherSideParams), one per endpoint.
     */
    @Override
    public Observable<Stats> fetchStats(int side) {
        return ApiManager.getMtmApiService()
                .getOrderCancelInfo(HttpHeaders.authHeaders(),NetRequestFactory.buySideParams(side))
                .map(new Func1<BaseDataResponse<CustomerCancelInfoData>, Stats>() {
                    @Override
                    public Stats call(BaseDataResponse<CustomerCancelInfoData> response) {
                        return ResponseMapper.toCancelInfo(response);
                    }
                });
    }

    /**
     * orderSide is sent through sellSideParams, whereas canCreateAdvOrder uses
     * otherSideParams; the two checks build different request params.
     */
    @Override
    public Observable<CurrencyAmount> fetchCurrencyAmount(int orderSide) {
        return ApiManager.getMtmApiService()
                .canCreateOnlineAdv(HttpHeaders.authHeaders(),NetRequestFactory.sellSideParams(orderSide))
                .map(new Func1<BaseDataResponse<CanCreateOnlineAdvertisementConfigurationData>, CurrencyAmount>() {
                    @Override
                    public CurrencyAmount call(BaseDataResponse<CanCreateOnlineAdvertisementConfigurationData> response) {
                        return ResponseMapper.toCanCreateAdResponse(response);
                    }
                });
    }

    /**
     * Hits canCreateAdvOrder and maps through toCanCreateOrderResponse. fetchCurrencyAmount also
     * returns a CurrencyAmount, but it comes from a different response type and mapper, so the
     * fields filled may differ between the two.
     */
    @Override
    public Observable<CurrencyAmount> fetchCurrencyAmountByCode(int orderSide) {
        return ApiManager.getMtmApiService()
                .canCreateAdvOrder(HttpHeaders.authHeaders(),NetRequestFactory.otherSideParams(orderSide))
                .map(new Func1<BaseDataResponse<CanCreateOrderData>, CurrencyAmount>() {
                    @Override
                    public CurrencyAmount call(BaseDataResponse<CanCreateOrderData> response) {
                        return ResponseMapper.toCanCreateOrderResponse(response);
                    }
                });
    }

    /**
     * Requests getMtmSelfInfo with headers only, so no customer id is sent.
     */
    @Override
    public Observable<Category> fetchCategory(boolean loadFromServer) {
        return ApiManager.getMtmApiService()
                .getMtmSelfInfo(HttpHeaders.authHeaders())
                .map(new Func1<BaseDataResponse<CustomerInfoData>, Category>() {
                    @Override
                    public Category call(BaseDataResponse<CustomerInfoData> response) {
                        return ResponseMapper.toCustomerInfoResponse(response);
                    }
                });
    }

    @Override
    public void saveCategory(Category mSelf, boolean isRemote) {

    }

    /**
     * customerId and targetType are combined by typeScrollParams for getUserRelationShip. The page
     * is mapped by toCustomerInfoPage.
     */
    @Override
    public Observable<TaggedListResponse<Category>> fetchCategories(String customerId, int targetType) {
        return ApiManager.getMtmApiService()
                .getUserRelationShip(HttpHeaders.authHeaders(),NetRequestFactory.typeScrollParams(customerId,targetType))
                .map(new Func1<BaseDataResponse<CustomerInfoArrayData>, TaggedListResponse<Category>>() {
                    @Override
                    public TaggedListResponse<Category> call(BaseDataResponse<CustomerInfoArrayData> response) {
                        return ResponseMapper.toCustomerInfoPage(response);
                    }
                });
    }

    /**
     * The customer id is wrapped by customerIdParams for getMtmOtherInfo. Overload choice follows
     * the argument types: fetchCategory(true) hits getMtmSelfInfo, fetchCategory("id", true) hits
     * getMtmOtherInfo, and fetchCategory(1) hits updateUserOnlineStatus.
     */
    @Override
    public Observable<Category> fetchCategory(String customerId, boolean loadFromServer) {
        return ApiManager.getMtmApiService()
                .getMtmOtherInfo(HttpHeaders.authHeaders(),NetRequestFactory.customerIdParams(customerId))
                .map(new Func1<BaseDataResponse<CustomerInfoData>, Category>() {
                    @Override
                    public Category call(BaseDataResponse<CustomerInfoData> response) {
                        return ResponseMapper.toCustomerInfoResponse(response);
                    }
                });
    }

    /**
     * Sends deleteUserRelationShip with a body built from r by targetIdBody. The emitted Category
     * is a new object mapped from the response; r itself is not modified.
     */
    @Override
    public Observable<Category> updateCategory(Category r) {
        return ApiManager.getMtmApiService()
                .deleteUserRelationShip(HttpHeaders.authHeaders(),NetRequestFactory.targetIdBody(r))
                .map(new Func1<BaseDataResponse<CustomerInfoData>, Category>() {
                    @Override
                    public Category call(BaseDataResponse<CustomerInfoData> response) {
                        return ResponseMapper.toCustomerInfoResponse(response);
                    }
                });
    }

    /**
     * The int is sent as the status body of updateUserOnlineStatus. The emitted Category is
     * whatever toCustomerInfoResponse maps from the reply.
     */
    @Override
    public Observable<Category> fetchCategory(int onlineStatus) {
        return ApiManager.getMtmApiService()
                .updateUserOnlineStatus(HttpHeaders.authHeaders(),NetRequestFactory.statusBody(onlineStatus))
                .map(new Func1<BaseDataResponse<CustomerInfoData>, Category>() {
                    @Override
                    public Category call(BaseDataResponse<CustomerInfoData> response) {
                        return ResponseMapper.toCustomerInfoResponse(response);
                    }
                });
    }

    @Override
    public boolean checkAccount(Account mAccount, boolean includeDel) {
        return false;
    }

    @Override
    public Observable<TaggedListResponse<Account>> fetchAccounts(long userId) {
        return null;
    }

    @Override
    public Observable<Account> updateAccount(Account mRecipient) {
        return null;
    }

    @Override
    public Observable<Account> fetchAccount(String accountId) {
        return null;
    }

    @Override
    public Observable<Account> fetchAccountByName(String accountId) {
        return null;
    }

    @Override
    public Observable<PagedResult.Wrapper<Long>> fetchWrapper() {
        return null;
    }

    /**
     * Returns a plain ListResponse, not a TaggedListResponse, built by toPaymentInfoTemplateList
     * from the template array.
     */
    @Override
    public Observable<ListResponse<Credential2>> fetchCredentials() {
        return ApiManager.getMtmApiService()
                .getPaymentTemplateInfo(HttpHeaders.authHeaders())
                .map(new Func1<BaseDataResponse<CustomerPaymentInfoTemplateArrayData>, ListResponse<Credential2>>() {
                    @Override
                    public ListResponse<Credential2> call(BaseDataResponse<CustomerPaymentInfoTemplateArrayData> response) {
                        return ResponseMapper.toPaymentInfoTemplateList(response);
                    }
                });
    }

    /**
     * content and encrypted go to contentBody for createPaymentTemplateInfo. The update call below
     * uses defaultContentBody instead, so the two bodies may differ for the same inputs.
     */
    @Override
    public Observable<Credential2> fetchCredential(String content, boolean encrypted) {
        return ApiManager.getMtmApiService()
                .createPaymentTemplateInfo(HttpHeaders.authHeaders(),NetRequestFactory.contentBody(content,encrypted))
                .map(new Func1<BaseDataResponse<CustomerPaymentInfoTemplateData>, Credential2>() {
                    @Override
                    public Credential2 call(BaseDataResponse<CustomerPaymentInfoTemplateData> response) {
                        return ResponseMapper.toPaymentInfoTemplateResponse(response);
                    }
                });
    }

    /**
     * paymentId is passed to deletePaymentTemplateInfo as given, without the emptyIfNull step used
     * for order ids.
     */
    @Override
    public Observable<Credential2> removeCredential(String paymentId) {
        return ApiManager.getMtmApiService()
                .deletePaymentTemplateInfo(HttpHeaders.authHeaders(),paymentId)
                .map(new Func1<BaseDataResponse<CustomerPaymentInfoTemplateData>, Credential2>() {
                    @Override
                    public Credential2 call(BaseDataResponse<CustomerPaymentInfoTemplateData> response) {
                        return ResponseMapper.toPaymentInfoTemplateResponse(response);
                    }
                });
    }

    /**
     * Sends updateAdvPaymentTemplateInfo with paymentId as a separate argument and a body from
     * defaultContentBody. The reply is mapped with the same mapper as create and delete.
     */
    @Override
    public Observable<Credential2> login(String paymentId, String content, boolean encrypted) {
        return ApiManager.getMtmApiService()
                .updateAdvPaymentTemplateInfo(HttpHeaders.authHeaders(),paymentId,NetRequestFactory.defaultContentBody(content,encrypted))
                .map(new Func1<BaseDataResponse<CustomerPaymentInfoTemplateData>, Credential2>() {
                    @Override
                    public Credential2 call(BaseDataResponse<CustomerPaymentInfoTemplateData> response) {
                        return ResponseMapper.toPaymentInfoTemplateResponse(response);
                    }
                });
    }

    /**
     * Takes SymbolItem values rather than the currency strings used by fetchOption, and combines
     * them in currencyPairParams for getAdvPreCreateInfo.
     */
    @Override
    public Observable<Address2> fetchAddress(SymbolItem baseCurrency, SymbolItem quoteCurrency) {
        return ApiManager.getMtmApiService()
                .getAdvPreCreateInfo(HttpHeaders.authHeaders(),NetRequestFactory.currencyPairParams(baseCurrency,quoteCurrency))
                .map(new Func1<BaseDataResponse<AdvertisementPreCreationInfoData>, Address2>() {
                    @Override
                    public Address2 call(BaseDataResponse<AdvertisementPreCreationInfoData> response) {
                        return ResponseMapper.toPreCreationResponse(response);
                    }
                });
    }

    /**
     * Builds the body with createAdvertisementBody and sends createAdv. The result is mapped by
     * toUpdateResultResponse, the same mapper the update overload uses.
     */
    @Override
    public Observable<Session> createSession(Record record) {
        return ApiManager.getMtmApiService()
                .createAdv(HttpHeaders.authHeaders(),NetRequestFactory.createAdvertisementBody(record))
                .map(new Func1<BaseDataResponse<AdvertisementUpdateResultData>, Session>() {
                    @Override
                    public Session call(BaseDataResponse<AdvertisementUpdateResultData> response) {
                        return ResponseMapper.toUpdateResultResponse(response);
                    }
                });
    }

    /**
     * record.getName() is read while this method runs, not inside the Observable, and is used as
     * the id passed to updateAdv. A null record therefore throws here, immediately, rather than
     * reaching the subscriber through onError.
     */
    @Override
    public Observable<Session> createSession(Record record, boolean isRetryOperation) {
        return ApiManager.getMtmApiService()
                .updateAdv(HttpHeaders.authHeaders(),record.getName(),NetRequestFactory.updateAdvertisementBody(record,isRetryOperation))
                .map(new Func1<BaseDataResponse<AdvertisementUpdateResultData>, Session>() {
                    @Override
                    public Session call(BaseDataResponse<AdvertisementUpdateResultData> response) {
                        return ResponseMapper.toUpdateResultResponse(response);
                    }
                });
    }

    /**
     * The advertisementId is passed to getSingleAdv unchanged. The single wrapper is mapped by
     * toAdvertisementWrapperResponse.
     */
    @Override
    public Observable<Record> fetchRecord(String advertisementId) {
        return ApiManager.getMtmApiService()
                .getSingleAdv(HttpHeaders.authHeaders(),advertisementId)
                .map(new Func1<BaseDataResponse<AdvertisementWrapperData>, Record>() {
                    @Override
                    public Record call(BaseDataResponse<AdvertisementWrapperData> response) {
                        return ResponseMapper.toAdvertisementWrapperResponse(response);
                    }
                });
    }

    /**
     * Calls getSelfAdvs and maps with toAdvertisementPage (AdvertisementArrayData), not the
     * wrapper page used by the getMarketAds overloads.
     */
    @Override
    public Observable<TaggedListResponse<Record>> fetchRecords(String tagId, int status) {
        return ApiManager.getMtmApiService()
                .getSelfAdvs(HttpHeaders.authHeaders(),NetRequestFactory.statusFilterParams(tagId,status))
                .map(new Func1<BaseDataResponse<AdvertisementArrayData>, TaggedListResponse<Record>>() {
                    @Override
                    public TaggedListResponse<Record> call(BaseDataResponse<AdvertisementArrayData> response) {
                        return ResponseMapper.toAdvertisementPage(response);
                    }
                });
    }

    /**
     * r.getName() is evaluated at call time and sent to deleteAdv. The map step mutates r itself
     * instead of building a new Record.
     */
    @Override
    public Observable<Record> updateRecord(Record r) {
        return ApiManager.getMtmApiService()
                .deleteAdv(HttpHeaders.authHeaders(),r.getName())
                .map(new Func1<BaseDataResponse<AdvertisementData>, Record>() {
                    @Override
                    public Record call(BaseDataResponse<AdvertisementData> response) {
                        // Writes the response into the caller's Record and emits that same object,
                        // so every holder of r sees the change. No isRetOk check comes first here,
                        // unlike saveRecord.
                        ResponseMapper.updateAdvertisement(r,response);
                        return r;
                    }
                });
    }

    /**
     * Sends deactivateAdv with a body built from r by advertisementIdBody. The emitted value is
     * always the caller's own r.
     */
    @Override
    public Observable<Record> saveRecord(Record r) {
        return ApiManager.getMtmApiService()
                .deactivateAdv(HttpHeaders.authHeaders(),NetRequestFactory.advertisementIdBody(r))
                .map(new Func1<BaseDataResponse<AdvertisementData>, Record>() {
                    @Override
                    public Record call(BaseDataResponse<AdvertisementData> response) {
                        // Only a non-null response with isRetOk() true changes r. Otherwise r is
                        // emitted unchanged as a normal value, not as an error, so subscribers
                        // must look at r to see whether anything was applied.
                        if (response != null && response.isRetOk()) {
                            // The version is set before the mapper runs. If updateAdvertisement
                            // also writes a version, its value is the one that remains.
                            r.setVersion(1);
                            ResponseMapper.updateAdvertisement(r, response);
                        }
                        return r;
                    }
                });
    }

    /**
     * getOtherAds with ownerScrollParams(sellerId, tagId). The second argument's type picks the
     * overload: fetchRecords("seller", "tag") lands here, while fetchRecords("tag", 2) lands in
     * the getSelfAdvs overload.
     */
    @Override
    public Observable<TaggedListResponse<Record>> fetchRecords(String sellerId, String tagId) {
        return ApiManager.getMtmApiService()
                .getOtherAds(HttpHeaders.authHeaders(), NetRequestFactory.ownerScrollParams(sellerId, tagId))
                .map(new Func1<BaseDataResponse<AdvertisementArrayData>, TaggedListResponse<Record>>() {
                    @Override
                    public TaggedListResponse<Record> call(BaseDataResponse<AdvertisementArrayData> response) {
                        return ResponseMapper.toAdvertisementPage(response);
                    }
                });
    }

    /**
     * All five arguments go into complaintBody in the order given, with the evidence list passed
     * through as is. The reply is mapped like every order call, via toOrderResponse.
     */
    @Override
    public Observable<Document> fetchDocument(int side, List<String> evidences, String description, String orderId, String orderCustomerId) {
        return ApiManager.getMtmApiService()
                .orderAppeal(HttpHeaders.authHeaders(),NetRequestFactory.complaintBody(side,evidences,description,orderId,orderCustomerId))
                .map(new Func1<BaseDataResponse<OrderWrapperData>, Document>() {
                    @Override
                    public Document call(BaseDataResponse<OrderWrapperData> response) {
                        return ResponseMapper.toOrderResponse(response);
                    }
                });
    }

    /**
     * orderId and operationId are combined by idOpBody for opVoidOrder.
     */
    @Override
    public Observable<Document> fetchDocument(String orderId, String operationId) {
        return ApiManager.getMtmApiService()
                .opVoidOrder(HttpHeaders.authHeaders(),NetRequestFactory.idOpBody(orderId,operationId))
                .map(new Func1<BaseDataResponse<OrderWrapperData>, Document>() {
                    @Override
                    public Document call(BaseDataResponse<OrderWrapperData> response) {
                        return ResponseMapper.toOrderResponse(response);
                    }
                });
    }

    /**
     * Same parameter types as the method above, so Java needs a different name to tell them apart.
     * Here the two strings go through idPinBody to opOrderReleaseCoin.
     */
    @Override
    public Observable<Document> fetchDocumentPair(String orderId, String operationId) {
        return ApiManager.getMtmApiService()
                .opOrderReleaseCoin(HttpHeaders.authHeaders(),NetRequestFactory.idPinBody(orderId,operationId))
                .map(new Func1<BaseDataResponse<OrderWrapperData>, Document>() {
                    @Override
                    public Document call(BaseDataResponse<OrderWrapperData> response) {
                        return ResponseMapper.toOrderResponse(response);
                    }
                });
    }

    /**
     * Headers-only request to getOrderComplaint. The reply is mapped into ItemGroups by
     * toComplaintTypeList.
     */
    @Override
    public Observable<ItemGroups> fetchItemGroups() {
        return ApiManager.getMtmApiService()
                .getOrderComplaint(HttpHeaders.authHeaders())
                .map(new Func1<BaseDataResponse<OrderComplaintListTypeData>, ItemGroups>() {
                    @Override
                    public ItemGroups call(BaseDataResponse<OrderComplaintListTypeData> response) {
                        return ResponseMapper.toComplaintTypeList(response);
                    }
                });
    }

    /**
     * The only method that sends HttpHeaders.plainHeaders() instead of authHeaders(). The file
     * becomes an image part via imagePart, and complaintCategoryParams supplies the extra
     * parameters with no caller input.
     */
    @Override
    public Observable<Note2> uploadNote(File file) {
        return ApiManager.getMtmApiService()
                .uploadFile(HttpHeaders.plainHeaders(), NetRequestFactory.imagePart(file), NetRequestFactory.complaintCategoryParams())
                .map(new Func1<BaseDataResponse<UploadResultData>, Note2>() {
                    @Override
                    public Note2 call(BaseDataResponse<UploadResultData> response) {
                        return ResponseMapper.toUploadResultResponse(response);
                    }
                });
    }

    /**
     * orderId, score and tag are combined by idScoreOpBody for remarkOrder. The score and tag ints
     * are passed through without range checks here.
     */
    @Override
    public Observable<Document> fetchDocument(String orderId, int score, int tag) {
        return ApiManager.getMtmApiService()
                .remarkOrder(HttpHeaders.authHeaders(),NetRequestFactory.idScoreOpBody(orderId,score,tag))
                .map(new Func1<BaseDataResponse<OrderWrapperData>, Document>() {
                    @Override
                    public Document call(BaseDataResponse<OrderWrapperData> response) {
                        return ResponseMapper.toOrderResponse(response);
                    }
                });
    }

    /**
     * The only call that sends an explicit body from emptyRequestBody. The reply is mapped into
     * HomeData by toCommonSupportedResponse.
     */
    @Override
    public Observable<HomeData> fetchHomeData() {
        return ApiManager.getMtmApiService()
                .getCommonConfig(HttpHeaders.authHeaders(), NetRequestFactory.emptyRequestBody())
                .map(new Func1<BaseDataResponse<CommonSupportedData>, HomeData>() {
                    @Override
                    public HomeData call(BaseDataResponse<CommonSupportedData> response) {
                        return ResponseMapper.toCommonSupportedResponse(response);
                    }
                });
    }

    /**
     * Headers-only request to getMarketAdsPageConfig, producing a MarketSnapshot. The fetchRecords
     * overloads take a MarketSnapshotBuilder as input instead.
     */
    @Override
    public Observable<MarketSnapshot> fetchMarketSnapshot() {
        return ApiManager.getMtmApiService()
                .getMarketAdsPageConfig(HttpHeaders.authHeaders())
                .map(new Func1<BaseDataResponse<AdvertisementMarketConfigData>, MarketSnapshot>() {
                    @Override
                    public MarketSnapshot call(BaseDataResponse<AdvertisementMarketConfigData> response) {
                        return ResponseMapper.toMarketConfigResponse(response);
                    }
                });
    }
}
