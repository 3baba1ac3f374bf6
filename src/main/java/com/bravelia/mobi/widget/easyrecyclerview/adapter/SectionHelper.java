/*
 * Static helpers that group sort keys into letter sections and find a position's section, using a
 * map from section title to first position. addSection builds the map while items are walked in
 * list order and keeps the first position seen for each section. getSectionTitle later finds the
 * section covering any position with a linear scan of that map.
 */
package com.bravelia.mobi.widget.easyrecyclerview.adapter;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds and reads section indexes: maps of a section title to the position of its first item.
 */
public class SectionHelper {

    /**
     * The section of a sort key is its first letter in upper case; a key that starts with no
     * letter A-Z, or is empty, falls under "#".
     */
    public static String sectionOf(String sortKey) {
        if (TextUtils.isEmpty(sortKey)) {
            return "#";
        }
        // Only the first char is looked at: "apple" gives "A", while "9lives" and "Élan" both give
        // "#" because 'É' lies outside 'A'..'Z'.
        char first = Character.toUpperCase(sortKey.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /**
     * Records position as the start of the sort key's section unless that section already has a
     * start. Returns true when the section is new.
     */
    public static boolean addSection(LinkedHashMap<String, Integer> sections, String sortKey, int position) {
        String section = sectionOf(sortKey);
        // A later key of the same section never moves its start: with keys "Anna" at 0, "Ben" at 1
        // and "Bob" at 2, B stays at 1.
        if (sections.containsKey(section)) {
            return false;
        }
        sections.put(section, position);
        return true;
    }

    /**
     * The title of the section holding position: the one with the greatest start not after it, or
     * null before the first section.
     */
    public static String getSectionTitle(LinkedHashMap<String, Integer> sections, int position) {
        String title = null;
        int start = -1;
        for (Map.Entry<String, Integer> entry : sections.entrySet()) {
            int value = entry.getValue();
            // Keeps the largest start not after the position, so map order doesn't matter: with
            // {A=0, B=5}, position 7 gives B, 3 gives A, and -1 gives null.
            if (value <= position && value > start) {
                start = value;
                title = entry.getKey();
            }
        }
        return title;
    }
}
