/*
 * Lists attachment kinds, each with a limit message resource, a maximum count, an optional type
 * string and an icon drawable, using 0 or null where one is absent.
 */
package com.nhncorp.lineq.post.attachmedia;

import com.nhncorp.lineq.R;

public enum AttachType {
	NONE(0, 0, null, 0),
	UNKNOWN(0, 0, null, 0),
	STICKER(R.string.writepost_attach_sticker_max_count_over, 1, null, 0),
	/**
	 * IMG allows up to 9. STICKER, MOVIE, YOUTUBE and MAP allow 1 each, and MOVIE and YOUTUBE
	 * share the same message and icon.
	 */
	IMG(R.string.writepost_attach_img_max_count_over, 9, "image", R.drawable.q_icon_picture),
	MOVIE(R.string.writepost_attach_movie_max_count_over, 1, "video", R.drawable.q_icon_play),
	YOUTUBE(R.string.writepost_attach_movie_max_count_over, 1, "youtube", R.drawable.q_icon_play),
	MAP(0, 1, null, R.drawable.q_icon_location);

	private AttachType(int msgId, int maxCount, String obsType, int drawableId) {
		this.msgId = msgId;
		this.maxCount = maxCount;
		this.obsType = obsType;
		this.drawableId = drawableId;

	}

	private int msgId;
	private int maxCount;
	private String obsType;
	private int drawableId;


	public int getMsgId() {
		return msgId;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public String getObsType() {
		return obsType;
	}

	public int getDrawableId() {
		return drawableId;
	}

	/**
	 * Matches names case-insensitively, so "img" gives IMG. Unknown or null input returns null.
	 */
	public static AttachType getAttachType(String type) {
		for (AttachType attachType : AttachType.values()) {
			if (attachType.name().equalsIgnoreCase(type)) {
				return attachType;
			}
		}
		return null;
	}

}
