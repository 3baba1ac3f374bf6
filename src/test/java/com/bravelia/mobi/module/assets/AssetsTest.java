package com.bravelia.mobi.module.assets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.main.MainActivity;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
        com.bravelia.mobi.module.transaction.WalletScreens.useClock();
    }

    @org.junit.AfterClass
    public static void stopClock() {
        com.bravelia.mobi.module.transaction.WalletScreens.stopClock();
    }

    @Test
    public void assetsTabShowsBalance() {
        TestBackend.signIn();
        MainActivity a = com.bravelia.mobi.module.transaction.WalletScreens.start(MainActivity.class, MainActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication()));
        TextView fce = a.findViewById(R.id.tv_fce);
        System.out.println("FCE=" + fce.getText() + " unit=" + ((TextView) a.findViewById(R.id.tv_fce_unit)).getText());
    }
}
