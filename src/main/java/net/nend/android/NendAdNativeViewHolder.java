/*
 * Finds the ad views inside a root view, using the IDs from a NendAdNativeViewBinder. If the root
 * view or the binder is null, every field stays null. If a found view is of the wrong type, an
 * error is logged and all ad view fields are reset to null, so NendAdNativeClient.loadAd treats
 * the holder as having no ad views.
 */
package net.nend.android;

import android.view.View;

/**
 * {@code layout.xml}上の紐づくViewを保持するクラス。
 *
 * @see NendAdNativeClient
 */
public class NendAdNativeViewHolder {

    // 広告表示の元になるView
    View view;
    // 広告の画像を表示
    NendAdNativeImageView adImage;
    // 広告枠のロゴを表示
    NendAdNativeImageView logoImage;
    // 広告枠のタイトルを表示
    NendAdNativeTextView title;
    // 広告枠の本文を表示
    NendAdNativeTextView content;
    // 広告枠の販売元を表示
    NendAdNativeTextView promotionName;
    // 広告枠のURLを表示
    NendAdNativeTextView promotionUrl;
    // 広告枠の「PR」テキストを表示
    NendAdNativeTextView pr;
    // 広告枠のアクションのテキストを表示
    NendAdNativeTextView action;
    // 広告枠の「PR」の表示テキスト
    String prText;

    public NendAdNativeViewHolder(View nativeAdView, NendAdNativeViewBinder binder) {
        // A null root view or binder leaves the root view and all ad views unset.
        if (nativeAdView == null || binder == null) {
            return;
        }
        view = nativeAdView;
        // An ID that matches no view leaves its field null. An ID that matches a view of another
        // type throws ClassCastException.
        try {
            this.adImage = (NendAdNativeImageView) nativeAdView.findViewById(binder.getAdImageId());
            this.logoImage = (NendAdNativeImageView) nativeAdView.findViewById(binder.getLogoImageId());
            this.title = (NendAdNativeTextView) nativeAdView.findViewById(binder.getTitleId());
            this.content = (NendAdNativeTextView) nativeAdView.findViewById(binder.getContentId());
            this.promotionName = (NendAdNativeTextView) nativeAdView.findViewById(binder.getPromotionNameId());
            this.promotionUrl = (NendAdNativeTextView) nativeAdView.findViewById(binder.getPromotionUrId());
            this.pr = (NendAdNativeTextView) nativeAdView.findViewById(binder.getPrId());
            this.action = (NendAdNativeTextView) nativeAdView.findViewById(binder.getActionId());
            this.prText = binder.getPrText();
        } catch (ClassCastException e) {
            // Logs the binder validation error with the cast failure message.
            NendLog.log(ErrorType.ERR_VALIDATION_BINDER_SETTING, e.getMessage());
            // Every ad view is reset, including those found before the failing cast. The root view
            // and any prText already read are kept.
            adImage = null;
            logoImage = null;
            title = null;
            content = null;
            promotionName = null;
            promotionUrl = null;
            pr = null;
            action = null;
        }
    }
}
