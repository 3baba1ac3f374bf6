/*
 * Drives the debit card screens against TestBackend. A card is ordered through CreateCardUseCase,
 * then openCards starts DebitUseCardActivity through ActivityNavigator with the loaded card list
 * and the fetched profile. cards() is the shared read of the backend's card list. The tests call
 * it again after each click to check the level the backend now holds for the first card. Each test
 * signs in and loads wallets before ordering, and closeScreens undoes the one backend setting a
 * test changes.
 */
package com.bravelia.mobi.module.debitcard;

import static com.bravelia.mobi.testing.AppScreens.loadWallets;
import static com.bravelia.mobi.testing.AppScreens.open;
import static com.bravelia.mobi.testing.AppScreens.openStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.CardListLoader;
import com.bravelia.mobi.api.CreateCardUseCase;
import com.bravelia.mobi.api.FetchRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.OrderDetail;
import com.bravelia.mobi.data.model.OrderSummary;
import com.bravelia.mobi.data.model.ProfileDetail;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.debitcard.use.DebitUseCardActivity;
import com.bravelia.mobi.module.debitcard.use.setting.CardListActivity;
import com.bravelia.mobi.module.debitcard.use.setting.CardSettingActivity;
import com.bravelia.mobi.testing.AppScreenTest;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The debit card screens with an ordered card: its page, and the card list that the settings icon opens. */
@RunWith(RobolectricTestRunner.class)
public class CardUseTest extends AppScreenTest {

    /**
     * Runs after each test: it closes the screens through the superclass, then sets the card ship
     * wait back to 259200. This undoes the 0 that anActivatedCardsPageListsItsTransactions sets,
     * so each test starts with the same wait.
     */
    @After
    @Override
    public void closeScreens() {
        super.closeScreens();
        TestBackend.start().setCardShipWait(259200);
    }

    /**
     * Reads the backend's card list through CardListLoader. result[0] is read right after loadList
     * returns, so the method gives the list only if the loader has called back by then, and null
     * otherwise. A backend error fails the test with its code and message instead of returning.
     */
    private static List<OrderSummary> cards() {
        // A one-element array lets the anonymous callback hand the list out, since a local
        // variable it captures can't be reassigned.
        final Object[] result = new Object[1];
        new CardListLoader().loadList(new UseCase.EmptyParams(), new UseCase.Callback<List<OrderSummary>>() {
            @Override
            public void onSuccess(List<OrderSummary> data) {
                result[0] = data;
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        // The array holds Object, so reading the list back needs an unchecked cast, suppressed on
        // this local only.
        @SuppressWarnings("unchecked")
        List<OrderSummary> cards = (List<OrderSummary>) result[0];
        return cards;
    }

    /** The card screens as ActivityNavigator.openDebitUseCard starts them, with the card list and the KYC profile. */
    private static DebitUseCardActivity openCards() throws Exception {
        // The profile is fetched before anything opens. A plain Activity serves as host so that
        // openStarted can turn the intent the navigator started into the running
        // DebitUseCardActivity. The card list is read at this point, so it already holds any order
        // the test placed.
        ProfileDetail profile = TestBackend.call(new FetchRequest(), new UseCase.EmptyParams());
        Activity host = open(Activity.class, new Intent());
        ActivityNavigator.openDebitUseCard(host, cards(), profile);
        return (DebitUseCardActivity) openStarted(host);
    }

    /**
     * The order is placed before the screen opens, so the screen's list already contains the card.
     * The first page of the content pager must carry the pending text.
     */
    @Test
    public void theOrderedCardIsShownPendingAndTheSettingsIconListsIt() throws Exception {
        TestBackend.signIn();
        loadWallets();
        // the order as the confirm page sends it: card 1 in EUR, paid in BTC at the listed price
        List<OrderSummary> products = cards();
        // Both product values come from the first entry of the same list that openCards reads
        // later, so the ordered card is that product.
        TestBackend.call(new CreateCardUseCase(), new CreateCardUseCase.CreateCardParams(products.get(0).getStatus(), "eur", "Alice Smith",
                "1990-01-01", "1 High Street", "London", "GB", "SW1A1AA", "0", "btc", products.get(0).getTitle(), "123456"));

        DebitUseCardActivity cardsScreen = openCards();
        // the ordered card and the page to order another
        assertEquals(2, ((ViewPager) cardsScreen.findViewById(R.id.vp_top)).getAdapter().getCount());
        // instantiateItem on the pager's adapter gives the fragment for position 0. Its view is
        // then searched with AppScreens.find for the TextView holding the status text.
        ViewPager pages = (ViewPager) cardsScreen.findViewById(R.id.vp_content);
        View cardPage = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
        assertEquals("Your card is being made", AppScreens.find(cardPage, TextView.class).getText().toString());

        // The settings icon is the right-hand layout in the toolbar's top banner. Clicking it
        // starts CardListActivity, which openStarted brings up from cardsScreen's next started
        // intent.
        cardsScreen.findViewById(R.id.fragment_toolbar).findViewById(R.id.app_top_banner_right_layout).performClick();
        Activity list = openStarted(cardsScreen);
        assertTrue(list instanceof CardListActivity);
        RecyclerView rows = AppScreens.find(list.getWindow().getDecorView(), RecyclerView.class);
        // One row, since exactly one card was ordered. The currency text is upper-cased before the
        // check, so any case on screen passes. Clicking the row must start CardSettingActivity.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_card_currency)).getText().toString().toUpperCase().contains("EUR"));
        rows.getChildAt(0).performClick();
        assertTrue(openStarted(list) instanceof CardSettingActivity);
    }

    /**
     * With the ship wait at 0, the newly ordered card reads level 10 and its page offers
     * activation. The test then moves the card to 11, 16 and 20 by activating, locking and
     * reporting it lost, and reads each level back from the backend through cards().
     */
    @Test
    public void anActivatedCardsPageListsItsTransactions() throws Exception {
        TestBackend.signIn();
        loadWallets();
        // the card ships at once, so its page offers the activation
        TestBackend.start().setCardShipWait(0);
        List<OrderSummary> products = cards();
        TestBackend.call(new CreateCardUseCase(), new CreateCardUseCase.CreateCardParams(products.get(0).getStatus(), "eur", "Alice Smith",
                "1990-01-01", "1 High Street", "London", "GB", "SW1A1AA", "0", "btc", products.get(0).getTitle(), "123456"));
        OrderDetail card = cards().get(0).getDetail();
        assertEquals(10, card.getLevel());

        DebitUseCardActivity cardsScreen = openCards();
        assertEquals("Activate card", ((TextView) cardsScreen.findViewById(R.id.bt_confirm)).getText().toString());
        cardsScreen.findViewById(R.id.bt_confirm).performClick();
        // the activation code is the card number's last four digits: other digits are refused
        String pan = card.getPostcode();
        ((EditText) cardsScreen.findViewById(R.id.et_activate_code)).setText(pan.endsWith("0000") ? "1111" : "0000");
        // The first code never matches. For a number ending in 4321 it is 0000, and for one ending
        // in 0000 it is 1111, so the level must stay 10. idle() lets the request finish before the
        // level is read.
        cardsScreen.findViewById(R.id.bt_activate_card).performClick();
        AppScreens.idle();
        assertEquals(10, cards().get(0).getDetail().getLevel());
        ((EditText) cardsScreen.findViewById(R.id.et_activate_code)).setText(pan.substring(pan.length() - 4));
        // The last four characters of the same value now match, and the level moves from 10 to 11.
        cardsScreen.findViewById(R.id.bt_activate_card).performClick();
        AppScreens.idle();

        assertEquals(11, cards().get(0).getDetail().getLevel());
        // the active card's page lists the card's order, its first transaction
        RecyclerView rows = (RecyclerView) cardsScreen.findViewById(R.id.erv_card_list);
        assertNotNull(rows);
        // One row: the order is the card's only transaction so far.
        assertEquals(1, rows.getAdapter().getItemCount());
        // recorded in the card's currency: the EUR card's price, 20 EUR
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Together with the measure above, this lays the list out at 480 by 800 by hand. A
        // RecyclerView only creates its row views during layout, so getChildAt(0) would otherwise
        // be null.
        rows.layout(0, 0, 480, 800);
        assertEquals("+20.00 EUR", ((TextView) rows.getChildAt(0).findViewById(R.id.card_amount)).getText().toString());

        // the card's settings: lock it, then report it lost, which no longer lets it be unlocked
        cardsScreen.findViewById(R.id.fragment_toolbar).findViewById(R.id.app_top_banner_right_layout).performClick();
        // Same path as in the first test: the icon opens the list, and the list's only row opens
        // the card's settings.
        Activity list = openStarted(cardsScreen);
        AppScreens.find(list.getWindow().getDecorView(), RecyclerView.class).getChildAt(0).performClick();
        Activity setting = openStarted(list);
        CompoundButton lock = (CompoundButton) setting.findViewById(R.id.sw_lock_card);
        // Clicking the switch locks the card, moving its level from 11 to 16.
        lock.performClick();
        AppScreens.idle();
        assertEquals(16, cards().get(0).getDetail().getLevel());
        // Reporting the card lost moves it to 20. The lock switch then stays checked but is
        // disabled.
        setting.findViewById(R.id.tv_report_lost).performClick();
        AppScreens.idle();
        assertEquals(20, cards().get(0).getDetail().getLevel());
        assertTrue(lock.isChecked() && !lock.isEnabled());
    }
}
