/*
 * Computes the pixel width a nickname may take: the screen width minus the reserve for the view
 * type, then 60 percent of what remains.
 */
package com.nhncorp.lineq.util;

import android.content.Context;

import com.galredor.android.base.util.ScreenUtil;

public class TextWidthUtils {
	private static final int USER_NICKNAME_PERCENTAGE = 60;
	
	public enum ViewType {
		COMMON_QUESTION(30),
		HOME_ANSWER(120),
		POST_DETAIL_ANSWER(190),
		MYPAGE_ANSWER(200),
		RANKING_ANSWER(190);
		
		int uselessWidth;
		ViewType(int width) {
			this.uselessWidth = width;
		}
	}
	
	public static int getMaxWidthSize(Context context, ViewType type) {
		float screenWidth = ScreenUtil.mWidth;
		
		if (type != null)
			screenWidth -= ScreenUtil.dp2px(type.uselessWidth);
		else
			screenWidth -= ScreenUtil.dp2px(ViewType.POST_DETAIL_ANSWER.uselessWidth);
		
		// With a 1080 px screen and a reserve that converts to 360 px, (1080 - 360) * 60 / 100
		// gives 432.
		return (int) (screenWidth * USER_NICKNAME_PERCENTAGE / 100);
	}
}
