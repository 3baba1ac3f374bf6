/*
 * Holds option lists, extending BaseResponse2: buyers and sellers as SymbolItem, tags as LabelTag,
 * contacts as LinkCard, tokens as CurrencyAmount, and codes and ids as Integer. Four getters read
 * fields under other names: getFilters returns contacts, getCategories returns tokens, getSorts
 * returns codes and getSides returns ids. MarketSnapshotBuilder has fields of the same names and
 * types, so these lists fit its with... methods directly.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

import java.util.List;

/**
 * The market's options: crypto and fiat currencies, countries, payment methods, sort keys, online
 * states and sides.
 */
public class MarketSnapshot extends BaseResponse2 {

    private List<SymbolItem> buyers;
    private List<SymbolItem> sellers;
    private List<LabelTag> tags;
    private List<LinkCard> contacts;
    private List<CurrencyAmount> tokens;
    private List<Integer> codes;
    private List<Integer> ids;

    public List<SymbolItem> getBuyers() {
        return buyers;
    }

    public void setBuyers(List<SymbolItem> buyers) {
        this.buyers = buyers;
    }

    public List<SymbolItem> getSellers() {
        return sellers;
    }

    public void setSellers(List<SymbolItem> sellers) {
        this.sellers = sellers;
    }

    public List<LabelTag> getTags() {
        return tags;
    }

    public void setTags(List<LabelTag> tags) {
        this.tags = tags;
    }

    /**
     * Pairs with setContacts; there is no getContacts here.
     */
    public List<LinkCard> getFilters() {
        return contacts;
    }

    public void setContacts(List<LinkCard> contacts) {
        this.contacts = contacts;
    }

    /**
     * Pairs with setTokens; there is no getTokens here.
     */
    public List<CurrencyAmount> getCategories() {
        return tokens;
    }

    public void setTokens(List<CurrencyAmount> tokens) {
        this.tokens = tokens;
    }

    public List<Integer> getSorts() {
        return codes;
    }

    public void setCodes(List<Integer> codes) {
        this.codes = codes;
    }

    public List<Integer> getSides() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
