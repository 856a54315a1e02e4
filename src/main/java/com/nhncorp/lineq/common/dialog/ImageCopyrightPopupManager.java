package com.nhncorp.lineq.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.etc.LineqWebViewActivity;
import com.nhncorp.lineq.sharedpreferences.PopupSP;

/**
 * 이미지 저작권 확인 요청 팝업을 띄어주는 클래스
 */
public class ImageCopyrightPopupManager {

  private Context context;

  public static ImageCopyrightPopupManager newInstance(Context context){
    return new ImageCopyrightPopupManager(context);
  }

  public ImageCopyrightPopupManager(Context context) {
    this.context = context;
    // Created with the context before the static PopupSP accessors are used; the instance itself
    // is not kept.
    new PopupSP(context);
  }

  public boolean showImageCopyrightPopup(final OnCopyrightPopupActionListener onCopyrightPopupActionListener){
    boolean isShow = false;
    // Returns false and shows nothing when the notice was already dismissed once or the context is
    // null. This lets the caller continue without waiting for the listener.
    if(PopupSP.isShowFirstImageCopyrightPopup()&&context!=null){
      isShow = true;
      final Dialog dialog = new Dialog(context, R.style.post_detail_dialog);
      View view = LayoutInflater.from(context)
          .inflate(R.layout.app_review_popup_layout, null);
      view.findViewById(R.id.app_review__title)
          .setVisibility(View.GONE);
      view.findViewById(R.id.app_review_1_btn)
          .setVisibility(View.GONE);
      view.findViewById(R.id.app_review_2_btn)
          .setVisibility(View.GONE);

      TextView messageTextView = (TextView)view.findViewById(R.id.app_review__message);
      TextView linkText = (TextView)view.findViewById(R.id.app_review_3_btn);
      TextView closeText = (TextView)view.findViewById(R.id.app_review_4_btn);

      messageTextView.setText(R.string.popup_image_copyright_message);
      linkText.setText(R.string.popup_image_copyright_link_text);
      closeText.setText(R.string.dialog_submit);

      linkText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The web page opens over the dialog without dismissing it.
          Intent intent = new Intent(context, LineqWebViewActivity.class);
          intent.putExtra("webLinkUrl", context.getResources().getString(R.string.popup_image_copyright_link_url));
          context.startActivity(intent);
        }
      });
      closeText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(onCopyrightPopupActionListener !=null){
            onCopyrightPopupActionListener.onAction();
          }
          dialog.dismiss();
        }
      });
      // Clearing the flag on dismiss rather than in the close handler means a back-press cancel,
      // allowed by setCancelable(true), also marks the notice as seen, but without calling the
      // listener.
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          PopupSP.setShowFirstImageCopyrightPopup(false);
        }
      });

      dialog.setCanceledOnTouchOutside(false);
      dialog.setCancelable(true);
      dialog.setContentView(view);
      dialog.show();
    }
    return isShow;
  }

  /**
   * Invoked only from the close button, before the dialog is dismissed.
   */
  public interface OnCopyrightPopupActionListener{
    public void onAction();
  }
}
