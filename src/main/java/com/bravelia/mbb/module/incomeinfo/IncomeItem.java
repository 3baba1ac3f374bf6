/*
 * Holds one chart row: its title, its formatted amount, its bar length within the presenter's
 * minValue to maxValue range, and whether it is highlighted. The presenter fills each row through
 * the setters and hands lists of rows to the view.
 */
package com.bravelia.mbb.module.incomeinfo;

public class IncomeItem {
    private String title;
    private String value;
    private int percent;
    private boolean isHighlighted;

    public void setHighlighted(boolean highlighted) {
        isHighlighted = highlighted;
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
