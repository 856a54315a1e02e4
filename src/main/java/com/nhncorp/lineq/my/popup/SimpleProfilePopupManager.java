/*
 * Opens a user's profile from a user number. The admin number gets the fixed AdminProfilePopup
 * with no request. Any other number is sent to the simple-profile API, and a successful
 * SimpleProfileDto opens the own-profile screen or ProfileActivity. The request path needs the
 * context to be a LineqBaseActivity, since it is cast to one for the call and the listener.
 */
package com.nhncorp.lineq.my.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqCommonHttpListener;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.api.MyPageApi;
import com.nhncorp.lineq.api.dto.mypage.SimpleProfileContentDto;
import com.nhncorp.lineq.api.dto.mypage.SimpleProfileDto;
import com.nhncorp.lineq.my.ui.ProfileActivity;
import com.nhncorp.lineq.util.ParameterUtils;

import java.io.InputStream;
import java.util.HashMap;

public class SimpleProfilePopupManager {

    private Context context;

    /**
     * Last popup created here; showMenuDialog dismisses it if it is still showing before replacing
     * it.
     */
    private Dialog dialog;

    /**
     * Same value as ProfilePopup.REQUEST_CODE_PROFILE, so results from either path arrive under
     * the same code.
     */
    public final static int REQUEST_CODE_PROFILE = 9;
    
    public SimpleProfilePopupManager(Context context) {
        this.context = context;
    }
    
    /**
     * userno ADMIN_USER_NO shows the fixed AdminProfilePopup with no request; any other userno fetches the
     * profile and opens the profile screen directly
     */
    public void showSimpleProfilePopup(int targetUserno) {
        
        // the admin account shows a fixed popup instead of a profile
        if (LineqConstants.ADMIN_USER_NO == targetUserno) {
            AdminProfilePopup.Builder adminProfilePopup = new AdminProfilePopup.Builder(context);    
            dialog = adminProfilePopup.create();
            dialog.show();
        } else {
            requestSimpleProfile(targetUserno);
        }
    }
    
    private void requestSimpleProfile(int targetUserno) {
        
        // Default parameters go in first, then targetUserno, so the target id overrides any
        // default with that key.
        HashMap<String, Object> params = new HashMap<String, Object>();
        ParameterUtils.addDefaultParams(params);
        params.put("targetUserno", targetUserno);

        // Success, error and cancel all hide the progress dialog; only success acts further.
        MyPageApi.requestSimpleProfile((LineqBaseActivity) context, params, new LineqCommonHttpListener((LineqBaseActivity) context) {

            @Override
            public void onSuccess(Object response) {
                ((LineqBaseActivity) context).hideProgressDialog();
                // A response of any other type is dropped without feedback.
                if (response instanceof SimpleProfileDto) {
                    startProfileActivity(((SimpleProfileDto) response).getReturnValue());
                }
            }

            @Override
            public void onError(int statusCode, InputStream errorStream) {
                ((LineqBaseActivity) context).hideProgressDialog();
            }

            @Override
            public void onCancel() {
                ((LineqBaseActivity) context).hideProgressDialog();
            }

        });
    }
    
    private void startProfileActivity(SimpleProfileContentDto data) {
        
        // Null content does nothing. Otherwise this follows the same routing as
        // ProfilePopup.startProfile, but the ownership flag comes straight from the data.
        if (null != data) {
            if (data.isMine()) {
                ActivityStarter.startMyProfileActivity(context);
            } else {
                Intent intent = new Intent(context, ProfileActivity.class);
                intent.putExtra("target_user_no", data.getUserno());
                intent.putExtra("is_mine", data.isMine());
                intent.putExtra("profile_image_url", data.getProfileUrl());
                if (context instanceof LineqBaseActivity) {
                    ((LineqBaseActivity) context).startActivityForResult(intent, REQUEST_CODE_PROFILE);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }
    
    private void showMenuDialog(SimpleProfileDto item) {

        // Needs an item with content and a user number; otherwise nothing happens and any open
        // popup stays.
        if (null != item && null != item.getReturnValue() && null != item.getReturnValue()
                && null != item.getReturnValue().getUserno()) {

            // Closes the earlier popup so only one shows at a time.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            ProfilePopup.Builder profilePopup = new ProfilePopup.Builder(context, item);            
            dialog = profilePopup.create();
            dialog.show();
        }
    }
}
