/*
 * Lets list fragments update when an ad is created or its state changes.
 */
package com.bravelia.mtm.module.advmanager.myadv;

import com.bravelia.mobi.data.model.Record;

public interface AdvEventListener {
    void onAdvCreated(Record adv);

    void onAdvStateUpdated(Record adv);
}
