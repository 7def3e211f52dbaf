package com.solrovia.account.sign;

import java.util.Calendar;

/**
 * Month arithmetic for the sign-in calendar: months are 1-12, weekday columns start at Sunday (0).
 */
public class SignSpecialCalendar {

	/**
	 * Number of days in the month.
	 */
	public int getMonthDays(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time, so no hour or other field carries into the date.
		c.clear();
		// Calendar months are 0-based, hence month - 1.
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Column of the 1st of the month (Sunday is 0).
	 */
	public int getWeekdayOfMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	/**
	 * Number of 7-day rows the month takes in the grid.
	 */
	public int getWeekCount(int year, int month) {
		// This is the ceiling of (leading blanks + days) / 7. Example: a 31-day month starting on
		// Saturday (6) gives (6 + 31 + 6) / 7 = 6 rows.
		return (getWeekdayOfMonth(year, month) + getMonthDays(year, month) + 6) / 7;
	}
}
