/*
 * Compound input bar for a conversation: a text field and a send button inflated from
 * conversation_bottombar into this LinearLayout. Every constructor funnels into init, which wires
 * the button click to onClick and watches the text to swap the button icon between a text-send and
 * an image-send drawable. A click posts one of two EventBus events tagged with this view's tag:
 * SuccessResult when the field is empty, or ErrorResult carrying the typed text after the field
 * has been cleared.
 */
package com.bravelia.mtm.module.im.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravelia.mobi.R;
import com.bravelia.mtm.module.im.event.ErrorResult;
import com.bravelia.mtm.module.im.event.SuccessResult;

import org.greenrobot.eventbus.EventBus;

public class ConversationBottomBar extends LinearLayout implements View.OnClickListener {

    /**
     * Kept from init and used by the text watcher to fetch drawables.
     */
    protected Context context;

    protected EditText editText;
    protected ImageView sendButton;

    public ConversationBottomBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ConversationBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ConversationBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // Inflating with this as root attaches the layout's views directly to the bar, so
        // findViewById on the returned view finds them.
        View view = LayoutInflater.from(context).inflate(R.layout.conversation_bottombar, this);

        editText = view.findViewById(R.id.edit_mesage);
        sendButton = view.findViewById(R.id.btn_send);

        sendButton.setOnClickListener(this);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any non-empty content shows chat_icon_send_text, and empty content shows
                // chat_icon_send_image. The icon updates on each edit, including the setText("")
                // in onClick.
                if (editable != null && editable.length() > 0) {
                    sendButton.setImageDrawable(ConversationBottomBar.this.context.getResources().getDrawable(R.drawable.chat_icon_send_text));
                } else {
                    sendButton.setImageDrawable(ConversationBottomBar.this.context.getResources().getDrawable(R.drawable.chat_icon_send_image));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // The text is copied into a local string first, so clearing the field afterwards
                // does not lose what gets posted.
                String content = editText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    // The event carries only this view's tag from getTag, which is null unless
                    // something has set it.
                    EventBus.getDefault().post(new SuccessResult(getTag()));
                } else {
                    editText.setText("");
                    EventBus.getDefault().post(new ErrorResult(content, getTag()));
                }
                break;
            default:
                break;
        }
    }
}
