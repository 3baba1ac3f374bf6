/*
 * Holds one record that behaves as a greenDAO-style entity and can lazily pull a related
 * CoinAddress and a list of OrderItem rows through an attached DaoSession. A caller calls attach
 * with a session first. After that, getProduct loads by productId and getItems loads by id.
 * Without a session, getProduct returns whatever was set, and getItems throws unless a list was
 * set. The two lazy fields are written under the object's lock, and setSession and resetItems
 * change them under the same lock.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.dao.AddressEntityDao;
import com.bravelia.dao.DaoSession;
import com.bravelia.dao.LocalizationEntityDao;
import com.bravelia.mobi.data.model.base.BaseResponse2;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * User: code holds the mobile number, title the country code, note the mobi name and date the
 * profile image. The localization (product) and the addresses (items) come with the server
 * reply or load from the database.
 */
public class Order extends BaseResponse2 {

    //~--- fields ------------------------------------------------------

    private transient DaoSession daoSession;
    /**
     * Key that product was last loaded or set for. getProduct compares it with productId to decide
     * whether the cached product is stale. Being transient, it is not serialized with the object.
     */
    private transient Long productResolvedKey;
    private CoinAddress product;
    private List<OrderItem> items;
    private Long id;
    private String code;
    private String title;
    private Long productId;
    private String note;
    private boolean done;
    private int quantity;
    private String date;
    private long amount;
    private String address;

    //~--- get methods -------------------------------------------------

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGender() {
        // Reads the same field as getCode.
        return code;
    }

    public String getBankName() {
        // Reads the same field as getTitle.
        return title;
    }

    public String getAvatar() {
        // Reads the same field as getDate.
        return date;
    }

    /**
     * Reloads the localization when productId has changed since the last load; an entity that was
     * never stored keeps the one it was given.
     */
    public CoinAddress getProduct() {
        Long __key = productId;
        // Loads again when nothing has been resolved yet or productId has moved on. With a
        // resolved key of 5 and productId 5, the cached product is returned; after
        // setProductId(7), the next call loads key 7. While productId is null the resolved key
        // also stays null, so every call loads again.
        if (daoSession != null && (productResolvedKey == null || !productResolvedKey.equals(__key))) {
            LocalizationEntityDao targetDao = daoSession.getLocalizationDao();
            CoinAddress productNew = targetDao.load(__key);
            // The load runs outside the lock, but product and its key are written together here,
            // under the same lock setSession uses.
            synchronized (this) {
                product = productNew;
                productResolvedKey = __key;
            }
        }
        return product;
    }

    public void setSession(CoinAddress product) {
        synchronized (this) {
            this.product = product;
            // A null product clears productId too. Setting the resolved key to the new id keeps
            // the next getProduct from reloading what was just given.
            productId = product == null ? null : product.getId();
            productResolvedKey = productId;
        }
    }

    /**
     * Loads the stored addresses once; resetItems makes the next call load again.
     */
    public List<OrderItem> getItems() {
        if (items == null) {
            // Reached only when no list is held, so a stored entity needs attach before its first
            // getItems unless setItems was used.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AddressEntityDao targetDao = daoSession.getAddressDao();
            // Runs outside the lock, so two threads may both query.
            List<OrderItem> itemsNew = targetDao._queryOrder_Items(id);
            synchronized (this) {
                // Re-checks under the lock: if another thread stored its list first, that list is
                // kept and this result is dropped.
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    public void setItems(List<OrderItem> items) {
        // Stores the given list reference; a non-null list also stops getItems from querying.
        this.items = items;
    }

    public List<OrderItem> getExtra() {
        // Behaves exactly like getItems, including the exception when detached.
        return getItems();
    }

    public synchronized void resetItems() {
        // Synchronized like the store in getItems, so a clear and a store do not interleave.
        items = null;
    }

    public void attach(DaoSession daoSession) {
        // Replacing the session clears neither a loaded product nor items. The product reloads
        // only when productId differs from the resolved key.
        this.daoSession = daoSession;
    }

    public Order(Long id, String code, String title, Long productId, String note, boolean done,
                 int quantity, String date, long amount, String address) {
        // Sets only the persistent columns. Session, product, resolved key and items start null,
        // so the first getProduct after attach loads by productId.
        this.id        = id;
        this.code      = code;
        this.title     = title;
        this.productId = productId;
        this.note      = note;
        this.done      = done;
        this.quantity  = quantity;
        this.date      = date;
        this.amount    = amount;
        this.address   = address;
    }

    /**
     * Leaves every field at its default: ids null, done false, quantity and amount 0.
     */
    public Order() {}
}
