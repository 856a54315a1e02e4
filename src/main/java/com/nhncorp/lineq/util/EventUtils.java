package com.nhncorp.lineq.util;

import android.content.Context;

import com.nhncorp.lineq.LineqBaseActivity;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.nhncorp.lineq.sharedpreferences.EventSp;

import java.util.Calendar;
import java.util.Random;

public class EventUtils {

    //광고 수신 기간
    private static final int START_DAY = 18;
    private static final int END_DAY = 22;
    /**
     * Created from the first non-null context passed to showAd, then reused for the life of the
     * process.
     */
    private static EventSp eventSp;

    /**
     * 약 14% 확률로 광고를 표시한다
     * @param context
     * @return 표시여부
     */
    public static boolean showAd(Context context) {

        if (context == null) {
            return false;
        } else {
            if (eventSp == null) {
                eventSp = new EventSp(context);
            }
        }

        return isAdPeriod() && isAdTarget(context);
    }

    /**
     * Calendar months are zero-based, so APRIL here is 3. Both bounds keep the current time of
     * day, because set() only replaces the year, month and day.
     */
    private static boolean isAdPeriod() {
        Calendar startDay = Calendar.getInstance();
        startDay.set(2015, Calendar.APRIL, START_DAY);
        Calendar endDay = Calendar.getInstance();
        endDay.set(2015, Calendar.APRIL, END_DAY);
        Calendar todayDay = Calendar.getInstance();

        return todayDay.compareTo(startDay) > -1 && endDay.compareTo(todayDay) > -1;
    }

    private static boolean isAdTarget(Context context) {
        // Callers must pass a LineqBaseActivity. Any other context makes this cast throw
        // ClassCastException.
        LineqBaseActivity act = (LineqBaseActivity) context;

        boolean isTarget = false;

        //비회원이거나 대만유저인경우는 무조건 PASS
        if (LineqBaseActivity.isGuestUser() || LineqLocaleUtil.isTaiwanLocale()) {
            isTarget = false;
        } else {

            //최초 방문인 유저인경우
            if (eventSp.isAdEventFirst()) {
                //first에 false 박음
                eventSp.setAdEventFirst(false);
                //7분의1 확률로 target에 true 박음
                final int denominator = 7;
                // Drawn once per user while the first-visit flag is still set; nextInt(7) == 0
                // gives a 1 in 7 chance, about 14%. The result is stored, and every later call
                // reads it back instead of drawing again.
                isTarget = new Random().nextInt(denominator) == 0;
                eventSp.setAdEventTarget(isTarget);
                isTarget = eventSp.isAdEventTarget();
            } else {
                //최초 방문 유저 아니면 여기
                //eventSp에 target값만 가져와서 리턴
                isTarget = eventSp.isAdEventTarget();
            }
        }
        return isTarget;
    }
}
