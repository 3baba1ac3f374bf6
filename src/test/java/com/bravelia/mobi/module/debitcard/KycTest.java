package com.bravelia.mobi.module.debitcard;

import static com.bravelia.mobi.testing.AppScreens.idle;
import static com.bravelia.mobi.testing.AppScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.FetchRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.ProfileDetail;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.module.debitcard.kyc.KycActivity;
import com.bravelia.mobi.module.debitcard.kyc.backscan.BackScanFragment;
import com.bravelia.mobi.module.debitcard.kyc.frontscan.FrontScanFragment;
import com.bravelia.mobi.module.debitcard.kyc.submit.SubmitFragment;
import com.bravelia.mobi.testing.AppScreenTest;
import com.bravelia.mobi.testing.QueryOnlyProvider;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** KYC: the document's front and back scans and the proof of address, submitted to the backend. */
@RunWith(RobolectricTestRunner.class)
public class KycTest extends AppScreenTest {

    /** The gallery: a picked image's content URI resolves to its file, as MediaStore does. */
    public static class Gallery extends QueryOnlyProvider {
        /**
         * Image paths, indexed by position. The list is static, so every Gallery instance and
         * every test in the JVM share it. Entries are only appended, so an index handed out in a
         * URI stays valid.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{paths.get(Integer.parseInt(uri.getLastPathSegment()))});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every entry is reported as PNG, matching the files that picked() writes.
            return "image/png";
        }
    }

    /** The gallery, on a device whose storage is mounted (FileUtils reads the state once, when it loads). */
    static void useGallery() throws Exception {
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The shadow state only covers later reads, so the value already held in FileUtils' static
        // storageState field is overwritten by reflection.
        Field storageState = FileUtils.class.getDeclaredField("storageState");
        storageState.setAccessible(true);
        storageState.set(null, Environment.MEDIA_MOUNTED);
    }

    /** A photo in the gallery; what the album returns to the app when the user picks it. */
    static Intent picked(int colour) throws Exception {
        // The file name and the URI both use the list size from before the add, so they agree.
        // With two photos already picked, this writes photo2.png, stores it at index 2 and returns
        // a URI ending in /2.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + Gallery.paths.size() + ".png");
        // Each photo is a 64 by 48 bitmap filled with one colour. It is written as PNG at quality
        // 100, and try-with-resources closes the stream before the path is published.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.paths.add(file.getAbsolutePath());
        return new Intent().setData(Uri.parse("content://media/external/images/media/" + (Gallery.paths.size() - 1)));
    }

    /** The page that the activity shows. */
    static Fragment page(FragmentActivity activity) {
        // Keeps the last visible fragment in the manager's list, skipping null entries. Returns
        // null if no fragment is visible.
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                shown = f;
            }
        }
        return shown;
    }

    /**
     * The profile starts not enabled. The activity opens on the submit page, and that fragment
     * object is kept so the test can check the flow returns to the same instance.
     */
    @Test
    public void frontAndBackScansAndTheProofAreSubmittedToTheBackend() throws Exception {
        TestBackend.signIn();
        useGallery();
        ProfileDetail profile = TestBackend.call(new FetchRequest(), new UseCase.EmptyParams());
        assertFalse(profile.isEnabled());
        KycActivity kyc = open(KycActivity.class, KycActivity.createIntent(RuntimeEnvironment.getApplication(), profile, false));
        assertTrue(page(kyc) instanceof SubmitFragment);
        Fragment submit = page(kyc);

        // Adding the first identity photo and then choosing national ID leads to the front scan
        // page. Each idle() lets the fragment change settle before page() looks.
        kyc.findViewById(R.id.add_identity_photo_one).performClick();
        idle();
        kyc.findViewById(R.id.doc_national_id).performClick();
        idle();
        assertTrue(page(kyc) instanceof FrontScanFragment);
        // Each scan page gets its picked photo under request code 1100: blue for the front, green
        // for the back. After the back scan, the submit page shows again.
        page(kyc).onActivityResult(1100, Activity.RESULT_OK, picked(Color.BLUE));
        idle();
        assertTrue(page(kyc) instanceof BackScanFragment);
        page(kyc).onActivityResult(1100, Activity.RESULT_OK, picked(Color.GREEN));
        idle();
        assertTrue(page(kyc) == submit);

        // The third photo, red, is the proof of address. With both identity scans and the proof
        // present, the submit button is enabled.
        submit.onActivityResult(1100, Activity.RESULT_OK, picked(Color.RED));
        assertTrue(kyc.findViewById(R.id.submit_button).isEnabled());
        kyc.findViewById(R.id.submit_button).performClick();
        idle();

        // Submitting finishes the activity. The refetched profile must now be enabled, both on its
        // own and through AccountHelper.
        assertTrue(kyc.isFinishing());
        // the documents are on the backend and pass: a card can be ordered
        ProfileDetail after = TestBackend.call(new FetchRequest(), new UseCase.EmptyParams());
        assertTrue(after.isEnabled());
        assertTrue(AccountHelper.isEnabled(after));
    }
}
