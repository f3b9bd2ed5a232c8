/*
 * Draws a grid of 7 columns by 6 rows in month mode, or by 1 row in week mode. Cell i holds the
 * date firstDay() + i, where firstDay is the Sunday on or before the 1st of calendarDay's month,
 * or on or before calendarDay itself in week mode. Every draw computes each cell again and paints
 * the selected fill or the mark mask, then the day number. Days outside the month, and future days
 * when futureDayFlag is set, are greyed. When clickMode is non-zero and a listener is set, a
 * release reports the day under the finger unless it is a future day.
 */
package com.lordenor.wxrd.widget.new_calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Draws one page of a calendar: the month (6 weeks) or the week (Sunday first) of its calendar
 * day. Marked days get a round mask, the selected day a round fill; a click reports the day.
 */
public class CalendarView extends View {
	/** 0: 月视图, 1: 周视图 */
	public static final int MODE_MONTH = 0;
	public static final int MODE_WEEK = 1;
	private static final int COLUMNS = 7;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mode;
	/**
	 * Defaults to today, so the page shows the current month or week until another day is set.
	 */
	private CalendarDay calendarDay = new CalendarDay(System.currentTimeMillis());
	/**
	 * Transparent means no row lines are drawn at all.
	 */
	private int divideColor = Color.TRANSPARENT;
	private int dayTextColor = Color.BLACK;
	private int daySelectColor = Color.GREEN;
	private int unDayTextColor = Color.GRAY;
	private int dayMaskColor = Color.LTGRAY;
	/** 0:不可点击, 1:点击日期回调 */
	private int clickMode;
	/** 为true时今天之后的日期不可选 */
	private boolean futureDayFlag;
	/**
	 * Shrinks the radius of the mask and selection circles, in pixels.
	 */
	private int dayPadding;
	/**
	 * Matched against cells with CalendarDay.equals.
	 */
	private final ArrayList<CalendarDay> markDays = new ArrayList<>();
	private CalendarDay selectDay;
	private OnCalendarDayClickListener listener;

	public interface OnCalendarDayClickListener {
		void onCalendarDayClick(CalendarDay day);
	}

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
	}

	public void setMode(int mode) {
		this.mode = mode;
		invalidate();
	}

	public void setCalendarDay(CalendarDay calendarDay) {
		this.calendarDay = calendarDay;
		invalidate();
	}

	public CalendarDay getCalendarDay() {
		return calendarDay;
	}

	public void setDivideColor(int divideColor) {
		this.divideColor = divideColor;
		invalidate();
	}

	public void setDayTextColor(int dayTextColor) {
		this.dayTextColor = dayTextColor;
		invalidate();
	}

	public void setDaySelectColor(int daySelectColor) {
		this.daySelectColor = daySelectColor;
		invalidate();
	}

	public void setUnDayTextColor(int unDayTextColor) {
		this.unDayTextColor = unDayTextColor;
		invalidate();
	}

	public void setDayMaskColor(int dayMaskColor) {
		this.dayMaskColor = dayMaskColor;
		invalidate();
	}

	public void setClickMode(int clickMode) {
		this.clickMode = clickMode;
	}

	public void setFutureDayFlag(boolean futureDayFlag) {
		this.futureDayFlag = futureDayFlag;
		invalidate();
	}

	public void setDayPadding(int dayPadding) {
		this.dayPadding = dayPadding;
		invalidate();
	}

	public void setMarkDays(ArrayList<CalendarDay> days) {
		// Copies the given days, so later changes to the caller's list show only after another
		// call.
		markDays.clear();
		if (null != days) {
			markDays.addAll(days);
		}
		invalidate();
	}

	public void setMarkedDays(ArrayList<CalendarDay> days) {
		setMarkDays(days);
	}

	public void setSelectDay(CalendarDay day) {
		selectDay = day;
		invalidate();
	}

	public void setSelectedDay(CalendarDay day) {
		setSelectDay(day);
	}

	public void clearSelection() {
		selectDay = null;
		invalidate();
	}

	public void setOnCalendarDayClickListener(OnCalendarDayClickListener listener) {
		this.listener = listener;
	}

	/** 本页的标题 */
	public String getCalendarString() {
		if (MODE_MONTH == mode) {
			return calendarDay.year + "年" + (calendarDay.month + 1) + "月";
		}
		// Runs from the week's Sunday to its Saturday, which may fall in two months.
		Calendar start = firstDay();
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.DAY_OF_YEAR, COLUMNS - 1);
		return (start.get(Calendar.MONTH) + 1) + "月" + start.get(Calendar.DAY_OF_MONTH) + "日-"
				+ (end.get(Calendar.MONTH) + 1) + "月" + end.get(Calendar.DAY_OF_MONTH) + "日";
	}

	private int rows() {
		// Six weeks fit any month: one starting on a Saturday needs 1 day in the first row and 30
		// in the next five.
		return MODE_MONTH == mode ? 6 : 1;
	}

	/** 第一格的日期 */
	private Calendar firstDay() {
		Calendar calendar = calendarDay.toCalendar();
		if (MODE_MONTH == mode) {
			// Month mode then moves on to the Sunday of that first week. Example: a month whose
			// 1st is a Wednesday starts its grid on the Sunday 3 days before, in the previous
			// month.
			CalendarUtils.toMonthStart(calendar);
		}
		CalendarUtils.toWeekStart(calendar);
		return calendar;
	}

	private CalendarDay dayAt(int index) {
		Calendar calendar = firstDay();
		// Builds a fresh Calendar for each call. The index runs from 0 to 41 in month mode and 0
		// to 6 in week mode.
		calendar.add(Calendar.DAY_OF_YEAR, index);
		return new CalendarDay(calendar);
	}

	private boolean isFuture(CalendarDay day) {
		// Compares the date numbers from hashCode with today's; always false unless futureDayFlag
		// is set.
		return futureDayFlag && day.hashCode() > new CalendarDay(System.currentTimeMillis()).hashCode();
	}

	private boolean isInPage(CalendarDay day) {
		// Week mode counts every cell as in the page. Month mode compares only the month number,
		// which is enough because the 42 cells span three months at most.
		return MODE_WEEK == mode || day.month == calendarDay.month;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int rows = rows();
		float cellWidth = getWidth() / (float) COLUMNS;
		float cellHeight = getHeight() / (float) rows;
		// Half the shorter cell side less the padding, never negative. Example: width 700 and
		// height 480 in month mode give cells of 100 × 80; padding 10 gives radius 30.
		float radius = Math.max(0, Math.min(cellWidth, cellHeight) / 2 - dayPadding);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// ascent is negative, so this moves the baseline down by half the text's height and
		// centres the digits on cy.
		float textOffset = -(metrics.ascent + metrics.descent) / 2;
		for (int i = 0; i < rows * COLUMNS; i++) {
			CalendarDay day = dayAt(i);
			float cx = (i % COLUMNS + 0.5f) * cellWidth;
			float cy = (i / COLUMNS + 0.5f) * cellHeight;
			boolean selected = day.equals(selectDay);
			int textColor = isInPage(day) && !isFuture(day) ? dayTextColor : unDayTextColor;
			// A selected day wins over a mark and gets white text.
			if (selected) {
				paint.setColor(daySelectColor);
				canvas.drawCircle(cx, cy, radius, paint);
				textColor = Color.WHITE;
			} else if (markDays.contains(day)) {
				paint.setColor(dayMaskColor);
				canvas.drawCircle(cx, cy, radius, paint);
			}
			paint.setColor(textColor);
			canvas.drawText(String.valueOf(day.day), cx, cy + textOffset, paint);
		}
		if (Color.TRANSPARENT != divideColor) {
			paint.setColor(divideColor);
			// Lines go only between rows, so week mode with one row draws none.
			for (int r = 1; r < rows; r++) {
				canvas.drawLine(0, r * cellHeight, getWidth(), r * cellHeight, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a click mode or a listener the view behaves as a plain View.
		if (0 == clickMode || null == listener) {
			return super.onTouchEvent(event);
		}
		if (MotionEvent.ACTION_UP == event.getActionMasked()) {
			// Maps the release point to a cell. Example: width 700 gives columns 100 wide, so x =
			// 250 falls in column 2.
			int column = (int) (event.getX() / (getWidth() / (float) COLUMNS));
			int row = (int) (event.getY() / (getHeight() / (float) rows()));
			// A release outside the view, after the finger slid off, maps outside the grid and is
			// ignored.
			if (column >= 0 && column < COLUMNS && row >= 0 && row < rows()) {
				CalendarDay day = dayAt(row * COLUMNS + column);
				if (!isFuture(day)) {
					listener.onCalendarDayClick(day);
				}
			}
		}
		// Consuming every event, ACTION_DOWN included, is what makes the later ACTION_UP reach
		// this view.
		return true;
	}
}
