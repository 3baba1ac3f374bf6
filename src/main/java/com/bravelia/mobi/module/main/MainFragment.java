/*
 * Runs the home screen's bottom tab bar. initViews builds a MainTabManager2 over the child
 * fragment manager, picks the start tab from saved state or the launching intent, and sends tab
 * clicks through analytics before switching. It also starts side work: the contacts permission
 * request, push setup, the rate-refresh service, the IM client and a delayed notice dialog. It
 * creates a MainTabManager that receives this fragment. The fragment registers on the EventBus in
 * initViews and unregisters in onDestroy, which also cancels pending work; the sticky subscribers
 * remove their event once handled.
 */
package com.bravelia.mobi.module.main;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.api.FilteredListRequest;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ActivityStack;
import com.bravelia.mobi.base.ui.BaseFragment;
import com.bravelia.mobi.common.DeviceInfo;
import com.bravelia.mobi.common.StatEvent;
import com.bravelia.mobi.common.StatTracker;
import com.bravelia.mobi.data.model.Profile;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.contacts.ContactsService;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.model.Marker;
import com.bravelia.mobi.module.core.model.PageIndex;
import com.bravelia.mobi.module.core.model.Slot;
import com.bravelia.mobi.module.core.model.Tag;
import com.bravelia.mobi.module.core.model.TextHolder;
import com.bravelia.mobi.module.core.permission.PermissionHelper;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.core.update.RefreshCacheService;
import com.bravelia.mobi.module.notice.NoticeDialog;
import com.bravelia.mobi.module.notice.NoticePreloader;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.plugin.jpush.AliasSynchronizer;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.widget.PopupDialog;
import com.bravelia.mtm.module.im.client.ImManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页主体
 */
public class MainFragment extends BaseFragment implements TabRedDotView{

    /**
     * Owns the tab views and tab fragments; null until initViews runs, which is why every callback
     * checks it.
     */
    private MainTabManager2         tabManager;

    /**
     * Created and started at the end of initViews, stopped in onDestroy.
     */
    private MainTabManager          presenter;

    /**
     * Set only when showNoticeRunnable fires; cancelled in onDestroy if it was set.
     */
    private NoticeDialog noticeTask;

    /**
     * Built lazily on the first Marker event and reused after that, so repeated events never stack
     * dialogs.
     */
    private PopupDialog popupDialog;

    /**
     * Pending profile load behind the segwit note; cancelled when the Me tab is tapped and in
     * onDestroy.
     */
    private FilteredListRequest walletLoader;

    public static Fragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The launching intent gives the start tab, 0 when absent; on recreation the saved state
        // below overrides it.
        int tabIndex = activity.getIntent().getIntExtra("key_current_tab", 0);
        tabManager = new MainTabManager2(getActivity(), getChildFragmentManager(),
                R.id.base_fragment_replace, getRootView());
        // Restored state wins, so a recreated fragment returns to the tab the user left; a missing
        // key reads as 0.
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt("key_current_tab");
        }
        // setup uses tabIndex directly as an index into its four-entry table, so it must be 0 to
        // 3.
        tabManager.setup(tabIndex, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch only adds per-tab side effects; the wallets tab has none, and the tab
                // switch after it runs for every click.
                switch (v.getId()) {
                    case R.id.main_tab_wallets_layout:
                        break;
                    case R.id.main_tab_message_layout:

                        AnalyticsTracker.getInstance().trackSelect("Wallets", getString(R.string.google_analytic_button_press), "C208");
                        break;
                    case R.id.main_tab_discovery_layout:
                        AnalyticsTracker.getInstance().trackSelect("Wallets", getString(R.string.google_analytic_button_press), "C209");
                        break;
                    case R.id.main_tab_me_layout:
                        // Cancelling the pending load stops a late result from showing the note
                        // again right after the user dismissed it. The stored flag is then cleared
                        // and the note hidden at once.
                        if (walletLoader != null) {
                            walletLoader.cancel();
                        }
                        PrefsStore.clearTabMeSegwitNote();
                        updateSegwitNoteVisibility(false);
                        AnalyticsTracker.getInstance().trackSelect("Wallets", getString(R.string.google_analytic_button_press), "C210");
                        break;
                }

                // selectTab maps the clicked view id back to its tab; tapping the tab that is
                // already current changes nothing.
                tabManager.selectTab(v.getId());
            }
        });

        // Fetches only while the stored flag says the note is still pending.
        loadSegwitNotice();

        requestContactsPermission();

        PrefsStore.setAppVersion(DeviceInfo.getAppVersion());
        LocalizationManager.getInstance().startUpdateService(activity);

        // Sets up push with debug logging off, then syncs the alias.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(getActivity());
        AliasSynchronizer.syncAlias();

        // Asks RefreshCacheService for a rates refresh through this action string.
        Intent refreshIntent = new Intent(getActivity(), RefreshCacheService.class);
        refreshIntent.setAction("com.bravelia.mobi.action.refresh.rates");
        getActivity().startService(refreshIntent);

        // Registering delivers pending sticky events at once, so it comes after tabManager exists
        // for those handlers to use.
        EventBus.getDefault().register(this);
        ImManager.getInstance().openMtmClient(null);

        presenter = new MainTabManager(this);
        presenter.startAll();

        // 延迟显示公告弹窗
        WindowManager wm = getActivity().getWindowManager();
        // Notices are preloaded for the current screen size. The dialog appears 2000 ms later, and
        // onDestroy removes the callback if it has not run.
        NoticePreloader.preloadNotices(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
        handler.postDelayed(showNoticeRunnable, 2000);

        StatTracker.trackEvent(getActivity(), StatEvent.OPEN_APP);
    }

    /**
     * Loads profiles for the default coin, but only while the stored flag is set. The note shows
     * when at least one profile is locked and not admin.
     */
    private void loadSegwitNotice() {
        if (PrefsStore.isTabMeSegwitNoteShown()) {
            walletLoader = new FilteredListRequest();
            walletLoader.loadList(FilteredListRequest.FetchParams.withType(AccountHelper.getDefaultCoin()), new UseCase.Callback<List<Profile>>() {
                @Override
                public void onSuccess(List<Profile> data) {
                    int size = CollectionUtils.size(data);
                    boolean needShowSegwitNote = false;
                    for (int index = 0; index < size; index++) {
                        Profile profile = data.get(index);
                        // The OR accumulates over every profile. For example, (locked, admin) then
                        // (locked, not admin) gives false and then true, so the note shows.
                        needShowSegwitNote |= profile.isLocked() && !profile.isAdmin();
                    }
                    updateSegwitNoteVisibility(needShowSegwitNote);
                }

                // A failed load leaves the note as it was.
                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Do nothing.
                }
            });
        }
    }

    private void updateSegwitNoteVisibility(boolean needShowSegwitNote) {
        View segwitNoteView = findView(R.id.rl_seg_wit_address_note_layout);
        if (!needShowSegwitNote) {
            segwitNoteView.setVisibility(View.GONE);
            return;
        }

        segwitNoteView.setVisibility(View.VISIBLE);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int arrowWidth = getResources().getDimensionPixelSize(R.dimen.seg_wit_address_note_arrow_width);

        // Splits the space left after four arrow widths into eight gaps, the room beside an arrow
        // centred in one of four equal slots. For example, a 1080 px screen with a 40 px arrow
        // gives (1080 − 160) / 8 = 115 px.
        int marginRight = (screenWidth - 4 * arrowWidth) / (2 * 4);
        View triangle = segwitNoteView.findViewById(R.id.iv_me_segwit_triangle);
        ViewGroup.LayoutParams triangleLayoutParams = triangle.getLayoutParams();
        // Only MarginLayoutParams has rightMargin; with any other type the arrow keeps its layout
        // position, and requestLayout applies the new margin.
        if (triangleLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) triangleLayoutParams).rightMargin = marginRight;
            triangle.requestLayout();
        }
    }

    @Override
    public void onNewArguments(Bundle args) {
        super.onNewArguments(args);
        if (args != null && tabManager != null) {
            tabManager.selectTabByIndex(MainTabManager2.TabIndex.fromOrdinal(args.getInt("key_current_tab", 0)));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tabManager != null) {
            outState.putInt("key_current_tab", tabManager.getCurrentTabIndex());
        }
    }

    /**
     * Requests READ_CONTACTS. onNext casts the emitted value to Boolean and starts ContactsService
     * only when it is true.
     */
    private void requestContactsPermission() {
        PermissionHelper.Builder.forActivity(getActivity()).build().request(Manifest.permission.READ_CONTACTS)
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object data) {
                        startContactsService((Boolean) data);
                    }

                    public void startContactsService(Boolean next) {
                        if (next) {
                            // 启动通讯录服务
                            Intent intent = new Intent(getActivity(), ContactsService.class);
                            getActivity().startService(intent);
                        }
                    }
                });
    }

    /**
     * Sticky, so a TextHolder posted before registration is still delivered. It closes the other
     * activities and moves to the first tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onJumpEvent(TextHolder textHolder) {
        ActivityStack.getInstance().finishOthers(activity.getClass().getSimpleName());

        if (tabManager != null) {
            tabManager.selectTabByIndex(MainTabManager2.TabIndex.ONE);
        }

        if (textHolder.text != null) {
            // This fully qualified AccountHelper is a different class from the imported settings
            // one. The currency detail opens only when it resolves the text to an account.
            if (com.bravelia.mobi.api.phone.AccountHelper.getAccount(textHolder.text) != null) {
                ActivityNavigator.openCurrencyDetail(activity, textHolder.text);
            }
        }

        if (textHolder != null) {
            // Removing the sticky event stops it replaying when a later instance registers.
            EventBus.getDefault().removeStickyEvent(textHolder);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onRefreshEvent(Tag tag) {
        finishHost();

        Intent intent = new Intent(getActivity(), MainActivity.class);
        if (tabManager != null) {
            intent.putExtra("key_current_tab", tabManager.getCurrentTabIndex());
        }
        getActivity().startActivity(intent);
        if (tag != null) {
            EventBus.getDefault().removeStickyEvent(tag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toMainPageEventEvent(PageIndex pageIndex) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        if (pageIndex != null) {
            intent.putExtra("key_current_tab", pageIndex.getPage());
        }
        getActivity().startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onTosAcceptEvent(Slot slot) {
        loadSegwitNotice();

        if (slot != null) {
            EventBus.getDefault().removeStickyEvent(slot);
        }
    }

    /**
     * The guard lets both dialog buttons and onDestroy call this in any state.
     */
    private void dismissPopup() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    /**
     * Keeps the returned task so onDestroy can cancel it.
     */
    private Runnable showNoticeRunnable = new Runnable() {
        @Override
        public void run() {
            noticeTask = NoticePreloader.showNoticeDialog(getActivity());
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onAdJumpNotHandleEvent(Marker marker) {
        if (popupDialog == null) {
            popupDialog = new PopupDialog(getActivity(), 4);
            popupDialog.message = getResources().getString(R.string.ad_tip_update);
            popupDialog.rightText = getResources().getString(R.string.download);
            popupDialog.leftText = getResources().getString(R.string.popup_button_cancel);
            popupDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    dismissPopup();
                }

                @Override
                public void onRightClick() {
                    try {
                        Uri uri = Uri.parse("https://www.walletapp.example/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    dismissPopup();
                }
            });
        }

        // Showing only when hidden means a burst of Marker events still produces one visible
        // dialog.
        if(!popupDialog.isShowing()) {
            popupDialog.show();
        }

        if(marker != null) {
            EventBus.getDefault().removeStickyEvent(marker);
        }
    }

    @Override
    public void showMessageRedDot() {
        if (tabManager != null && isAdded()) {
            tabManager.showTabRedDot(MainTabManager2.TabIndex.TWO);
        }
    }

    @Override
    public void hideMessageRedDot() {
        if (tabManager != null && isAdded()) {
            tabManager.hideTabRedDot(MainTabManager2.TabIndex.TWO);
        }
    }

    @Override
    public void showDiscoveryRedDot() {
        if (tabManager != null && isAdded()) {
            tabManager.showTabRedDot(MainTabManager2.TabIndex.THREE);
        }
    }

    @Override
    public void hideDiscoveryRedDot() {
        if (tabManager != null && isAdded()) {
            tabManager.hideTabRedDot(MainTabManager2.TabIndex.THREE);
        }
    }

    @Override
    public void showMeRedDot() {
        if (tabManager != null && isAdded()) {
            tabManager.showTabRedDot(MainTabManager2.TabIndex.FOUR);
        }
    }

    @Override
    public void hideMeRedDot() {
        if (tabManager != null && isAdded()) {
            tabManager.hideTabRedDot(MainTabManager2.TabIndex.FOUR);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissPopup();
        EventBus.getDefault().unregister(this);

        if (presenter != null) {
            presenter.stopAll();
        }

        if (walletLoader != null) {
            walletLoader.cancel();
        }

        if (noticeTask != null) {
            noticeTask.cancel();
        }
        handler.removeCallbacks(showNoticeRunnable);
    }
}
