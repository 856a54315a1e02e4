package com.nhncorp.lineq.util;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils.TruncateAt;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {

	/**
	 * setBackground on API 16 and up, setBackgroundDrawable below.
	 */
	@SuppressWarnings("deprecation")
	public static void setBackground(View view, Drawable drawable) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * Bold by the paint, which also works for fonts without a bold face (CJK).
	 */
	public static void setTextStyleBold(TextView textView) {
		textView.getPaint().setFakeBoldText(true);
	}

	/**
	 * Lays a sentence out over three views around the part that may be cut: the text before
	 * middleText, middleText itself (one line, ellipsized at its end) and the text after it. When
	 * fullText does not contain middleText, the first view gets the whole sentence and the others
	 * are emptied.
	 */
	public static void setTextsBetweenEllipsizeText(String fullText, String middleText, TextView firstView,
			TextView middleView, TextView lastView) {
		int index = (fullText == null || StringUtils.isEmpty(middleText)) ? -1 : fullText.indexOf(middleText);
		middleView.setSingleLine(true);
		middleView.setEllipsize(TruncateAt.END);
		if (index < 0) {
			firstView.setText(fullText);
			middleView.setText("");
			lastView.setText("");
		} else {
			firstView.setText(fullText.substring(0, index));
			middleView.setText(middleText);
			lastView.setText(fullText.substring(index + middleText.length()));
		}
	}

	/**
	 * True when the view's text carries an ImageSpan (a sticker or badge).
	 */
	public static boolean hasImageSpan(TextView textView) {
		CharSequence text = textView.getText();
		if (!(text instanceof Spanned)) {
			return false;
		}
		return ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length > 0;
	}
}
