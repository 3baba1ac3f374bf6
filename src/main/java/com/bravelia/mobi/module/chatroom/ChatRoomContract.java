/*
 * Defines the two sides of the chat screen. The presenter pushes the message list, title,
 * scrolling and closing to the view. The view forwards user actions such as opening, sending,
 * resending and closing to the presenter.
 */
package com.bravelia.mobi.module.chatroom;

import com.bravelia.mobi.base.ui.BaseView;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.base.ui.action.ActionListener;
import com.bravelia.mobi.module.chatroom.model.ChatMessage;

import java.util.List;

public interface ChatRoomContract {
    interface ChatView extends ActionListener, BaseView {
        void showMessages(List<ChatMessage> items);

        void setTitle(String title);

        void scrollToPosition(int postion);

        void refresh();

        void showError();
    }

    interface ChatPresenter extends Presenter<ChatView> {
        /**
         * Call this before the send methods, because it creates the session that sending goes
         * through.
         */
        void openConversation(String title, String topicId);

        void sendText(String text);

        void sendImage(String imagePath);

        void closeConversation();

        void resendMessage(ChatMessage item);
    }
}
