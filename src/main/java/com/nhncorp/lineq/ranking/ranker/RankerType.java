/*
 * Lists the three ranking lists. Each constant carries string resources for its title, header
 * description and empty-list text, and overrides requestRankerList to call its own RankingApi
 * method. RankerActivity and RankerListAdapter read these resources and switch on the constant to
 * vary layout and click logging, while the choice of request is made here.
 */
package com.nhncorp.lineq.ranking.ranker;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.api.RankingApi;

/**
 * Ranker 리스트 타입. 리스트 타입에 따라서 다양한 액션을 제공한다. 
 */
public enum RankerType {

    /** 채택 랭커 */
    ANSWER_RANKER(R.string.respondent_ranking, R.string.respondent_ranking_description, R.string.ranking_ama_ranker_empty_text) {

        @Override
        public void requestRankerList(LineqBaseActivity activity, LineqCommonHttpListener listener) {
            // Asks for the selected-answer ranking; the response goes to the listener passed in by
            // RankerActivity.
            RankingApi.requestRespondentRankingList(activity, listener);
        }
        
    },

    /** 구독자수 랭커 */
    AMA_FOLLOWER_RANKER(R.string.ranking_ama_ranker_title, R.string.ranking_ama_ranker_description, R.string.ranking_ama_ranker_empty_text) {
        @Override
        public void requestRankerList(LineqBaseActivity activity, LineqCommonHttpListener listener) {
            // Asks for the subscriber-count ranking.
            RankingApi.requestAmaUserRankingList(activity, listener);
        }
    },

    /** 전문 랭커 */
    AMA_EXPERT_RANKER(R.string.ranking_ama_expert_ranker_title, R.string.ranking_ama_expert_ranker_description, R.string.ranking_ama_expert_ranker_empty_text) {
        @Override
        public void requestRankerList(LineqBaseActivity activity, LineqCommonHttpListener listener) {
            // Asks for the expert ranking; this constant is also chosen when RankerActivity is
            // opened through an "/amaexpert" URI.
            RankingApi.requestAmaExpertRankingList(activity, listener);
        }
    };
    
    private int titleResId;
    private int descResId;
    private int emptyResId;

    /**
     * The arguments are, in order, the title, the header description and the empty-list text, each
     * a string resource id.
     */
    private RankerType(int title, int desc, int emptyText) {
        this.titleResId = title;
        this.descResId = desc;
        this.emptyResId = emptyText;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getDescResId() {
        return descResId;
    }

    public int getEmptyResId() {
        return emptyResId;
    }

    /**
     * 타입에 따른 서버 request invoke
     * @param activity
     * @param listener
     */
    public abstract void requestRankerList(LineqBaseActivity activity, LineqCommonHttpListener listener);
    
}
