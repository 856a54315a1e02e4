/*
 * Holds a fixed catalogue of sticker sets, each pairing a tab drawable with parallel arrays of
 * thumbnail and full-size drawable IDs, and tracks which set is currently chosen. A manager is
 * built through newInstance with an initial set, then fills its list of offered sets from the
 * device locale: two sets under the Taiwan locale, three otherwise. Callers index that list to
 * switch the current set with changeTapSticker, then look up thumbnail and full-size IDs by one
 * shared position, so both arrays of a set must stay aligned index for index.
 */
package com.nhncorp.lineq.sticker;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.locale.LineqLocaleUtil;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class StickerManager {

	/**
	 * Each constant binds a tab drawable to its thumbnail and full-size ID arrays. The two text
	 * sets pass their thumbnail array for both, so their full-size lookups return the thumbnail
	 * IDs, and only those two are flagged as animated. Every constant passes null as spKey.
	 */
	public enum Sticker {
		SALLY(R.drawable.q_btn_sally_selector, sallyThumbResourceIds, sallyResourceIds, false, null),
		TEXTTW(R.drawable.q_btn_text_selector, texttwThumbResourceIds, texttwThumbResourceIds, true, null),
		TEXTJP(R.drawable.q_btn_textjp_selector, textjpThumbResourceIds, textjpThumbResourceIds, true, null),
		USATA_NEKOTA(R.drawable.q_btn_usata_nekota_selector, usataNekotaThumbResourceIds, usataNekotaResourceIds, false, null);

		private int tapResId;

		/**
		 * Read directly by the outer class's lookups, which index this array and
		 * originalResourceIds with the same position, so a position valid in one must be valid in
		 * the other.
		 */
		private Integer[] thumbResourceIds;
		private Integer[] originalResourceIds;
		private boolean animSticker;
		private String spKey;

		Sticker(int tapResId, Integer[] thumbResourceIds, Integer[] resourceIds, boolean animSticker, String spKey) {
			this.tapResId = tapResId;
			this.thumbResourceIds = thumbResourceIds;
			this.originalResourceIds = resourceIds;
			this.animSticker = animSticker;
			this.spKey = spKey;
		}

		public boolean isAnimSticker() {
			return animSticker;
		}

		public int getTapResId() {
			return tapResId;
		}

		public String getSpKey() {
			return spKey;
		}

	}

	private Sticker sticker;
	private Sticker[] stickers;

	/**
	 * The order starts at 17, runs to 32, then wraps to 01 through 16, so position 0 yields
	 * sally_17_key. sallyResourceIds follows the same order, which keeps each thumbnail paired
	 * with its full-size ID.
	 */
	private static final Integer[] sallyThumbResourceIds = new Integer[] { R.drawable.sally_17_key, R.drawable.sally_18_key, R.drawable.sally_19_key, R.drawable.sally_20_key,
			R.drawable.sally_21_key, R.drawable.sally_22_key, R.drawable.sally_23_key, R.drawable.sally_24_key, R.drawable.sally_25_key, R.drawable.sally_26_key,
			R.drawable.sally_27_key, R.drawable.sally_28_key, R.drawable.sally_29_key, R.drawable.sally_30_key, R.drawable.sally_31_key, R.drawable.sally_32_key,
			R.drawable.sally_01_key, R.drawable.sally_02_key, R.drawable.sally_03_key, R.drawable.sally_04_key, R.drawable.sally_05_key, R.drawable.sally_06_key,
			R.drawable.sally_07_key, R.drawable.sally_08_key, R.drawable.sally_09_key, R.drawable.sally_10_key, R.drawable.sally_11_key, R.drawable.sally_12_key,
			R.drawable.sally_13_key, R.drawable.sally_14_key, R.drawable.sally_15_key, R.drawable.sally_16_key };

	private static final Integer[] sallyResourceIds = new Integer[] { R.drawable.sally_17, R.drawable.sally_18, R.drawable.sally_19, R.drawable.sally_20, R.drawable.sally_21, R.drawable.sally_22,
			R.drawable.sally_23, R.drawable.sally_24, R.drawable.sally_25, R.drawable.sally_26, R.drawable.sally_27, R.drawable.sally_28, R.drawable.sally_29, R.drawable.sally_30, R.drawable.sally_31,
			R.drawable.sally_32, R.drawable.sally_01, R.drawable.sally_02, R.drawable.sally_03, R.drawable.sally_04, R.drawable.sally_05, R.drawable.sally_06, R.drawable.sally_07, R.drawable.sally_08,
			R.drawable.sally_09, R.drawable.sally_10, R.drawable.sally_11, R.drawable.sally_12, R.drawable.sally_13, R.drawable.sally_14, R.drawable.sally_15, R.drawable.sally_16 };

	private static final Integer[] texttwThumbResourceIds = new Integer[] { R.drawable.texttw_01_ani, R.drawable.texttw_02_ani, R.drawable.texttw_03_ani, R.drawable.texttw_04_ani, R.drawable.texttw_05_ani,
			R.drawable.texttw_06_ani, R.drawable.texttw_07_ani, R.drawable.texttw_08_ani, R.drawable.texttw_09_ani, R.drawable.texttw_10_ani, R.drawable.texttw_11_ani, R.drawable.texttw_12_ani,
			R.drawable.texttw_13_ani, R.drawable.texttw_14_ani, R.drawable.texttw_15_ani, R.drawable.texttw_16_ani, R.drawable.texttw_17_ani, R.drawable.texttw_18_ani, R.drawable.texttw_19_ani,
			R.drawable.texttw_20_ani, R.drawable.texttw_21_ani, R.drawable.texttw_22_ani, R.drawable.texttw_23_ani, R.drawable.texttw_24_ani, R.drawable.texttw_25_ani, R.drawable.texttw_26_ani,
			R.drawable.texttw_27_ani, R.drawable.texttw_28_ani, R.drawable.texttw_29_ani, R.drawable.texttw_30_ani, R.drawable.texttw_31_ani, R.drawable.texttw_32_ani, R.drawable.texttw_33_ani,
			R.drawable.texttw_34_ani, R.drawable.texttw_35_ani, R.drawable.texttw_36_ani, R.drawable.texttw_37_ani, R.drawable.texttw_38_ani, R.drawable.texttw_39_ani, R.drawable.texttw_40_ani };

	private static final Integer[] textjpThumbResourceIds = new Integer[] { R.drawable.textjp_01_ani, R.drawable.textjp_02_ani, R.drawable.textjp_03_ani, R.drawable.textjp_04_ani, R.drawable.textjp_05_ani,
			R.drawable.textjp_06_ani, R.drawable.textjp_07_ani, R.drawable.textjp_08_ani, R.drawable.textjp_09_ani, R.drawable.textjp_10_ani, R.drawable.textjp_11_ani, R.drawable.textjp_12_ani,
			R.drawable.textjp_13_ani, R.drawable.textjp_14_ani, R.drawable.textjp_15_ani, R.drawable.textjp_16_ani, R.drawable.textjp_17_ani, R.drawable.textjp_18_ani, R.drawable.textjp_19_ani,
			R.drawable.textjp_20_ani, R.drawable.textjp_21_ani, R.drawable.textjp_22_ani, R.drawable.textjp_23_ani, R.drawable.textjp_24_ani, R.drawable.textjp_25_ani, R.drawable.textjp_26_ani,
			R.drawable.textjp_27_ani, R.drawable.textjp_28_ani, R.drawable.textjp_29_ani, R.drawable.textjp_30_ani, R.drawable.textjp_31_ani, R.drawable.textjp_32_ani, R.drawable.textjp_33_ani,
			R.drawable.textjp_34_ani, R.drawable.textjp_35_ani, R.drawable.textjp_36_ani, R.drawable.textjp_37_ani, R.drawable.textjp_38_ani, R.drawable.textjp_39_ani, R.drawable.textjp_40_ani };

	/**
	 * Eight entries, paired one to one with usataNekotaResourceIds.
	 */
	private static final Integer[] usataNekotaThumbResourceIds = new Integer[] { R.drawable.usata_nekota_01_key, R.drawable.usata_nekota_02_key, R.drawable.usata_nekota_03_key, R.drawable.usata_nekota_04_key,
			R.drawable.usata_nekota_05_key, R.drawable.usata_nekota_06_key, R.drawable.usata_nekota_07_key, R.drawable.usata_nekota_08_key };

	private static final Integer[] usataNekotaResourceIds = new Integer[] { R.drawable.usata_nekota_01, R.drawable.usata_nekota_02, R.drawable.usata_nekota_03, R.drawable.usata_nekota_04,
			R.drawable.usata_nekota_05, R.drawable.usata_nekota_06, R.drawable.usata_nekota_07, R.drawable.usata_nekota_08 };

	/**
	 * The initial set is stored as given, without being checked against the locale-based list
	 * built next.
	 */
	private StickerManager(Sticker sticker) {
		this.sticker = sticker;
		initStickerSet();
	}

	public static StickerManager newInstance(Sticker sticker) {
		return new StickerManager(sticker);
	}

	/**
	 * EnumSet iterates in declaration order, so the array keeps the enum order: SALLY, TEXTTW
	 * under the Taiwan locale, or SALLY, TEXTJP, USATA_NEKOTA otherwise. Position 2 therefore
	 * means USATA_NEKOTA, and only outside Taiwan.
	 */
	private void initStickerSet() {
		Set<Sticker> stickerSet;
		if (LineqLocaleUtil.isTaiwanLocale()){
			stickerSet = EnumSet.of(Sticker.SALLY, Sticker.TEXTTW);
		} else {
			stickerSet = EnumSet.of(Sticker.SALLY, Sticker.TEXTJP, Sticker.USATA_NEKOTA);
		}
		// Sizing the array exactly makes toArray fill this array rather than allocate a new one.
		stickers = new Sticker[stickerSet.size()];
		stickerSet.toArray(stickers);
	}

	public Sticker getSticker() {
		return sticker;
	}

	public Sticker[] getStickers() {
		return stickers;
	}

	/**
	 * The position indexes the locale-based stickers array, not the enum. A value outside its
	 * bounds throws ArrayIndexOutOfBoundsException and leaves the current set unchanged.
	 */
	public void changeTapSticker(int position) {
		sticker = stickers[position];
	}

	public List<Integer> getThumbResourceIds() {
		// Returns a fixed-size list backed by the set's array, or null when no set is chosen.
		return sticker == null ? null : Arrays.asList(sticker.thumbResourceIds);
	}

	public Integer getThumbResourceId(int position) {
		// Falls back to -1 only when no set or array exists; an out-of-range position throws
		// instead of returning -1.
		return sticker == null || sticker.thumbResourceIds == null ? Integer.valueOf(-1) : sticker.thumbResourceIds[position];
	}

	/**
	 * Same -1 fallback as the thumbnail lookup, reading the full-size array at the same position;
	 * for the text sets this is the thumbnail ID.
	 */
	public Integer getResourceId(int position) {
		return sticker == null || sticker.originalResourceIds == null ? Integer.valueOf(-1) : sticker.originalResourceIds[position];
	}
}
