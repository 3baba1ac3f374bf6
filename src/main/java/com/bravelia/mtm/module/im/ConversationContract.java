/*
 * Pairs the chat screen's view interface with its presenter interface. ConversationFragment
 * implements the view and ConversationPresenter implements the presenter, which turns raw IM
 * messages into MessageItem objects and calls back into the view.
 */
package com.bravelia.mtm.module.im;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mobi.data.model.Document;

import java.util.List;

public interface ConversationContract {
    interface ConversationViewContract extends ActionListener, BaseView {
        void showOrderInfo(Document order);

        void clearOrderInfo();

        void openOrderDetail(String orderId);

        void openChatWithUser(Category user, String userName);

        /**
         * In the fragment, true appends the items and false inserts them at the front, which is
         * how older history is added.
         */
        void showMessages(List<MessageItem> items, boolean replace);
    }

    interface ConversationPresenterContract extends Presenter<ConversationViewContract> {
        /**
         * The presenter only records the id here; it is used later to mark the conversation open
         * and closed.
         */
        void openOrderDetail(String conversationId);

        void loadOrderInfo(String orderId, String otherId);

        void clearOrderInfo();

        void showMessages(List<AVIMMessage> messages, boolean replace);

        void unregister();

        void onAvatarClicked(String id);

        void onOrderInfoClicked();

        MessageItem createItem(AVIMMessage message);

        void updateConversation(AVIMMessage message, String content);
    }
}
