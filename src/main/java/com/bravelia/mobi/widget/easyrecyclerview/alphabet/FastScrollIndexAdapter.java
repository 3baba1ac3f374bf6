/*
 * Lets an adapter report each position's section name and an insertion-ordered map from section
 * name to an integer.
 */
package com.bravelia.mobi.widget.easyrecyclerview.alphabet;

import java.util.LinkedHashMap;

public interface FastScrollIndexAdapter {
    String getSectionName(int position);
    LinkedHashMap<String, Integer> getSectionIndexMap();
}
