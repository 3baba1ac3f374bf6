/*
 * Maps a record's getRating value to an order side: 2 gives SELL and 1 gives BUY.
 */
package com.bravelia.mtm.module.advertisement.sendadvertisement;

import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mtm.module.core.types.OrderSide;

public class AdvTypeMapper {
    public static OrderSide toAdvType(Record detail) {
        if (detail != null) {
            int side = detail.getRating();
            if (side == 2) {
                return OrderSide.SELL;
            } else if (side == 1) {
                return OrderSide.BUY;
            } else {
                Logger.warn("Utils", "getAdvTypeFromAdvertisementEntity, side is invalid.");
            }
        }
        // Reached for a null record, and after the warning for any other rating value.
        return null;
    }
}
