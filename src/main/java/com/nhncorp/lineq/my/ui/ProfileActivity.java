/*
 * Opens a profile screen: for the current user it launches the separate my-profile activity, and
 * for anyone else it hosts a MyPageFragment for the target user. The target user number comes from
 * intent extras or, for a VIEW intent, from the base62 "user" query parameter of the URI, which
 * overrides the extra. On back press the fragment's count-sync data is returned as the result, and
 * the home screen is started when this activity is the root of its task. Activity results either
 * finish this screen or are passed to the fragment.
 */
package com.nhncorp.lineq.my.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.LineqConstants;
import com.nhncorp.lineq.R;
import com.nhncorp.lineq.common.data.CountSyncDto;
import com.nhncorp.lineq.util.Base62IntUtils;
import com.nhncorp.lineq.util.LineQLog;
import com.nhncorp.lineq.util.StringUtils;
import com.galredor.android.base.util.ActivityUtils;

/**
 * 마이페이지 또는 프로필 페이지를 보여주는 Activity 이다.
 */
public class ProfileActivity extends LineqBaseActivity {
        
    private MyPageFragment profileFrament;
    private String targetUserNo;
    private boolean isMine;
    private String userProfileUrl;
    
    private FragmentManager fragmentManger;
    private FragmentTransaction transaction;
    
    private TextView title;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        // Data and views are set up only when isInvalidUserDialogFromUrlScheme(true, "TARGET_NO")
        // returns false; otherwise profileFrament stays null and the back and result handlers skip
        // the fragment.
        if (!isInvalidUserDialogFromUrlScheme(true, "TARGET_NO")) {
            initData();
            initViews();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        setResultForSync();
        super.onBackPressed();
        // With nothing beneath this activity in its task, the home activity is started after
        // finishing.
        if (profileActivityIsBaseActivity()) {
            ActivityStarter.startHomeActivity(this);
            this.overridePendingTransition(-1, -1);
        }
    }
    
    private void setResultForSync() {
        // the fragment only exists when another user's profile is shown
        if (profileFrament == null) {
            return;
        }
        Intent intent = new Intent();
        CountSyncDto resultData = profileFrament.getCountSyncDtoProfile();
        intent.putExtra("count_sync", resultData);
        // RESULT_CODE_COUNT_SYNC_HAS_DATA carries the count_sync extra.
        setResult(LineqConstants.RESULT_CODE_COUNT_SYNC_HAS_DATA, intent);
    }
    
    private boolean profileActivityIsBaseActivity() {
        String baseActivityClassName = ActivityUtils.getBaseActivityClassName(ProfileActivity.this);
        LineQLog.d(ProfileActivity.class.getSimpleName(), baseActivityClassName);
        // True when the task's base activity has this class's fully qualified name.
        return ProfileActivity.class.getName().equals(baseActivityClassName);
    }
    
    private void initData() {
        
        if (getIntent() != null) {
            targetUserNo = getIntent().getStringExtra("target_user_no");
            isMine = getIntent().getBooleanExtra("is_mine", false);
            userProfileUrl = getIntent().getStringExtra("profile_image_url");
            
            // Runs after the extras are read, so a URI value replaces target_user_no.
            profileSchemeCheckAndSetTargetUserNo();
        }
    }
    
    private void profileSchemeCheckAndSetTargetUserNo() {
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) ) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String encodeUser = uri.getQueryParameter("user");
                // Decoded to an int and stored as its decimal string; the log line re-encodes it
                // to show the round trip.
                int user = Base62IntUtils.decode(encodeUser);
                targetUserNo = String.valueOf(user);
                LineQLog.d("profile", "userno=>" + user + "," + Base62IntUtils.encode(Integer.parseInt(targetUserNo)));
                
            }
        }
    }
    
    
    private void initViews() {
        // The current user's profile opens in another activity and no fragment is created, so
        // count sync and result forwarding do nothing here.
        if (isMine) {
            ActivityStarter.startMyProfileActivity(this);
        } else {
            
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_mine", false);
            bundle.putString("target_user_no", targetUserNo);
            // The image URL is passed on only when it is present.
            if (StringUtils.isNotEmpty(userProfileUrl)) {
                bundle.putString("profile_image_url", userProfileUrl);
            }
            profileFrament = new MyPageFragment();
            profileFrament.setArguments(bundle);
            fragmentManger = getSupportFragmentManager();
            transaction = fragmentManger.beginTransaction();

            // Replace fills profile_layout with this fragment and drops any fragment already
            // there.
            transaction.replace(R.id.profile_layout, profileFrament);
            transaction.commit();

            title = (TextView) findViewById(R.id.common_title_text);
            title.setText(getString(R.string.profile));

            // Tapping the title scrolls the fragment's list back to the top.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        profileFrament.listViewSelectionFromTop();
                }
            });
        }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // RESULT_CODE_FINISH_ALL closes this screen. Any other result is passed to the profile fragment
        // when one exists.
        if (resultCode == LineqConstants.RESULT_CODE_FINISH_ALL) {
        	finish();
        } else if (profileFrament != null) {
        	profileFrament.onActivityResult(requestCode, resultCode, data);
        }
    }

}
