/*
 * Top bar of a conversation screen with the other user's avatar, name and online dot, inflated
 * from conversation_topbar into this LinearLayout. Every constructor calls init, which finds the
 * views and routes clicks on the avatar and the left layout to onClick. setUserInfo fills the
 * name, dot and avatar from a Category. onClick posts EmptyResult for the avatar and EmptyEvent
 * for the left layout on the default EventBus.
 */
package com.bravelia.mtm.module.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.data.model.Category;
import com.bravelia.mtm.module.im.event.EmptyEvent;
import com.bravelia.mtm.module.im.event.EmptyResult;

import org.greenrobot.eventbus.EventBus;

public class ConversationTopBar extends LinearLayout implements View.OnClickListener {

    /**
     * Stored by init so setUserInfo can load the indicator drawables.
     */
    private Context context;
    private ImageView avatarView;
    private LinearLayout leftLayout;
    private TextView nameText;
    private ImageView dotView;

    public ConversationTopBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ConversationTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ConversationTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.conversation_topbar, this);

        avatarView = view.findViewById(R.id.app_top_banner_centre_image);
        leftLayout = view.findViewById(R.id.app_top_banner_left_layout);
        dotView = view.findViewById(R.id.dot_view);
        nameText = view.findViewById(R.id.app_top_banner_right_fame);

        avatarView.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
    }

    /**
     * A null userInfo changes nothing, so the bar keeps its previous contents. Otherwise the code
     * field is the display name and the icon is the avatar source, with default_user_icon as the
     * fallback.
     */
    public void setUserInfo(Category userInfo) {
        if (userInfo != null) {
            nameText.setText(userInfo.getCode());
            // Only a weight of exactly 1 shows the online indicator; 0, 2 or any other value shows
            // the offline one.
            if (userInfo.getWeight() == 1) {
                dotView.setImageDrawable(context.getResources().getDrawable(R.drawable.mtm_online_indicator));
            } else {
                dotView.setImageDrawable(context.getResources().getDrawable(R.drawable.mtm_offline_indicator));
            }

            ImageLoader.loadImage(userInfo.getIcon(), R.drawable.default_user_icon,
                    avatarView, true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_top_banner_centre_image:
                // The same EmptyResult event that ChatItemViewHolder posts for a left-row avatar
                // tap.
                EventBus.getDefault().post(new EmptyResult());
                break;
            case R.id.app_top_banner_left_layout:
                // The left layout's click is posted as EmptyEvent; what happens next is decided by
                // whoever subscribes to it.
                EventBus.getDefault().post(new EmptyEvent());
                break;
            default:
                break;
        }
    }
}
