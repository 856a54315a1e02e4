package jp.quatenex.common.android.notice.util;

import android.content.Context;

public class UiUtils {

	/** dp to pixels, rounded: 8.5dp at density 3.0 gives 26. */
	public static int dp2Px(Context context, double dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
	}
}
