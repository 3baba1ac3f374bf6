/*
 * Chat row that shows an image message inside the base row's content area. initViews adds the
 * image layout to contentLayout and sets a click handler that opens GalleryActivity with the
 * image's on-screen bounds, local path and URL. bind clears the old image, sizes the view to fit
 * the message's width and height into a fixed box while keeping the aspect ratio, then loads the
 * image with Glide. It prefers the local file over the remote URL and falls back to a failure
 * drawable. Non-image messages get only the base row binding.
 */
package com.bravelia.mtm.module.im.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.bravelia.mobi.R;
import com.bravelia.mobi.util.DensityUtils;
import com.bravelia.mtm.module.gallery.GalleryActivity;
import com.bravelia.mtm.module.im.MessageItem;
import com.bumptech.glide.Glide;

import java.io.File;

public class ImageChatViewHolder extends ChatItemViewHolder {

    protected ImageView imageView;

    public ImageChatViewHolder(Context context, ViewGroup parent, boolean isLeft) {
        super(context, parent, isLeft);
    }

    @Override
    public void initViews() {
        super.initViews();
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.chat_item_image_layout, contentLayout, false);
        contentLayout.addView(contentView);
        // Looked up through itemView after adding the content view, so it finds the image view
        // that was just inflated into contentLayout.
        imageView = itemView.findViewById(R.id.chat_item_image_view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads item at click time, so it uses the message from the latest bind rather
                // than the one present when the listener was made.
                AVIMMessage message = item.getMessage();
                if (message instanceof AVIMImageMessage) {
                    Rect globalVisibleRect = new Rect();
                    // The view's visible bounds in window coordinates, handed to GalleryActivity
                    // together with both image sources.
                    imageView.getGlobalVisibleRect(globalVisibleRect);

                    String localFilePath = ((AVIMImageMessage) message).getLocalFilePath();
                    String fileUrl = ((AVIMImageMessage) message).getFileUrl();
                    Intent intent = GalleryActivity.newIntent(getContext(), globalVisibleRect, localFilePath, fileUrl);
                    getContext().startActivity(intent);
                    // Passing 0, 0 turns off the default window transition when the context is an
                    // Activity; other contexts start the gallery with the default animation.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).overridePendingTransition(0, 0);
                    }
                }
            }
        });
    }

    @Override
    public void bind(MessageItem item) {
        super.bind(item);
        // Clears the image a recycled holder showed for an earlier message before the new load
        // starts.
        imageView.setImageResource(0);
        AVIMMessage message = item.getMessage();
        if (message instanceof AVIMImageMessage) {
            AVIMImageMessage imageMessage = ((AVIMImageMessage) message);
            String localFilePath = imageMessage.getLocalFilePath();
            double messageHeight = imageMessage.getHeight();
            double messageWidth = imageMessage.getWidth();
            // The box is 200 dp high by 150 dp wide, in pixels. With dpToPx giving 400 and 300,
            // the box ratio height/width is 1.333.
            double imageLayoutHeight = DensityUtils.dpToPx(getContext(), 200.0f);
            double imageLayoutWidth = DensityUtils.dpToPx(getContext(), 150.0f);
            double imageHeight = imageLayoutHeight;
            double imageWidth = imageLayoutWidth;

            // Fit the image into the layout box while keeping its aspect ratio
            if (0 != messageHeight && 0 != messageWidth) {
                double imageRatio = messageHeight / messageWidth;
                double imageLayoutRatio = imageLayoutHeight / imageLayoutWidth;

                // A taller-than-box image is capped by height, otherwise by width; neither branch
                // scales up. For 1000x500 (height x width) the ratio 2 exceeds 1.333, so the
                // height is 400 and the width is 400/2 = 200. For 300x600 the ratio 0.5 gives
                // width 300 and height 150. For 100x100 both stay 100.
                if (imageRatio > imageLayoutRatio) {
                    imageHeight = (messageHeight > imageLayoutHeight) ? imageLayoutHeight : messageHeight;
                    imageWidth = (imageHeight / imageRatio);
                } else {
                    imageWidth = (messageWidth > imageLayoutWidth) ? imageLayoutWidth : messageWidth;
                    imageHeight = (imageWidth * imageRatio);
                }
            }

            // Sizes are truncated to int pixels. The same values are passed to Glide's override,
            // so the decoded bitmap matches the view size.
            imageView.getLayoutParams().height = (int)imageHeight;
            imageView.getLayoutParams().width = (int)imageWidth;

            // A non-empty local path wins even if a URL exists. When neither is present the
            // failure drawable is set directly, and it also serves as Glide's placeholder and
            // error image.
            if (!TextUtils.isEmpty(localFilePath)) {
                Glide.with(getContext()).load(new File(localFilePath)).dontAnimate().placeholder(R.drawable.im_icon_image_failure_small).error(R.drawable.im_icon_image_failure_small).override((int)imageWidth, (int)imageHeight).centerCrop().into(imageView);
            } else {
                if (!TextUtils.isEmpty(imageMessage.getFileUrl())) {
                    Glide.with(getContext()).load(imageMessage.getFileUrl())
                            .dontAnimate().placeholder(R.drawable.im_icon_image_failure_small)
                            .error(R.drawable.im_icon_image_failure_small)
                            .override((int)imageWidth, (int)imageHeight).centerCrop().into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.im_icon_image_failure_small);
                }
            }
        }
    }
}
