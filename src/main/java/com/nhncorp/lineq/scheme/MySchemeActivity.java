/*
 * Routes an incoming URI to a profile. An oid parameter that matches a stored official account
 * opens that account's profile; otherwise guests go home and everyone else goes to their own page.
 * An intent without a URI goes straight to the own page. getTargetUsernoByOfficialId does the
 * lookup and returns 0 when nothing matches.
 */
package com.nhncorp.lineq.scheme;

import android.os.Bundle;

import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.api.dto.lineuser.OfficialInfoDto;
import com.nhncorp.lineq.sharedpreferences.OfficialSP;

import java.util.List;

public class MySchemeActivity extends LineqBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isEmptyData()) {
			ActivityStarter.startMyProfileActivity(this); // 디폴트 페이지인 MY PAGE로 이동
			finish();
			// Returning here skips the code below, which calls getData() without a null check.
			return;
		}

		String officialId = getIntent().getData().getQueryParameter("oid");
		int targetUserno = getTargetUsernoByOfficialId(officialId);

		if (targetUserno > 0) {
			ActivityStarter.startProfileActivity(this, targetUserno);
		} else if (isGuestUser()) {
			ActivityStarter.startHomeActivity(this);
		} else {
			ActivityStarter.startMyProfileActivity(this); // 디폴트 페이지인 MY PAGE로 이동
		}

		finish();
	}

	private boolean isEmptyData() {
		return null == getIntent() || null == getIntent().getData();
	}

	/**
	 * 오피셜 아이디로 userno를 조회한다.
	 * 
	 * @param officialId
	 * @return userno
	 */
	private int getTargetUsernoByOfficialId(String officialId) {
		int targetUserno = 0;
		if (null != officialId) {
			List<OfficialInfoDto> officialUserInfoList = OfficialSP.getOfficialAccount();
			Integer oid;
			for (OfficialInfoDto officialUser : officialUserInfoList) {
				oid = officialUser.getId();
				// The first entry whose id equals the parsed oid wins; e.g. oid=3 against an entry
				// with id 3 and userno 100 yields 100, and no match leaves 0.
				if (oid == Integer.parseInt(officialId)) {
					targetUserno = officialUser.getUserno();
					break;
				}
			}
		}
		return targetUserno;
	}
}
