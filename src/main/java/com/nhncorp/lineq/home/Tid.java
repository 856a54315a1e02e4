/*
 * Each constant bundles a width, a height and a path suffix that callers append to a media URL;
 * StatusBoardPagerAdapter does this with IMG_P_146_146 for profile thumbnails. Most suffixes
 * repeat the width and height as "/WxH" followed by an extension. Several constants share
 * identical values, for example HOME_IMG_LIST, ROUNGE_IMG and IMG_C_160_160, so either name yields
 * the same URL. The LINE_PROFILE constants carry zero width and height and a word suffix instead.
 */
package com.nhncorp.lineq.home;

public enum Tid {

    /**
     * 홈 타임라인 이미지(Cover).
     */
    HOME_IMG_TIMELINE(458, 320, "/458x320.rac"),

    /**
     * 상세 타임라인 이미지(Cover).
     */
    HOME_IMG_NO_TIMELINE(426, 296, "/426x296.rac"),

    /**
     * 목록 이미지.
     */
    HOME_IMG_LIST(160, 160, "/160x160.rf"),

    /**
     * 홈 타임라인 동영상.
     */
    HOME_MOVIE_TIMELINE(458, 240, "/458x240.rf"),

    /**
     * 상세 타임라인 동영상.
     */
    HOME_MOVIE_NO_TIMELINE(426, 223, "/426x223.rf"),

    /**
     * 프로필 이미지.
     */
    HOME_PROFILE_IMG_TIMELINE(48, 48, "/48x48.rf"),

    /**
     * 프로필 이미지.
     */
    HOME_PROFILE_IMG_NO_TIMELINE(56, 56, "/56x56.rf"),

    /**
     * 종료 단체 이미지.
     */
    END_IMG(448, 270, "/448x270.rf"),

    /**
     * 종료 단체 동영상.
     */
    END_MOVIE(448, 250, "/448x250.rf"),

    /**
     * 큐앤에이 목록 미디어 (이미지).
     */
    ROUNGE_IMG(160, 160, "/160x160.rf"),

    /**
     * 큐앤에이 목록 미디어 (동영상).
     */
    ROUNGE_MOVIE(149, 64, "/149x64.rf"),
    
    /**
     * 답변자료 이미지.
     */
    ANSWER_IMG(610, 430, "/610x430.rac"),

    /**
     * 프로필 이미지.
     */
    PROFILE_IMG(146, 146, "/146x146.rf"),

    /**
     * 이미지.
     */
    IMG_C_458_320(458, 320, "/458x320.rac"),

    /**
     * 이미지.
     */
    IMG_C_426_296(426, 296, "/426x296.rac"),

    /**
     * 이미지.
     */
    IMG_C_160_160(160, 160, "/160x160.rf"),

    /**
     * 이미지.
     */
    IMG_C_448_270(448, 270, "/448x270.rf"),

    /**
     * 프로필 이미지
     */
    IMG_P_48_48(48, 48, "/48x48.rf"),

    /**
     * 프로필 이미지.
     */
    IMG_P_56_56(56, 56, "/56x56.rf"),

    /**
     * 프로필 이미지.
     */
    IMG_P_146_146(146, 146, "/146x146.rf"),

    /**
     * Video.
     */
    VIDEO_458_240(458, 240, "/458x240.rf"),

    /**
     * Video.
     */
    VIDEO_426_223(426, 223, "/426x223.rf"),

    /**
     * Video.
     */
    VIDEO_448_250(448, 250, "/448x250.rf"),

    /**
     * Video.
     */
    VIDEO_149_64(149, 64, "/149x64.rf"),
    
    /**
     * LINE 프로필.
     */
    LINE_PROFILE_SMALL(0, 0, "/small"),
    /**
     * LINE 프로필.
     */
    LINE_PROFILE_LARGE(0, 0, "/large"),

    /**
     * These profile sizes have no doc comment; their numbers match their suffix text like the
     * documented ones.
     */
    IMG_P_128_128(128, 128, "/128x128.rf"),

    IMG_P_74_74(74, 74, "/74x74.rf"),


    IMG_P_64_64(64,64,"/64x64.rf"),

    /**
     * qna 이미지
     */
    IMG_C_620_270(620, 270, "/620x270.rac"),
    /**
     * Same 270 height as IMG_C_620_270 and IMG_C_680_270, differing only in width.
     */
    IMG_C_540_270(540, 270, "/540x270.rac"),
    IMG_C_680_270(680, 270, "/680x270.rac"),

    IMG_C_580_270(580, 270, "/580x270.rf"),

    IMG_C_600_230(600, 230, "/600x230.rac"),
    IMG_C_299_230(299, 230, "/299x230.rf"),

    IMG_C_198_198(198, 198, "/198x198.rf"),

    /**
     * Ends in ".rm", as IMG_C_1000_1000 does, where most other constants end in ".rf" or ".rac".
     */
    IMG_C_610_450(610, 450, "/610x450.rm"),

    IMG_C_1000_1000(1000,1000, "/1000x1000.rm"),

    // 동영상
    VIDEO_610_330(610, 330, "/610x330.rf"),

    VIDEO_620_270(620, 270, "/620x270.rf"),

    VIDEO_680_270(680, 270, "/680x270.rf"),

    /**
     * The lone semicolon closes the constant list so the fields and methods can follow.
     */
    ;

    /**
     * Set once by the constructor and never changed, since no setter exists.
     */
    private int widthPx;
    private int heightPx;
    private String tid;

    private Tid(int widthPx, int heightPx, String tid) {
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.tid = tid;
    }

    public int getWidth() {
        return widthPx;
    }

    public int getHeight() {
        return heightPx;
    }

    /**
     * Returns the suffix with its leading slash, so callers append it directly, as in imageUrl +
     * getTid().
     */
    public String getTid() {
        return tid;
    }

}
