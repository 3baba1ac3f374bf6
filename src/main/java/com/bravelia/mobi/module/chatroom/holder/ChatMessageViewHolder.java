/*
 * Shared row for a chat message on either side. The constructor picks the left or right layout and
 * then calls initViews, which finds the avatar and content container. Subclasses override
 * initViews to inflate their own content into contentLayout. bind loads the avatar, then shows the
 * sender's mobile on the left or the delivery status on the right. The last bound message is kept
 * so that a tap on the error icon can post it on the default EventBus, wrapped in a ChatRoomRef.
 */
package com.bravelia.mobi.module.chatroom.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.module.chatroom.model.ChatMessage;
import com.bravelia.mobi.module.core.model.ChatRoomRef;

import org.greenrobot.eventbus.EventBus;

public class ChatMessageViewHolder<T extends ChatMessage> extends BaseViewHolder<T> {
    private ImageView avatarView;
    private TextView mobileText;
    /**
     * Container that subclasses fill with their message-specific view; it is found in both the
     * left and right layouts.
     */
    protected LinearLayout contentLayout;

    /**
     * The status views exist only on the right side and stay null for left rows, so any code
     * touching them must first check isLeft.
     */
    private FrameLayout statusLayout;
    private ProgressBar progressBar;
    private TextView statusText;
    private ImageView errorIcon;

    protected boolean isLeft;
    /**
     * Replaced on every bind, so a recycled row's click handler acts on the message shown now, not
     * the one bound when the listener was set.
     */
    private T message;

    public ChatMessageViewHolder(Context context, ViewGroup parent, boolean isLeft) {
        super(context, parent, isLeft ? R.layout.chat_room_left_item_layout : R.layout.chat_room_right_item_layout);
        // Must be assigned before initViews runs, because both this class and its subclasses
        // branch on it there.
        this.isLeft = isLeft;

        initViews();
    }

    public void initViews() {
        if (isLeft) {
            avatarView = (ImageView) itemView.findViewById(R.id.iv_left_user_icon);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.chat_room_left_layout_content);
            mobileText = (TextView) itemView.findViewById(R.id.tv_user_mobile);

        } else {
            avatarView = (ImageView) itemView.findViewById(R.id.iv_right_user_icon);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.chat_room_right_layout_content);

            statusLayout = (FrameLayout) itemView.findViewById(R.id.chat_room_right_layout_status);
            progressBar = (ProgressBar) itemView.findViewById(R.id.chat_room_right_progressbar);
            errorIcon = (ImageView) itemView.findViewById(R.id.chat_room_right_tv_error);
            statusText = (TextView) itemView.findViewById(R.id.chat_room_right_tv_status);

            // Registered once per holder rather than per bind; the listener reads the message
            // field only at click time.
            setupResendClick();
        }
    }

    private void setupResendClick() {
        errorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ChatRoomRef(message));
            }
        });
    }

    /**
     * The message bound last, or null before the first bind.
     */
    protected T getMessage() {
        return message;
    }

    @Override
    public void bind(T data) {
        super.bind(data);

        message = data;

        ImageLoader.loadImage(data.getAvatarUrl(), R.drawable.default_user_icon, avatarView, true);

        if (isLeft) {
            mobileText.setText(data.getMobile());
        }

        if (!isLeft) {
            ChatMessage.MessageStatus status = data.getStatus();

            // FAILED and NONE both show the error icon, SENDING shows only the spinner, and
            // RECEIPT hides the whole status area. Each branch leaves nothing from a previous bind
            // visible on a recycled row.
            switch (status) {
                case MESSAGE_STATUS_FAILED:
                case MESSAGE_STATUS_NONE:
                    statusLayout.setVisibility(View.VISIBLE);

                    progressBar.setVisibility(View.GONE);

                    statusText.setVisibility(View.GONE);

                    errorIcon.setVisibility(View.VISIBLE);
                    break;

                case MESSAGE_STATUS_SENT:
                    statusLayout.setVisibility(View.VISIBLE);

                    progressBar.setVisibility(View.GONE);

                    statusText.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.GONE);

                    errorIcon.setVisibility(View.GONE);
                    break;

                case MESSAGE_STATUS_SENDING:

                    statusLayout.setVisibility(View.VISIBLE);

                    progressBar.setVisibility(View.VISIBLE);

                    statusText.setVisibility(View.GONE);

                    errorIcon.setVisibility(View.GONE);
                    break;

                case MESSAGE_STATUS_RECEIPT:
                    statusLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
