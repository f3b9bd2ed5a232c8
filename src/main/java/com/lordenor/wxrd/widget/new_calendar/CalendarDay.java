/*
 * Plain date value of year, 0-based month and day. It is built from milliseconds, from three
 * fields or from a Calendar, and turns back into a Calendar at local midnight. equals compares the
 * three fields, while hashCode gives a number that grows with the date.
 */
package com.lordenor.wxrd.widget.new_calendar;

import java.util.Calendar;

/**
 * A calendar date. month is 0-based, as in {@link Calendar}.
 */
public class CalendarDay {
	public int year;
	public int month;
	public int day;

	public CalendarDay(long millis) {
		Calendar calendar = Calendar.getInstance();
		// The millisecond value is read in the default time zone.
		calendar.setTimeInMillis(millis);
		set(calendar);
	}

	public CalendarDay(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	CalendarDay(Calendar calendar) {
		set(calendar);
	}

	private void set(Calendar calendar) {
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	public Calendar toCalendar() {
		Calendar calendar = Calendar.getInstance();
		// clear zeroes the time fields, so the result is midnight and day comparisons in
		// CalendarUtils compare whole days.
		calendar.clear();
		calendar.set(year, month, day);
		return calendar;
	}

	/** 按日期先后递增的序号 */
	@Override
	public int hashCode() {
		// Each month gets 31 slots and each year 372 (12 × 31), so a later date always gets a
		// larger number. Example: January 31 of year Y gives 372Y + 31 and February 1 gives 372Y +
		// 32.
		return year * 372 + month * 31 + day;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof CalendarDay)) return false;
		CalendarDay other = (CalendarDay) o;
		return year == other.year && month == other.month && day == other.day;
	}

	@Override
	public String toString() {
		// The month is shown 1-based.
		return year + "年" + (month + 1) + "月" + day + "日";
	}
}
