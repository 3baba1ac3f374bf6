/*
 * Holds one PreferenceStore, built from the application instance and a PreferenceStoreImpl when
 * the class first loads, and hands it out through getInstance and getService.
 */
package com.bravelia.mobi.module.core.manager;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.storage.PreferenceStore;
import com.bravelia.mobi.storage.PreferenceStoreImpl;

public class ServiceHolder {

    private static ServiceHolder INSTANCE = new ServiceHolder();
    private PreferenceStore service;


    private ServiceHolder() {
        service = PreferenceStore.create(MobiApplication.getInstance(), new PreferenceStoreImpl());
    }

    public static ServiceHolder getInstance() {
        return INSTANCE;
    }

    public PreferenceStore getService() {
        return service;
    }

}
