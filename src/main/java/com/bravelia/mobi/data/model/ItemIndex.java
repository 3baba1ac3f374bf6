/*
 * Maps string keys to Item entries that each carry one text value, extending BaseResponse2.
 * Neither the map nor Item has a setter, so nothing in this class fills them, and both read null
 * unless set by other means.
 */
package com.bravelia.mobi.data.model;

import com.bravelia.mobi.data.model.base.BaseResponse2;

import java.util.Map;

/**
 * Index of the localization files to refresh, by language.
 */
public class ItemIndex extends BaseResponse2 {

    private Map<String, Item> entries;

    /**
     * Returns the stored map itself, or null when none is present.
     */
    public Map<String, Item> getEntries() {
        return entries;
    }

    /**
     * One language's file; its text is where the file is downloaded from.
     */
    public static class Item {

        /**
         * No setter exists, so this stays null unless set by other means.
         */
        private String text;

        public String getText() {
            return text;
        }
    }
}
