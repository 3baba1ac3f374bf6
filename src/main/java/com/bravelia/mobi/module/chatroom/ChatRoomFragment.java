/*
 * Chat screen view. It builds the message list and reads the title and topic id from its
 * arguments. It then asks the presenter to open the conversation and registers on the EventBus.
 * Events on the bus drive sending: an ErrorResult carries text to send, a SuccessResult starts the
 * image pick flow, and a ChatRoomRef triggers a resend. A picked image comes back through
 * onActivityResult as a file path for the presenter. Registration happens only when arguments
 * exist, and unregistration happens in onDestroy.
 */
package com.bravelia.mobi.module.chatroom;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.R;
import com.bravelia.mobi.api.BaseSubscriber;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.base.ui.Presenter;
import com.bravelia.mobi.module.chatroom.model.ChatMessage;
import com.bravelia.mobi.module.core.model.ChatRoomRef;
import com.bravelia.mobi.module.core.permission.PermissionHelper;
import com.bravelia.mobi.util.FileUtils;
import com.bravelia.mtm.module.im.event.ErrorResult;
import com.bravelia.mtm.module.im.event.SuccessResult;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OnKeyboardListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatRoomFragment extends BasePresenterFragment implements View.OnClickListener, ChatRoomContract.ChatView {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ChatRoomAdapter adapter;

    public static Fragment newInstance(String title, String topicId) {
        Fragment fragment = new ChatRoomFragment();
        Bundle args = new Bundle();
        args.putString("extra_key_data", title);
        args.putString("extra_key_data_two", topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * createPresenter delegates here, so a subclass can supply a different ChatPresenter.
     */
    protected ChatRoomContract.ChatPresenter buildPresenter() {
        return new ChatRoomPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.mobi_fragment_chat_room_layout;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initViews(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatRoomAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Any touch on the list hides the keyboard. Returning false leaves the event unconsumed,
        // so the list still scrolls.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCurrentFocusKeyboard();
                return false;
            }
        });
        ImmersionBar mBarConfig = getImmersionBar();
        if (mBarConfig != null) {
            // Whenever the keyboard opens or closes, the list scrolls toward its end so the newest
            // messages stay in view.
            mBarConfig.setOnKeyboardListener(new OnKeyboardListener() {
                @Override
                public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    recyclerView.smoothScrollToPosition(layoutManager.getItemCount());
                }
            });
        }
        // Without arguments, the host is finished before any conversation is opened or any
        // EventBus registration is made.
        if (arguments == null) {
            finishHost();
        } else {
            String conversationTitle = arguments.getString("extra_key_data", "");
            String topicId = arguments.getString("extra_key_data_two", "");
            ((ChatRoomContract.ChatPresenter) getPresenter()).openConversation(conversationTitle, topicId);
            // Registration comes after openConversation, so bus events reach a presenter that
            // already has a session.
            EventBus.getDefault().register(this);
        }
    }

    private void requestImagePick() {
        // The picker is launched only when the permission result is true, and it uses request code
        // 1100, the same code onActivityResult checks.
        PermissionHelper.Builder builder = PermissionHelper.Builder.forActivity(getActivity()).setAlwaysRequest(true);
        builder.setTitleResId(R.string.system_text_photos);
        PermissionHelper permissionHelper = builder.build();
        permissionHelper.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}).subscribe(new BaseSubscriber<Boolean>() {

            @Override
            public void onNext(Boolean result) {
                handleResult(result);
            }

            public void handleResult(Boolean result) {
                if (result) {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1100);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both conditions must hold. The picked content Uri is resolved to a file path, and that
        // path is handed to the presenter to build an image message.
        if (resultCode == Activity.RESULT_OK && requestCode == 1100) {
            Uri uri = data.getData();
            String path = FileUtils.getPathFromUri(MobiApplication.getInstance(), uri);
            ((ChatRoomContract.ChatPresenter) getPresenter()).sendImage(path);
        }
    }

    @Override
    public void setTitle(String title) {
        if (topBar != null) {
            // The back item does not finish the screen directly. It asks the presenter to close
            // the conversation, and the presenter then calls refresh.
            topBar.setLeftItem(R.drawable.icon_white_back, title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ChatRoomContract.ChatPresenter) getPresenter()).closeConversation();
                }
            });

        }
    }

    @Override
    public void refresh() {
        // The presenter's answer to closeConversation: hide the keyboard first, then finish the
        // host.
        hideCurrentFocusKeyboard();
        finishHost();
    }

    @Override
    public void showMessages(List<ChatMessage> items) {
        // The whole list is rebuilt on every change; the presenter passes its full message list
        // each time.
        adapter.clear();
        adapter.addAll(items);
    }

    @Override
    public void scrollToPosition(int postion) {
        // canScrollVertically(1) is false only when the list is already at its bottom. A new
        // message therefore scrolls into view only then, and reading older messages is not
        // interrupted.
        if (!recyclerView.canScrollVertically(1)) {
            layoutManager.scrollToPositionWithOffset(postion, 0);
        }
    }

    @Override
    public void showError() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorResult item) {
        if (item != null) {
            ((ChatRoomContract.ChatPresenter) getPresenter()).sendText(item.message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SuccessResult item) {
        if (item != null) {
            requestImagePick();
        }
    }

    /**
     * The ChatMessage carried by the event is resent. The presenter looks up its original message
     * in its map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatRoomRef item) {
        ((ChatRoomContract.ChatPresenter) getPresenter()).resendMessage(item.getChatRoom());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the bus from delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
