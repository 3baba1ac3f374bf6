/*
 * Prefetches notice images and offers a shortcut for the pop-up notice. `preloadNotices` requests
 * the notice list for the current language and a rank range, then warms Glide's disk cache with
 * each item's image. `showNoticeDialog` builds a `NoticeDialog` and calls `showNotice`.
 */
package com.bravelia.mobi.module.notice;

import android.content.Context;

import com.bravelia.mobi.MobiApplication;
import com.bravelia.mobi.api.NoticeListUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.ListItem;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Prefetch notice resources
 */
public class NoticePreloader {
	public static void preloadNotices(int startRank, int endRank) {
		// Both rank bounds are sent as strings, for example 1 and 5 become "1" and "5".
		new NoticeListUseCase().loadList(new NoticeListUseCase.Params(PrefsStore.getLanguage(), startRank + "", endRank + ""),
				new UseCase.Callback<List<ListItem>>() {
			@Override
			public void onSuccess(List<ListItem> listItems) {
				if (listItems != null) {
					for (ListItem listItem : listItems) {
						// The application context keeps each preload independent of any screen's
						// lifecycle. SOURCE matches `NoticeFragment`, so its later load can hit
						// this cache.
						Glide.with(MobiApplication.getInstance()).load(listItem.getUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
					}
				}
			}

			@Override
			public void onError(int code, String message) {
				// ignored
			}
		});
	}

	/**
	 * The dialog is returned whether or not `showNotice` actually displayed it.
	 */
	public static NoticeDialog showNoticeDialog(Context context) {
		NoticeDialog dialog = new NoticeDialog(context);
		dialog.showNotice();
		return dialog;
	}
}
