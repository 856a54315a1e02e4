/*
 * Maps a row position in the tag category list to three click-tracking codes: one for the category
 * tap, one for a tag name tap and one for a tag add tap. Two enum tables hold the codes. One is
 * used when LineqLocaleUtil reports a Taiwan locale and the other otherwise, and the locale is
 * checked on every call. Position 0 is the "all" row in both tables, matching the row
 * TagCategoryActivity puts first. A position with no entry resolves to UNKNOWN, whose codes are
 * null, so callers must check for null before sending.
 */
package com.nhncorp.lineq.taglist;

import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.nclick.ClickType;

/**
 * タグリスト画面のnclickコード
 * 
 * length for TW 14
 * 
 */
public class TagListNClickCode {

    /**
     * Only the static getters are meant to be used, and the private constructor blocks instances.
     */
    private TagListNClickCode() {

    }

    /**
     * Taiwan table: positions 0 to 12 map to numbered codes. UNKNOWN is the fallback, not a list
     * row.
     */
    private static enum TagListNClickCodeForTW {

        /**所有*/
        ALL(0, ClickType.CCKEY_TLI_ALL, ClickType.CCKEY_TLI_ALL_TAGNAME, ClickType.CCKEY_TLI_ALL_TAGADD),

        TAGLIST_1(1, ClickType.CCKEY_TLI_1, ClickType.CCKEY_TLI_1_TAGNAME, ClickType.CCKEY_TLI_1_TAGADD),

        TAGLIST_2(2, ClickType.CCKEY_TLI_2, ClickType.CCKEY_TLI_2_TAGNAME, ClickType.CCKEY_TLI_2_TAGADD),

        TAGLIST_3(3, ClickType.CCKEY_TLI_3, ClickType.CCKEY_TLI_3_TAGNAME, ClickType.CCKEY_TLI_3_TAGADD),

        TAGLIST_4(4, ClickType.CCKEY_TLI_4, ClickType.CCKEY_TLI_4_TAGNAME, ClickType.CCKEY_TLI_4_TAGADD),

        TAGLIST_5(5, ClickType.CCKEY_TLI_5, ClickType.CCKEY_TLI_5_TAGNAME, ClickType.CCKEY_TLI_5_TAGADD),

        TAGLIST_6(6, ClickType.CCKEY_TLI_6, ClickType.CCKEY_TLI_6_TAGNAME, ClickType.CCKEY_TLI_6_TAGADD),

        TAGLIST_7(7, ClickType.CCKEY_TLI_7, ClickType.CCKEY_TLI_7_TAGNAME, ClickType.CCKEY_TLI_7_TAGADD),

        TAGLIST_8(8, ClickType.CCKEY_TLI_8, ClickType.CCKEY_TLI_8_TAGNAME, ClickType.CCKEY_TLI_8_TAGADD),

        TAGLIST_9(9, ClickType.CCKEY_TLI_9, ClickType.CCKEY_TLI_9_TAGNAME, ClickType.CCKEY_TLI_9_TAGADD),

        TAGLIST_10(10, ClickType.CCKEY_TLI_10, ClickType.CCKEY_TLI_10_TAGNAME, ClickType.CCKEY_TLI_10_TAGADD),

        TAGLIST_11(11, ClickType.CCKEY_TLI_11, ClickType.CCKEY_TLI_11_TAGNAME, ClickType.CCKEY_TLI_11_TAGADD),

        TAGLIST_12(12, ClickType.CCKEY_TLI_12, ClickType.CCKEY_TLI_12_TAGNAME, ClickType.CCKEY_TLI_12_TAGADD),

        /**
         * All three codes are null, so the getters return null for any unmatched position, for
         * example 13 in this table.
         */
        UNKNOWN(-1, null, null, null);

        private TagListNClickCodeForTW(final int position,
                                       final ClickType categoryCode,
                                       final ClickType tagNameCode,
                                       final ClickType tagAddCode) {
            this.position = position;
            this.categoryCode = categoryCode;
            this.tagNameCode = tagNameCode;
            this.tagAddCode = tagAddCode;
        }

        public final int position;
        public final ClickType categoryCode;
        public final ClickType tagNameCode;
        public final ClickType tagAddCode;

        /**
         * Scans the constants in declaration order and returns the first whose position matches.
         * Positions are unique, so at most one can match, and anything unmatched falls through to
         * UNKNOWN.
         */
        public static TagListNClickCodeForTW getTagListNclickCodeEnum(final int position) {

            final TagListNClickCodeForTW[] values = values();
            for (final TagListNClickCodeForTW enumValue : values) {
                if (enumValue.position == position) {
                    return enumValue;
                }
            }

            return UNKNOWN;
        }
    }

    /**所有 恋爱 스포츠 音楽 ゲーム STM 政治 패션 グルメ 레시피 子供*/
    private static enum TagListNClickCodeForJP {
        /**
         * Japan table: positions 0 to 10 map one to each named category. Positions 11 and 12,
         * which are valid in the Taiwan table, fall to UNKNOWN here and yield null codes.
         */
        ALL(0, ClickType.CCKEY_TLI_ALL, ClickType.CCKEY_TLI_ALL_TAGNAME, ClickType.CCKEY_TLI_ALL_TAGADD),

        LOVE(1, ClickType.CCKEY_TLI_LOVE, ClickType.CCKEY_TLI_LOV_TAGNAME, ClickType.CCKEY_TLI_LOV_TAGADD),

        SPORTS(2, ClickType.CCKEY_TLI_SPORTS, ClickType.CCKEY_TLI_SPO_TAGNAME, ClickType.CCKEY_TLI_SPO_TAGADD),

        MUSIC(3, ClickType.CCKEY_TLI_MUSIC, ClickType.CCKEY_TLI_MUS_TAGNAME, ClickType.CCKEY_TLI_MUS_TAGADD),

        GAME(4, ClickType.CCKEY_TLI_GAME, ClickType.CCKEY_TLI_GAM_TAGNAME, ClickType.CCKEY_TLI_GAM_TAGADD),

        SMARTPHONE(5, ClickType.CCKEY_TLI_SMARTPHONE, ClickType.CCKEY_TLI_SMA_TAGNAME, ClickType.CCKEY_TLI_SMA_TAGADD),

        POLITICS(6, ClickType.CCKEY_TLI_POLITICS, ClickType.CCKEY_TLI_POL_TAGNAME, ClickType.CCKEY_TLI_POL_TAGADD),

        FASHION(7, ClickType.CCKEY_TLI_FASHION, ClickType.CCKEY_TLI_FAS_TAGNAME, ClickType.CCKEY_TLI_FAS_TAGADD),

        GOURMET(8, ClickType.CCKEY_TLI_GOURMET, ClickType.CCKEY_TLI_GOU_TAGNAME, ClickType.CCKEY_TLI_GOU_TAGADD),

        RECIPE(9, ClickType.CCKEY_TLI_RECIPE, ClickType.CCKEY_TLI_REC_TAGNAME, ClickType.CCKEY_TLI_REC_TAGADD),

        CHILD(10, ClickType.CCKEY_TLI_CHILD, ClickType.CCKEY_TLI_CHI_TAGNAME, ClickType.CCKEY_TLI_CHI_TAGADD),

        UNKNOWN(-1, null, null, null);

        private TagListNClickCodeForJP(final int position,
                                      final ClickType categoryCode,
                                      final ClickType tagNameCode,
                                      final ClickType tagAddCode) {
            this.position = position;
            this.categoryCode = categoryCode;
            this.tagNameCode = tagNameCode;
            this.tagAddCode = tagAddCode;
        }

        public final int position;
        public final ClickType categoryCode;
        public final ClickType tagNameCode;
        public final ClickType tagAddCode;

        /**
         * Same first-match scan as the Taiwan lookup, with the same UNKNOWN fallback.
         */
        public static TagListNClickCodeForJP getTagListNclickCodeEnum(final int position) {

            final TagListNClickCodeForJP[] values = values();
            for (final TagListNClickCodeForJP enumValue : values) {
                if (enumValue.position == position) {
                    return enumValue;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Example: position 3 gives CCKEY_TLI_3 under a Taiwan locale and CCKEY_TLI_MUSIC otherwise.
     * Position 11 gives CCKEY_TLI_11 under Taiwan, or null otherwise.
     */
    public static ClickType getCategoryNclickCode(final int position) {
        if (LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
            return TagListNClickCodeForTW.getTagListNclickCodeEnum(position).categoryCode;
        } else {
            return TagListNClickCodeForJP.getTagListNclickCodeEnum(position).categoryCode;
        }
    }

    /**
     * Uses the same locale split as getCategoryNclickCode but returns the tag name code. For
     * example, position 1 gives CCKEY_TLI_1_TAGNAME or CCKEY_TLI_LOV_TAGNAME.
     */
    public static ClickType getTagNameNclickCode(final int position) {
        if (LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
            return TagListNClickCodeForTW.getTagListNclickCodeEnum(position).tagNameCode;
        } else {
            return TagListNClickCodeForJP.getTagListNclickCodeEnum(position).tagNameCode;
        }
    }

    /**
     * Returns the tag add code under the same split. Position 0 gives CCKEY_TLI_ALL_TAGADD in both
     * tables.
     */
    public static ClickType getTagAddNclickCode(final int position) {
        if (LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
            return TagListNClickCodeForTW.getTagListNclickCodeEnum(position).tagAddCode;
        } else {
            return TagListNClickCodeForJP.getTagListNclickCodeEnum(position).tagAddCode;
        }
    }
}
