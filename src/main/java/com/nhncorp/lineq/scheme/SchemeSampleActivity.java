/*
 * Test screen whose buttons each fire an ACTION_VIEW intent with a hard-coded lineq URL, so every
 * scheme entry point and its parameters can be exercised by hand. onCreate only inflates the
 * layout. Each handler is public, takes one View and returns void, the signature an
 * android:onClick attribute needs. No state is shared between handlers.
 */
package com.nhncorp.lineq.scheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.R;

/**
 * sample screen that opens lineq scheme URLs
 */
public class SchemeSampleActivity extends LineqBaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scheme_sample);
	}
	/**
	 * The URLs here are literals rather than SchemeUrl constants, so changing a constant there
	 * does not change what these buttons send.
	 */
	public void onClickHome(View v) {
		// Carries both parameters HomeSchemeActivity reads, so it exercises the
		// startHomeActivityFrom path rather than plain home.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://home?from=timeline&refId=testREF"));
		startActivity(intent);
	}
	public void onClickLounge(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://lounge"));
		startActivity(intent);
	}
	public void onClickRanking(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://ranking"));
		startActivity(intent);
	}
	public void onClickMy(View v) {
		// There is no oid parameter, so MySchemeActivity, given this URI, would get a null oid and
		// a userno of 0. It would then send guests home and everyone else to their own page.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://me"));
		startActivity(intent);
	}
	public void onClickQuestionEnd(View v) {
		// Uses the q key, the same string as SchemeUrl.SCHEME_PARAM_OFFICIAL_QUESTION_ID, together
		// with from=timeline.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://detail?q=5555&from=timeline"));
		startActivity(intent);
	}
	public void onClickQuestion(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://create/question"));
		startActivity(intent);
	}
	public void onClickTagEnd(View v) {
		// The URL is SchemeUrl.TAG_SCHEME_URL plus a query whose tagId key matches
		// SCHEME_PARAM_TAG_ID.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://tag/detail?tagId=11&from=timeline"));
		startActivity(intent);
	}
	public void onClickMessage(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://list/message"));
		startActivity(intent);
	}
	public void onClickEtc(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://etc"));
		startActivity(intent);
	}
	public void onClickProfile(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://etc/profile"));
		startActivity(intent);
	}
	public void onClickPoint(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://etc/point"));
		startActivity(intent);
	}
	public void onClickSetting(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://etc/settings"));
		startActivity(intent);
	}
	public void onClickInvite(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://etc/invite"));
		startActivity(intent);
	}

	public void onClickHelp(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://etc/help"));
		startActivity(intent);
	}
	public void onClickNotice(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://etc/notice"));
		startActivity(intent);
	}
	public void onClickUnsolved(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://etc/unresolved"));
		startActivity(intent);
	}
	public void onClickPush(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://etc/settings/push"));
		startActivity(intent);
	}
	public void onClickPrivacy(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://etc/settings/privacy"));
		startActivity(intent);
	}
	public void onClickAbout(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://etc/settings/about"));
		startActivity(intent);
	}
	public void onClickTerms(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://etc/settings/about/terms"));
		startActivity(intent);
	}
	public void onClickPolicy(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://etc/settings/about/policy"));
		startActivity(intent);
	}
	public void onClickMySubscribe(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://me/subscribe"));
		startActivity(intent);
	}
	public void onClickMyQuestion(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://me/question"));
		startActivity(intent);
	}
	public void onClickMyAnswer(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://me/answer"));
		startActivity(intent);
	}
	public void onClickMyFriend(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://me/friend"));
		startActivity(intent);
	}
	public void onClickQuestionToLineq(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://etc/question"));
		startActivity(intent);
	}

	public void onClickLineSallyQuestion(View v) {
		// LineSallyQuestionSchemeActivity parses q as a long, so 5556 takes its popup branch
		// rather than its home fallback.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://sally/question?q=5556"));
		startActivity(intent);
	}
	
	// invited5users
	public void onClickInvite5FriendsComplete(View v) {
		// Only type is set, so reading SCHEME_PARAM_POINT from this URI with getQueryParameter
		// gives null.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://message/popup?type=friend5"));
		startActivity(intent);
	}
	// friend question and answer
	public void onClickInvitedFriendQnA(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://message/popup?type=fqa"));
		startActivity(intent);
	}
	
	// aid : apply id
	public void onClickMessageEventApply(View v) {
		// The aid value travels under the key SchemeUrl.SCHEME_PARAM_AID.
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://message/apply?aid=1237"));
		startActivity(intent);
	}
	public void onClickStamp(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("lineq://etc/stamp"));
		startActivity(intent);
	}
}
