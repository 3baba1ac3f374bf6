package com.bravelia.mobi.module.debitcard;

import static com.bravelia.mobi.testing.AppScreens.idle;
import static com.bravelia.mobi.testing.AppScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.UploadDocsRequest;
import com.bravelia.mobi.api.UserProfileListRequest;
import com.bravelia.mobi.module.debitcard.createcard.CreateCradOrderActivity;
import com.bravelia.mobi.module.debitcard.createcard.confirm.ConfirmCardFragment;
import com.bravelia.mobi.module.debitcard.createcard.country.CountryListFragment;
import com.bravelia.mobi.module.debitcard.createcard.presenter.CreateFragment;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.DebitCardOrderLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** Ordering a debit card: the guide, the country list, the order form and its field rules. */
@RunWith(RobolectricTestRunner.class)
public class CardOrderTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @After
    public void closeScreens() {
        AppScreens.closeAll();
    }

    private static Fragment page(CreateCradOrderActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                shown = f;
            }
        }
        return shown;
    }

    /** The order screen as ActivityNavigator.openCreateCardOrder starts it, on its form page. */
    private static CreateCradOrderActivity openForm() {
        // the countries that the app loads at start
        TestBackend.call(new UserProfileListRequest(), UserProfileListRequest.create(true));
        CreateCradOrderActivity order = open(CreateCradOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateCradOrderActivity.class));
        order.findViewById(R.id.next_button).performClick();
        idle();
        assertTrue(page(order) instanceof CountryListFragment);
        RecyclerView list = AppScreens.find(page(order).getView(), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        idle();
        assertTrue(page(order) instanceof CreateFragment);
        return order;
    }

    private static void fill(View form, int field, String text) {
        ((DebitCardOrderLayout) form.findViewById(field)).editText.setText(text);
    }

    @Test
    public void theGuideLeadsThroughTheCountryListToTheFormWithTheCountryPicked() {
        TestBackend.signIn();
        CreateCradOrderActivity order = openForm();
        View form = page(order).getView();
        assertFalse(((DebitCardOrderLayout) form.findViewById(R.id.card_country)).getCenterViewTxt().isEmpty());
    }

    @Test
    public void theFormIsSentOnlyWithEveryFieldValidAndTheTermsAgreed() {
        TestBackend.signIn();
        View form = page(openForm()).getView();
        TextView error = (TextView) form.findViewById(R.id.check_context);
        View pay = form.findViewById(R.id.pay_button);

        fill(form, R.id.first_name, "A");
        assertEquals(View.VISIBLE, error.getVisibility());
        fill(form, R.id.first_name, "Alice1");
        assertEquals(View.VISIBLE, error.getVisibility());
        fill(form, R.id.first_name, "Alice");
        assertEquals(View.GONE, error.getVisibility());

        fill(form, R.id.last_name, "Smith");
        ((DebitCardOrderLayout) form.findViewById(R.id.date_birth)).setCenterViewTxt("1990-01-01");
        fill(form, R.id.delivery_address, "1 High Street");
        fill(form, R.id.city, "London");
        fill(form, R.id.post_code, "123456789");
        assertEquals(View.VISIBLE, error.getVisibility());
        fill(form, R.id.post_code, "SW1A1AA");
        assertEquals(View.GONE, error.getVisibility());
        assertFalse(pay.isEnabled());
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        assertTrue(pay.isEnabled());
    }

    @Test
    public void aSentFormWithKycDoneShowsTheOrderToConfirmAndPayOpensAfterTheCountdown() throws Exception {
        TestBackend.signIn();
        // the KYC documents, uploaded as the KYC page does
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "doc.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TestBackend.call(new UploadDocsRequest(), new UploadDocsRequest.UploadDocsParams(photo, photo));

        CreateCradOrderActivity order = openForm();
        View form = page(order).getView();
        fill(form, R.id.first_name, "Alice");
        fill(form, R.id.last_name, "Smith");
        ((DebitCardOrderLayout) form.findViewById(R.id.date_birth)).setCenterViewTxt("1990-01-01");
        fill(form, R.id.delivery_address, "1 High Street");
        fill(form, R.id.city, "London");
        fill(form, R.id.post_code, "SW1A1AA");
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        form.findViewById(R.id.pay_button).performClick();
        idle();

        assertTrue(page(order) instanceof ConfirmCardFragment);
        View confirm = page(order).getView();
        assertEquals("Alice", ((TextView) confirm.findViewById(R.id.first_name)).getText().toString());
        assertEquals("1 High Street", ((TextView) confirm.findViewById(R.id.address)).getText().toString());
        assertEquals("SW1A1AA", ((TextView) confirm.findViewById(R.id.post_code)).getText().toString());
        View pay = confirm.findViewById(R.id.pay_button);
        assertFalse(pay.isEnabled());
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertFalse(pay.isEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(pay.isEnabled());
    }
}
