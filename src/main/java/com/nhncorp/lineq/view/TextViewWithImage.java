package com.nhncorp.lineq.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nhncorp.lineq.api.dto.common.ProfileDto;
import com.nhncorp.lineq.util.AccountUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView that shows each "[img name = drawable_name/]" in its text as that drawable.
 */
public class TextViewWithImage extends TextView {

	private static final Pattern IMAGE_TAG = Pattern.compile("\\[img name\\s*=\\s*([a-zA-Z0-9_]+)\\s*/\\]");

	public TextViewWithImage(Context context) {
		super(context);
	}

	public TextViewWithImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewWithImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(getTextWithImages(getContext(), text), BufferType.SPANNABLE);
	}

	/**
	 * Shows the nickname after the badge of the highest rank the profile has: official account,
	 * AMA expert, legend, star, then expert. A blinded nickname has no badge.
	 */
	public void setTextWithIcon(ProfileDto profile) {
		String badge = null;
		if (!profile.isNicknameBlind()) {
			if (AccountUtils.isOfficialTeam(profile.getUserno()) || AccountUtils.isOfficialAccount(profile.getUserno())) {
				badge = "q_icon_officialaccount_2";
			} else if (profile.isAmaExpert()) {
				badge = "q_badge_export";
			} else if (profile.isLegendExpert()) {
				badge = "lv7";
			} else if (profile.isStarExpert()) {
				badge = "lv6";
			} else if (profile.isExpert()) {
				badge = "q_icon_doctor";
			}
		}
		setText(badge == null ? profile.getNickname() : "[img name = " + badge + "/] " + profile.getNickname());
	}

	/**
	 * Replaces each image tag by an ImageSpan of the drawable it names; names without a drawable
	 * stay as text.
	 */
	static CharSequence getTextWithImages(Context context, CharSequence text) {
		if (text == null) {
			return null;
		}
		Spannable spannable = new SpannableString(text);
		Matcher matcher = IMAGE_TAG.matcher(text);
		while (matcher.find()) {
			int id = context.getResources().getIdentifier(matcher.group(1), "drawable", context.getPackageName());
			// A tag already shown as an image (text set again by the view itself) keeps its span.
			if (id != 0 && spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length == 0) {
				spannable.setSpan(new ImageSpan(context, id), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
