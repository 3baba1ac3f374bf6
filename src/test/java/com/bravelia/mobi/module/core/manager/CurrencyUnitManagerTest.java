/*
 * Checks CurrencyUnitManager's unit names, labels and decimal counts after it is refreshed from
 * the currency list that AppSettingsUseCase fetches. Unit choices are stored per currency code.
 * The decimals shown are the currency's base decimals less the chosen unit's shift: for example, 8
 * - 6 = 2 for bits.
 */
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
        // The list is fetched before refresh, which builds the manager's tables from it; swapping
        // the two would refresh from whatever list was there before.
        TestBackend.call(new AppSettingsUseCase(), new AppSettingsUseCase.Request(true));
        CurrencyUnitManager.getInstance().refresh();
    }

    @Test
    public void theChosenUnitShiftsTheDecimalsOfBitcoin() {
        CurrencyUnitManager manager = CurrencyUnitManager.getInstance();
        // Units are indexed in this order, so index 0 is BTC, 1 is mBTC and 2 is bits.
        assertArrayEquals(new String[] {"BTC", "mBTC", "bits"}, manager.getUnitNames("btc"));
        assertEquals(3, manager.getUnitHints("btc").length);

        // bits until the user picks another unit: 8 decimals of BTC less 6.
        assertEquals("bits", manager.getUnitLabel("btc"));
        assertEquals(2, manager.getNetAvailable("btc"));
        // With true, the base decimals come back whatever unit is chosen.
        assertEquals(8, manager.getNetAvailable("btc", true));
        assertEquals(-6, manager.getNegativeOffset("btc"));

        manager.setUnitIndex("BTC", 1);
        assertEquals("mBTC", manager.getUnitLabel("btc"));
        // Codes match regardless of case: the unit set for BTC applies to btc, giving 8 - 3 = 5
        // decimals.
        assertEquals(5, manager.getNetAvailable("BTC"));
        assertEquals(-3, manager.getNegativeOffset("btc"));
        assertEquals(8, manager.getNetAvailable("btc", true));

        // A choice out of range is stored as the first unit.
        manager.setUnitIndex("btc", 3);
        // Index 3 is past the last unit (2), so 0 is stored and the full 8 decimals return.
        assertEquals(0, manager.getUnitIndex("btc"));
        assertEquals("BTC", manager.getUnitLabel("btc"));
        assertEquals(8, manager.getNetAvailable("btc"));

        assertEquals("lites", manager.getUnitLabel("ltc"));
        assertEquals(5, manager.getNetAvailable("ltc"));
    }

    @Test
    public void otherCurrenciesShowTheirOwnNameAndDecimals() {
        CurrencyUnitManager manager = CurrencyUnitManager.getInstance();
        assertEquals("ether", manager.getUnitLabel("eth"));
        assertEquals("ETH", manager.getEntryLabel("eth"));
        // getBalance gives the display decimals, 6 for eth, while passing true asks for the base
        // 18.
        assertEquals(6, manager.getBalance("eth"));
        assertEquals(18, manager.getNetAvailable("eth", true));

        assertEquals("USD", manager.getUnitLabel("usd"));
        assertEquals(2, manager.getBalance("USD"));
        manager.setUnitIndex("usd", 1);
        // usd has only one unit, so index 1 is out of range and falls back to 0.
        assertEquals(0, manager.getUnitIndex("usd"));

        // A code that the list lacks shows upper-cased, with no decimals.
        assertEquals("XYZ", manager.getUnitLabel("xyz"));
        assertEquals(0, manager.getNetAvailable("xyz"));
        // An unlisted code has no unit array at all, and a null code gives an empty label.
        assertNull(manager.getUnitNames("xyz"));
        assertEquals("", manager.getUnitLabel(null));
    }
}
