// Stand-in for the nend SDK's NendAdNativeViewBinder: the layout ids of the ad views, and the PR label.
package net.nend.android;

import android.view.View;

public class NendAdNativeViewBinder {
    private final int adImageId;
    private final int logoImageId;
    private final int titleId;
    private final int contentId;
    private final int promotionNameId;
    private final int promotionUrlId;
    private final int prId;
    private final int actionId;
    private final String prText;

    private NendAdNativeViewBinder(Builder builder) {
        adImageId = builder.adImageId;
        logoImageId = builder.logoImageId;
        titleId = builder.titleId;
        contentId = builder.contentId;
        promotionNameId = builder.promotionNameId;
        promotionUrlId = builder.promotionUrlId;
        prId = builder.prId;
        actionId = builder.actionId;
        prText = builder.prText;
    }

    int getAdImageId() {
        return adImageId;
    }

    int getLogoImageId() {
        return logoImageId;
    }

    int getTitleId() {
        return titleId;
    }

    int getContentId() {
        return contentId;
    }

    int getPromotionNameId() {
        return promotionNameId;
    }

    int getPromotionUrId() {
        return promotionUrlId;
    }

    int getPrId() {
        return prId;
    }

    int getActionId() {
        return actionId;
    }

    String getPrText() {
        return prText;
    }

    public NendAdNativeViewHolder createViewHolder(View view) {
        return new NendAdNativeViewHolder(view, this);
    }

    /** Ids not set stay View.NO_ID, which finds no view. */
    public static class Builder {
        private int adImageId = View.NO_ID;
        /**
         * This stub's Builder has no setter for the logo, title, promotion URL or action ids, so
         * those stay View.NO_ID. The nend SDK's Builder lets each of them be set.
         */
        private int logoImageId = View.NO_ID;
        private int titleId = View.NO_ID;
        private int contentId = View.NO_ID;
        private int promotionNameId = View.NO_ID;
        private int promotionUrlId = View.NO_ID;
        private int prId = View.NO_ID;
        private int actionId = View.NO_ID;
        private String prText = NendAdNative.AdvertisingExplicitly.PR.getText();

        public Builder adImageId(int id) {
            adImageId = id;
            return this;
        }

        public Builder contentId(int id) {
            contentId = id;
            return this;
        }

        public Builder prId(int id, NendAdNative.AdvertisingExplicitly explicitly) {
            prId = id;
            prText = explicitly.getText();
            return this;
        }

        public Builder promotionNameId(int id) {
            promotionNameId = id;
            return this;
        }

        public NendAdNativeViewBinder build() {
            return new NendAdNativeViewBinder(this);
        }
    }
}
