/*
 * Text chat row. It extends the shared row by adding a side-specific text layout to the content
 * container in initViews, and by setting the message text in bind after the shared avatar and
 * status binding.
 */
package com.bravelia.mobi.module.chatroom.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.chatroom.model.TextMessage;

public class TextMessageViewHolder extends ChatMessageViewHolder<TextMessage> {
    private TextView textView;

    public TextMessageViewHolder(Context context, ViewGroup parent, boolean isLeft) {
        super(context, parent, isLeft);
    }

    @Override
    public void initViews() {
        super.initViews();

        if (isLeft) {
            // Inflated with no parent, so the inner root's layout params are not resolved before
            // addView. The text view id differs per side, so each lookup must match its branch.
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_room_left_item_text_layout, null));
            textView = (TextView) itemView.findViewById(R.id.tv_left_chat_room_content);
        } else {
            contentLayout.addView(View.inflate(getContext(), R.layout.chat_room_right_item_text_layout, null));
            textView = (TextView) itemView.findViewById(R.id.tv_right_chat_room_content);
        }
    }

    @Override
    public void bind(TextMessage data) {
        super.bind(data);

        textView.setText(data.getText());
    }
}
