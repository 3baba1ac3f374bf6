/*
 * Walks a debit card order through its screens with the test backend behind them, then reads the
 * order the backend stored. CreateCradOrderActivity swaps its pages in turn: guide, country list,
 * form and confirm. For a user without KYC, KycActivity comes in between, and its submission
 * returns the order to the confirm page. The PIN dialog completes the payment and the finish page
 * shows. The last checks read the backend's own record of the card through a raw HTTP call rather
 * than through the app.
 */
package com.bravelia.mobi.module.debitcard;

import static com.bravelia.mobi.testing.AppScreens.idle;
import static com.bravelia.mobi.testing.AppScreens.loadWallets;
import static com.bravelia.mobi.testing.AppScreens.open;
import static com.bravelia.mobi.testing.AppScreens.openStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.UserProfileListRequest;
import com.bravelia.mobi.data.net.HttpHeaders;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.debitcard.createcard.CreateCradOrderActivity;
import com.bravelia.mobi.module.debitcard.createcard.confirm.ConfirmCardFragment;
import com.bravelia.mobi.module.debitcard.createcard.country.CountryListFragment;
import com.bravelia.mobi.module.debitcard.createcard.finish.FinishFragment;
import com.bravelia.mobi.module.debitcard.createcard.presenter.CreateFragment;
import com.bravelia.mobi.module.debitcard.kyc.KycActivity;
import com.bravelia.mobi.testing.AppScreenTest;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.DebitCardOrderLayout;
import com.bravelia.mobi.widget.PinInputDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Ordering a debit card: guide, country list, form, KYC, confirm and PIN, to the backend's order. */
@RunWith(RobolectricTestRunner.class)
public class CardOrderTest extends AppScreenTest {

    /**
     * Sets the text of the edit field inside a form row; the form's checks react to the new text.
     */
    private static void fill(View form, int field, String text) {
        ((DebitCardOrderLayout) form.findViewById(field)).editText.setText(text);
    }

    /**
     * Reads the text of a TextView found by id within the given view.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The backend's cards answer as it is sent, with the fields that the app does not map. */
    private static JsonObject backendCards() throws Exception {
        // Sends the app's form headers with a plain OkHttp GET to the cards path of the running
        // backend, then parses the body as a JSON object.
        Request request = new Request.Builder().url(TestBackend.start().url() + "cards").headers(Headers.of(HttpHeaders.formHeaders())).build();
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    @Test
    public void aNewUserOrdersTheFirstCardThroughKycAndPinAndTheBackendHoldsTheOrder() throws Exception {
        TestBackend.signIn();
        loadWallets();
        KycTest.useGallery();
        // the countries that the app loads at start, and the texts of its language (English)
        TestBackend.call(new UserProfileListRequest(), UserProfileListRequest.create(true));
        // A null callback is passed because the texts only need to be loaded here, not reported.
        LocalizationManager.getInstance().loadFromServer(null);
        // A bare Activity serves as the host so ActivityNavigator can start the order screen;
        // openStarted opens the activity that the host started.
        Activity host = open(Activity.class, new Intent());
        ActivityNavigator.openCreateCardOrder(host);
        CreateCradOrderActivity order = (CreateCradOrderActivity) openStarted(host);

        order.findViewById(R.id.next_button).performClick();
        idle();
        assertTrue(KycTest.page(order) instanceof CountryListFragment);
        RecyclerView countries = AppScreens.find(KycTest.page(order).getView(), RecyclerView.class);
        // The first row of the list is Germany, and choosing it fills the form's country row.
        assertEquals("Germany", text(countries.getChildAt(0), R.id.tv_country));
        countries.getChildAt(0).performClick();
        idle();
        assertTrue(KycTest.page(order) instanceof CreateFragment);
        View form = KycTest.page(order).getView();
        assertEquals("Germany", ((DebitCardOrderLayout) form.findViewById(R.id.card_country)).getCenterViewTxt());

        fill(form, R.id.first_name, "Alice");
        fill(form, R.id.last_name, "Smith");
        ((DebitCardOrderLayout) form.findViewById(R.id.date_birth)).setCenterViewTxt("1990-01-01");
        fill(form, R.id.delivery_address, "1 High Street");
        fill(form, R.id.city, "London");
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        // a post code over eight characters is refused
        fill(form, R.id.post_code, "SW1A1AAXY");
        // SW1A1AAXY has nine characters, one over the limit of 8, so the error shows and pay stays
        // disabled; the seven-character code then clears it.
        assertEquals("Post code: Must be 3 to 8 characters long", text(form, R.id.check_context));
        assertFalse(form.findViewById(R.id.pay_button).isEnabled());
        fill(form, R.id.post_code, "SW1A1AA");
        assertTrue(form.findViewById(R.id.pay_button).isEnabled());
        form.findViewById(R.id.pay_button).performClick();
        idle();

        // no KYC yet: the KYC screen, whose submission brings the order to its confirm page
        KycActivity kyc = (KycActivity) openStarted(order);
        kyc.findViewById(R.id.add_identity_photo_one).performClick();
        idle();
        kyc.findViewById(R.id.doc_national_id).performClick();
        idle();
        // Three picked images are each sent as a result with request code 1100; the colours only
        // keep the pictures apart, and each result is handled before the next.
        KycTest.page(kyc).onActivityResult(1100, Activity.RESULT_OK, KycTest.picked(Color.BLUE));
        idle();
        KycTest.page(kyc).onActivityResult(1100, Activity.RESULT_OK, KycTest.picked(Color.GREEN));
        idle();
        KycTest.page(kyc).onActivityResult(1100, Activity.RESULT_OK, KycTest.picked(Color.RED));
        kyc.findViewById(R.id.submit_button).performClick();
        idle();

        // Submitting KYC brings the order back to its confirm page with the form's values.
        assertTrue(KycTest.page(order) instanceof ConfirmCardFragment);
        View confirm = KycTest.page(order).getView();
        assertEquals("Alice", text(confirm, R.id.first_name));
        assertEquals("1 High Street", text(confirm, R.id.address));
        assertEquals("Germany", text(confirm, R.id.country));
        assertEquals("SW1A1AA", text(confirm, R.id.post_code));
        assertEquals("Standard delivery (0.00 EUR)", text(confirm, R.id.delivery_method));
        View pay = confirm.findViewById(R.id.pay_button);
        // Nine seconds after the confirm page shows, pay is still disabled; a tenth second passes
        // before the click.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertFalse(pay.isEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pay.performClick();
        ((PinInputDialog) ShadowDialog.getLatestDialog()).pinEditText.setText("123456");
        idle();
        assertTrue(KycTest.page(order) instanceof FinishFragment);

        // the first card, in EUR, ordered to the country entered and paid 0.002 BTC of the 1 BTC
        JsonObject card = backendCards().getAsJsonArray("cards").get(0).getAsJsonObject();
        assertEquals("1", card.get("cardGoodsId").getAsString());
        JsonObject ordered = card.getAsJsonObject("details");
        assertEquals("1", ordered.get("type").getAsString());
        assertEquals("eur", ordered.get("currency").getAsString());
        // DE is the code sent for Germany, the country picked from the list.
        assertEquals("DE", ordered.get("country").getAsString());
        // The name on the card joins the first and last names with a space.
        assertEquals("Alice Smith", ordered.get("nameOnCard").getAsString());
        // The balance counts in units of 10^-8 BTC: 1 BTC is 100000000, and taking away 0.002 BTC
        // (200000) leaves 99800000.
        assertEquals("99800000", card.getAsJsonObject("choices").getAsJsonObject("btc").get("balance").getAsString());
    }
}
