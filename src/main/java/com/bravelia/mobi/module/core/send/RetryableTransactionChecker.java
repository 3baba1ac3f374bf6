/*
 * True only for a non-null group created after the timestamp MessageGroupManager holds for it and
 * whose total is 1, 2 or 4; anything else gives false.
 */
package com.bravelia.mobi.module.core.send;

import com.bravelia.mobi.data.model.MessageGroup;
import com.bravelia.mobi.module.core.manager.MessageGroupManager;

public class RetryableTransactionChecker {

    public static boolean check(MessageGroup group) {
        boolean result = false;

        if (group != null) {
            if (group.getCreatedAt() > MessageGroupManager.getInstance().getTimestamp(group)) {
                int total = group.getTotal();
                if (total == 1 || total == 2 || total == 4) {
                    result = true;
                }
            }
        }

        return result;
    }

}
