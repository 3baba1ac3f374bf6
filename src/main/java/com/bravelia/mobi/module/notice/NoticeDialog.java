/*
 * Shows the notice stored under `NoticeStore.keyForType(3)` as a centred, full-width pop-up whose
 * image is loaded when the dialog is built. Tapping the image or the detail control hands the
 * notice's name to `NoticeJumpNavigation.jump` and then dismisses. `showNotice` must be called to
 * display anything. It spends one unit of the notice's rank, saves it, and shows the dialog only
 * when the homepage flag is set and an image URL exists. It then clears that flag, so later calls
 * stay silent until the flag is set again.
 */
package com.bravelia.mobi.module.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.NoticeStore;
import com.bravelia.mobi.data.model.ListItem;
import com.bravelia.mobi.common.ImageLoader;
import com.bravelia.mobi.module.core.settings.PrefsStore;

public class NoticeDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private ImageView backgroundImage;
	private ListItem notice;

	public NoticeDialog(Context context) {
		super(context);
		this.context = context;
		setupViews();
	}

	private void setupViews() {
		Window window = getWindow();
		// Clearing the decor padding lets the MATCH_PARENT width reach the screen edges instead of
		// being inset by the window background's padding.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams attr = window.getAttributes();
		attr.gravity = Gravity.CENTER;
		attr.width = WindowManager.LayoutParams.MATCH_PARENT;
		attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attr);
		setContentView(R.layout.notice_dialog);
		setCanceledOnTouchOutside(false);
		findViewById(R.id.tv_close).setOnClickListener(this);
		backgroundImage = (ImageView) findViewById(R.id.dialog_notice_bg);
		backgroundImage.setOnClickListener(this);
		findViewById(R.id.tv_detaile).setOnClickListener(this);
		// The notice is read once here; `onClick` and `showNotice` both use this snapshot, not a
		// fresh read from the store.
		notice = new NoticeStore().load(NoticeStore.keyForType(3));
		if (notice != null) {
			// With no stored notice the image stays empty, and `showNotice` returns early, so the
			// dialog is never displayed.
			ImageLoader.loadImage(context, notice.getUrl(), 0, backgroundImage, false);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.dialog_notice_bg:
			case R.id.tv_detaile:
				// The cast requires the dialog to have been built with an Activity context.
				NoticeJumpNavigation.jump(notice.getName(), (Activity) context);
				dismiss();
				break;
			case R.id.tv_close:
				dismiss();
				break;
		}
	}

	public void showNotice() {
		// A rank of 0 means the notice has no displays left.
		if (notice == null || notice.getRank() == 0) {
			return;
		}
		// The rank is spent and saved before the flag and URL checks. With rank 2 and the flag
		// cleared, the rank becomes 1 without the dialog appearing.
		notice.setRank(notice.getRank() - 1);
		new NoticeStore().store(NoticeStore.toEntry(notice), null);
		if (PrefsStore.isHomepageNoticeShown() && !TextUtils.isEmpty(notice.getUrl())) {
			show();
			PrefsStore.setHomepageNoticeShown(false);
		}
	}
}
