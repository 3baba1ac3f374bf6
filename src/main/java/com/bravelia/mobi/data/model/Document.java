/*
 * Holds a record made of text metadata, counters and flags, a Size, and links to a Section, a
 * Request and a Category, extending BaseResponse2. Some getters are aliases: getCategoryKey
 * returns checksum and getDetails returns category, so each pair always agrees. summary and
 * keywords can be set but not read here. timestamp7 is read only through the overridden
 * getTimestamp.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

/**
 * An order: its ids, amounts and currencies, status, parties, payment info, score, complaint and
 * the advertisement as it was, and the other side's customer info.
 */
public class Document extends BaseResponse2 {

    private String title;
    private String subject;
    private String summary;
    private String keywords;
    private String description;
    private String revision;
    private String owner;
    private String location;
    private String code;
    private int pages;
    private String filename;
    private String author;
    /**
     * Primitive, false until set; archived below behaves the same.
     */
    private boolean published;
    /**
     * Nested object, null until setSize. getSize returns this same reference, so changes made to
     * the returned Size are seen by this Document.
     */
    private Size size;
    private boolean archived;
    private int priority;
    private String path;
    private String checksum;
    private String reference;
    /**
     * Has a setter but no getter of its own; getTimestamp returns it instead.
     */
    private long timestamp7;
    /**
     * Section, request and category are held by reference and stay null until set.
     */
    private Section section;
    private Request request;
    private Category category;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * No getter exists, so the value is kept but never returned by this class.
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Write-only here, like summary.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public Size getSize() {
        return size;
    }

    public void setSize(Size size) {
        this.size = size;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getChecksum() {
        return checksum;
    }

    /**
     * Alias of getChecksum: both read the checksum field, so setChecksum changes what both return.
     */
    public String getCategoryKey() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * The only way to set what getTimestamp reports. A new Document reports 0 until this is
     * called.
     */
    public void setTimestamp7(long timestamp7) {
        this.timestamp7 = timestamp7;
    }

    public Section getSection() {
        return section;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Alias of getCategory: both return the same Category object, or null when none is set.
     */
    public Category getDetails() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * The order's creation time in milliseconds, held in this class's own field, not the
     * parent's.
     */
    @Override
    public long getTimestamp() {
        return timestamp7;
    }
}
