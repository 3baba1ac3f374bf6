/*
 * Screen that lets the user set a nickname and an avatar, handing all network work to
 * SetNamePresenter, which answers through the SlideContract.SlideView methods. Picking an image
 * uploads it, and a successful upload triggers nextPage. That reloads user info and ends in
 * showTitle, which stores and shows the avatar URL. The continue button is visible only while the
 * trimmed name is non-empty and the text is at most 32 characters; tapping it sends the nickname,
 * and on success openMain saves it and advances the parent pager.
 */
package com.bravelia.mobi.module.slide.setname;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.base.ui.action.ActionFragment;
import com.bravelia.mobi.base.ui.slide.Pageable;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.slide.SlideContract;
import com.bravelia.mobi.plugin.googleAnalytic.AnalyticsTracker;
import com.bravelia.mobi.widget.PhotoSelectDialog;
import com.bravelia.mobi.widget.mobiwidget.MobiToast;

import java.io.File;

public class SetNameFragment extends ActionFragment implements View.OnClickListener, SlideContract.SlideView {

	private TextView continueButton;
	private EditText nameInput;
	private RelativeLayout avatarLayout;
	private ImageView avatarView;

	private SetNamePresenter presenter;
	private PhotoSelectDialog avatarPicker;

	/**
	 * True while the text is over 32 characters, so the too-long toast appears once per over-long
	 * stretch of typing, not on every keystroke.
	 */
	private boolean nameTooLong = false;

	// 初始化事件监听
	private void setupListeners() {
		// Created before any listener is registered, because both the picker callback and the
		// click handler call into it.
		presenter = new SetNamePresenter(this);

		avatarPicker = new PhotoSelectDialog(this);
		continueButton.setOnClickListener(this);
		avatarLayout.setOnClickListener(this);

		avatarPicker.setListener(new PhotoSelectDialog.ImageSelectListener() {

			@Override
			public void onImageSelected(File file) {
				// Starts the upload; on success the presenter calls nextPage, which refreshes user
				// info and then calls showTitle.
				presenter.uploadAvatar(file);
			}
		});

		nameInput.addTextChangedListener(new TextWatcher() {

			// 编辑框的内容发生改变之前的回调方法
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			// 编辑框的内容正在发生改变时的回调方法 >>用户正在输入
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field rather than s. Blank or whitespace-only text hides the button,
				// 33 or more characters hides it and toasts, and 1 to 32 shows it. Typing from 32
				// to 33 characters toasts once, going on to 34 adds nothing because nameTooLong is
				// already true, and deleting back to 32 clears the flag and shows the button
				// again.
				String text = nameInput.getText().toString();
				if (TextUtils.isEmpty(text.trim())) {
					continueButton.setVisibility(View.INVISIBLE);
				} else if (text.length() > 32) {
					if (!nameTooLong) {
						MobiToast
								.makeText(getContext(), getResources()
										.getString(R.string.card_order_view_error_long), 0)
								.show();
						continueButton.setVisibility(View.INVISIBLE);
					}
					nameTooLong = true;
				} else {
					nameTooLong = false;
					continueButton.setVisibility(View.VISIBLE);
				}
			}

			// 编辑框的内容改变以后,用户没有继续输入时 的回调方法
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Starts hidden, because text-change callbacks fire only on edits, so the button stays
		// hidden until a valid name is typed.
		continueButton.setVisibility(View.INVISIBLE);
	}
	
	private void bindViews() {
		continueButton = (TextView) findView(R.id.tv_slider_setname_continue);
		nameInput = (EditText) findView(R.id.et_slider_setname_name);
		avatarLayout = (RelativeLayout) findView(R.id.rl_slider_setname_image);
		avatarView = (ImageView) findView(R.id.img_slider_setname_image);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.slider_set_name;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Views must be found first, because setupListeners attaches listeners to them.
		bindViews();
		setupListeners();
	}
	
	@Override
	public void resetTopBar() {
		// Guarded because topBar may be null; when present it is hidden for this step.
		if (topBar != null) {
			topBar.setVisibility(View.GONE);
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_slider_setname_image:
			avatarPicker.show();
			break;
		case R.id.tv_slider_setname_continue:
			AnalyticsTracker.getInstance().trackSelect("Login", getString(R.string.google_analytic_button_press), "C008");
			// Sends the untrimmed text; on success the presenter calls openMain.
			presenter.updateNickname(nameInput.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void openMain() {
		// Stores whatever the field holds now, then advances only when the parent fragment is
		// Pageable; otherwise the name is saved and the screen stays.
		PrefsStore.setUserName(nameInput.getText().toString());
		if (getParentFragment() instanceof Pageable) {
			((Pageable) getParentFragment()).goNext();
		}
	}

	@Override
	public void nextPage() {
		// Called by the presenter after a successful avatar upload; it fetches the current user to
		// get the stored avatar.
		presenter.loadUserInfo();
	}

	@Override
	public void showTitle(String text) {
		// The text comes from loadUserInfo and is used as the avatar URL: it is saved and loaded
		// with a loading placeholder. It is an empty string when the lookup returned null.
		PrefsStore.setUserPhotoUrl(text);
		ImageLoader.loadImage(text, R.drawable.loading_tavatar_icon, avatarView, true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result, unfiltered, to the picker so it can handle the request codes it
		// uses.
		avatarPicker.onActivityResult(requestCode, resultCode, data);
	}

}
