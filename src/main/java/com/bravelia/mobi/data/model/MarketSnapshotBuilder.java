/*
 * Holds the same seven option lists as MarketSnapshot, set through chained with... methods that
 * start from create(), plus seven further Integer lists set through ordinary void setters. There
 * is no build step; the object itself is what callers read back through its getters. Every list is
 * stored by reference and may be null. Nothing here checks that the index lists match the option
 * lists in length or range.
 */
package com.bravelia.mobi.data.model;

import java.util.List;

/**
 * Market query: the options taken from a MarketSnapshot, and for each option list the indexes of
 * the selected entries.
 */
public class MarketSnapshotBuilder {

    private List<SymbolItem> buyers;
    private List<SymbolItem> sellers;
    private List<LabelTag> tags;
    private List<LinkCard> contacts;
    private List<CurrencyAmount> tokens;
    private List<Integer> codes;
    private List<Integer> ids;

    /**
     * Index lists. A value such as 5, paired with an option list of three entries, is kept as
     * given, because no range check happens in this class.
     */
    private List<Integer> scores;
    private List<Integer> limits;
    private List<Integer> offsets;
    private List<Integer> sizes;
    private List<Integer> ranks;
    private List<Integer> flags;
    private List<Integer> weights;

    /**
     * Same as calling the constructor directly: every list starts null.
     */
    public static MarketSnapshotBuilder create() {
        return new MarketSnapshotBuilder();
    }

    /**
     * Returns this so calls chain, e.g. create().withBuyers(b).withSellers(s). A null argument is
     * stored as null.
     */
    public MarketSnapshotBuilder withBuyers(List<SymbolItem> buyers) {
        this.buyers = buyers;
        return this;
    }

    public MarketSnapshotBuilder withSellers(List<SymbolItem> sellers) {
        this.sellers = sellers;
        return this;
    }

    public MarketSnapshotBuilder withTags(List<LabelTag> tags) {
        this.tags = tags;
        return this;
    }

    public MarketSnapshotBuilder withContacts(List<LinkCard> contacts) {
        this.contacts = contacts;
        return this;
    }

    public MarketSnapshotBuilder withTokens(List<CurrencyAmount> tokens) {
        this.tokens = tokens;
        return this;
    }

    public MarketSnapshotBuilder withCodes(List<Integer> codes) {
        this.codes = codes;
        return this;
    }

    public MarketSnapshotBuilder withIds(List<Integer> ids) {
        this.ids = ids;
        return this;
    }

    /**
     * Returns the stored reference, not a copy, so edits to the returned list change this builder.
     */
    public List<SymbolItem> getBuyers() {
        return buyers;
    }

    public List<SymbolItem> getSellers() {
        return sellers;
    }

    public List<LabelTag> getTags() {
        return tags;
    }

    public List<LinkCard> getContacts() {
        return contacts;
    }

    public List<CurrencyAmount> getTokens() {
        return tokens;
    }

    public List<Integer> getCodes() {
        return codes;
    }

    public List<Integer> getIds() {
        return ids;
    }

    /**
     * Indexes into the buyers.
     */
    public List<Integer> getScores() {
        return scores;
    }

    /**
     * Returns void, unlike the with... methods, so it cannot be placed in a chain.
     */
    public void setScores(List<Integer> scores) {
        this.scores = scores;
    }

    /**
     * Indexes into the sellers.
     */
    public List<Integer> getLimits() {
        return limits;
    }

    public void setLimits(List<Integer> limits) {
        this.limits = limits;
    }

    /**
     * Indexes into the tags.
     */
    public List<Integer> getOffsets() {
        return offsets;
    }

    public void setOffsets(List<Integer> offsets) {
        this.offsets = offsets;
    }

    /**
     * Indexes into the contacts.
     */
    public List<Integer> getSizes() {
        return sizes;
    }

    public void setSizes(List<Integer> sizes) {
        this.sizes = sizes;
    }

    /**
     * Indexes into the tokens.
     */
    public List<Integer> getRanks() {
        return ranks;
    }

    public void setRanks(List<Integer> ranks) {
        this.ranks = ranks;
    }

    /**
     * Indexes into the codes.
     */
    public List<Integer> getFlags() {
        return flags;
    }

    public void setFlags(List<Integer> flags) {
        this.flags = flags;
    }

    /**
     * Indexes into the ids.
     */
    public List<Integer> getWeights() {
        return weights;
    }

    public void setWeights(List<Integer> weights) {
        this.weights = weights;
    }
}
