/*
 * Links push alias registration to pairing. A listener sends each alias the push service accepts,
 * together with the platform constant, through a PairRequest. The alias update is then queued, and
 * push delivery is resumed if it was stopped.
 */
package com.bravelia.mobi.plugin.jpush;

import com.bravelia.mobi.api.PairRequest;
import com.bravelia.mobi.common.Constants;

public class AliasSynchronizer {

    public static void syncAlias() {
        PushAliasManager manager = new PushAliasManager();
        manager.setCallback(new PushAliasManager.AliasListener() {
            @Override
            public void onResult(String alias) {
                new PairRequest().execute(PairRequest.withPair(alias, Constants.PLATFORM), null);
            }
        });
        manager.updateAlias();
        if (manager.isPushStopped()) {
            manager.resumePush();
        }
    }

}
