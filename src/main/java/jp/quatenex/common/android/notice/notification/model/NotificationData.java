/*
 * Holds one notification record as plain mutable fields with paired getters and setters, and
 * renders them for logging in toString. Status and type are kept as the raw strings given to their
 * setters. They become NotificationStatus and NotificationType only when read, through each enum's
 * safetyValueOf, so an unrecognised or null string reads back as UNDEFINED or undefined instead of
 * failing. No setter checks its input, and the class keeps no state beyond its fields.
 */
package jp.quatenex.common.android.notice.notification.model;

import java.util.HashMap;
import java.util.List;

public class NotificationData {

	private long id;

	private long revision;

	/**
	 * Raw status text; getStatus maps it to an enum on each call rather than once when it is set.
	 */
	private String status;

	/**
	 * Public, so it can be written without setType; getType converts whatever string is here at
	 * the moment it is read.
	 */
	public String type;

	private boolean immediately;

	private long open;

	private long close;

	/**
	 * Kept as the very list reference passed to setTargets and returned as is by getTargets; it
	 * may stay null, which toString allows for.
	 */
	private List<NotificationTarget> targets;

	private String title;

	private int format;

	private String linkUrl;

	private String contentUrl;

	private String body;

	private int btnType;

	/**
	 * Like the initializers on repeat, interval, bannerBgColor, bannerViewId and bannerImg below,
	 * this value equals the Java default for its type and only spells out a new instance's state
	 * before any setter runs.
	 */
	private boolean startupOnly = false;

	private boolean repeat = false;

	private String marketAppLink;

	private int interval = 0;

	private int bannerBgColor = 0;

	private String bannerViewId = null;

	/**
	 * The array given to setBannerImg is stored and handed back by getBannerImg without a copy, so
	 * a caller that edits it changes this object's data too; it is the one field toString leaves
	 * out.
	 */
	private byte[] bannerImg = null;

	private String bannerTitle;
	private int bannerTitleColor;

	private String bannerDescription;
	private int bannerDescriptionColor;

	private String bannerBtn1Text;
	private int bannerBtn1Color;
	private String bannerBtn1Url;

	private String bannerBtn2Text;
	private int bannerBtn2Color;
	private String bannerBtn2Url;

	private int bannerBtnType;

	/**
	 * Stored by reference like targets, and printed in toString in HashMap's own format, or as
	 * null when unset.
	 */
	private HashMap<String, String> dpiImgUrls;

	/**
	 * Read and written through getBannerCountOnType and setBannerCountOnType, whose names carry a
	 * Banner prefix the field lacks.
	 */
	private String countOnType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getRevision() {
		return revision;
	}

	public void setRevision(long revision) {
		this.revision = revision;
	}

	/**
	 * Maps the stored text on every call: "opened" is upper-cased with the default locale to
	 * "OPENED" and gives OPENED, while "unknown" or a null status makes safetyValueOf catch the
	 * exception and return UNDEFINED.
	 */
	public NotificationStatus getStatus() {
		return NotificationStatus.safetyValueOf(status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Converted on every call, so changing the string through setType or the public field changes
	 * what this returns.
	 */
	public NotificationType getType() {
		return NotificationType.safetyValueOf(type);
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isImmediately() {
		return immediately;
	}

	public void setImmediately(boolean immediately) {
		this.immediately = immediately;
	}

	public long getOpen() {
		return open;
	}

	public void setOpen(long open) {
		this.open = open;
	}

	public long getClose() {
		return close;
	}

	public void setClose(long close) {
		this.close = close;
	}

	public List<NotificationTarget> getTargets() {
		return targets;
	}

	public void setTargets(List<NotificationTarget> targets) {
		this.targets = targets;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getBtnType() {
		return btnType;
	}

	public void setBtnType(int btnType) {
		this.btnType = btnType;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public String getMarketAppLink() {
		return marketAppLink;
	}

	public void setMarketAppLink(String marketAppLink) {
		this.marketAppLink = marketAppLink;
	}

	public boolean isStartupOnly() {
		return startupOnly;
	}

	public void setStartupOnly(boolean startupOnly) {
		this.startupOnly = startupOnly;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getBannerBgColor() {
		return bannerBgColor;
	}

	public void setBannerBgColor(int bgColor) {
		this.bannerBgColor = bgColor;
	}

	public String getBannerViewId() {
		return bannerViewId;
	}

	public void setBannerViewId(String view) {
		this.bannerViewId = view;
	}

	public byte[] getBannerImg() {
		return bannerImg;
	}

	public void setBannerImg(byte[] bannerImg) {
		this.bannerImg = bannerImg;
	}

	public String getBannerTitle() {
		return bannerTitle;
	}

	public void setBannerTitle(String bannerTitle) {
		this.bannerTitle = bannerTitle;
	}

	public int getBannerTitleColor() {
		return bannerTitleColor;
	}

	public void setBannerTitleColor(int bannerTitleColor) {
		this.bannerTitleColor = bannerTitleColor;
	}

	public String getBannerDescription() {
		return bannerDescription;
	}

	public void setBannerDescription(String bannerDescription) {
		this.bannerDescription = bannerDescription;
	}

	public int getBannerDescriptionColor() {
		return bannerDescriptionColor;
	}

	public void setBannerDescriptionColor(int bannerDescriptionColor) {
		this.bannerDescriptionColor = bannerDescriptionColor;
	}

	public String getBannerBtn1Text() {
		return bannerBtn1Text;
	}

	public void setBannerBtn1Text(String bannerBtn1Text) {
		this.bannerBtn1Text = bannerBtn1Text;
	}

	public int getBannerBtn1Color() {
		return bannerBtn1Color;
	}

	public void setBannerBtn1Color(int bannerBtn1Color) {
		this.bannerBtn1Color = bannerBtn1Color;
	}

	public String getBannerBtn1Url() {
		return bannerBtn1Url;
	}

	public void setBannerBtn1Url(String bannerBtn1Url) {
		this.bannerBtn1Url = bannerBtn1Url;
	}

	public String getBannerBtn2Text() {
		return bannerBtn2Text;
	}

	public void setBannerBtn2Text(String bannerBtn2Text) {
		this.bannerBtn2Text = bannerBtn2Text;
	}

	public int getBannerBtn2Color() {
		return bannerBtn2Color;
	}

	public void setBannerBtn2Color(int bannerBtn2Color) {
		this.bannerBtn2Color = bannerBtn2Color;
	}

	public String getBannerBtn2Url() {
		return bannerBtn2Url;
	}

	public void setBannerBtn2Url(String bannerBtn2Url) {
		this.bannerBtn2Url = bannerBtn2Url;
	}

	public int getBannerBtnType() {
		return bannerBtnType;
	}

	public void setBannerBtnType(int bannerBtnType) {
		this.bannerBtnType = bannerBtnType;
	}

	public HashMap<String, String> getDpiImgUrls() {
		return dpiImgUrls;
	}

	public void setDpiImgUrls(HashMap<String, String> dpiData) {
		this.dpiImgUrls = dpiData;
	}

	public String getBannerCountOnType() {
		return countOnType;
	}

	public void setBannerCountOnType(String countOn) {
		this.countOnType = countOn;
	}

	@Override
	public String toString() {
		// Status and type are printed as their raw strings, not as the enums their getters return.
		StringBuilder sb = new StringBuilder();
		sb.append("id : ").append(id).append(", revision : ").append(revision).append(", status : ").append(status)
				.append(", title : ").append(title).append(", type : ").append(type).append(", body : ").append(body)
				.append(", immediately : ").append(immediately).append(", format : ").append(format)
				.append(", contentUrl : ").append(contentUrl).append(", linkUrl : ").append(linkUrl).append(", open : ")
				.append(open).append(", close : ").append(close).append(", btnType : ").append(btnType)
				.append(", startupOnly : ").append(startupOnly).append(", repeat : ").append(repeat)
				.append(", marketAppLink : ").append(marketAppLink).append(", interval : ").append(interval)
				.append(", targets : ");
		// A null list leaves nothing after "targets : ", and list items are appended back to back
		// with no separator between them.
		if (targets != null) {
			for (NotificationTarget each : targets) {
				sb.append(each.toString());
			}
		}

		// The banner view id and background color appear under the shorter labels view and
		// bgcolor.
		sb.append(", view : ").append(bannerViewId).append(", bgcolor : ").append(bannerBgColor);
		sb.append(", bannerTitle : ").append(bannerTitle).append(", bannerTitleColor : ").append(bannerTitleColor);

		sb.append(", bannerDescription : ").append(bannerDescription);
		sb.append(", bannerDescriptionColor : ").append(bannerDescriptionColor);

		sb.append(", bannerBtn1Text : ").append(bannerBtn1Text).append(", bannerBtn1Color : ").append(bannerBtn1Color);
		sb.append(", bannerBtn1Url : ").append(bannerBtn1Url).append(", bannerBtn2Text : ").append(bannerBtn2Text);
		sb.append(", bannerBtn2Color : ").append(bannerBtn2Color).append(", bannerBtn2Url : ").append(bannerBtn2Url);
		sb.append(", bannerBtnType : ").append(bannerBtnType);
		sb.append(", dpi : ").append(dpiImgUrls);
		sb.append(", countOnType: ").append(countOnType);

		return sb.toString();
	}

}
