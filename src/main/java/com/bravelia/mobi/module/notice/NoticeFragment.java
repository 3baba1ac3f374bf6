/*
 * Runs a timed full-screen notice before the main screen. It checks the login state, then loads
 * the notice stored under `keyForType(2)`, and sends the user onward whenever a piece is missing.
 * Glide loads the image. The countdown starts from whichever comes second of `onResourceReady` or
 * `onResume`, since both set a flag and call `startCountdown`. `startCountdown` spends one rank
 * unit, saves it, and posts `countdownRunnable`, which ticks each second and opens the main screen
 * when the count passes zero. `onPause`, `onDestroy` and both clicks remove pending ticks.
 */
package com.bravelia.mobi.module.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.NoticeStore;
import com.bravelia.mobi.base.ui.BasePresenterFragment;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mobi.data.model.ListItem;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class NoticeFragment extends BasePresenterFragment {
	public static final String TAG = NoticeFragment.class.getName();
	private ImageView backgroundView;
	/**
	 * `run` decrements before displaying. From 3 the screen shows 2s, 1s and 0s, then leaves on
	 * the fourth tick, about three seconds after the first. The value is never reset, so a resume
	 * continues from where the count stopped.
	 */
	private long countdown = 3;
	private TextView timeView;
	private TextView jumpView;
	private ListItem notice;
	private boolean imageLoaded; // whether the image was loaded successfully
	/**
	 * Set in `onResume` and cleared in `onPause`; together with `imageLoaded` it gates
	 * `startCountdown`.
	 */
	private boolean resumed;
	private String imageUrl;
	public Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			countdown--;
			if (countdown < 0) {
				// Once the count is below zero no further tick is queued, so the runnable stops
				// here.
				handler.removeCallbacks(this);
				PrefsStore.ensureCurrentAccount();
				ActivityNavigator.openMainActivity(getActivity());
				activity.finish();
			} else {
				timeView.setVisibility(View.VISIBLE);
				jumpView.setVisibility(View.VISIBLE);
				timeView.setText(countdown + "s");
				// Each tick reschedules itself one second later on the fragment's handler.
				handler.postDelayed(this, 1000);
			}
		}
	};

	public static Fragment newInstance() {
		return new NoticeFragment();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.notice_fragment;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		backgroundView = (ImageView) findView(R.id.notice_bg);
		timeView = (TextView) findView(R.id.tv_time);
		jumpView = (TextView) findView(R.id.tv_jump);
		jumpView.setOnClickListener(this);
		// A missing token or a logged-out state goes to phone verification before any notice is
		// read.
		if (TextUtils.isEmpty(PrefsStore.getToken()) || !PrefsStore.isLoggedIn()) {
			ActivityNavigator.openVerificationPhone(getActivity());
			activity.finish();
			return;
		}
		notice = new NoticeStore().load(NoticeStore.keyForType(2));
		if (notice == null) {
			PrefsStore.ensureCurrentAccount();
			ActivityNavigator.openMainActivity(getActivity());
			activity.finish();
			return;
		}
		imageUrl = notice.getUrl();
		if (StringUtils.isBlank(imageUrl)) {
			PrefsStore.ensureCurrentAccount();
			ActivityNavigator.openMainActivity(getActivity());
			return;
		}
		backgroundView.setOnClickListener(this);
		// Rank 0 means the notice has been shown its allotted number of times, so the screen is
		// skipped.
		if (notice.getRank() == 0) {
			PrefsStore.ensureCurrentAccount();
			ActivityNavigator.openMainActivity(getActivity());
			activity.finish();
			return;
		}
		Glide.with(this.getContext())
				.load(imageUrl)
				.listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> target,
											   boolean isFirstResource) {
						PrefsStore.ensureCurrentAccount();
						ActivityNavigator.openMainActivity(getActivity());
						activity.finish();
						// Returning false leaves Glide's own failure handling on the target in
						// place after navigating away.
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
												   boolean isFromMemoryCache, boolean isFirstSet) {
						imageLoaded = true;
						startCountdown();
						// Returning false lets Glide still put the drawable into `backgroundView`.
						return false;
					}
				})
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(backgroundView);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_jump:
				handler.removeCallbacks(countdownRunnable);
				ActivityNavigator.openMainActivity(getActivity());
				activity.finish();
				break;
			case R.id.notice_bg:
				handler.removeCallbacks(countdownRunnable);
				ActivityNavigator.openMainActivity(getActivity());
				// The main screen is opened first so the notice's target opens on top of it.
				NoticeJumpNavigation.jump(notice.getName(), getActivity());
				activity.finish();
				break;
		}
	}

	private void startCountdown() {
		// Because `imageLoaded` stays true, every later resume also spends another rank unit and
		// restarts ticking.
		if (imageLoaded && resumed) {
			if (notice != null) {
				notice.setRank(notice.getRank() - 1);
				new NoticeStore().store(NoticeStore.toEntry(notice), null);
			}
			handler.post(countdownRunnable);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		startCountdown();
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		// Removing pending ticks stops the countdown from navigating while the fragment is not
		// visible.
		handler.removeCallbacks(countdownRunnable);
	}

	@Override
	public void resetTopBar() {
		if (topBar != null) {
			topBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(countdownRunnable);
	}
}
