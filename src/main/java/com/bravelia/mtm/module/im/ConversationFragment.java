/*
 * Drives one chat screen: it reads the conversation, order and peer ids from its arguments, makes
 * sure the IM client is open, finds the conversation by id, then pages its history into a
 * RecyclerView through MessageAdapter. Sending builds a text or image message, shows it at once
 * and hands it to the conversation; on success the presenter saves a conversation summary. The
 * presenter fills the order bar and wraps raw messages, while EventBus events on the main thread
 * bring incoming messages, failed sends, reconnects and other UI requests. The conversation field
 * stays null until the lookup succeeds, and most handlers check it first.
 */
package com.bravelia.mtm.module.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationsQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.module.core.permission.PermissionHelper;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mobi.util.FileUtils;
import com.bravelia.mtm.MtmNavigator;
import com.bravelia.mtm.module.im.client.ImClient;
import com.bravelia.mtm.module.im.client.ImManager;
import com.bravelia.mtm.module.im.conversation.ConversationManager;
import com.bravelia.mtm.module.im.event.ConnectionEvent;
import com.bravelia.mtm.module.im.event.EmptyEvent;
import com.bravelia.mtm.module.im.event.EmptyResult;
import com.bravelia.mtm.module.im.event.ErrorResult;
import com.bravelia.mtm.module.im.event.SuccessResult;
import com.bravelia.mtm.module.im.event.UserEvent;
import com.bravelia.mtm.module.im.event.UserMessageEvent;
import com.bravelia.mtm.module.im.conversation.ConversationUtils;
import com.bravelia.mtm.module.im.view.ConversationBottomBar;
import com.bravelia.mtm.module.im.view.ConversationOrderInfoBar;
import com.bravelia.mtm.module.im.view.ConversationTopBar;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OnKeyboardListener;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationFragment extends BasePresenterFragment implements ConversationContract.ConversationViewContract {
    protected RecyclerView recyclerView;
    protected MessageAdapter adapter;
    protected LinearLayoutManager layoutManager;
    protected ConversationTopBar topBar9;
    protected SwipeRefreshLayout refreshLayout;
    protected ConversationOrderInfoBar orderInfoBar;
    protected ConversationBottomBar bottomBar;

    /**
     * Null until queryConversation finds a match, and set back to null by onNewArguments; handlers
     * that send or show messages check it first.
     */
    protected AVIMConversation conversation;
    protected String conversationId;
    protected String corderId;
    protected String otherId;
    /**
     * Number of messages fetched per history query, both for the first page and for each older
     * page.
     */
    protected int pageSize = 20;

    /**
     * Delegates to newPresenter so a subclass can supply its own presenter contract
     * implementation.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected ConversationContract.ConversationPresenterContract newPresenter() {
        return new ConversationPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.conversation_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topBar9 = (ConversationTopBar) findView(R.id.conversation_top_bar);
        orderInfoBar = (ConversationOrderInfoBar) findView(R.id.conversation_orderinfo);
        bottomBar = (ConversationBottomBar) findView(R.id.conversation_bottom_bar);

        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
        // Pull-to-refresh stays off until the conversation is found, because loadHistory uses the
        // conversation field without a null check.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_global_color));
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Pulling down loads the page of messages older than the first one shown.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory();
            }
        });

        ImmersionBar immersionBar = getImmersionBar();
        if (immersionBar != null) {
            // With the keyboard up, the order bar is hidden to free space. In both cases the list
            // scrolls toward its end so the newest messages stay in view.
            immersionBar.setOnKeyboardListener(new OnKeyboardListener() {
                @Override
                public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    if (isPopup) {
                        orderInfoBar.setVisibility(View.GONE);
                    } else {
                        orderInfoBar.setVisibility(View.VISIBLE);
                    }
                    recyclerView.smoothScrollToPosition(layoutManager.getItemCount());
                }
            });
        }

        orderInfoBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ConversationContract.ConversationPresenterContract) getPresenter()).onOrderInfoClicked();
            }
        });
        // Registered here and unregistered in onDestroyView, so the event handlers below run only
        // while the view exists.
        EventBus.getDefault().register(this);

        // These keys match the extras set by ConversationActivity.newIntent.
        if (arguments != null) {
            corderId = arguments.getString("corder_id");
            otherId = arguments.getString("other_id");
            conversationId = arguments.getString("conversation_id");
            initConversation();
        }
    }

    /**
     * Reuses this fragment for another conversation. The old conversation and messages are
     * dropped, and pull-to-refresh is turned off again before the new lookup, so nothing from the
     * previous chat is shown or paged.
     */
    @Override
    public void onNewArguments(Bundle args) {
        super.onNewArguments(args);
        if (args != null) {
            corderId = args.getString("corder_id");
            otherId = args.getString("other_id");
            conversationId = args.getString("conversation_id");
            conversation = null;
            refreshLayout.setEnabled(false);
            adapter.clear();
            adapter.notifyDataSetChanged();
            initConversation();
        }
    }

    /**
     * Looks up the conversation only when an id was given, opening the IM client first if none
     * exists; after opening, the lookup runs only on success and while the fragment is still
     * added. The presenter gets the id even when it is empty, and the order bar loads only when an
     * order id exists.
     */
    private void initConversation() {
        if (!TextUtils.isEmpty(conversationId)) {
            if (ImManager.getInstance().getMtmClient() == null) {
                ImManager.getInstance().openMtmClient(new ImClient.OpenCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success && isAdded()) {
                            queryConversation(conversationId);
                        }
                    }
                });
            } else {
                queryConversation(conversationId);
            }
        }
        ((ConversationContract.ConversationPresenterContract) getPresenter()).openOrderDetail(conversationId);
        if (!TextUtils.isEmpty(corderId)) {
            ((ConversationContract.ConversationPresenterContract) getPresenter()).loadOrderInfo(corderId, otherId);
        }
    }

    /**
     * Callers must make sure the IM client is open, since the query is taken from it directly. The
     * first match is kept, which enables paging and loads the newest page. An error or empty
     * result leaves conversation null, so a later ConnectionEvent tries again.
     */
    protected void queryConversation(String conversationId) {
        AVIMConversationsQuery query = ImManager.getInstance().getMtmClient().getConversationsQuery();
        query.whereEqualTo("objectId", conversationId);
        query.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> avimConversations, AVIMException e) {
                if (e == null && avimConversations != null && avimConversations.size() > 0) {
                    conversation = avimConversations.get(0);
                    refreshLayout.setEnabled(true);
                    loadHistory();
                }
            }
        });
        // Queued with ConversationManager at once, without waiting for the query callback.
        ConversationManager.getInstance().queueConversation(conversationId);
    }

    /**
     * When the IM connection comes back, a conversation that could not be found yet is looked up
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent event) {
        if (event.connected && conversation == null && !TextUtils.isEmpty(conversationId)
                && ImManager.getInstance().getMtmClient() != null) {
            queryConversation(conversationId);
        }
    }

    /**
     * An ErrorResult carries text that is sent as a new message in this conversation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorResult result) {
        if (conversation != null && result != null) {
            sendText(result.message);
        }
    }

    /**
     * A SuccessResult opens the photo picker; the picked image is sent from onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SuccessResult result) {
        if (conversation != null && result != null) {
            pickPhoto();
        }
    }

    /**
     * Handles a MessageItem whose send failed in this conversation: addMessage with false sends it
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserEvent event) {
        if (conversation != null && event != null && event.user != null) {
            AVIMMessage message = event.user.getMessage();
            if (conversation.getConversationId().equals(message.getConversationId())) {
                if (AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed == message.getMessageStatus() &&
                        conversation.getConversationId().equals(message.getConversationId())) {
                    addMessage(event.user, false);
                }
            }
        }
    }

    /**
     * An incoming message for the open conversation is wrapped by the presenter and appended, and
     * the list jumps to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserMessageEvent event) {
        if (conversation != null && event != null && conversation.getConversationId().equals(event.getConversation().getConversationId())) {
            adapter.add(((ConversationContract.ConversationPresenterContract) getPresenter()).createItem(event.getMessage()));
            adapter.notifyDataSetChanged();
            scrollToOffset(adapter.getCount() - 1, 0);
        }
    }

    /**
     * An EmptyEvent closes the keyboard and finishes the host screen, but only once a conversation
     * is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyEvent result) {
        if (conversation != null && result != null) {
            hideCurrentFocusKeyboard();
            finishHost();
        }
    }

    /**
     * An EmptyResult asks the presenter to open the peer's detail; the presenter does so only
     * after the order has supplied a user and a name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyResult result) {
        if (result != null) {
            ((ConversationContract.ConversationPresenterContract) getPresenter()).onAvatarClicked(corderId);
        }
    }

    /**
     * Asks for storage read permission every time, then opens the gallery for an image. Request
     * code 1100 is the one onActivityResult handles. A denial does nothing.
     */
    private void pickPhoto() {
        PermissionHelper.Builder.forActivity(getActivity())
                .setAlwaysRequest(true)
                .setTitleResId(R.string.system_text_photos)
                .build()
                .requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"})
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handlePermission((Boolean) o);
                    }

                    public void handlePermission(Boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, 1100);
                        }
                    }
                });
    }

    /**
     * The text message carries the environment attributes from ConversationUtils and is shown and
     * sent through addMessage.
     */
    protected void sendText(String content) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setAttrs(ConversationUtils.buildEnvAttributes());
        message.setText(content);
        addMessage(((ConversationContract.ConversationPresenterContract) getPresenter()).createItem(message));
    }

    /**
     * Builds an image message from a local file path. If the file cannot be read, the IOException
     * is only logged and nothing is shown or sent.
     */
    private void sendImage(String image) {
        try {
            AVIMImageMessage message = new AVIMImageMessage(image);
            message.setAttrs(ConversationUtils.buildEnvAttributes());
            addMessage(((ConversationContract.ConversationPresenterContract) getPresenter()).createItem(message));
        } catch (IOException e) {
            Logger.debug("ConversationFragment", "sendImage " + e.getMessage());
        }
    }

    public void addMessage(MessageItem item) {
        addMessage(item, true);
    }

    /**
     * true appends a new item; false is for an item already listed, which is taken out first so it
     * shows last. The item is shown before sending, and conversation must already be set.
     */
    public void addMessage(MessageItem item, boolean refresh) {
        if (refresh) {
            adapter.add(item);
        } else {
            // a resent message is moved to the end of the list
            adapter.remove(item);
            adapter.add(item);
        }
        adapter.notifyDataSetChanged();
        scrollToOffset(adapter.getCount() - 1, 0);

        String msgText = LocalizationManager.getInstance().getString3(R.string.mtm_text_chats_message_pic).toString();
        // The callback redraws the list whatever the outcome, so the item's status is refreshed.
        // Only on success does the presenter update the saved summary, using the localized picture
        // text as the preview for image messages.
        conversation.sendMessage(item.getMessage(), new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                adapter.notifyDataSetChanged();
                if (e == null) {
                    ((ConversationContract.ConversationPresenterContract) getPresenter()).updateConversation(item.getMessage(), msgText);
                }
            }
        });
    }

    /**
     * Pages history backwards. With an empty list, the newest pageSize messages are appended.
     * Otherwise the pageSize messages before the first one shown, found by its id and timestamp,
     * are inserted at the front. The spinner stops even on error.
     */
    private void loadHistory() {
        // The adapter's clearOrderInfo returns the first item's message, or null when the list is
        // empty.
        AVIMMessage msg = adapter.clearOrderInfo();
        if (msg == null) {
            conversation.queryMessages(pageSize, new AVIMMessagesQueryCallback() {
                @Override
                public void done(List<AVIMMessage> list, AVIMException e) {
                    refreshLayout.setRefreshing(false);
                    if (e == null) {
                        ((ConversationContract.ConversationPresenterContract) getPresenter()).showMessages(list, true);
                    }
                }
            });
        } else {
            conversation.queryMessages(msg.getMessageId(), msg.getTimestamp(), pageSize, new AVIMMessagesQueryCallback() {
                @Override
                public void done(List<AVIMMessage> list, AVIMException e) {
                    refreshLayout.setRefreshing(false);
                    if (e == null) {
                        // An empty older page leaves the list unchanged.
                        if (list != null && list.size() > 0) {
                            ((ConversationContract.ConversationPresenterContract) getPresenter()).showMessages(list, false);
                        }
                    }
                }
            });
        }
    }

    private void scrollToOffset(int position, int offset) {
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    /**
     * Marks the conversation open with ConversationManager while the screen is visible; onPause
     * marks it closed.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ConversationContract.ConversationPresenterContract) getPresenter()).clearOrderInfo();
    }

    @Override
    public void showOrderInfo(Document order) {
        topBar9.setUserInfo(order.getCategory());
        orderInfoBar.setOrderInfo(order);
    }

    @Override
    public void clearOrderInfo() {
        orderInfoBar.setOrderInfo(null);
    }

    @Override
    public void showMessages(List<MessageItem> items, boolean refresh) {
        if (refresh) {
            adapter.addAll(items);
        } else {
            adapter.insertAll(items, 0);
        }
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        scrollToOffset(items.size() - 1, 0);
    }

    @Override
    public void openChatWithUser(Category user, String userName) {
        MtmNavigator.openDetail(getActivity(), user, userName);
    }

    @Override
    public void openOrderDetail(String orderId) {
        MtmNavigator.openOrderDetail(getActivity(), orderId);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ConversationContract.ConversationPresenterContract) getPresenter()).unregister();
    }

    /**
     * Hides the inherited top bar; this screen uses its own ConversationTopBar.
     */
    @Override
    public void resetTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    /**
     * Code 1100 is the gallery pick from pickPhoto. The returned Uri becomes a file path and is
     * sent as an image. Other codes and cancelled picks are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1100: {
                    String imagePath = FileUtils.getPathFromUri(MobiApplication.getInstance(), data.getData());
                    sendImage(imagePath);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
