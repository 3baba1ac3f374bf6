/*
 * Hands out repository objects, most of which pair a local source with a remote source, one getter
 * per repository. The message, data and order repositories are built once when the class is
 * initialized and kept in static fields; the other getters call getInstance on their types each
 * time, so any reuse depends on those types. What a getter returns is fixed by its body, not its
 * name: getMarketSource, for example, returns the MessageRepository.
 */
package com.bravelia.mobi.coin;

import com.bravelia.mobi.data.source.local.LocalAccountSource;
import com.bravelia.mobi.data.source.local.LocalAddressSource;
import com.bravelia.mobi.data.repository.local.LocalChatRoomSource;
import com.bravelia.mobi.data.source.local.LocalCoinSource;
import com.bravelia.mobi.data.repository.local.LocalNoticeApi;
import com.bravelia.mobi.data.repository.local.LocalTradeHistoryApi;
import com.bravelia.mobi.data.repository.local.LocalAssetApi;
import com.bravelia.mobi.data.repository.local.LocalUserApi;
import com.bravelia.mobi.data.remote.AuthRepositoryImpl;
import com.bravelia.mobi.data.remote.CardRepositoryImpl;
import com.bravelia.mobi.data.remote.ChatRoomRepositoryImpl;
import com.bravelia.mobi.data.remote.ConfigRemote;
import com.bravelia.mobi.data.remote.KycRepositoryImpl;
import com.bravelia.mobi.data.remote.MessageRepositoryImpl;
import com.bravelia.mobi.data.remote.NoticeRemote;
import com.bravelia.mobi.data.remote.RemoteUserSource;
import com.bravelia.mobi.data.remote.TransferRemote;
import com.bravelia.mobi.data.remote.UserRemoteSource;
import com.bravelia.mobi.data.remote.WalletRemoteSource;
import com.bravelia.mobi.data.remote.WebLoginRemoteSource;
import com.bravelia.mobi.data.repository.CachedContactRepository;
import com.bravelia.mobi.data.repository.DataRepository;
import com.bravelia.mobi.data.repository.FallbackRepository;
import com.bravelia.mobi.data.repository.ForwardingRepository;
import com.bravelia.mobi.data.repository.LookupRepository;
import com.bravelia.mobi.data.repository.MessageRepository;
import com.bravelia.mobi.data.repository.OrderRepository;
import com.bravelia.mobi.data.repository.RoutingRepository;
import com.bravelia.mobi.data.repository.SingleSourceRepository;
import com.bravelia.mobi.data.repository.TradeHistoryApiWrapper;
import com.bravelia.mobi.data.repository.UploadApiWrapper;

public class DataProviders {
    /**
     * Built during static initialization, so the first call to any getter also creates this
     * repository and the data and order repositories along with their sources.
     */
    private static final MessageRepository messageRepository = MessageRepository.getInstance(LocalAccountSource.getInstance(), UserRemoteSource.getInstance());
    private static final DataRepository dataRepository = DataRepository.getInstance(LocalUserApi.getInstance(), RemoteUserSource.getInstance());
    private static final OrderRepository orderRepository = OrderRepository.getInstance(LocalAddressSource.getInstance(), WalletRemoteSource.getInstance());

    public static RoutingRepository getTickerSource() {
        // The local notice API is paired with ConfigRemote as the remote side.
        return RoutingRepository.getInstance(LocalNoticeApi.getInstance(), ConfigRemote.getInstance());
    }

    public static DataRepository getAccountSource() {
        return dataRepository;
    }

    public static CachedContactRepository getTransferSource() {
        return CachedContactRepository.getInstance(LocalCoinSource.getInstance(), TransferRemote.getInstance());
    }

    public static ForwardingRepository getRateSource() {
        // Wraps only a remote source; getUserSource and getHistorySource likewise wrap a single
        // remote, and getWalletSource returns AuthRepositoryImpl itself with no wrapper.
        return ForwardingRepository.getInstance(CardRepositoryImpl.getInstance());
    }

    public static UploadApiWrapper getUserSource() {
        return UploadApiWrapper.getInstance(KycRepositoryImpl.getInstance());
    }

    public static MessageRepository getMarketSource() {
        // Returns the MessageRepository field built over LocalAccountSource and UserRemoteSource.
        return messageRepository;
    }

    public static OrderRepository getOrderSource() {
        return orderRepository;
    }

    public static SingleSourceRepository getHistorySource() {
        return SingleSourceRepository.getInstance(WebLoginRemoteSource.getInstance());
    }

    public static AuthRepositoryImpl getWalletSource() {
        return AuthRepositoryImpl.getInstance();
    }

    public static TradeHistoryApiWrapper getDepthSource() {
        // Pairs the local trade-history API with MessageRepositoryImpl as its remote side.
        return TradeHistoryApiWrapper.getInstance(LocalTradeHistoryApi.getInstance(), MessageRepositoryImpl.getInstance());
    }

    public static LookupRepository getKlineSource() {
        // Pairs the local chat-room source with ChatRoomRepositoryImpl.
        return LookupRepository.getInstance(LocalChatRoomSource.getInstance(), ChatRoomRepositoryImpl.getInstance());
    }

    public static FallbackRepository getAssetSource() {
        // Pairs LocalAssetApi with NoticeRemote as its remote side.
        return FallbackRepository.getInstance(LocalAssetApi.getInstance(), NoticeRemote.getInstance());
    }
}
