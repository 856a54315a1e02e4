package jp.quatenex.common.android.notice.appinfo.dto;

/**
 * App section of the unified notice answer: the latest version and where to get it.
 */
public class AppInfoData {
	public String latestVer;
	public String marketAppLink;

	@Override
	public String toString() {
		return "AppInfoData [latestVer=" + latestVer + ", marketAppLink=" + marketAppLink + "]";
	}
}
