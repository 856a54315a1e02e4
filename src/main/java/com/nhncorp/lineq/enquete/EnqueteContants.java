/*
 * Holds the keys, request codes and color tables used by the enquete screens. The adapter in this
 * package sizes its color shuffle from PROGRESS_COLOR and uses the shuffled indices to look up
 * IMAGE_BG_COLOR.
 */
package com.nhncorp.lineq.enquete;

import com.nhncorp.lineq.R;

public interface EnqueteContants {

    public static final String TAG_ENQUETE = "enquete";
    public static final String KEY_ENQUETE_ID = "enqueteId";

    public static final int REQUEST_CODE_ENQUETE_DETAIL = 110;
    /**
     * Evaluates to 112, so it stays distinct from REQUEST_CODE_ENQUETE_DETAIL (110) when results
     * are matched by request code.
     */
    int REQUEST_CODE_COMMENT_REPORT = 111 + 1;

    public static final float GRID_VIEW_ITEM_HEIGHT = 135f;

    /**
     * Ten color resources, paired by position with IMAGE_BG_COLOR; the length of this array sets
     * how many color slots the adapter shuffles.
     */
    int[] PROGRESS_COLOR = new int[]{
            R.color.circular_progress_default_progress1,
            R.color.circular_progress_default_progress2,
            R.color.circular_progress_default_progress3,
            R.color.circular_progress_default_progress4,
            R.color.circular_progress_default_progress5,
            R.color.circular_progress_default_progress6,
            R.color.circular_progress_default_progress7,
            R.color.circular_progress_default_progress8,
            R.color.circular_progress_default_progress9,
            R.color.circular_progress_default_progress10
    };


    /**
     * Needs at least as many entries as PROGRESS_COLOR, because the adapter indexes this array
     * with shuffled values from 0 to PROGRESS_COLOR.length - 1.
     */
    int[] IMAGE_BG_COLOR = new int[]{
            R.color.circular_progress_default_progress_bg1,
            R.color.circular_progress_default_progress_bg2,
            R.color.circular_progress_default_progress_bg3,
            R.color.circular_progress_default_progress_bg4,
            R.color.circular_progress_default_progress_bg5,
            R.color.circular_progress_default_progress_bg6,
            R.color.circular_progress_default_progress_bg7,
            R.color.circular_progress_default_progress_bg8,
            R.color.circular_progress_default_progress_bg9,
            R.color.circular_progress_default_progress_bg10
    };
}
