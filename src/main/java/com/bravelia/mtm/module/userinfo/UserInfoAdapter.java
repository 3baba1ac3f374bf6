/*
 * Lists users as rows showing name, photo, online state, a certified badge, trade and comment, and
 * gives each row a long-press context menu with one cancel action. The holder keeps the last bound
 * UserInfo, so the menu, built later, follows that row's trusted flag. A menu click only reports
 * the row's data position through OnItemActionListener, and the listener decides what cancelling
 * does.
 */
package com.bravelia.mtm.module.userinfo;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.module.core.localization.LocalizationManager;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseRecyclerAdapter;
import com.bravelia.mobi.widget.easyrecyclerview.adapter.BaseViewHolder;

public class UserInfoAdapter extends BaseRecyclerAdapter<UserInfo> {

    /**
     * Receives the data position of the row whose context menu was used.
     */
    public interface OnItemActionListener {
        void onItemAction(int position);
    }

    /**
     * Must be set before any menu item is clicked, because the click handler calls it with no null
     * check.
     */
    private OnItemActionListener listener;

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public UserInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserInfoViewHolder(parent);
    }

    private class UserInfoViewHolder extends BaseViewHolder<UserInfo>
            implements View.OnCreateContextMenuListener{

        /**
         * Set on every bind; holders are reused, so this tracks the user the row currently shows.
         */
        private UserInfo item;
        private TextView nameView;
        private ImageView photoView;
        private ImageView statusView;
        private TextView tradeView;
        private TextView commentView;
        private ImageView certifiedView;

        public UserInfoViewHolder(ViewGroup parent) {
            super(parent, R.layout.me_believe_item_layout);
            itemView.setOnCreateContextMenuListener(this);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            photoView = (ImageView) itemView.findViewById(R.id.iv_user_photo);
            statusView = (ImageView) itemView.findViewById(R.id.iv_user_status);
            tradeView = (TextView) itemView.findViewById(R.id.tv_trade);
            commentView = (TextView) itemView.findViewById(R.id.tv_comment);
            certifiedView = (ImageView) itemView.findViewById(R.id.iv_certified_seller);
        }

        @Override
        public void bind(UserInfo item) {
            this.item = item;
            nameView.setText(item.getName());
            ImageLoader.loadImage(item.getPhotoUrl(), R.drawable.default_user_icon, photoView, true);
            // Only status 1 means online; any other value, including 0, shows offline.
            if (item.getStatus() == 1) {
                statusView.setImageResource(R.drawable.mtm_online_indicator);
            } else {
                statusView.setImageResource(R.drawable.mtm_offline_indicator);
            }
            // GONE rather than INVISIBLE, so an uncertified row reserves no space for the badge.
            certifiedView.setVisibility(item.isCertified() ? View.VISIBLE : View.GONE);
            tradeView.setText(item.getTrade());
            commentView.setText(item.getComment());
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            LocalizationManager localizationManager = LocalizationManager.getInstance();
            // The single entry's text depends on the bound user: trusted users get the
            // cancel-trust label, the rest the cancel-block label.
            String title = item.isTrusted() ? localizationManager.getLocalizedString(R.string.mtm_button_account_trusted_cancel).toString() :
                    localizationManager.getLocalizedString(R.string.mtm_button_account_blocked_cancel).toString();
            menu.add(title).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returning false leaves the click unconsumed, so the host's own context-menu
                    // handling can still see it.
                    listener.onItemAction(getDataPosition());
                    return false;
                }
            });
        }
    }


}
