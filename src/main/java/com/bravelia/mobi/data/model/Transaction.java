/*
 * Holds one transaction record as plain fields, plus a TransactionDetail reached through orderId
 * and loaded lazily. getDetail compares orderId with the key of the last load and, once a
 * DaoSession is attached, reads the detail through the session's getTransactionExtraDao.
 * attachSession(TransactionDetail) sets detail, orderId and that key together, so no reload
 * follows. Without attachSession(DaoSession), getDetail and getExtra both just return the held
 * detail field. The 32-argument constructor fills the stored columns; peerId, description, detail
 * and the session are left unset.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.dao.DaoSession;
import com.bravelia.dao.TransactionExtraEntityDao;
import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * Transaction of the current account. hash is the serial number, tag the currency code, label
 * the target currency code, fromAddress and toAddress the amount and target amount, orderId the
 * _id of its TransactionDetail row.
 */
public class Transaction extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private transient DaoSession daoSession;
    /**
     * The orderId value used by the last load or attach; null counts as not yet resolved, so
     * getDetail loads. Being transient, it is null again after deserialization, like daoSession.
     */
    private transient Long detailResolvedKey;
    /**
     * Not transient, and TransactionDetail is Serializable through BaseEntity, so a deserialized
     * Transaction keeps this object; with no session attached, getDetail returns it unchanged.
     */
    private TransactionDetail detail;
    private Long id;
    private String hash;
    private String fromAddress;
    private String toAddress;
    private String symbol;
    private long createdAt;
    private long blockHeight;
    private String externalId;
    private String iconUrl;
    private String displayName;
    private String counterparty;
    private int priority;
    private String tag;
    private String label;
    private String comment;
    /**
     * Key of the detail row. setOrderId does not clear detail: with a session, the next getDetail
     * reloads for the new key; without one, the old detail is still returned.
     */
    private Long orderId;
    private long timestamp4;
    private int type;
    private int direction;
    private String blockHash;
    private String sender;
    private int payeeType;
    private String recipient;
    private String token3;
    private int decimals;
    private String currency;
    private int status;
    private String signature;
    private String standardAmount;
    private String remark;
    private String reference;
    private String memo;
    /**
     * peerId and description are not constructor parameters; only their setters fill them.
     */
    private String peerId;
    private String description;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getBlockHeight() {
        return blockHeight;
    }

    public void setBlockHeight(long blockHeight) {
        this.blockHeight = blockHeight;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCounterparty() {
        return counterparty;
    }

    public void setCounterparty(String counterparty) {
        this.counterparty = counterparty;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public long getTimestamp4() {
        return timestamp4;
    }

    public void setTimestamp4(long timestamp4) {
        this.timestamp4 = timestamp4;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getBlockHash() {
        return blockHash;
    }

    public void setBlockHash(String blockHash) {
        this.blockHash = blockHash;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getPayeeType() {
        return payeeType;
    }

    public void setPayeeType(int payeeType) {
        this.payeeType = payeeType;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getToken3() {
        return token3;
    }

    public void setToken3(String token3) {
        this.token3 = token3;
    }

    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getStandardAmount() {
        return standardAmount;
    }

    public void setStandardAmount(String standardAmount) {
        this.standardAmount = standardAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtra(String standardAmount) {
        this.standardAmount = standardAmount;
    }

    /**
     * The detail as it was given or last loaded, without reading the database.
     */
    public TransactionDetail getExtra() {
        return detail;
    }

    /**
     * Reloads the detail when orderId has changed since the last load; a transaction that was
     * never stored keeps the detail it was given.
     */
    public TransactionDetail getDetail() {
        // Reads orderId once, so the comparison, the load and the stored key all use the same
        // value even if setOrderId runs in between.
        Long __key = orderId;
        // Loads only with a session and a key that differs from the last one. Example: the last
        // key was 5 and orderId is now 7, so it reloads; the key is 7 and orderId is 7, so it
        // skips. When orderId stays null, the resolved key also stays null, so every call reads
        // the database again.
        if (daoSession != null && (detailResolvedKey == null || !detailResolvedKey.equals(__key))) {
            TransactionExtraEntityDao targetDao = daoSession.getTransactionExtraDao();
            // The load runs outside the lock, so two threads can both load; whichever assigns last
            // sets detail.
            TransactionDetail detailNew = targetDao.load(__key);
            // Writes detail and its key as one step under the same lock that
            // attachSession(TransactionDetail) holds, so the two never get out of step through
            // those writers.
            synchronized (this) {
                detail = detailNew;
                detailResolvedKey = __key;
            }
        }
        // Returns the field, not detailNew, which may be null when nothing was found or nothing
        // was attached.
        return detail;
    }

    /**
     * Example: a detail with id 12 sets orderId and the resolved key to 12, so the next getDetail
     * does not read the database. A null detail sets orderId and the key to null, so with a
     * session the next getDetail loads again.
     */
    public void attachSession(TransactionDetail detail) {
        synchronized (this) {
            this.detail = detail;
            orderId = detail == null ? null : detail.getId();
            detailResolvedKey = orderId;
        }
    }

    /**
     * Only stores the session and does not touch detailResolvedKey, so a detail attached earlier
     * whose key still matches orderId is not reloaded.
     */
    public void attachSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Runs BaseResponse2's no-argument path first, so ret starts at 0. detail and
     * detailResolvedKey start null, so the first getDetail after a session is attached loads from
     * orderId.
     */
    public Transaction(Long id, String hash, String fromAddress, String toAddress, String symbol,
                       long createdAt, long blockHeight, String externalId, String iconUrl,
                       String displayName, String counterparty, int priority, String tag,
                       String label, String comment, Long orderId, long timestamp4, int type,
                       int direction, String blockHash, String sender, int payeeType,
                       String recipient, String token3, int decimals, String currency, int status,
                       String signature, String standardAmount, String remark, String reference,
                       String memo) {
        this.id             = id;
        this.hash           = hash;
        this.fromAddress    = fromAddress;
        this.toAddress      = toAddress;
        this.symbol         = symbol;
        this.createdAt      = createdAt;
        this.blockHeight    = blockHeight;
        this.externalId     = externalId;
        this.iconUrl        = iconUrl;
        this.displayName    = displayName;
        this.counterparty   = counterparty;
        this.priority       = priority;
        this.tag            = tag;
        this.label          = label;
        this.comment        = comment;
        this.orderId        = orderId;
        this.timestamp4     = timestamp4;
        this.type           = type;
        this.direction      = direction;
        this.blockHash      = blockHash;
        this.sender         = sender;
        this.payeeType      = payeeType;
        this.recipient      = recipient;
        this.token3         = token3;
        this.decimals       = decimals;
        this.currency       = currency;
        this.status         = status;
        this.signature      = signature;
        this.standardAmount = standardAmount;
        this.remark         = remark;
        this.reference      = reference;
        this.memo           = memo;
    }

    /**
     * Leaves every reference null and every number 0, including orderId, so getDetail with a
     * session loads on every call until a key or detail is set.
     */
    public Transaction() {}
}
