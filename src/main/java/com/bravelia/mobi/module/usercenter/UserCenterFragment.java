/*
 * Shows the signed-in user's profile summary and a menu of rows that open other screens. The
 * profile text is bound twice: from the cached current user on every resume, and from a
 * UserInfoApi request started once in initView, so whichever arrives later wins. A
 * CashTransferBadge is refreshed at start. Each Placeholder event on the EventBus re-evaluates the
 * new-note icon and the two session-gated rows. initView registers with the EventBus and starts
 * the request, and onDestroy undoes both, so the two methods must stay paired.
 */
package com.bravelia.mobi.module.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.UserInfoApi;
import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.Preferences;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.manager.CashTransferBadge;
import com.bravelia.mobi.module.core.model.Placeholder;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.util.PhoneUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterFragment extends BaseFragment{

    private TextView userNameText;
    private ImageView userIconView;
    private TextView mobiIdText;
    private TextView phoneNumText;
    private ImageView newNoteIcon;

    private ViewGroup chargeWithdrawLayout;
    private View chargeWithdrawLine;

    private ViewGroup mbbLayout;
    private View mbbLine;

    /**
     * Created in initView and cancelled in onDestroy; it is null until initView runs, which is why
     * onDestroy checks it.
     */
    private UserInfoApi userInfoLoader;

    /**
     * Created with the fragment, before any view exists; its count drives the new-note icon and is
     * decremented when the charge/withdraw row is tapped.
     */
    private CashTransferBadge meInfoManager = CashTransferBadge.create();

    @Override
    protected int getLayoutId() {
        return R.layout.user_center_fragment_layout;
    }

    @Override
    protected void initView(Bundle savedState) {
        userInfoLoader = new UserInfoApi();

        userNameText = (TextView) findView(R.id.tv_user_name);
        userIconView = (ImageView) findView(R.id.iv_user_icon);
        phoneNumText = (TextView) findView(R.id.tv_phone_num);
        mobiIdText = (TextView) findView(R.id.tv_mobi_id);
        newNoteIcon = (ImageView) findView(R.id.iv_new_note);

        chargeWithdrawLine = findView(R.id.view_bottom_line);
        chargeWithdrawLayout = (ViewGroup) findView(R.id.rl_charge_withdraw_layout);
        chargeWithdrawLayout.setOnClickListener(this);

        mbbLayout = (ViewGroup) findView(R.id.cll_mbb_layout);
        mbbLayout.setOnClickListener(this);
        mbbLine = findView(R.id.view_mbb_line);

        findView(R.id.ll_user_info).setOnClickListener(this);
        findView(R.id.cll_all_transactions).setOnClickListener(this);
        findView(R.id.cll_mobi_contact).setOnClickListener(this);
        findView(R.id.cll_help_and_feedback).setOnClickListener(this);
        findView(R.id.cll_settings).setOnClickListener(this);
        findView(R.id.ll_segwit_address_layout).setOnClickListener(this);

        // A successful result overwrites whatever onResume bound from the cache; on error the
        // cached values stay on screen.
        userInfoLoader.execute(UserInfoApi.buildParams(), new UseCase.Callback<UserProfile2>() {
            @Override
            public void onSuccess(UserProfile2 data) {
                bindUserInfo(data);
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });

        // Registered only after all views are found, since the subscriber method touches them.
        EventBus.getDefault().register(this);

        // Starts a badge refresh each time the view is initialised; the icon itself only changes
        // when a Placeholder event arrives.
        meInfoManager.refresh();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the cached user each time the screen comes back; a null user leaves the views
        // unchanged.
        bindUserInfo(UserHelper.getCurrentUser());

    }

    /**
     * Copies profile fields into the header and does nothing for null. getName feeds the phone
     * number, getCity the country code, getPosition the ID, getAddress the displayed name and
     * getPostcode the icon URL.
     */
    private void bindUserInfo(UserProfile2 userProfile) {
        if (userProfile != null) {
            String userPhone = userProfile.getName();
            String countryCode = userProfile.getCity();
            String userId = userProfile.getPosition();
            // An empty or null ID still shows the "Mobi ID : " label with nothing after it, so the
            // row never goes blank.
            if (TextUtils.isEmpty(userId)) {
                mobiIdText.setText("Mobi ID : ");
            } else {
                mobiIdText.setText("Mobi ID : " + userId);
            }
            phoneNumText.setText(PhoneUtils.formatInternational(countryCode, userPhone));
            userNameText.setText(userProfile.getAddress());
            ImageLoader.loadImage(userProfile.getPostcode(), R.drawable.default_user_icon, userIconView, true);

        }
    }

    /**
     * Shows the charge/withdraw row and its divider only when the session's isMuted flag is set,
     * and the MBB row and its divider only when isPinned is set; with no session, all four are
     * hidden. Each row and its line are always toggled together. This is called only from the
     * event handler, so the rows keep the layout's visibility until a Placeholder event arrives.
     */
    private void updateAccountVisibility() {
        Preferences session = UserHelper.getSession();
        if (session != null){
            if (session.isMuted()) {
                chargeWithdrawLayout.setVisibility(View.VISIBLE);
                chargeWithdrawLine.setVisibility(View.VISIBLE);
            } else {
                chargeWithdrawLayout.setVisibility(View.GONE);
                chargeWithdrawLine.setVisibility(View.GONE);
            }

            if (session.isPinned()) {
                mbbLayout.setVisibility(View.VISIBLE);
                mbbLine.setVisibility(View.VISIBLE);
            } else {
                mbbLayout.setVisibility(View.GONE);
                mbbLine.setVisibility(View.GONE);
            }
        }else{
            chargeWithdrawLayout.setVisibility(View.GONE);
            chargeWithdrawLine.setVisibility(View.GONE);

            mbbLayout.setVisibility(View.GONE);
            mbbLine.setVisibility(View.GONE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the icon frees its space when there is nothing new.
     */
    private void updateNewNoteVisibility() {
        newNoteIcon.setVisibility(meInfoManager.hasCount() ? View.VISIBLE : View.GONE);
    }

    /**
     * The first five rows log a "Me" button-press analytics event with their own code before
     * navigating; the last three navigate without tracking.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_user_info:
                AnalyticsTracker.getInstance().trackSelect("Me", getString(R.string.google_analytic_button_press), "C701");
                ActivityNavigator.openProfile(getActivity());
                break;
            case R.id.cll_all_transactions:
                AnalyticsTracker.getInstance().trackSelect("Me", getString(R.string.google_analytic_button_press), "C702");
                ActivityNavigator.openCurrencyDetail(getActivity(),"");
                break;
            case R.id.cll_mobi_contact:
                AnalyticsTracker.getInstance().trackSelect("Me", getString(R.string.google_analytic_button_press), "C703");
                ActivityNavigator.openContacts(getActivity());
                break;
            case R.id.cll_help_and_feedback:
                AnalyticsTracker.getInstance().trackSelect("Me", getString(R.string.google_analytic_button_press), "C704");
                ActivityNavigator.openHelpFeedback(getActivity());
                break;
            case R.id.cll_settings:
                AnalyticsTracker.getInstance().trackSelect("Me", getString(R.string.google_analytic_button_press), "C705");
                ActivityNavigator.openSettings(getActivity());
                break;
            case R.id.rl_charge_withdraw_layout:
                // Uses up one badge count before leaving, so the icon may hide on the next change
                // event.
                meInfoManager.consumeOne();
                ActivityNavigator.openCashTransfer(getActivity());
                break;
            case R.id.cll_mbb_layout:
                ActivityNavigator.openMbbFeature(getActivity());
                break;
            case R.id.ll_segwit_address_layout:
                ActivityNavigator.openSegwitAddress(getActivity());
                break;
        }
    }


    /**
     * Runs on the main thread because it changes view visibility; the Placeholder payload is
     * ignored and only its arrival matters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeInfoDataChangedEvent(Placeholder meInfoDataChanged) {
        updateNewNoteVisibility();
        updateAccountVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is null if the view was never initialised.
        if (userInfoLoader != null) {
            userInfoLoader.cancel();
        }

        EventBus.getDefault().unregister(this);
    }
}
