/*
 * Drives the user-centre screens under Robolectric against a TestBackend started once for the
 * whole class, and checks both what each screen shows and what the backend holds afterwards. Each
 * test signs in first, builds an activity from its intent factory, types into its views and
 * clicks. It then reads the launched intent through Screens.started, the latest toast, the
 * activity's finishing state, or the server-side profile fetched by profile(). Accounts and
 * PrefsStore state carry over between tests, so values that must be unique, such as Mobi IDs, are
 * built from System.nanoTime or a new mobile number.
 */
package com.bravelia.mobi.module.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.AppConfigRequest;
import com.bravelia.mobi.api.UserInfoApi;
import com.bravelia.mobi.base.ui.BaseActivity;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.usercenter.about.AboutActivity;
import com.bravelia.mobi.module.usercenter.agreement.AgreementActivity;
import com.bravelia.mobi.module.usercenter.cashtransfer.CashTransferActivity;
import com.bravelia.mobi.module.usercenter.feedback.HelpFeedbackActivity;
import com.bravelia.mobi.module.usercenter.feedback.submit.FeedbackActivity;
import com.bravelia.mobi.module.usercenter.personal.PersonalInformationActivity;
import com.bravelia.mobi.module.usercenter.profile.ProfileActivity;
import com.bravelia.mobi.module.usercenter.profile.eidmobiid.EditMobiIDActivity;
import com.bravelia.mobi.module.usercenter.profile.eidtname.EditProfileNameActivity;
import com.bravelia.mobi.module.usercenter.setting.SettingActivity;
import com.bravelia.mobi.module.verification.Screens;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.widget.PopupDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user centre (the Me tab, profile, name, Mobi ID, personal info, about, agreement, help and feedback). */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /** Hosts the Me tab the way MainActivity's tabs host it: in a BaseActivity. */
    public static class MeHost extends BaseActivity {
        /**
         * BaseActivity asks its subclass for the fragment to show, so returning UserCenterFragment
         * here puts the Me tab inside the same activity base the app uses, without building the
         * whole main screen.
         */
        @Override
        protected Fragment createContentFragment() {
            return new UserCenterFragment();
        }
    }

    /**
     * Runs once per class because every test talks to the same backend; tests only sign in on top
     * of it.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /**
     * Reads the profile back through UserInfoApi, so assertions see what the server stored rather
     * than what the screen or PrefsStore cached.
     */
    private static UserProfile2 profile() {
        return TestBackend.call(new UserInfoApi(), UserInfoApi.create());
    }

    /**
     * The cast works for EditText too, since it extends TextView, so the same helper reads labels,
     * buttons and typed fields.
     */
    private static String text(BaseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theMeTabShowsTheAccountAndOpensItsScreens() {
        String mobile = TestBackend.newMobile();
        TestBackend.signIn(mobile, "123456");
        // The modulo keeps at most eight digits, so the ID stays short while differing between
        // runs; for example, a nanoTime ending in 89012345 gives "me89012345".
        String mobiId = "me" + System.nanoTime() % 100000000;
        // Stores the generated Mobi ID on the signed-in account; the tv_mobi_id assertion below
        // depends on this call having reached the backend.
        TestBackend.call(new com.bravelia.mobi.api.BatchRequest(), new com.bravelia.mobi.api.BatchRequest.BatchParams(mobiId));
        // The name is changed through the real edit screen rather than the backend, so the Me tab
        // later proves that the screen's save reached the server.
        EditProfileNameActivity name = Robolectric.buildActivity(EditProfileNameActivity.class,
                EditProfileNameActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) name.findViewById(R.id.et_edit_name)).setText("Ada Lovelace");
        name.findViewById(R.id.btn_edit_name_done).performClick();
        // signed in again: both as the backend keeps them, the name apart from the Mobi ID
        TestBackend.signIn(mobile, "123456");
        // The Me tab is built only after the second sign-in, so it loads the freshly stored name
        // and ID during setup.
        MeHost me = Robolectric.buildActivity(MeHost.class).setup().get();
        assertEquals("Ada Lovelace", text(me, R.id.tv_user_name));
        assertEquals("Mobi ID : " + mobiId, text(me, R.id.tv_mobi_id));
        AppScreens.assertShows(me.findViewById(R.id.ll_user_info));
        AppScreens.assertShows(me.findViewById(R.id.ll_segwit_address_layout));

        // Each click should fire an intent that Screens.started finds on this activity; the order
        // does not matter because none of the started screens is actually built.
        me.findViewById(R.id.ll_user_info).performClick();
        assertNotNull(Screens.started(me, ProfileActivity.class));
        me.findViewById(R.id.cll_settings).performClick();
        assertNotNull(Screens.started(me, SettingActivity.class));
        me.findViewById(R.id.cll_help_and_feedback).performClick();
        assertNotNull(Screens.started(me, HelpFeedbackActivity.class));
    }

    @Test
    public void theCashTransferRowShowsItsNewDotUntilItIsTapped() {
        TestBackend.signIn();
        // what the app loads on coming to the foreground (BackgroundTaskManager, which outlives a test)
        TestBackend.call(new AppConfigRequest(), AppConfigRequest.createParams());
        // The cash-transfer row and its dot rely on the app config loaded just above; building
        // MeHost before that call would leave them in their unloaded state.
        MeHost me = Robolectric.buildActivity(MeHost.class).setup().get();
        View row = me.findViewById(R.id.rl_charge_withdraw_layout);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_new_note).getVisibility());

        // The tap both launches CashTransferActivity and hides iv_new_note on the same screen, so
        // both are checked without rebuilding the tab.
        row.performClick();
        assertNotNull(Screens.started(me, CashTransferActivity.class));
        assertEquals(View.GONE, me.findViewById(R.id.iv_new_note).getVisibility());
    }

    @Test
    public void theProfileOpensNameAndMobiIdEditing() {
        TestBackend.signIn();
        // Only the launch intents are checked here; the editing itself is covered by the two tests
        // that follow.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        profile.findViewById(R.id.rl_name).performClick();
        assertNotNull(Screens.started(profile, EditProfileNameActivity.class));
        profile.findViewById(R.id.rl_mobi_id).performClick();
        assertNotNull(Screens.started(profile, EditMobiIDActivity.class));
    }

    @Test
    public void aNewNameIsSavedAndAnEmptyOneRefused() {
        TestBackend.signIn();
        EditProfileNameActivity screen = Robolectric.buildActivity(EditProfileNameActivity.class,
                EditProfileNameActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        EditText name = screen.findViewById(R.id.et_edit_name);
        assertEquals("Done", text(screen, R.id.btn_edit_name_done));
        // An empty name must be refused on the client: the toast shows the empty-name string and
        // the screen stays open.
        name.setText("");
        screen.findViewById(R.id.btn_edit_name_done).performClick();
        assertEquals(screen.getString(R.string.me_profile_view_err_empty_name), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The second attempt on the same screen must finish it and leave the new name in
        // PrefsStore, which is what the Me tab reads locally.
        name.setText("Ada Lovelace");
        screen.findViewById(R.id.btn_edit_name_done).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("Ada Lovelace", PrefsStore.getUserName());
    }

    @Test
    public void theMobiIdNeedsSixCharactersAndATakenOneIsShownAsTaken() {
        // "taken" plus at least one digit is always six characters or more, so this ID passes the
        // length rule and only the backend can refuse it.
        String taken = "taken" + System.nanoTime() % 100000000;
        TestBackend.signIn();
        // Claims the ID for one signed-in account; the bare signIn() on the next line is expected
        // to give a different account, which then finds the ID taken.
        TestBackend.call(new com.bravelia.mobi.api.BatchRequest(), new com.bravelia.mobi.api.BatchRequest.BatchParams(taken));
        TestBackend.signIn();
        EditMobiIDActivity screen = Robolectric.buildActivity(EditMobiIDActivity.class,
                EditMobiIDActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        EditText id = screen.findViewById(R.id.et_edit_mobi_id);
        View submit = screen.findViewById(R.id.btn_edit_mobi_id);
        assertEquals("Save", text(screen, R.id.btn_edit_mobi_id));
        // Five characters keep the button disabled, so the six-character minimum is enforced
        // before anything is sent.
        id.setText("abc12");
        assertFalse("a five-character Mobi ID could be sent", submit.isEnabled());

        id.setText(taken);
        assertTrue(submit.isEnabled());
        // Save opens a PopupDialog, and its right button confirms; only then is the ID sent and
        // the taken warning able to appear.
        submit.performClick();
        ((PopupDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_btn_right).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_exist_warn).getVisibility());
        assertFalse(screen.isFinishing());

        String free = "free" + System.nanoTime() % 100000000;
        // Editing the field hides the taken warning at once, before the new ID is submitted.
        id.setText(free);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_exist_warn).getVisibility());
        submit.performClick();
        ((PopupDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_btn_right).performClick();
        assertTrue(screen.isFinishing());
        // The stored Mobi ID is read back through getPosition, the getter that holds it on
        // UserProfile2.
        assertEquals(free, profile().getPosition());
    }

    @Test
    public void personalInformationIsLoadedAndAChangeSaved() {
        TestBackend.signIn();
        PersonalInformationActivity screen = Robolectric.buildActivity(PersonalInformationActivity.class,
                PersonalInformationActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        AppScreens.assertShows(screen.findViewById(R.id.ll_date_of_birth_layout));
        AppScreens.assertShows(screen.findViewById(R.id.ll_country_layout));
        ((EditText) screen.findViewById(R.id.et_first_name)).setText("Grace");
        ((EditText) screen.findViewById(R.id.et_city)).setText("Arlington");
        // The save action sits in the top banner's right slot rather than on a button in the form.
        screen.findViewById(R.id.app_top_banner_right_layout).performClick();
        assertTrue(screen.isFinishing());
        // The server keeps the first name in the field read by getBirthday and the city in the one
        // read by getAvatar, so those getters are the ones checked.
        UserProfile2 saved = profile();
        assertEquals("Grace", saved.getBirthday());
        assertEquals("Arlington", saved.getAvatar());

        // A second, fresh screen proves that the saved first name is loaded from the server and
        // not just left in the first screen's views.
        PersonalInformationActivity again = Robolectric.buildActivity(PersonalInformationActivity.class,
                PersonalInformationActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals("Grace", text(again, R.id.et_first_name));
    }

    @Test
    public void aboutShowsTheVersionAndTheAgreementIsAccepted() {
        TestBackend.signIn();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                AboutActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The label combines the app name with its version, so this assertion changes whenever the
        // app version changes.
        assertEquals("Mobi v2.0.0", text(about, R.id.txt_mobi));

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class,
                AgreementActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        AppScreens.assertShows(agreement.findViewById(R.id.tv_accept));
        agreement.findViewById(R.id.tv_accept).performClick();
        assertTrue("accepting the terms did not close them", agreement.isFinishing());
    }

    @Test
    public void feedbackIsSentFromHelpAndFeedbackAndAnEmptyOneRefused() {
        TestBackend.signIn();
        HelpFeedbackActivity help = Robolectric.buildActivity(HelpFeedbackActivity.class,
                HelpFeedbackActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The help screen's row only fires an intent; that intent is then used to build
        // FeedbackActivity, so the screen gets the extras the app would give it.
        help.findViewById(R.id.cll_help_feedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                Screens.started(help, FeedbackActivity.class)).setup().get();
        // Submitting with nothing typed must show the empty-feedback toast and keep the screen
        // open.
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals(feedback.getString(R.string.feedback_view_err_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("The chart is slow");
        // After the sent toast the screen closes; a failed send would leave isFinishing false.
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals(feedback.getString(R.string.feedback_view_text_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
