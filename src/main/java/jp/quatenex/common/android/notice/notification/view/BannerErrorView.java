package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import jp.quatenex.common.android.notice.res.NoticeLanguage;

/**
 * Shown in place of a banner whose page failed to load.
 */
public class BannerErrorView extends TextView {

	public BannerErrorView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.DKGRAY);
		setText(NoticeLanguage.getString("banner_error"));
	}
}
