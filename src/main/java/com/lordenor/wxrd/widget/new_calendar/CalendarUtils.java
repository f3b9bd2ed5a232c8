/*
 * Works out calendar pages. getMonthPageDays moves begin to midnight on the 1st of its month and
 * steps one month at a time; getWeekPageDays moves it to midnight on the Sunday on or before it
 * and steps 7 days. Both build the list in pageDays. isDayInPage tests whether a day falls in the
 * span of a page. monthsBetween, weeksBetween and isInRange only forward to them.
 */
package com.lordenor.wxrd.widget.new_calendar;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Pages of the calendar: a month page is anchored on the 1st of its month, a week page on its
 * Sunday.
 */
public class CalendarUtils {

	/** 从begin到end每月一页,返回各页首日 */
	public static ArrayList<CalendarDay> getMonthPageDays(long begin, long end) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(begin);
		toMonthStart(calendar);
		return pageDays(calendar, end, Calendar.MONTH, 1);
	}

	/** 从begin到end每周一页,返回各页的周日 */
	public static ArrayList<CalendarDay> getWeekPageDays(long begin, long end) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(begin);
		toWeekStart(calendar);
		return pageDays(calendar, end, Calendar.DAY_OF_YEAR, 7);
	}

	public static ArrayList<CalendarDay> monthsBetween(long begin, long end) {
		return getMonthPageDays(begin, end);
	}

	public static ArrayList<CalendarDay> weeksBetween(long begin, long end) {
		return getWeekPageDays(begin, end);
	}

	private static ArrayList<CalendarDay> pageDays(Calendar calendar, long end, int field, int amount) {
		ArrayList<CalendarDay> days = new ArrayList<>();
		// do-while, so at least one page is returned even when end is before begin.
		do {
			days.add(new CalendarDay(calendar));
			calendar.add(field, amount);
		} while (calendar.getTimeInMillis() <= end);
		return days;
	}

	static void toMonthStart(Calendar calendar) {
		// The day is set to 1 before the time is zeroed, so the result is midnight on the 1st.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		toDayStart(calendar);
	}

	static void toWeekStart(Calendar calendar) {
		toDayStart(calendar);
		// SUNDAY is 1, so this moves back by weekday - 1 days. A Wednesday (4) moves back 3 days
		// and a Sunday stays. Adding to DAY_OF_YEAR crosses month and year ends.
		calendar.add(Calendar.DAY_OF_YEAR, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
	}

	private static void toDayStart(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	public static boolean isSameMonth(CalendarDay day1, CalendarDay day2) {
		return day1.year == day2.year && day1.month == day2.month;
	}

	/**
	 * day是否在pageDay所在的页: field为Calendar.MONTH时是pageDay所在月起的amount个月,否则是
	 * pageDay所在周的周日起再加amount天(含)
	 */
	public static boolean isDayInPage(CalendarDay pageDay, int field, int amount, CalendarDay day) {
		Calendar start = pageDay.toCalendar();
		Calendar end;
		if (Calendar.MONTH == field) {
			toMonthStart(start);
			end = (Calendar) start.clone();
			// Month pages run from the 1st up to, but not including, the 1st that is amount months
			// later.
			end.add(Calendar.MONTH, amount);
		} else {
			toWeekStart(start);
			end = (Calendar) start.clone();
			// The end is exclusive, so amount + 1 days are covered. Example: amount 6 gives an end
			// 7 days after Sunday, which covers Sunday to Saturday.
			end.add(field, amount + 1);
		}
		long time = day.toCalendar().getTimeInMillis();
		// Half-open range. All three times are midnights from toCalendar, so only the dates
		// decide.
		return time >= start.getTimeInMillis() && time < end.getTimeInMillis();
	}

	public static boolean isInRange(CalendarDay pageDay, int field, int amount, CalendarDay day) {
		return isDayInPage(pageDay, field, amount, day);
	}
}
