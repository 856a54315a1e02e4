package com.nhncorp.lineq.scheme;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nhncorp.lineq.ActivityStarter;
import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.MainContainerActivity;
import com.nhncorp.lineq.common.dialog.PointPopupManager;
import com.nhncorp.lineq.util.LineQLog;
import com.galredor.android.base.util.ActivityUtils;

public class MessagePopupSchemeActivity extends LineqBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(null != getIntent() && null != getIntent().getData()) {
			Uri uri = getIntent().getData();
			
			String type = uri.getQueryParameter(SchemeUrl.SCHEME_PARAM_POPUP_TYPE);
			String point = uri.getQueryParameter(SchemeUrl.SCHEME_PARAM_POINT);

			LineQLog.d("urlStr==========>" + uri.toString());
			LineQLog.d("type============>" + type);
			LineQLog.d("point===========>" + point);
			LineQLog.d("baseActivity====>" + ActivityUtils.getBaseActivityClassName(this));
			
			// If MainContainerActivity is already the task's base, no home screen is started. The
			// popup is shown here, and this activity stays open until it is closed.
			if (MainContainerActivity.class.getName().equals(ActivityUtils.getBaseActivityClassName(this))) {
				//전면에 그냥 온것이라면 별도로 스타트 되지 않기 때문에 직접 공통팝업을 띄워야한다.
				//baseActivity는 이경우에 finish를 해서는 안되고 resumed시 껐다가 다시키면된다.
				PointPopupManager.newInstance(this).showPointPopup(type,point);
			}
			else {
				//다른 초기 화면으로 들어왔다면 지정된 초기화면과 함께 팝업화면을 띄워줘야된다.
				ActivityStarter.startHomePointPopup(this, type, point);
				
				// Finishes only in this branch, after handing the popup off to the newly started
				// home screen.
				finish();
			}
		} else {
			finish();
		}//if-else : end
	}
	

	/** 
	 * 백버튼 처리 : 바깥화면으로 나가기
	 * @param keyCode
	 * @param event
	 * @return boolean
	 */ 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this activity directly and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
