/*
 * Chat row for text messages that adds a long-press context menu with a copy action. initViews
 * inflates a left or right text layout into the base row's content area and finds its TextView.
 * bind sets the text only when the message is an AVIMTextMessage. The menu's single item copies
 * that message's text to the clipboard and shows a toast.
 */
package com.bravelia.mtm.module.im.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bravelia.mobi.R;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;
import com.bravelia.mtm.module.im.MessageItem;

public class TextChatViewHolder extends ChatItemViewHolder
        implements View.OnCreateContextMenuListener {

    protected TextView textView;
    /**
     * This private field hides the parent's protected item; bind sets both, and the menu listener
     * here reads this one.
     */
    private MessageItem item;

    public TextChatViewHolder(Context context, ViewGroup parent, boolean isLeft) {
        super(context, parent, isLeft);
        // Registered after super's constructor returns, so initViews has already run; the menu is
        // built on each long press of the whole row.
        itemView.setOnCreateContextMenuListener(this);
    }

    @Override
    public void initViews() {
        super.initViews();

        if (isLeft) {
            // Inflated with a null parent and added to contentLayout, so the text layout's root
            // layout params are not applied from XML.
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_left_text_layout, null));
            textView = itemView.findViewById(R.id.chat_left_text_tv_content);
        } else {
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_item_right_text_layout, null));
            textView = itemView.findViewById(R.id.chat_right_text_tv_content);
        }
    }

    @Override
    public void bind(MessageItem item) {
        // Runs the avatar and status binding first; bind on a non-text message leaves textView
        // showing whatever text it last had.
        super.bind(item);

        this.item = item;
        AVIMMessage message = item.getMessage();
        if (message instanceof AVIMTextMessage) {
            AVIMTextMessage textMessage = (AVIMTextMessage)message;
            textView.setText(textMessage.getText());
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // Group 0, item id 1, order 0; the title comes from LocalizationManager rather than
        // directly from resources.
        menu.add(0, 1, 0, LocalizationManager.getInstance().getString(R.string.receive_view_button_copy)).
                setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Re-reads item when the menu item is clicked, so it copies the message
                        // bound at that moment; a non-text message copies nothing.
                        AVIMMessage message = item.getMessage();
                        if (message instanceof AVIMTextMessage) {
                            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("", ((AVIMTextMessage)message).getText());
                            clipboardManager.setPrimaryClip(clipData);
                            MobiToast.makeText(getContext(), R.string.mtm_text_copy, 0).show();
                        }
                        // Returns true even when nothing was copied, marking the click as handled
                        // either way.
                        return true;
                    }
                });
    }
}
