/*
 * Binds one chat message row in one of two layouts, left or right, chosen once in the constructor.
 * The constructor inflates the layout, then calls initViews, which subclasses override to add
 * their own content into contentLayout after calling this version. bind stores the item and loads
 * the sender avatar. For right rows it also sets the send-status widgets from the message status.
 * Clicking the left avatar or the right error icon posts an EventBus event; the error-icon event
 * carries the last bound item.
 */
package com.bravelia.mtm.module.im.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mtm.module.im.MessageItem;
import com.bravelia.mtm.module.im.event.EmptyResult;
import com.bravelia.mtm.module.im.event.UserEvent;

import org.greenrobot.eventbus.EventBus;

public class ChatItemViewHolder extends BaseChatViewHolder {

    /**
     * Fixed at construction; selects the layout and which view fields initViews fills, so
     * avatarView is set only for left rows and the status views only for right rows.
     */
    protected boolean isLeft;
    /**
     * Set by bind; the error-icon listener reads it when clicked, so it sends whatever item was
     * bound most recently to this recycled holder.
     */
    protected MessageItem item;

    protected ImageView avatarView;
    protected LinearLayout contentLayout;

    protected FrameLayout statusLayout;
    protected ProgressBar progressBar;
    protected TextView statusText;
    protected ImageView errorIcon;

    public ChatItemViewHolder(Context context, ViewGroup parent,
                              boolean isLeft) {
        super(context, parent,
                isLeft ? R.layout.chat_item_left_layout : R.layout.chat_item_right_layout);
        this.isLeft = isLeft;
        // initViews runs from this superclass constructor, before any subclass constructor body or
        // field initializer runs, so subclass fields given initializers would be overwritten after
        // initViews has set them.
        initViews();
    }

    /**
     * Subclasses override this and call super first, because they need contentLayout, which this
     * method looks up, before adding their own content view into it.
     */
    public void initViews() {
        if (isLeft) {
            avatarView = itemView.findViewById(R.id.chat_left_iv_avatar);
            contentLayout = itemView.findViewById(R.id.chat_left_layout_content);
            setAvatarClickListener();
        } else {
            contentLayout = itemView.findViewById(R.id.chat_right_layout_content);

            statusLayout = itemView.findViewById(R.id.chat_right_layout_status);
            progressBar = itemView.findViewById(R.id.chat_right_progressbar);
            errorIcon = itemView.findViewById(R.id.chat_right_tv_error);
            statusText = itemView.findViewById(R.id.chat_right_tv_status);
            setResendClickListener();
        }
    }

    private void setAvatarClickListener() {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a fresh EmptyResult with no data about which message or sender was tapped.
                EventBus.getDefault().post(new EmptyResult());
            }
        });
    }

    private void setResendClickListener() {
        errorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a UserEvent wrapping the item from the latest bind.
                EventBus.getDefault().post(new UserEvent(item));
            }
        });
    }

    @Override
    public void bind(MessageItem item) {
        this.item = item;
        AVIMMessage message = item.getMessage();
        // The sender id is passed to ImageLoader as the image source, with default_user_icon as
        // the fallback drawable.
        ImageLoader.loadImage(item.getSenderId(), R.drawable.default_user_icon,
                avatarView, true);

        // Status widgets exist only in the right layout, so left rows skip this; a null message
        // also leaves them as they were. None and Receipt hide the status area, Sending shows only
        // the progress bar, Failed shows only the error icon.
        if (!isLeft && message != null) {
            switch (message.getMessageStatus()) {
                case AVIMMessageStatusNone:
                case AVIMMessageStatusReceipt:
                    statusLayout.setVisibility(View.GONE);
                    break;
                case AVIMMessageStatusSending:
                    statusLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.GONE);
                    errorIcon.setVisibility(View.GONE);
                    break;
                case AVIMMessageStatusSent:
                    statusLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.GONE);
                    errorIcon.setVisibility(View.GONE);
                    break;
                case AVIMMessageStatusFailed:
                    statusLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    statusText.setVisibility(View.GONE);
                    errorIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
}
