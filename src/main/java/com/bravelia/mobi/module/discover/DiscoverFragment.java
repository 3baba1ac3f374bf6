/*
 * Drives the discover screen's entries. initViews wires click handling for the visa card, ico,
 * mtm, candy and game rows, registers on the EventBus and asks DiscoverInfoManager to refresh.
 * Each Sentinel event, handled on the main thread, recomputes the red dots from the manager and
 * the visibility of the mtm, game and candy rows from the session Preferences. Clicking the visa,
 * game or candy row calls the manager's matching consume method before navigating. The mtm row
 * needs a current user and, when that user has no token2, a successful EnabledRequest first.
 * onDestroy undoes the registration and cancels any pending request.
 */
package com.bravelia.mobi.module.discover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Preferences;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.manager.DiscoverInfoManager;
import com.bravelia.mobi.module.core.model.Sentinel;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mtm.request.EnabledRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverFragment extends BasePresenterFragment<BasePresenter> {

    private ImageView cardRedDot;
    private ImageView candyRedDot;
    private ImageView gameRedDot;

    private DiscoverInfoManager discoverState = DiscoverInfoManager.create();

    /**
     * Created on the first mtm click that has no token2, then reused; onDestroy cancels it.
     */
    private EnabledRequest mtmRequest;
    private View mtmTopLine;
    private ViewGroup mtmLayout;
    private View candyTopLine;
    private ViewGroup candyLayout;
    private View gameTopLine;
    private ViewGroup gameLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findView(R.id.rl_mobi_visa_card_layout).setOnClickListener(this);
        findView(R.id.rl_mobi_ico_layout).setOnClickListener(this);
        mtmTopLine = findView(R.id.v_mtm_top_line);
        mtmLayout = (ViewGroup) findView(R.id.rl_mobi_mtm_layout);
        mtmLayout.setOnClickListener(this);
        cardRedDot = (ImageView) findView(R.id.iv_card_red_dot);
        candyTopLine = findView(R.id.v_mobi_candy_line);
        candyLayout = (ViewGroup) findView(R.id.rl_mobi_candy_layout);
        candyLayout.setOnClickListener(this);
        candyRedDot = (ImageView) findView(R.id.iv_candy_red_dot);
        gameRedDot = (ImageView) findView(R.id.iv_game_red_dot);
        gameTopLine = findView(R.id.v_bet_game_top_line);
        gameLayout = (ViewGroup) findView(R.id.rl_bet_game_layout);
        gameLayout.setOnClickListener(this);
        // Registration comes before refresh, so a Sentinel event raised by the refresh can already
        // reach onDiscoverDataChangedEvent.
        EventBus.getDefault().register(this);
        discoverState.refresh();
    }

    private void updateRedDots() {
        if (discoverState.hasVisaCount()) {
        }
        // the card red dot is kept hidden either way
        cardRedDot.setVisibility(View.GONE);
        // The candy and game dots follow the manager's flags and keep that state until the next
        // Sentinel event.
        candyRedDot.setVisibility(discoverState.hasCandy() ? View.VISIBLE : View.GONE);
        gameRedDot.setVisibility(discoverState.hasGame() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The visa, game and candy cases call the manager's consume method before opening their
        // screen; the mtm case goes through openMtm instead.
        switch (v.getId()) {
            case R.id.rl_mobi_visa_card_layout:
                discoverState.consumeVisaOne();
                AnalyticsTracker.getInstance().trackSelect("Discover", getString(R.string.google_analytic_button_press), "C601");
                ActivityNavigator.openVisaCard(getActivity(), "");
                break;
            case R.id.rl_bet_game_layout:
                discoverState.consumeGameOne();
                ActivityNavigator.openGame(getActivity());
                break;
            case R.id.rl_mobi_candy_layout:
                discoverState.consumeCandyOne();
                ActivityNavigator.openCandyFeature(getActivity());
                break;
            case R.id.rl_mobi_mtm_layout:
                openMtm();
                break;
        }
    }

    private void openMtm() {
        UserProfile2 currentUser = UserHelper.getCurrentUser();
        // With no current user, the click does nothing.
        if (currentUser != null) {
            // A non-empty token2 opens mtm directly; otherwise the screen waits on EnabledRequest
            // and opens mtm only if it succeeds.
            if (!TextUtils.isEmpty(currentUser.getToken2())) {
                ActivityNavigator.openMtmMain(getActivity());
            } else {
                showLoading();
                if (mtmRequest == null) {
                    mtmRequest = new EnabledRequest();
                }
                // On error the user stays on this screen and sees the error.
                mtmRequest.execute(EnabledRequest.create(true), new UseCase.Callback<Category>() {
                    @Override
                    public void onSuccess(Category result) {
                        hideLoading();
                        ActivityNavigator.openMtmMain(getActivity());
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        hideLoading();
                        showError(errorCode, message);
                    }
                });
            }
        }
    }

    private void updateLayoutVisibility() {
        // Each row is shown or hidden together with its top divider: mtm follows isEnabled, game
        // follows isVisible and candy follows isLocked. A null session hides all three.
        Preferences discoverEntry = UserHelper.getSession();
        if (discoverEntry != null && discoverEntry.isEnabled()) {
            mtmLayout.setVisibility(View.VISIBLE);
            mtmTopLine.setVisibility(View.VISIBLE);
        } else {
            mtmLayout.setVisibility(View.GONE);
            mtmTopLine.setVisibility(View.GONE);
        }
        if (discoverEntry != null && discoverEntry.isVisible()) {
            gameLayout.setVisibility(View.VISIBLE);
            gameTopLine.setVisibility(View.VISIBLE);
        } else {
            gameLayout.setVisibility(View.GONE);
            gameTopLine.setVisibility(View.GONE);
        }
        if (discoverEntry != null && discoverEntry.isLocked()) {
            candyTopLine.setVisibility(View.VISIBLE);
            candyLayout.setVisibility(View.VISIBLE);
        } else {
            candyTopLine.setVisibility(View.GONE);
            candyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Touches views, so it must run on the main thread. The event's content is not read; it only
     * triggers a recompute.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoverDataChangedEvent(Sentinel sentinel) {
        updateRedDots();
        updateLayoutVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mtmRequest != null) {
            mtmRequest.cancel();
        }
        // Without unregistering, the bus would keep a reference to this destroyed fragment and
        // keep delivering events to its views.
        EventBus.getDefault().unregister(this);
    }
}
