/*
 * Carries the payment positions chosen in PaymentFilterFragment to FilterFragment, which treats a
 * null list as no selection.
 */
package com.bravelia.mtm.module.main.filter;

import java.util.List;

public class PaymentChooseEvent {

    private List<Integer> selectedIds;

    public PaymentChooseEvent(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public List<Integer> getSelectedIds() {
        return selectedIds;
    }
}
