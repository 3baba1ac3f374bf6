/*
 * Exercises the contact screens against the test backend. It adds contacts by typed number, finds
 * them in the list and search, opens a profile to rename and delete, refuses a duplicate, and
 * fills the add screen from the phone's address book. Each test signs in and loads countries and
 * the user's profile first. Screens are chained by building the next activity from the intent that
 * the previous one started for a result, and by feeding results back by hand. The address book is
 * a registered content provider whose single row is set by static fields before the add screen
 * queries it.
 */
package com.bravelia.mobi.module.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.UserInfoApi;
import com.bravelia.mobi.module.contact.mobi.ContactsActivity;
import com.bravelia.mobi.module.contact.mobi.addcontacts.AddContactsActivity;
import com.bravelia.mobi.module.contact.mobi.addcontacts.MePhoneContactActivity;
import com.bravelia.mobi.module.contact.profile.ContactProfileActivity;
import com.bravelia.mobi.module.verification.Screens;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.QueryOnlyProvider;
import com.bravelia.mobi.testing.TestBackend;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Contacts: the list, adding one (typed or from the phone's contacts) and a contact's profile. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** The phone's address book: one contact with one number. */
    public static class AddressBook extends QueryOnlyProvider {
        /**
         * Static, because Robolectric creates the provider instance itself. The test sets these
         * fields before the query runs.
         */
        static String name;
        static String number;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes its columns from the caller's projection. Its one row supplies four
            // values in order, an id, the name, the number and null, so a projection with a
            // different column count makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"1", name, number, null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any Uri.
            return null;
        }
    }

    /**
     * Started once for the class, so contacts added in one test can still exist on the backend in
     * later tests.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /** Signs a user in with the data the contact screens read (countries, the user's profile). */
    private static void signIn() {
        TestBackend.signIn();
        // Countries are loaded so the add screen has a country picker and dial code to work with.
        Screens.loadCountries();
        TestBackend.call(new UserInfoApi(), UserInfoApi.create());
    }

    private static AddContactsActivity addContact() {
        // setup drives the activity through create, start and resume, so its views are ready to
        // fill in.
        return Robolectric.buildActivity(AddContactsActivity.class,
                AddContactsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void aContactAddedByNumberIsListedAndItsProfileRenamesAndDeletesIt() {
        signIn();
        String mobile = TestBackend.newMobile();
        AddContactsActivity add = addContact();
        View addButton = add.findViewById(R.id.btn_add_contacts);
        assertEquals("Add", ((TextView) addButton).getText().toString());
        AppScreens.assertShows(add.findViewById(R.id.rl_country));
        AppScreens.assertShows(add.findViewById(R.id.iv_phone_contact));
        ((EditText) add.findViewById(R.id.et_phone_number)).setText("12");
        // A two-digit number must keep the button disabled. Only a valid mobile enables it.
        assertFalse("an invalid number could be added", addButton.isEnabled());
        ((EditText) add.findViewById(R.id.et_phone_number)).setText(mobile);
        ((EditText) add.findViewById(R.id.et_set_alias)).setText("Bob");
        assertTrue(addButton.isEnabled());
        addButton.performClick();
        // A successful add finishes the screen with RESULT_OK, which is how the caller learns that
        // a contact was added.
        assertTrue("the added contact did not close the screen", add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class,
                ContactsActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // A fresh contacts screen must show exactly the one contact, since this test's user
        // started with none.
        assertEquals(1, Screens.findList(contacts.getWindow().getDecorView()).getAdapter().getItemCount());
        Screens.clickRow(contacts, 0);
        // The row opens the profile for a result, so the profile's outcome can be returned to the
        // list.
        ShadowActivity.IntentForResult open = shadowOf(contacts).getNextStartedActivityForResult();
        assertNotNull("the contact's row opened nothing", open);
        assertEquals(ContactProfileActivity.class.getName(), open.intent.getComponent().getClassName());

        ContactProfileActivity profile = Robolectric.buildActivity(ContactProfileActivity.class, open.intent).setup().get();
        EditText name = profile.findViewById(R.id.edt_profile_name);
        assertEquals("Bob", name.getText().toString());
        assertEquals("Send", ((TextView) profile.findViewById(R.id.btn_profile_send)).getText().toString());
        assertEquals("Delete Contact", ((TextView) profile.findViewById(R.id.btn_profile_delete)).getText().toString());
        AppScreens.assertShows(profile.findViewById(R.id.llayout_profile_edit));
        // The edit control is pressed once before and once after typing the new name, and the
        // profile then deletes the contact.
        profile.findViewById(R.id.llayout_profile_edit).performClick();
        name.setText("Robert");
        profile.findViewById(R.id.llayout_profile_edit).performClick();
        profile.findViewById(R.id.btn_profile_delete).performClick();
        assertTrue(profile.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        ContactsActivity after = Robolectric.buildActivity(ContactsActivity.class,
                ContactsActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        // A newly built list reflects the deletion on the backend: no contacts remain.
        assertEquals(0, Screens.findList(after.getWindow().getDecorView()).getAdapter().getItemCount());
    }

    /** The add screen sends the number in national format ("07..."): the backend still finds the user it belongs to. */
    @Test
    public void aContactWhoIsAUserShowsTheirName() {
        String user = TestBackend.newMobile();
        // The first sign-in creates the mobile as a real user, and signIn() then continues with
        // the user who adds it.
        TestBackend.signIn(user, "123456");
        signIn();
        AddContactsActivity add = addContact();
        ((EditText) add.findViewById(R.id.et_phone_number)).setText(user);
        add.findViewById(R.id.btn_add_contacts).performClick();
        assertTrue(add.isFinishing());

        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class,
                ContactsActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        Screens.clickRow(contacts, 0);
        ContactProfileActivity profile = Robolectric.buildActivity(ContactProfileActivity.class,
                shadowOf(contacts).getNextStartedActivityForResult().intent).setup().get();
        // For a contact who is a user, the name line shows the international dial code and the
        // number instead of an alias.
        assertEquals(" +" + TestBackend.DIAL_CODE + " " + user, ((TextView) profile.findViewById(R.id.txt_profile_name)).getText().toString());
    }

    @Test
    public void theSearchListsTheContactsWhoseNameHoldsTheTypedLetters() {
        signIn();
        for (String alias : new String[]{"Bob", "Dave"}) {
            AddContactsActivity add = addContact();
            ((EditText) add.findViewById(R.id.et_phone_number)).setText(TestBackend.newMobile());
            ((EditText) add.findViewById(R.id.et_set_alias)).setText(alias);
            add.findViewById(R.id.btn_add_contacts).performClick();
        }
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class,
                ContactsActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals(2, Screens.findList(contacts.getWindow().getDecorView()).getAdapter().getItemCount());
        // The second right-hand banner button opens the search field.
        contacts.findViewById(R.id.app_top_banner_right_two_layout).performClick();
        ((EditText) contacts.findViewById(R.id.et_search_edit)).setText("da");
        // The filter runs after a delay, so the looper is advanced by 100 ms before the list is
        // read. "da" matches "Dave" despite the case, so the match ignores letter case.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, Screens.findList(contacts.getWindow().getDecorView()).getAdapter().getItemCount());
        assertEquals("Dave", ((TextView) Screens.row(contacts, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aContactAlreadyAddedIsRefused() {
        signIn();
        String mobile = TestBackend.newMobile();
        AddContactsActivity first = addContact();
        ((EditText) first.findViewById(R.id.et_phone_number)).setText(mobile);
        first.findViewById(R.id.btn_add_contacts).performClick();
        assertTrue(first.isFinishing());
        // The contacts screen is set up between the two adds, as a user returns to it after the
        // first.
        Robolectric.buildActivity(ContactsActivity.class, ContactsActivity.newIntent(RuntimeEnvironment.getApplication())).setup();

        AddContactsActivity again = addContact();
        ((EditText) again.findViewById(R.id.et_phone_number)).setText(mobile);
        again.findViewById(R.id.btn_add_contacts).performClick();
        // The duplicate is rejected with the exist-contact toast, and the add screen stays open.
        assertEquals(again.getString(R.string.me_contacts_add_view_alert_exist_contact), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aPhoneContactFillsTheAddScreen() {
        signIn();
        AddressBook.name = "Carol";
        // The stored number has a "+44 " prefix in front of a fresh mobile.
        AddressBook.number = "+44 " + TestBackend.newMobile();
        // The provider is registered under the contacts authority, so contact queries reach the
        // one-row cursor above.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        // READ_CONTACTS is granted in advance, so the phone contacts screen can query without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        AddContactsActivity add = addContact();
        add.findViewById(R.id.iv_phone_contact).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MePhoneContactActivity.class.getName(), pick.intent.getComponent().getClassName());

        // on a device the permission's answer comes in a later main-thread message, after the list is set up
        MePhoneContactActivity phoneContacts;
        // Resetting the plugins and schedulers makes the main-thread scheduler post to the looper
        // again, so the permission answer is delivered as a queued message. idleMainLooper then
        // runs it after the list is set up.
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        try {
            phoneContacts = Robolectric.buildActivity(MePhoneContactActivity.class, pick.intent).setup().get();
            ShadowLooper.idleMainLooper();
        } finally {
            RxAndroidPlugins.getInstance().reset();
            // The finally step restores a main-thread scheduler that runs work at once, whatever
            // happened, so the rest of the suite does not depend on looper idling.
            RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
                @Override
                public Scheduler getMainThreadScheduler() {
                    return Schedulers.immediate();
                }
            });
            AndroidSchedulers.reset();
        }
        Screens.row(phoneContacts, 0).findViewById(R.id.btn_contacts_item_add).performClick();
        assertTrue(phoneContacts.isFinishing());
        // The picker's result intent is passed back into the add screen as the answer to its
        // request, so the name and number arrive as they would on a device.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(phoneContacts).getResultIntent());
        assertEquals("Carol", ((EditText) add.findViewById(R.id.et_set_alias)).getText().toString());
        // A phone number with a country prefix is accepted as valid once it is filled in.
        assertTrue(add.findViewById(R.id.btn_add_contacts).isEnabled());
    }
}
