package jp.quatenex.common.android.notice.res;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Texts of the notice screens in the device language (Japanese, Chinese or English).
 */
public class NoticeLanguage {
	private static final String[] KEYS = {"board_title_help", "board_title_terms_service", "board_title_notice",
			"ok", "close", "update", "open", "banner_error", "load_error"};
	private static final Map<String, String[]> TEXTS = new HashMap<String, String[]>();

	static {
		TEXTS.put("en", new String[] {"Help", "Terms of Service", "Notices", "OK", "Close", "Update", "Open",
				"Could not load the banner.", "Could not load. Please try again later."});
		TEXTS.put("ja", new String[] {"ヘルプ", "利用規約", "お知らせ", "OK", "閉じる", "アップデート", "開く",
				"バナーを読み込めませんでした。", "読み込めませんでした。しばらくしてからお試しください。"});
		TEXTS.put("zh", new String[] {"說明", "服務條款", "公告", "確定", "關閉", "更新", "開啟",
				"無法載入橫幅。", "無法載入，請稍後再試。"});
	}

	/** The language code sent to the notice API: ja, zh or en. */
	public static String getLanguage() {
		String language = Locale.getDefault().getLanguage();
		return TEXTS.containsKey(language) ? language : "en";
	}

	/** The text for key, or the key itself when unknown. */
	public static String getString(String key) {
		String[] texts = TEXTS.get(getLanguage());
		for (int i = 0; i < KEYS.length; i++) {
			if (KEYS[i].equals(key)) {
				return texts[i];
			}
		}
		return key;
	}
}
