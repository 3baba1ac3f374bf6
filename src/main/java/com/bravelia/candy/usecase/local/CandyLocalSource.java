/*
 * Looks up a candy currency record by unit; the presenter skips the logo when this returns null.
 */
package com.bravelia.candy.usecase.local;

import com.bravelia.mobi.data.access.CandyRepository;
import com.bravelia.mobi.data.model.detail.Transaction;

public class CandyLocalSource {

    public static Transaction getCurrencyInfo(String currencyUnit) {
        return CandyRepository.findCandyCurrency(currencyUnit);
    }
}
