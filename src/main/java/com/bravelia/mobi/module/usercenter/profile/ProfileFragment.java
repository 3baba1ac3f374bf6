/*
 * Shows the user's profile: avatar, name, phone number and an ID row whose state depends on
 * verification, with taps opening the photo picker or the name and ID editors. Avatar, name and
 * number come from PrefsStore, while the ID row reads UserHelper's current user on each onResume.
 * A picked image goes to the presenter's uploadAvatar. When the upload succeeds, the presenter
 * calls onAvatarUploaded, which asks it to loadProfile. The URL that load returns arrives in
 * showAvatar, which caches it in PrefsStore and redraws the avatar.
 */
package com.bravelia.mobi.module.usercenter.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.util.PhoneUtils;
import com.bravelia.mobi.widget.PhotoSelectDialog;

import java.io.File;

public class ProfileFragment extends BasePresenterFragment implements ProfileContract.View2 {

    private ImageView avatarView;
    private TextView nameText;
    private TextView numberText;
    private ViewGroup photoLayout;
    private ViewGroup nameLayout;
    private ViewGroup mobiIdLayout;
    private ImageView mobiIdIcon;
    private TextView mobiIdText;

    private PhotoSelectDialog photoPicker;


    @Override
    protected Presenter createPresenter() {
        return createProfilePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_fragment_layout;
    }

    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
            topBar.setLeftItem(R.drawable.icon_white_back, getString(R.string.me_profile_view_text_title),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishHost();
                        }
                    });
        }
    }

    /**
     * Protected so a subclass can supply another presenter; createPresenter returns whatever this
     * method gives.
     */
    protected ProfileContract.Presenter createProfilePresenter() {
        return new ProfilePresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        avatarView = (ImageView) findView(R.id.iv_photo);
        nameText = (TextView) findView(R.id.tv_name);
        numberText = (TextView) findView(R.id.tv_number);
        photoLayout = (ViewGroup) findView(R.id.rl_photo);
        nameLayout = (ViewGroup) findView(R.id.rl_name);
        mobiIdLayout = (ViewGroup) findView(R.id.rl_mobi_id);
        mobiIdIcon = (ImageView) findView(R.id.iv_mobi_id_right_icon);
        mobiIdText = (TextView) findView(R.id.tv_mobi_id);

        // 加载头像
        ImageLoader.loadImage(PrefsStore.getUserPhotoUrl(), R.drawable.default_user_icon, avatarView, true);

        photoLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        mobiIdLayout.setOnClickListener(this);

        // The stored phone number is formatted together with the stored country code into
        // international form.
        numberText.setText(PhoneUtils.formatInternational(PrefsStore.getPhoneNumber(), PrefsStore.getCountryCode()));

        // Created once per view setup; onActivityResult forwards every result to it, so it must
        // exist before any result arrives.
        photoPicker = new PhotoSelectDialog(this);
        // The chosen file is handed to the presenter, which compresses and uploads it.
        photoPicker.setListener(new PhotoSelectDialog.ImageSelectListener() {
            @Override
            public void onImageSelected(File compressed) {
                ((ProfileContract.Presenter) getPresenter()).uploadAvatar(compressed);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume rather than in initViews, so edits made in the name and ID
        // screens opened from onClick show on return.
        nameText.setText(PrefsStore.getUserName());

        UserProfile2 profile = UserHelper.getCurrentUser();
        // With no current user, the ID row keeps its previous state. A verified user gets a
        // disabled row without the right icon, and an unverified one gets an enabled row with the
        // icon.
        if (profile != null) {
            if (profile.isVerified()) {
                mobiIdLayout.setEnabled(false);
                mobiIdIcon.setVisibility(View.GONE);
            } else {
                mobiIdLayout.setEnabled(true);
                mobiIdIcon.setVisibility(View.VISIBLE);
            }
            mobiIdText.setText(profile.getPosition());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_photo:
                // Only the photo row is tracked on click, each with its own label.
                AnalyticsTracker.getInstance().trackSelect("Me - Profile",
                        getString(R.string.google_analytic_button_press), "C706");
                photoPicker.show();
                break;
            case R.id.rl_name:
                ActivityNavigator.openEditProfileName(getActivity());
                break;
            case R.id.rl_mobi_id:
                ActivityNavigator.openEditMobiId(getActivity());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1100 and 1101 each log their own analytics label, and every result,
        // matching or not, is then passed on to the photo picker.
        if (requestCode == 1100) {
            AnalyticsTracker.getInstance().trackSelect("Me - Profile",
                    getString(R.string.google_analytic_button_press), "C708");
        } else if (requestCode == 1101) {
            AnalyticsTracker.getInstance().trackSelect("Me - Profile",
                    getString(R.string.google_analytic_button_press), "C707");
        }
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAvatarUploaded() {
        ((ProfileContract.Presenter) getPresenter()).loadProfile();
    }

    @Override
    public void showAvatar(String photoUrl) {
        // Storing the URL first means the next initViews loads this avatar from PrefsStore; an
        // empty URL is stored as given.
        PrefsStore.setUserPhotoUrl(photoUrl);
        ImageLoader.loadImage(photoUrl, R.drawable.loading_tavatar_icon, avatarView, true);
    }


    /**
     * Back finishes the host activity directly and returns true for the press.
     */
    @Override
    public boolean handleBackPress() {
        finishHost();
        return true;
    }
}
