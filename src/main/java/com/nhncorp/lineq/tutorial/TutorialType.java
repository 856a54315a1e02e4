/*
 * Lists the tutorials TutorialManager can show, each pairing the layout it inflates with the
 * TutorialSp key that records whether that tutorial should still appear.
 */
package com.nhncorp.lineq.tutorial;

import com.nhncorp.lineq.R;

public enum TutorialType {
    MENU_QUESTION(R.layout.tutorial_question_view, "lineq_tutorial_question"),
    MENU_TAG(R.layout.tutorial_menu_tag_view, "lineq_tutorial_tag"),
    MENU_RANKING(R.layout.tutorial_menu_ranking_view, "lineq_tutorial_ranking"),
    MENU_MYPAGE(R.layout.tutorial_menu_mypage_view, "lineq_tutorial_mypage"),
    QUESTION_END(R.layout.tutorial_question_end_view, "lineq_tutorial_question_end"),
    MYPAGE_ETC(R.layout.tutorial_mypage_etc_view, "lineq_tutorial_mypage_etc");

    private int layout;
    private String spKey;

    /**
     * Each key must differ from the others, since dismissing one tutorial clears the flag stored
     * under its key.
     */
    private TutorialType(int layout, String spKey) {
        this.layout = layout;
        this.spKey = spKey;
    }

    public int getLayout() {
        return layout;
    }

    public String getSpKey() {
        return spKey;
    }
}
