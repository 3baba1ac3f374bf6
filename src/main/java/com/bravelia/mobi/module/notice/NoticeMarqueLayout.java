/*
 * Shows the notice stored under `keyForType(1)` as a one-line scrolling banner with a close icon.
 * Every constructor runs `init`. `init` inflates the layout, hides the view, and reveals it only
 * when the notice has rank left and the banner flag is set. In that case it fills the text, spends
 * and saves one rank unit, and clears the flag, so the banner appears once until the flag is set
 * again. Tapping the text jumps through `NoticeJumpNavigation`, and either tap hides the banner.
 */
package com.bravelia.mobi.module.notice;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.NoticeStore;
import com.bravelia.mobi.data.model.ListItem;
import com.bravelia.mobi.module.core.settings.PrefsStore;

public class NoticeMarqueLayout extends LinearLayout implements View.OnClickListener {
	private TextView marqueeText;
	private ImageView closeIcon;
	private Context context;
	private ListItem notice;

	public NoticeMarqueLayout(Context context) {
		super(context);
		init(context);
	}

	public NoticeMarqueLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NoticeMarqueLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.marque_layout, this);
		marqueeText = (TextView) findViewById(R.id.tv_marque);
		closeIcon = (ImageView) findViewById(R.id.right_icon);
		closeIcon.setOnClickListener(this);
		// A TextView only scrolls its marquee ellipsis while selected or focused, so selecting it
		// starts the scroll without focus.
		marqueeText.setSelected(true);
		marqueeText.setOnClickListener(this);
		notice = new NoticeStore().load(NoticeStore.keyForType(1));
		// Hiding first means each early return below leaves the banner gone.
		setVisibility(GONE);
		if (notice == null || notice.getRank() == 0) {
			return;
		}
		if (PrefsStore.isBannerNoticeShown()) {
			// The banner text comes from the notice's icon field, not its URL or name.
			marqueeText.setText(notice.getIcon());
			notice.setRank(notice.getRank() - 1);
			new NoticeStore().store(NoticeStore.toEntry(notice), null);
			PrefsStore.setBannerNoticeShown(false);
			setVisibility(VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_marque:
				// The text is reachable only while visible, which requires a loaded notice, so
				// `notice` is set here. The context must be an Activity for the cast.
				NoticeJumpNavigation.jump(notice.getName(), (Activity) context);
				setVisibility(GONE);
				break;
			case R.id.right_icon:
				setVisibility(GONE);
				break;
		}
	}
}
