package com.bravelia.mobi.module.debitcard;

import static com.bravelia.mobi.testing.AppScreens.loadWallets;
import static com.bravelia.mobi.testing.AppScreens.open;
import static com.bravelia.mobi.testing.AppScreens.openStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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
import com.bravelia.mobi.module.debitcard.use.DebitUseCardActivity;
import com.bravelia.mobi.module.debitcard.use.setting.CardListActivity;
import com.bravelia.mobi.module.debitcard.use.setting.CardSettingActivity;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The debit card screens with an ordered card: its page, and the card list that the settings icon opens. */
@RunWith(RobolectricTestRunner.class)
public class CardUseTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void closeScreens() {
        AppScreens.closeAll();
        TestBackend.start().setCardShipWait(259200);
    }

    private static List<OrderSummary> cards() {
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
        @SuppressWarnings("unchecked")
        List<OrderSummary> cards = (List<OrderSummary>) result[0];
        return cards;
    }

    /** The card product's id and price snapshot key, which the list keeps but no screen reads yet. */
    private static String field(OrderSummary product, String name) throws Exception {
        Field field = OrderSummary.class.getDeclaredField(name);
        field.setAccessible(true);
        return (String) field.get(product);
    }

    @Test
    public void theOrderedCardIsShownPendingAndTheSettingsIconListsIt() throws Exception {
        TestBackend.signIn();
        loadWallets();
        // the order as the confirm page sends it: card 1 in EUR, paid in BTC at the listed price
        List<OrderSummary> products = cards();
        TestBackend.call(new CreateCardUseCase(), new CreateCardUseCase.CreateCardParams(field(products.get(0), "status"), "eur", "Alice Smith",
                "1990-01-01", "1 High Street", "London", "GB", "SW1A1AA", "0", "btc", field(products.get(0), "title"), "123456"));
        ProfileDetail profile = TestBackend.call(new FetchRequest(), new UseCase.EmptyParams());

        DebitUseCardActivity cardsScreen = open(DebitUseCardActivity.class,
                DebitUseCardActivity.newIntent(RuntimeEnvironment.getApplication(), cards(), profile));
        // the ordered card and the page to order another
        assertEquals(2, ((ViewPager) cardsScreen.findViewById(R.id.vp_top)).getAdapter().getCount());
        assertTrue(cardsScreen.findViewById(R.id.vp_content) != null);

        cardsScreen.findViewById(R.id.fragment_toolbar).findViewById(R.id.app_top_banner_right_layout).performClick();
        Activity list = openStarted(cardsScreen);
        assertTrue(list instanceof CardListActivity);
        RecyclerView rows = AppScreens.find(list.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_card_currency)).getText().toString().toUpperCase().contains("EUR"));
        rows.getChildAt(0).performClick();
        assertTrue(openStarted(list) instanceof CardSettingActivity);
    }

    @Test
    public void anActivatedCardsPageListsItsTransactions() throws Exception {
        TestBackend.signIn();
        loadWallets();
        // the card ships at once, so its page offers the activation
        TestBackend.start().setCardShipWait(0);
        List<OrderSummary> products = cards();
        TestBackend.call(new CreateCardUseCase(), new CreateCardUseCase.CreateCardParams(field(products.get(0), "status"), "eur", "Alice Smith",
                "1990-01-01", "1 High Street", "London", "GB", "SW1A1AA", "0", "btc", field(products.get(0), "title"), "123456"));
        ProfileDetail profile = TestBackend.call(new FetchRequest(), new UseCase.EmptyParams());
        OrderDetail card = cards().get(0).getDetail();
        assertEquals(10, card.getLevel());

        DebitUseCardActivity cardsScreen = open(DebitUseCardActivity.class,
                DebitUseCardActivity.newIntent(RuntimeEnvironment.getApplication(), cards(), profile));
        cardsScreen.findViewById(R.id.bt_confirm).performClick();
        // the activation code is the card number's last four digits: other digits are refused
        String pan = card.getPostcode();
        ((EditText) cardsScreen.findViewById(R.id.et_activate_code)).setText(pan.endsWith("0000") ? "1111" : "0000");
        cardsScreen.findViewById(R.id.bt_activate_card).performClick();
        AppScreens.idle();
        assertEquals(10, cards().get(0).getDetail().getLevel());
        ((EditText) cardsScreen.findViewById(R.id.et_activate_code)).setText(pan.substring(pan.length() - 4));
        cardsScreen.findViewById(R.id.bt_activate_card).performClick();
        AppScreens.idle();

        assertEquals(11, cards().get(0).getDetail().getLevel());
        // the active card's page lists the card's order, its first transaction
        RecyclerView rows = (RecyclerView) cardsScreen.findViewById(R.id.erv_card_list);
        assertNotNull(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
        // recorded in the card's currency: the EUR card's price, 20 EUR
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertEquals("+20.00 EUR", ((TextView) rows.getChildAt(0).findViewById(R.id.card_amount)).getText().toString());

        // the card's settings: lock it, then report it lost, which no longer lets it be unlocked
        cardsScreen.findViewById(R.id.fragment_toolbar).findViewById(R.id.app_top_banner_right_layout).performClick();
        Activity list = openStarted(cardsScreen);
        AppScreens.find(list.getWindow().getDecorView(), RecyclerView.class).getChildAt(0).performClick();
        Activity setting = openStarted(list);
        CompoundButton lock = (CompoundButton) setting.findViewById(R.id.sw_lock_card);
        lock.performClick();
        AppScreens.idle();
        assertEquals(16, cards().get(0).getDetail().getLevel());
        setting.findViewById(R.id.tv_report_lost).performClick();
        AppScreens.idle();
        assertEquals(20, cards().get(0).getDetail().getLevel());
        assertTrue(lock.isChecked() && !lock.isEnabled());
    }
}
