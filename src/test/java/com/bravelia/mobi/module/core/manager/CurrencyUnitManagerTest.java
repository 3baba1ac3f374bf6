package com.bravelia.mobi.module.core.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bravelia.mobi.api.AppSettingsUseCase;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Display units and decimals of the currencies, over the currency list that the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyUnitManagerTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void currencies() {
        // As the assets screen's first load does.
        TestBackend.signIn();
        TestBackend.call(new AppSettingsUseCase(), new AppSettingsUseCase.Request(true));
        CurrencyUnitManager.getInstance().refresh();
    }

    @Test
    public void theChosenUnitShiftsTheDecimalsOfBitcoin() {
        CurrencyUnitManager manager = CurrencyUnitManager.getInstance();
        assertArrayEquals(new String[] {"BTC", "mBTC", "bits"}, manager.getUnits("btc"));
        assertEquals(3, manager.getUnitHints("btc").length);

        // bits until the user picks another unit: 8 decimals of BTC less 6.
        assertEquals("bits", manager.getUnit("btc"));
        assertEquals(2, manager.getDecimals("btc"));
        assertEquals(8, manager.getPrecision("btc"));
        assertEquals(-6, manager.getNegativeOffset("btc"));

        manager.setUnitIndex("BTC", 1);
        assertEquals("mBTC", manager.getUnit("btc"));
        assertEquals(5, manager.getDecimals("BTC"));
        assertEquals(-3, manager.getNegativeOffset("btc"));
        assertEquals(8, manager.getDecimals("btc", true));

        // A choice out of range is stored as the first unit.
        manager.setUnitIndex("btc", 3);
        assertEquals(0, manager.getUnitIndex("btc"));
        assertEquals("BTC", manager.getUnit("btc"));
        assertEquals(8, manager.getDecimals("btc"));

        assertEquals("lites", manager.getUnit("ltc"));
        assertEquals(5, manager.getDecimals("ltc"));
    }

    @Test
    public void otherCurrenciesShowTheirOwnNameAndDecimals() {
        CurrencyUnitManager manager = CurrencyUnitManager.getInstance();
        assertEquals("ether", manager.getUnit("eth"));
        assertEquals("ETH", manager.getDisplayName("eth"));
        assertEquals(6, manager.getDecimals("eth"));
        assertEquals(18, manager.getFractionDigits("eth", true));

        assertEquals("USD", manager.getUnit("usd"));
        assertEquals(2, manager.getDecimals("USD"));
        manager.setUnitIndex("usd", 1);
        assertEquals(0, manager.getUnitIndex("usd"));

        // A code that the list lacks shows upper-cased, with no decimals.
        assertEquals("XYZ", manager.getUnit("xyz"));
        assertEquals(0, manager.getDecimals("xyz"));
        assertNull(manager.getUnits("xyz"));
        assertEquals("", manager.getUnitLabel(null));
    }
}
