/*
 * Turns timestamps into display text: relative labels for item times and section headers, compact
 * numeric stamps, remaining-time and end-time text for AMA posts, and start~end ranges for
 * enquetes. Most display paths call LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser() on each call
 * and choose between a dotted numeric pattern and a variant written with 年/月/日. Every pattern is a
 * static SimpleDateFormat created once with the device default locale and shared by all callers.
 * Calendars use the default time zone. isAutoTime reads the system auto_time setting.
 */
package com.nhncorp.lineq.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.locale.LineqLocaleUtil;
import com.galredor.android.base.util.UIUtils;

import java.text.Format;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final int DATE_TYPE_TIME_ONLY = 0;
    public static final int DATE_TYPE_RELATIVE_DATE = 1;

    /**
     * Millisecond interval constants; the day value, 86,400,000, still fits in an int, so these
     * stay int.
     */
    private static final int ONE_MINUTE_IN_MILLIS = 60 * 1000; // 1분
    private static final int ONE_HOUR_IN_MILLIS = ONE_MINUTE_IN_MILLIS * 60; // 1시간
    private static final int ONE_DAY_IN_MILLIS = ONE_HOUR_IN_MILLIS * 24; // 1일

    /**
     * Display patterns for getRelativeDateString; the _TW versions are used when the Taiwan locale
     * check passes.
     */
    private static final SimpleDateFormat ONE_DAY_FORMAT =
            new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static final SimpleDateFormat THIS_YEAR_FORMAT =
            new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
    private static final SimpleDateFormat THIS_YEAR_FORMAT_TW =
            new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
    private static final SimpleDateFormat LAST_YEAR_FORMAT =
            new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    private static final SimpleDateFormat LAST_YEAR_FORMAT_TW =
            new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

    /**
     * Fixed numeric stamps used by getYyMMddHH, isCurrentMonth and getPenaltyReleaseDate.
     */
    private static final SimpleDateFormat yyMMddHHFormat = new SimpleDateFormat("yyMMddHH",
            Locale.getDefault());
    private static final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyyMM",
            Locale.getDefault());
    private static final SimpleDateFormat penaltyFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm",
            Locale.getDefault());

    /**
     * Eight-digit year-month-day form. getYyMMdd writes it and getRelativeSectionDateString parses
     * it, so changing it affects both.
     */
    private static final SimpleDateFormat MESSAGE_SERVER_DATE_FORMAT = new SimpleDateFormat(
            "yyyyMMdd", Locale.getDefault());

    private static final SimpleDateFormat THIS_YEAR_FORMAT_MMM_DDD = new SimpleDateFormat(
            "MM.dd", Locale.getDefault());
    private static final SimpleDateFormat LAST_YEAR_FORMAT_YYYY_MMM_DDD = new SimpleDateFormat(
            "yyyy.MM.dd", Locale.getDefault());

    /**
     * Shortened end-of-range patterns for getEnqueteDate, each with a Taiwan variant.
     */
    private static final SimpleDateFormat ENQUETE_DATE_FORMAT_MM_DD = new SimpleDateFormat(
            "MM.dd", Locale.getDefault());
    private static final SimpleDateFormat ENQUETE_DATE_FORMAT_MM_DD_TW = new SimpleDateFormat(
            "MM月dd日", Locale.getDefault());
    private static final SimpleDateFormat ENQUETE_DATE_FORMAT_DD = new SimpleDateFormat(
            "dd", Locale.getDefault());
    private static final SimpleDateFormat ENQUETE_DATE_FORMAT_DD_TW = new SimpleDateFormat(
            "dd日", Locale.getDefault());

    /**
     * Each constant pairs a default pattern with its Taiwan counterpart, so getEnqueteDate can
     * name a precision and get the locale-correct format.
     */
    private enum EnqueteFormatType {
        YYYYMMDD(LAST_YEAR_FORMAT, LAST_YEAR_FORMAT_TW), MMDD(ENQUETE_DATE_FORMAT_MM_DD,
                ENQUETE_DATE_FORMAT_MM_DD_TW), DD(ENQUETE_DATE_FORMAT_DD,
                ENQUETE_DATE_FORMAT_DD_TW);

        private EnqueteFormatType(Format jpFormat, Format twFormat) {
            this.jpFormat = jpFormat;
            this.twFormat = twFormat;
        }

        /**
         * The locale is checked on every call rather than stored, so a locale change takes effect
         * on the next format.
         */
        public static Format getEnqueteFormat(EnqueteFormatType type) {
            if (LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
                return type.twFormat;
            } else {
                return type.jpFormat;
            }
        }

        private Format jpFormat;

        private Format twFormat;

    }

    public static String getRelativeDateString(final Context context, final long date) {

        final Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTimeInMillis(date);

        return getRelativeDateString(context, calendarDate);
    }

    /**
     * Picks a label by how far the date lies behind now and behind today's local midnight,
     * checking the nearest bucket first.
     */
    public static String getRelativeDateString(final Context context, final Calendar date) {
        Calendar now = Calendar.getInstance();
        Calendar sNowMidnight = Calendar.getInstance();
        // set() replaces only year through second, so this "midnight" keeps the millisecond field
        // taken at getInstance().
        sNowMidnight.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), 0, 0, 0);

        // A negative interval from midnight means the date falls today or later.
        final long sIntervalFromMidnight = sNowMidnight.getTimeInMillis() - date.getTimeInMillis();
        final long sIntervalFromNow = now.getTimeInMillis() - date.getTimeInMillis();

        String result;

        if (sIntervalFromMidnight <= 0) {
            // Dates up to one minute old show the "a while ago" string; dates later than now also
            // land here, because their interval is negative.
            if (sIntervalFromNow <= ONE_MINUTE_IN_MILLIS) { // 일정시간이내
                final Resources resources = context.getResources();
                result = resources.getString(R.string.awhile_ago);
            } else if (sIntervalFromNow <= ONE_HOUR_IN_MILLIS) { // 오늘

                // Whole minutes, truncated: a date 30 minutes 59 seconds old gives 30.
                int sMinutes = (int) (sIntervalFromNow / ONE_MINUTE_IN_MILLIS);

                final Resources resources = context.getResources();
                result = MessageFormat.format(resources.getString(R.string.minutes_ago), sMinutes);
            } else {
                // 위 범위를 벗어 난 경우는 오늘
                result = ONE_DAY_FORMAT.format(date.getTime());
            }
        } else if (sIntervalFromMidnight <= ONE_DAY_IN_MILLIS) { // 어제

            // A date from yesterday still shows month, day and time, not a word label.
            if (!LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
                result = THIS_YEAR_FORMAT.format(date.getTime());
            } else {
                result = THIS_YEAR_FORMAT_TW.format(date.getTime());
            }

        } else if (now.getTimeInMillis() < date.getTimeInMillis()
                + (1000L * 60 * 60 * 24 * 364)) { // 364일 이내
            // The 364-day window is measured back from now, not by calendar year, so a date from
            // late in the previous year can still show without its year.
            if (!LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
                result = THIS_YEAR_FORMAT.format(date.getTime());
            } else {
                result = THIS_YEAR_FORMAT_TW.format(date.getTime());
            }

        } else { // 작년이전

            // Older dates drop the time and add the year.
            if (!LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
                result = LAST_YEAR_FORMAT.format(date.getTime());
            } else {
                result = LAST_YEAR_FORMAT_TW.format(date.getTime());
            }
        }

        return result;
    }

    /**
     * Produces a section header label from an eight-digit year-month-day string, returning null if
     * it cannot be parsed.
     */
    public static String getRelativeSectionDateString(final Context context, final String dateStr) {

        String result;
        try {
            // A ParseException skips to the catch, so the caller receives null.
            Date dt = MESSAGE_SERVER_DATE_FORMAT.parse(dateStr);

            Calendar forConvertCal = Calendar.getInstance();
            forConvertCal.setTime(dt);

            Calendar now = Calendar.getInstance();

            Calendar nowMidnight = Calendar.getInstance();
            nowMidnight.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                    now.get(Calendar.DATE), 0, 0, 0);

            // Day-of-year numbers only identify a day within one year, so the year is checked
            // first.
            boolean sameYear = now.get(Calendar.YEAR) == forConvertCal.get(Calendar.YEAR);
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            // Day-of-year values are compared only within the same year. The yesterday test uses
            // the day before now, so a December 31 date still counts as yesterday on January 1.
            if (sameYear && now.get(Calendar.DAY_OF_YEAR) == forConvertCal.get(Calendar.DAY_OF_YEAR)) {
                result = context.getString(R.string.section_today);
            } else if (yesterday.get(Calendar.YEAR) == forConvertCal.get(Calendar.YEAR)
                    && yesterday.get(Calendar.DAY_OF_YEAR) == forConvertCal.get(Calendar.DAY_OF_YEAR)) {
                result = context.getString(R.string.section_yesterday);
            } else if (now.get(Calendar.YEAR) == forConvertCal.get(Calendar.YEAR)) {
                // Same year but neither today nor yesterday gives month and day only; another year
                // adds the year.
                result = THIS_YEAR_FORMAT_MMM_DDD.format(forConvertCal.getTime());
            } else {
                result = LAST_YEAR_FORMAT_YYYY_MMM_DDD.format(forConvertCal.getTime());
            }

        } catch (ParseException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Current local time as year, month, day and hour, two digits each.
     */
    public static String getYyMMddHH() {
        Date date = new Date();
        return yyMMddHHFormat.format(date);
    }

    /**
     * Current local date as eight digits, the same form getRelativeSectionDateString parses.
     */
    public static String getYyMMdd() {
        Date date = new Date();
        return MESSAGE_SERVER_DATE_FORMAT.format(date);
    }

    // 월이 같다&틀리다 비교
    public static boolean isCurrentMonth(long time) {

        // Compares year and month together as yyyyMM text, so the same month in two different
        // years counts as different.
        Calendar now = Calendar.getInstance();
        Date dateCurrnet = new Date();
        dateCurrnet.setTime(now.getTimeInMillis());

        Date dateTime = new Date();
        dateTime.setTime(time);

        String nowYearMonth = yearMonthFormat.format(dateCurrnet);
        String timeYearMonth = yearMonthFormat.format(dateTime);

        return nowYearMonth.equals(timeYearMonth);
    }

    /**
     * Formats an epoch millisecond value as year/month/day hour:minute.
     */
    public static String getPenaltyReleaseDate(long time) {
        Date dateTime = new Date();
        dateTime.setTime(time);
        return penaltyFormat.format(dateTime);
    }

    /**
     * 폰의 시간 설정값을 확인하는 메소드
     * 
     * @param context : 컨텍스트
     * @return 켰을 경우 true
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAutoTime(Context context) {
        // Defaults to false, so a missing auto_time setting reports automatic time as off; only a
        // stored value of 1 counts as on.
        boolean isAutoTimeOn = false;
        if (UIUtils.hasJellyBeanMR1()) {
            try {
                isAutoTimeOn = (Settings.System.getInt(context.getContentResolver(),
                        "auto_time") == 1);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        } else {

            try {
                isAutoTimeOn = (Settings.System.getInt(context.getContentResolver(),
                        "auto_time") == 1);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }

        return isAutoTimeOn;
    }

    /**
     * AMA 기간 종료 (4월 6일 오후 12시) {날짜}{시간}
     */
    public static String getAmaCompleteDateString(
            final Context context, final long milliseconds) {

        // Reads month, day and 24-hour hour of the end time in the default time zone.
        Calendar endCalendar = Calendar.getInstance(Locale.getDefault());
        endCalendar.setTimeInMillis(milliseconds);

        final int month = endCalendar.get(Calendar.MONTH);
        final int date = endCalendar.get(Calendar.DAY_OF_MONTH);
        final int hour = endCalendar.get(Calendar.HOUR_OF_DAY);

        // Calendar months start at zero, so one is added before the value goes into the resource
        // string.
        return context.getString(R.string.writepost_ama_complete_date,
                month + 1, date, hour);

    }

    /**
     * AMA 진행 중 남은 시간 문자열 (일, 시간, 분 중 0이 아닌 단위로 표시)
     */
    public static String getAmaStatusIngString(final Context context, final long milliseconds) {

        // Splits a duration into whole days, remaining hours and remaining minutes; seconds are
        // dropped. For 90,061,000 ms: days = 1, hours = 25 - 24 = 1, minutes = 1501 - 1440 - 60 =
        // 1.
        int days = (int) (milliseconds / ONE_DAY_IN_MILLIS);
        int hours = (int) (milliseconds / ONE_HOUR_IN_MILLIS) - (days * 24);
        int minutes = (int) (milliseconds / ONE_MINUTE_IN_MILLIS) - (days * 24 * 60) - (hours * 60);

        String result = null;
        // The Taiwan strings pair days with hours, or with minutes when hours is zero; the other
        // strings show only the largest non-zero unit. A duration under one minute shows 0
        // minutes.
        if (LineqLocaleUtil.isTaiwanLocaleOfGuestAndUser()) {
            if (days >= 1) {
                if (hours >= 1) {
                    result = context.getResources().getString(
                            R.string.ama_status_ing_day_hour, days, hours);
                } else {
                    result = context.getResources().getString(
                            R.string.ama_status_ing_day_minute, days, minutes);
                }
            } else {
                if (hours >= 1) {
                    result = context.getResources().getString(R.string.ama_status_ing_hour, hours);
                } else {
                    result = context.getResources()
                            .getString(R.string.ama_status_ing_minute, minutes);
                }
            }
        } else {
            if (days >= 1) {
                result = context.getResources().getString(R.string.ama_status_ing_day, days);
            } else {
                if (hours >= 1) {
                    result = context.getResources().getString(R.string.ama_status_ing_hour, hours);
                } else {
                    result = context.getResources().getString(R.string.ama_status_ing_minute,
                            minutes);
                }
            }
        }

        return result;
    }

    /**
     * Builds "start~end" where the start is always a full date and the end leaves out the parts it
     * shares with the start.
     */
    public static String getEnqueteDate(long startDate, long EndDate) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(startDate);

        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(EndDate);

        StringBuilder sb = new StringBuilder();
        // The start date always carries year, month and day.
        sb.append(EnqueteFormatType.getEnqueteFormat(EnqueteFormatType.YYYYMMDD)
                .format(startCal.getTime())).append("~");

        // Same year and month gives only the end day, as in yyyy.MM.dd~dd; same year but another
        // month gives MM.dd; another year gives the full date.
        if (startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR)) {
            if (startCal.get(Calendar.MONTH) == endCal.get(Calendar.MONTH)) {
                sb.append(EnqueteFormatType.getEnqueteFormat(EnqueteFormatType.DD).format(
                        endCal.getTime()));
            } else {
                sb.append(EnqueteFormatType.getEnqueteFormat(EnqueteFormatType.MMDD).format(
                        endCal.getTime()));
            }
        } else {
            sb.append(EnqueteFormatType.getEnqueteFormat(EnqueteFormatType.YYYYMMDD).format(
                    endCal.getTime()));
        }
        return sb.toString();
    }
}
