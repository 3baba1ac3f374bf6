/*
 * Holds the chat's ids and peer data for ConversationFragment. It fetches the order behind the
 * chat and exposes its Category and code as the peer and its name. It also wraps raw messages in
 * MessageItem objects and, after a successful send, saves a ConversationInfo summary through
 * ConversationManager. loadOrderInfo must run before sends for the summary to carry the order and
 * other ids.
 */
package com.bravelia.mtm.module.im;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.base.ui.BasePresenter;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.util.Logger;
import com.bravelia.mtm.request.GetCountryTask;
import com.bravelia.mtm.wallet.WalletHelper;
import com.bravelia.mtm.module.im.conversation.ConversationInfo;
import com.bravelia.mtm.module.im.conversation.ConversationManager;

import java.util.ArrayList;
import java.util.List;

public class ConversationPresenter extends BasePresenter<ConversationContract.ConversationViewContract>
        implements ConversationContract.ConversationPresenterContract {

    /**
     * Set by openOrderDetail and used to mark the conversation open and closed with
     * ConversationManager.
     */
    private String conversationId;
    private String orderId;
    private String otherId;
    private String userName;
    /**
     * Starts as the value parsed from otherId and is replaced by the order's Category once the
     * order loads. userName is set only then, so onAvatarClicked does nothing before a successful
     * load.
     */
    private Category user;
    private GetCountryTask api = new GetCountryTask();
    private ConversationManager chatManager = ConversationManager.getInstance();

    public ConversationPresenter(ConversationContract.ConversationViewContract view) {
        super(view);
    }

    @Override
    public void openOrderDetail(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public void clearOrderInfo() {
        ConversationManager.getInstance().markOpen(conversationId);
    }

    @Override
    public void unregister() {
        ConversationManager.getInstance().markClosed(conversationId);
    }

    @Override
    public void onAvatarClicked(String orderId) {
        if (user != null && !TextUtils.isEmpty(userName)) {
            getView().openChatWithUser(user, userName);
        }
    }

    /**
     * On error the view's order bar is cleared, and user keeps the value parsed from otherId.
     */
    @Override
    public void loadOrderInfo(String orderId, String otherId) {
        this.otherId = otherId;
        this.orderId = orderId;
        user = WalletHelper.parseAmount(this.otherId);
        api.execute(GetCountryTask.create(orderId), new UseCase.Callback<Document>() {
            @Override
            public void onSuccess(Document document) {
                user = document.getCategory();
                userName = document.getCode();
                getView().showOrderInfo(document);
            }

            @Override
            public void onError(int statusCode, String message) {
                getView().clearOrderInfo();
            }
        });
    }

    @Override
    public void showMessages(List<AVIMMessage> messages, boolean replace) {
        getView().showMessages(createItems(messages), replace);
    }

    public List<MessageItem> createItems(List<AVIMMessage> messages) {
        List<MessageItem> items = new ArrayList<>();
        for (AVIMMessage message : messages) {
            MessageItem item = createItem(message);
            items.add(item);
        }
        return items;
    }

    /**
     * Falls back to an empty string while no user is known.
     */
    public String getUserId() {
        return user != null ? user.getIcon() : "";
    }

    @Override
    public MessageItem createItem(AVIMMessage message) {
        MessageItem item = new MessageItem();
        String senderId = getUserId();
        item.setSenderId(senderId);
        item.setMessage(message);
        return item;
    }

    @Override
    public void updateConversation(AVIMMessage message, String msgString) {
        ConversationInfo info = new ConversationInfo();
        if (message instanceof AVIMTextMessage) {
            info.setPeerId(((AVIMTextMessage) message).getText());
        } else if (message instanceof AVIMImageMessage) {
            info.setPeerId(msgString);
        } else {
            Logger.warn("updateConversation msg not support.");
            return ;
        }
        info.setConversationId(message.getConversationId());
        info.setOwnerId(orderId);
        info.setTimestamp(message.getTimestamp());
        info.setOrderId(otherId);
        chatManager.saveConversation(info, true);
    }

    @Override
    public void onOrderInfoClicked() {
        getView().openOrderDetail(orderId);
    }

    @Override
    public void destroy() {
        super.destroy();
        api.cancel();
    }
}
