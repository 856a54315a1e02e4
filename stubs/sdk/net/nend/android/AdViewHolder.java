// Stand-in for the nend SDK's AdViewHolder: the views one ad is shown in.
package net.nend.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class AdViewHolder {
    View view;
    NendAdNativeImageView adImage;
    NendAdNativeImageView logoImage;
    NendAdNativeTextView title;
    NendAdNativeTextView content;
    NendAdNativeTextView promotionName;
    NendAdNativeTextView promotionUrl;
    NendAdNativeTextView pr;
    NendAdNativeTextView action;
    String prText;

    AdViewHolder(NendAdNativeViewHolder holder) {
        view = holder.view;
        adImage = holder.adImage;
        logoImage = holder.logoImage;
        title = holder.title;
        content = holder.content;
        promotionName = holder.promotionName;
        promotionUrl = holder.promotionUrl;
        pr = holder.pr;
        action = holder.action;
        prText = holder.prText;
    }

    /** Only the row's root view is known; no ad view is bound, so loading into it does nothing. */
    AdViewHolder(RecyclerView.ViewHolder holder) {
        view = holder.itemView;
    }

    void clearImages() {
        if (adImage != null) {
            adImage.clearBitmap();
        }
        if (logoImage != null) {
            logoImage.clearBitmap();
        }
    }
}
