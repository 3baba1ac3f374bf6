/*
 * Builds one greenDAO session over a Database. For each of 26 DAO classes it copies the shared
 * DaoConfig from the supplied map, gives the copy an identity scope of the requested type, builds
 * the DAO from that copy and this session, and registers the DAO under an entity class. Once
 * built, the session's inherited generic methods find a DAO by the class of the entity or class
 * passed in, and the getters return the same DAO instances directly. All of this happens once, in
 * the constructor, and the final fields never change afterwards.
 */
package com.bravelia.dao;

import com.bravelia.mobi.data.model.UserProfile;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.data.model.MenuItem2;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Contact;
import com.bravelia.mobi.data.model.FriendEntity;
import com.bravelia.mobi.data.model.CoinAddress;
import com.bravelia.mobi.data.model.MessageEntry;
import com.bravelia.mobi.data.model.MessageGroup;
import com.bravelia.mobi.data.model.ListItem;
import com.bravelia.mobi.data.model.detail.Item;
import com.bravelia.mobi.data.model.UserLevel;
import com.bravelia.mobi.data.model.Transaction;
import com.bravelia.mobi.data.model.TransactionDetail;
import com.bravelia.mobi.data.model.Settings2;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.data.model.Account;
import com.bravelia.mobi.data.model.Contact2;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Detail;
import com.bravelia.mobi.data.model.Preferences;
import com.bravelia.mobi.data.model.Message2;
import com.bravelia.mobi.data.model.tuple.Triple;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs taken from the constructor's map. Each holds the identity
     * scope set up for this session and is given to exactly one DAO below.
     */
    private final DaoConfig cardCountryConfig;
    private final DaoConfig applicationConfigConfig;
    private final DaoConfig walletConfig;
    private final DaoConfig fceRateConfig;
    private final DaoConfig localizationConfig;
    private final DaoConfig advUserExtraInfoConfig;
    private final DaoConfig transactionConfig;
    private final DaoConfig advUserTradeInfoConfig;
    private final DaoConfig messageConfig;
    private final DaoConfig addressConfig;
    private final DaoConfig advConversationConfig;
    private final DaoConfig messageGroupConfig;
    private final DaoConfig friendConfig;
    private final DaoConfig noticeConfig;
    private final DaoConfig countryConfig;
    private final DaoConfig userConfigurationConfig;
    private final DaoConfig candyCurrencyConfig;
    private final DaoConfig candyWalletConfig;
    private final DaoConfig currencyConfig;
    private final DaoConfig transactionExtraConfig;
    private final DaoConfig accountConfig;
    private final DaoConfig currencyConfigConfig;
    private final DaoConfig advUserInfoConfig;
    private final DaoConfig userConfig;
    private final DaoConfig accountRefTransactionConfig;
    private final DaoConfig recentConfig;

    /**
     * Each DAO is created once in the constructor and shared by every caller of its getter, so any
     * identity-scope caching it does is shared by all those callers.
     */
    private final CardCountryEntityDao cardCountryDao;
    private final ApplicationConfigEntityDao applicationConfigDao;
    private final WalletEntityDao walletDao;
    private final FceRateEntityDao fceRateDao;
    private final LocalizationEntityDao localizationDao;
    private final AdvUserExtraInfoEntityDao advUserExtraInfoDao;
    private final TransactionEntityDao transactionDao;
    private final AdvUserTradeInfoEntityDao advUserTradeInfoDao;
    private final MessageEntityDao messageDao;
    private final AddressEntityDao addressDao;
    private final AdvConversationEntityDao advConversationDao;
    private final MessageGroupEntityDao messageGroupDao;
    private final FriendEntityDao friendDao;
    private final NoticeEntityDao noticeDao;
    private final CountryEntityDao countryDao;
    private final UserConfigurationEntityDao userConfigurationDao;
    private final CandyCurrencyEntityDao candyCurrencyDao;
    private final CandyWalletEntityDao candyWalletDao;
    private final CurrencyEntityDao currencyDao;
    private final TransactionExtraEntityDao transactionExtraDao;
    private final AccountEntityDao accountDao;
    private final CurrencyConfigEntityDao currencyConfigDao;
    private final AdvUserInfoEntityDao advUserInfoDao;
    private final UserEntityDao userDao;
    private final AccountRefTransactionDao accountRefTransactionDao;
    private final RecentEntityDao recentDao;

    /**
     * The map must hold an entry for each of the 26 DAO classes used below. Map.get returns null
     * for a missing key, and the clone call that follows would then throw a NullPointerException,
     * so no session is created.
     */
    public DaoSession(Database db, IdentityScopeType scopeType,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // Hands the Database to the greenDAO base session, which keeps it for session-level work
        // such as running transactions.
        super(db);

        // Cloning first means initIdentityScope changes only this session's copy, while the
        // DaoConfig stored in the shared map stays as it was, so another session built from the
        // same map gets its own scope. With IdentityScopeType.None no cache is created; with
        // Session each DAO caches loaded entities by key.
        cardCountryConfig = daoConfigMap.get(CardCountryEntityDao.class).clone();
        cardCountryConfig.initIdentityScope(scopeType);

        applicationConfigConfig = daoConfigMap.get(ApplicationConfigEntityDao.class).clone();
        applicationConfigConfig.initIdentityScope(scopeType);

        walletConfig = daoConfigMap.get(WalletEntityDao.class).clone();
        walletConfig.initIdentityScope(scopeType);

        fceRateConfig = daoConfigMap.get(FceRateEntityDao.class).clone();
        fceRateConfig.initIdentityScope(scopeType);

        localizationConfig = daoConfigMap.get(LocalizationEntityDao.class).clone();
        localizationConfig.initIdentityScope(scopeType);

        advUserExtraInfoConfig = daoConfigMap.get(AdvUserExtraInfoEntityDao.class).clone();
        advUserExtraInfoConfig.initIdentityScope(scopeType);

        transactionConfig = daoConfigMap.get(TransactionEntityDao.class).clone();
        transactionConfig.initIdentityScope(scopeType);

        advUserTradeInfoConfig = daoConfigMap.get(AdvUserTradeInfoEntityDao.class).clone();
        advUserTradeInfoConfig.initIdentityScope(scopeType);

        messageConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        messageConfig.initIdentityScope(scopeType);

        addressConfig = daoConfigMap.get(AddressEntityDao.class).clone();
        addressConfig.initIdentityScope(scopeType);

        advConversationConfig = daoConfigMap.get(AdvConversationEntityDao.class).clone();
        advConversationConfig.initIdentityScope(scopeType);

        messageGroupConfig = daoConfigMap.get(MessageGroupEntityDao.class).clone();
        messageGroupConfig.initIdentityScope(scopeType);

        friendConfig = daoConfigMap.get(FriendEntityDao.class).clone();
        friendConfig.initIdentityScope(scopeType);

        noticeConfig = daoConfigMap.get(NoticeEntityDao.class).clone();
        noticeConfig.initIdentityScope(scopeType);

        countryConfig = daoConfigMap.get(CountryEntityDao.class).clone();
        countryConfig.initIdentityScope(scopeType);

        userConfigurationConfig = daoConfigMap.get(UserConfigurationEntityDao.class).clone();
        userConfigurationConfig.initIdentityScope(scopeType);

        candyCurrencyConfig = daoConfigMap.get(CandyCurrencyEntityDao.class).clone();
        candyCurrencyConfig.initIdentityScope(scopeType);

        candyWalletConfig = daoConfigMap.get(CandyWalletEntityDao.class).clone();
        candyWalletConfig.initIdentityScope(scopeType);

        currencyConfig = daoConfigMap.get(CurrencyEntityDao.class).clone();
        currencyConfig.initIdentityScope(scopeType);

        transactionExtraConfig = daoConfigMap.get(TransactionExtraEntityDao.class).clone();
        transactionExtraConfig.initIdentityScope(scopeType);

        accountConfig = daoConfigMap.get(AccountEntityDao.class).clone();
        accountConfig.initIdentityScope(scopeType);

        currencyConfigConfig = daoConfigMap.get(CurrencyConfigEntityDao.class).clone();
        currencyConfigConfig.initIdentityScope(scopeType);

        advUserInfoConfig = daoConfigMap.get(AdvUserInfoEntityDao.class).clone();
        advUserInfoConfig.initIdentityScope(scopeType);

        userConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userConfig.initIdentityScope(scopeType);

        accountRefTransactionConfig = daoConfigMap.get(AccountRefTransactionDao.class).clone();
        accountRefTransactionConfig.initIdentityScope(scopeType);

        recentConfig = daoConfigMap.get(RecentEntityDao.class).clone();
        recentConfig.initIdentityScope(scopeType);

        // DAOs are built only after every config has been initialised, because each constructor
        // takes its prepared config. Passing this lets each DAO keep a reference back to the
        // session.
        cardCountryDao = new CardCountryEntityDao(cardCountryConfig, this);
        applicationConfigDao = new ApplicationConfigEntityDao(applicationConfigConfig, this);
        walletDao = new WalletEntityDao(walletConfig, this);
        fceRateDao = new FceRateEntityDao(fceRateConfig, this);
        localizationDao = new LocalizationEntityDao(localizationConfig, this);
        advUserExtraInfoDao = new AdvUserExtraInfoEntityDao(advUserExtraInfoConfig, this);
        transactionDao = new TransactionEntityDao(transactionConfig, this);
        advUserTradeInfoDao = new AdvUserTradeInfoEntityDao(advUserTradeInfoConfig, this);
        messageDao = new MessageEntityDao(messageConfig, this);
        addressDao = new AddressEntityDao(addressConfig, this);
        advConversationDao = new AdvConversationEntityDao(advConversationConfig, this);
        messageGroupDao = new MessageGroupEntityDao(messageGroupConfig, this);
        friendDao = new FriendEntityDao(friendConfig, this);
        noticeDao = new NoticeEntityDao(noticeConfig, this);
        countryDao = new CountryEntityDao(countryConfig, this);
        userConfigurationDao = new UserConfigurationEntityDao(userConfigurationConfig, this);
        candyCurrencyDao = new CandyCurrencyEntityDao(candyCurrencyConfig, this);
        candyWalletDao = new CandyWalletEntityDao(candyWalletConfig, this);
        currencyDao = new CurrencyEntityDao(currencyConfig, this);
        transactionExtraDao = new TransactionExtraEntityDao(transactionExtraConfig, this);
        accountDao = new AccountEntityDao(accountConfig, this);
        currencyConfigDao = new CurrencyConfigEntityDao(currencyConfigConfig, this);
        advUserInfoDao = new AdvUserInfoEntityDao(advUserInfoConfig, this);
        userDao = new UserEntityDao(userConfig, this);
        accountRefTransactionDao = new AccountRefTransactionDao(accountRefTransactionConfig, this);
        recentDao = new RecentEntityDao(recentConfig, this);

        // Maps an entity class to the DAO that handles it, so generic session calls that take an
        // entity or its class pick the DAO set here. The pairing is exactly as written: for
        // example, a Message2 passed to the session goes to cardCountryDao.
        registerDao(Message2.class, cardCountryDao);
        registerDao(Preferences.class, applicationConfigDao);
        registerDao(Profile.class, walletDao);
        registerDao(Contact.class, fceRateDao);
        registerDao(CoinAddress.class, localizationDao);
        registerDao(Contact2.class, advUserExtraInfoDao);
        registerDao(Transaction.class, transactionDao);
        registerDao(Detail.class, advUserTradeInfoDao);
        registerDao(MessageEntry.class, messageDao);
        registerDao(com.bravelia.mobi.data.model.OrderItem.class, addressDao);
        registerDao(Account.class, advConversationDao);
        registerDao(MessageGroup.class, messageGroupDao);
        registerDao(FriendEntity.class, friendDao);
        registerDao(ListItem.class, noticeDao);
        registerDao(UserProfile.class, countryDao);
        registerDao(Settings2.class, userConfigurationDao);
        // Written with its full package because the simple name Transaction already refers to the
        // imported model class registered for transactionDao; this detail-package class is a
        // separate key.
        registerDao(com.bravelia.mobi.data.model.detail.Transaction.class, candyCurrencyDao);
        registerDao(Item.class, candyWalletDao);
        registerDao(AppSettings.class, currencyDao);
        registerDao(TransactionDetail.class, transactionExtraDao);
        registerDao(UserProfile2.class, accountDao);
        registerDao(MenuItem2.class, currencyConfigDao);
        registerDao(Category.class, advUserInfoDao);
        registerDao(Order.class, userDao);
        registerDao(Triple.class, accountRefTransactionDao);
        registerDao(UserLevel.class, recentDao);
    }

    /**
     * Returns the one DAO built in the constructor, which is also the DAO registered for Message2
     * entities.
     */
    public CardCountryEntityDao getCardCountryDao() {
        return cardCountryDao;
    }

    /**
     * The same instance the session uses when it is handed a Preferences entity.
     */
    public ApplicationConfigEntityDao getApplicationConfigEntityDao() {
        return applicationConfigDao;
    }

    /**
     * Also the DAO behind generic session calls on Profile entities.
     */
    public WalletEntityDao getWalletEntityDao() {
        return walletDao;
    }

    /**
     * Registered for Contact entities, so session-level calls on a Contact reach this same object.
     */
    public FceRateEntityDao getFceRateDao() {
        return fceRateDao;
    }

    /**
     * Registered for CoinAddress entities.
     */
    public LocalizationEntityDao getLocalizationDao() {
        return localizationDao;
    }

    /**
     * Handles Contact2 entities passed to the session.
     */
    public AdvUserExtraInfoEntityDao getAdvUserExtraInfoDao() {
        return advUserExtraInfoDao;
    }

    /**
     * Registered for the imported model Transaction class, not the detail-package one.
     */
    public TransactionEntityDao getTransactionDao() {
        return transactionDao;
    }

    /**
     * Registered for Detail entities.
     */
    public AdvUserTradeInfoEntityDao getAdvUserTradeInfoDao() {
        return advUserTradeInfoDao;
    }

    /**
     * Registered for MessageEntry entities.
     */
    public MessageEntityDao getMessageDao() {
        return messageDao;
    }

    /**
     * Registered for OrderItem entities from the model package.
     */
    public AddressEntityDao getAddressDao() {
        return addressDao;
    }

    /**
     * Registered for Account entities.
     */
    public AdvConversationEntityDao getAdvConversationEntityDao() {
        return advConversationDao;
    }

    /**
     * Registered for MessageGroup entities.
     */
    public MessageGroupEntityDao getMessageGroupDao() {
        return messageGroupDao;
    }

    /**
     * Registered for FriendEntity objects.
     */
    public FriendEntityDao getFriendDao() {
        return friendDao;
    }

    /**
     * Registered for ListItem entities.
     */
    public NoticeEntityDao getNoticeDao() {
        return noticeDao;
    }

    /**
     * Registered for UserProfile entities; UserProfile2 goes to the account DAO instead.
     */
    public CountryEntityDao getCountryDao() {
        return countryDao;
    }

    /**
     * Registered for Settings2 entities.
     */
    public UserConfigurationEntityDao getUserConfigurationDao() {
        return userConfigurationDao;
    }

    /**
     * Registered for the detail-package Transaction class.
     */
    public CandyCurrencyEntityDao getCandyCurrencyEntityDao() {
        return candyCurrencyDao;
    }

    /**
     * Registered for Item entities from the detail package.
     */
    public CandyWalletEntityDao getCandyWalletEntityDao() {
        return candyWalletDao;
    }

    /**
     * Registered for AppSettings entities.
     */
    public CurrencyEntityDao getCurrencyDao() {
        return currencyDao;
    }

    /**
     * Registered for TransactionDetail entities.
     */
    public TransactionExtraEntityDao getTransactionExtraDao() {
        return transactionExtraDao;
    }

    /**
     * Registered for UserProfile2 entities.
     */
    public AccountEntityDao getAccountDao() {
        return accountDao;
    }

    /**
     * Registered for MenuItem2 entities.
     */
    public CurrencyConfigEntityDao getCurrencyConfigDao() {
        return currencyConfigDao;
    }

    /**
     * Registered for Category entities from the model package.
     */
    public AdvUserInfoEntityDao getAdvUserInfoEntityDao() {
        return advUserInfoDao;
    }

    /**
     * Registered for Order entities.
     */
    public UserEntityDao getUserDao() {
        return userDao;
    }

    /**
     * Registered for Triple entities.
     */
    public AccountRefTransactionDao getAccountRefTransactionDao() {
        return accountRefTransactionDao;
    }

    /**
     * Registered for UserLevel entities.
     */
    public RecentEntityDao getRecentDao() {
        return recentDao;
    }

}
