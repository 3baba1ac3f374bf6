/*
 * Adds section bookkeeping to BaseRecyclerAdapter for lists loaded in pages. addPage merges each
 * page's map from section name to start position into one ordered map. getSectionName and
 * getSectionIndexMap answer from that map for the fast-scroll index. reset clears only the
 * sections, so callers reset the items separately.
 */
package com.bravelia.mobi.widget.easyrecyclerview.adapter;

import android.content.Context;

import com.bravelia.mobi.widget.easyrecyclerview.alphabet.FastScrollIndexAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adapter of a list in sections (contacts, countries, currencies): it keeps the section index of
 * the pages it was given, for the sticky headers and the fast-scroll letters.
 */
public abstract class ContactsAdapterBase<T> extends BaseRecyclerAdapter<T> implements FastScrollIndexAdapter {

    /**
     * A LinkedHashMap, so sections keep the order in which they were first added.
     */
    private LinkedHashMap<String, Integer> sections = new LinkedHashMap<>();

    public ContactsAdapterBase(Context context) {
        super(context);
    }

    /**
     * Forgets the sections of the pages added so far.
     */
    public void reset() {
        // Only the sections are cleared; the items stay in the adapter.
        sections.clear();
    }

    /**
     * Adds a page's sections; a section already started by an earlier page keeps its start.
     */
    public void addPage(SectionedList<T> page) {
        for (Map.Entry<String, Integer> entry : page.getSections().entrySet()) {
            // The first page that names a section sets its start; later pages cannot move it.
            if (!sections.containsKey(entry.getKey())) {
                sections.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public String getSectionName(int position) {
        return SectionHelper.getSectionTitle(sections, position);
    }

    @Override
    public LinkedHashMap<String, Integer> getSectionIndexMap() {
        // Returns the map itself, so reset and addPage change what a caller holds.
        return sections;
    }
}
