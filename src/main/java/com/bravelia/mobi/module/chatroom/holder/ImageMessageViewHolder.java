/*
 * Image chat row. After the shared views are found, it inflates the image layout into the content
 * container and wires a tap that opens the gallery screen with no window transition. bind fits the
 * image's stored dimensions into a 200 by 150 dp box, keeping the aspect ratio. It then loads the
 * local file if a path is set, otherwise the remote URL, otherwise it shows the failure drawable.
 */
package com.bravelia.mobi.module.chatroom.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.chatroom.model.ImageMessage;
import com.bravelia.mobi.util.DensityUtils;
import com.bravelia.mtm.module.gallery.GalleryActivity;
import com.bumptech.glide.Glide;

import java.io.File;

public class ImageMessageViewHolder extends ChatMessageViewHolder<ImageMessage> {
    protected ImageView imageView;

    public ImageMessageViewHolder(Context context, ViewGroup parent, boolean isLeft) {
        super(context, parent, isLeft);
    }

    @Override
    public void initViews() {
        super.initViews();

        // Inflated against contentLayout so its layout params resolve, but attached only by the
        // explicit addView below.
        View childView = LayoutInflater.from(getContext()).inflate(R.layout.chat_room_image_item_layout, contentLayout, false);
        contentLayout.addView(childView);

        // Looked up from itemView, which now contains the added child.
        imageView = (ImageView) itemView.findViewById(R.id.iv_chat_room_image);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image's global visible rectangle is passed to the gallery together with both
                // paths of the last bound message.
                Rect startBounds = new Rect();
                imageView.getGlobalVisibleRect(startBounds);

                String localPath = getMessage().getLocalPath();
                String remotePath = getMessage().getRemoteUrl();

                getContext().startActivity(GalleryActivity.newIntent(getContext(),
                        startBounds,
                        localPath,
                        remotePath));

                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    // Zero for both animations suppresses the default activity transition; this is
                    // only possible when the context is an Activity.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
    }

    @Override
    public void bind(ImageMessage data) {
        super.bind(data);

        // Clears the previous bitmap so a recycled row does not keep showing the old image while
        // the new one loads.
        imageView.setImageResource(0);

        // 显示图片
        String path = data.getLocalPath();

        double width = data.getWidth();
        double height = data.getHeight();

        double displayWidth = DensityUtils.dpToPx(getContext(), 200);
        double displayHeight = DensityUtils.dpToPx(getContext(), 150);

        // If width or height is zero, the fit is skipped and the full 200 by 150 dp box is kept.
        if (0 != width && 0 != height) {
            double wh = width / height;

            // 展示宽高比
            double dwh = displayWidth / displayHeight;

            // Example at density 1, where the box is 200x150 with ratio 1.33. A 400x100 image has
            // ratio 4, so width caps at 200 and height becomes 200 / 4 = 50. A 100x300 image has
            // ratio 0.33, so height caps at 150 and width becomes 150 * 0.33 = 50. A 100x50 image
            // keeps its own 100x50.
            if (wh > dwh) {
                // 比较宽
                displayWidth = (width > displayWidth) ? displayWidth : width;
                displayHeight = displayWidth / wh;
            } else {
                displayHeight = (height > displayHeight) ? displayHeight : height;
                displayWidth = displayHeight * wh;
            }
        }

        imageView.getLayoutParams().height = (int) displayWidth;
        imageView.getLayoutParams().width = (int) displayHeight;
        // A non-empty local path takes priority over the remote URL.
        if (!TextUtils.isEmpty(path)) {
            // 显示本地的

            Glide.with(getContext())
                    .load(new File(path))
                    .dontAnimate()
                    .placeholder(R.drawable.im_icon_image_failure_small)
                    .error(R.drawable.im_icon_image_failure_small)
                    .override((int) displayHeight, (int) displayWidth)
                    .centerCrop()
                    .into(imageView);
        } else {
            path = data.getRemoteUrl();
            if (!TextUtils.isEmpty(path)) {
                // 显示远程的
                Glide.with(getContext())
                        .load(data.getRemoteUrl())
                        .dontAnimate()
                        .placeholder(R.drawable.im_icon_image_failure_small)
                        .error(R.drawable.im_icon_image_failure_small)
                        .override((int) displayHeight, (int) displayWidth)
                        .centerCrop()
                        .into(imageView);

            } else {
                // Neither source is set, so the failure drawable is shown directly without Glide.
                imageView.setImageResource(R.drawable.im_icon_image_failure_small);
            }

        }
    }
}
