/*
 * Shows a fixed, dismissible popup for the admin account. Builder.create inflates the
 * admin_profile_popup layout into a new dialog themed profile_dialog, wires the close icon to
 * dismiss it, and lets a tap outside cancel it. The dialog is returned unshown, so the caller must
 * call show.
 */
package com.nhncorp.lineq.my.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nhncorp.lineq.R;

public class AdminProfilePopup  extends Dialog {

    public AdminProfilePopup(Context context) {
        super(context);
    }

    public AdminProfilePopup(Context context, int theme) {
        super(context, theme);
    }
    
    public static class Builder {

        private Context context;

        private ImageView closeButton;
        
        public Builder(Context context) {
            this.context = context;
        }
        
        public AdminProfilePopup create() {
            
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Declared final so the close listener can dismiss this same instance.
            final AdminProfilePopup dialog = new AdminProfilePopup(context, R.style.profile_dialog);

            View layout = inflater.inflate(R.layout.admin_profile_popup, null, false);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.addContentView(layout, params);
           
            closeButton = (ImageView) layout.findViewById(R.id.colse_button);
            closeButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            
            // Installs the same layout view again as the window content; the close listener set
            // above stays attached because it is the same view object.
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
