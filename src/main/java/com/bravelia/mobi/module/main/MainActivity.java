/*
 * Creates a PushNotificationHandler for this activity in onCreate and registers it, then
 * unregisters it in onDestroy, so the handler lives exactly as long as the activity. The content
 * is always a new MainFragment.
 */
package com.bravelia.mobi.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.module.core.manager.PushNotificationHandler;

/**
 * The main screen: hosts MainFragment with its four tabs. While it exists it also handles the
 * push payloads that were left for it when a push started the app.
 */
public class MainActivity extends BaseActivity {

    private PushNotificationHandler pushNotificationHandler;

    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created after super.onCreate, once the base activity has set itself up;
        // onDestroy relies on it being non-null.
        pushNotificationHandler = PushNotificationHandler.create(this);
        pushNotificationHandler.register(true);
    }

    @Override
    protected Fragment createContentFragment() {
        return MainFragment.newInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pushNotificationHandler.unregister();
    }
}
