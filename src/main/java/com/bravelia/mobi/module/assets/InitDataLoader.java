/*
 * Loads startup data in two linked requests. With no markets cached, it fetches user settings
 * first; otherwise it goes straight to a friend fetch from the stored event id. Friend results are
 * split by type: type 10 and type 5 items go to RefreshCacheService, and any type 0 item triggers
 * another settings fetch. lastCursor joins the two requests: the settings success stores the
 * advanced cursor and finishes. A retry dialog covers settings failures, and stop cancels both
 * requests and dismisses the dialog.
 */
package com.bravelia.mobi.module.assets;

import android.app.Activity;
import android.content.Intent;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.FriendRequest;
import com.bravelia.mobi.api.MessageNavigator;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.api.UserRequest;
import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.AppSettings;
import com.bravelia.mobi.data.model.Article;
import com.bravelia.mobi.data.model.base.ListResponse;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.core.update.RefreshCacheService;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.widget.PopupDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InitDataLoader {
    private Activity activity;
    private ActionListener loaderView;
    private UserRequest userRequest;
    private FriendRequest friendRequest;
    /**
     * Optional. Without it, finishing does nothing.
     */
    private LoadListener listener;
    private PopupDialog retryDialog;
    /**
     * Set true before each loadFriends call and never cleared in this class, so once set every
     * later call goes ahead.
     */
    private boolean needsLoad;
    /**
     * "-1" marks that no friend page has been handled yet. On settings success, loadUsers uses it
     * to choose between fetching friends and finishing.
     */
    private String lastCursor = "-1";

    public InitDataLoader(Activity activity, ActionListener loaderView) {
        this.activity = activity;
        this.loaderView = loaderView;

        userRequest = new UserRequest();
        friendRequest = new FriendRequest();
    }

    public void start() {
        if (loaderView != null) {
            loaderView.reset();
        }

        // With markets already cached, the settings fetch is skipped at first. It still runs later
        // if a friend page holds type 0 items.
        if (CollectionUtils.isEmpty(MarketUtil.getMarkets())) {
            loadUsers();
        } else {
            needsLoad = true;
            loadFriends();
        }
    }

    private void loadUsers() {
        userRequest.setPaused(false);
        userRequest.submit(new UserRequest.UserParams(true), new UseCase.Callback<ListResponse<AppSettings>>() {
            @Override
            public void onSuccess(ListResponse<AppSettings> data) {
                // The unit cache is refreshed before branching, on both paths.
                CurrencyUnitManager.getInstance().refresh();
                // After a friend page with type 0 items, lastCursor holds, say, "1001". The cursor
                // is stored and loading ends, so friends are not fetched again in this pass.
                if (!"-1".equals(lastCursor)) {
                    PrefsStore.setClientEventIdIndex(lastCursor);
                    finishLoading();
                } else {
                    needsLoad = true;
                    loadFriends();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Settings failures open the retry dialog instead of finishing.
                showLoadError(errorCode, errorMsg);
            }
        });
    }

    private void loadFriends() {
        if (!needsLoad) return;
        String lastEventId = PrefsStore.getClientEventIdIndex();
        // A friend failure finishes loading at once, with no retry dialog and no cursor change.
        friendRequest.loadList(FriendRequest.FriendParams.create(lastEventId), new UseCase.Callback<List<Article>>() {
            @Override
            public void onSuccess(List<Article> data) {
                handleFriendList(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                finishLoading();
            }
        });
    }

    private void handleFriendList(List<Article> data) {
        List<Article> people = null;
        List<Article> users = null;
        List<Article> records = null;

        int size = CollectionUtils.size(data);
        if (size > 0) {
            // The cursor is the last item's getTimestamp2 plus one, added as a long; a last value
            // of 1000 gives "1001".
            lastCursor = String.valueOf(data.get(size - 1).getTimestamp2() + 1L);

            people = new ArrayList<>();
            users = new ArrayList<>();
            records = new ArrayList<>();
            for (Article data1 : data) {
                // Items of any other type are dropped.
                switch (data1.getType()) {
                    case 0:
                        records.add(data1);
                        break;
                    case 5:
                        people.add(data1);
                        break;
                    case 10:
                        users.add(data1);
                        break;
                }
            }

            // With no type 0 item, the cursor is stored and the listener runs right away, before
            // the cache intents below are sent. Otherwise loadUsers stores the cursor after it
            // succeeds.
            if (CollectionUtils.isEmpty(records)) {
                PrefsStore.setClientEventIdIndex(lastCursor);
                finishLoading();
            } else {
                loadUsers();
            }

            // Both lists are non-null here because they are created whenever size is positive.
            if (users.size() > 0) {
                Intent intent = new Intent(activity, RefreshCacheService.class);
                intent.setAction("com.bravelia.mobi.action.refresh.users");
                // ArrayList implements Serializable, so the cast holds for the list built above.
                intent.putExtra("extra_key_data", (Serializable) users);
                activity.startService(intent);
            }

            if (people.size() > 0) {
                Intent intent = new Intent(activity, RefreshCacheService.class);
                intent.setAction("com.bravelia.mobi.action.refresh.friends");
                intent.putExtra("extra_key_data", (Serializable) people);
                activity.startService(intent);
            }
        } else {
            finishLoading();
        }
    }

    private void showLoadError(final int errorCode, String msg) {
        if (loaderView != null) {
            loaderView.release();
        }

        // The dialog is built once. Its message and the errorCode its listener uses come from the
        // first error, and later errors only show it again.
        if (retryDialog == null) {
            retryDialog = new PopupDialog(activity, 1);
            // Codes MessageNavigator can handle show the server message; others show the generic
            // failure string.
            retryDialog.message = MessageNavigator.getInstance().canHandle(errorCode) ?
                    msg : activity.getResources().getString(R.string.initdata_fail);

            retryDialog.leftText = activity.getResources().getString(R.string.retry);
            retryDialog.setCancelable(false);
            retryDialog.setCanceledOnTouchOutside(false);
            retryDialog.setListener(new PopupDialog.PopupClickListener() {
                @Override
                public void onLeftClick() {
                    // Retry either hands the activity to MessageNavigator with no reload, or
                    // resets the loader view and runs the settings fetch again.
                    if (MessageNavigator.getInstance().canHandle(errorCode)) {
                        MessageNavigator.getInstance().handle(activity);
                    } else {
                        if (loaderView != null) {
                            loaderView.reset();
                        }

                        loadUsers();
                    }

                    retryDialog.dismiss();
                }

                @Override
                public void onRightClick() {

                }
            });
        }

        // Guards against showing the dialog twice when errors repeat.
        if (!retryDialog.isShowing()) {
            retryDialog.show();
        }
    }

    private void finishLoading() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * Dismissing here keeps the dialog from outliving the loader.
     */
    public void stop() {
        userRequest.cancel();
        friendRequest.cancel();

        if (retryDialog != null) {
            retryDialog.dismiss();
        }
    }

    public interface LoadListener {
        void onFinished();
    }
}
