/*
 * Holds six deadline choices as two lists kept in step: display labels from 30 to 180 minutes and
 * the same durations in seconds, so one picker index maps between them.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement;

import com.bravelia.mobi.R;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.module.core.localization.LocalizationManager;

import java.util.ArrayList;

public class DeadlineOptions {
    ArrayList<String> labels;
    ArrayList<Integer> seconds;

    public static DeadlineOptions create() {
        return new DeadlineOptions();
    }

    private DeadlineOptions() {
        String minutes = LocalizationManager.getInstance().getText(R.string.mtm_text_creat_deadline_minutes).toString();

        labels = new ArrayList<>();
        // Each label is the minute count plus the localized minutes word; index 2, for example,
        // reads "90 …" and pairs with 5400 seconds (90 × 60).
        labels.add("30" + " " + minutes);
        labels.add("60" + " " + minutes);
        labels.add("90" + " " + minutes);
        labels.add("120" + " " + minutes);
        labels.add("150" + " " + minutes);
        labels.add("180" + " " + minutes);

        seconds = new ArrayList<>();
        seconds.add(1800);
        seconds.add(3600);
        seconds.add(5400);
        seconds.add(7200);
        seconds.add(9000);
        seconds.add(10800);
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public int indexOfSeconds(String secondsStr) {
        int index = 0;
        if (secondsStr != null) {
            try {
                // Parsing as a double lets both "3600" and "3600.0" match index 1; null,
                // non-numeric or unlisted values give 0.
                double secondsVal = Double.parseDouble(secondsStr);
                int num = CollectionUtils.sizeOf(seconds);
                for (int i = 0; i < num; i++) {
                    if (seconds.get(i) == secondsVal) {
                        index = i;
                        break;
                    }
                }
            } catch (NumberFormatException n) {
            }
        }
        return index;
    }

    public int secondsAt(int index) {
        // Out-of-range indexes, whether negative or past the end, fall back to the first entry,
        // 1800 seconds.
        return index < seconds.size() && index >= 0 ? seconds.get(index) : seconds.get(0);
    }
}
