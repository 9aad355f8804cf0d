/*
 * Declares the shared contract for calendar date models: field getters and setters, name and event
 * lookups, and rolling by day, month or year.
 */
package co.ixrinex.android.util.date.models;

public abstract class AbstractDate {
	public abstract String getMonthName();

	public abstract int getDayOfWeek();

	public abstract int getDayOfMonth();

	public abstract int getDayOfYear();

	public abstract int getWeekOfYear();

	public abstract int getWeekOfMonth();

	public abstract boolean isLeapYear();

	public abstract int getMonth();

	public abstract int getYear();

	public abstract String getEvent();

	public abstract void setDayOfMonth(int dayOfMonth);

	public abstract void setMonth(int month);

	public abstract void setYear(int year);

	public abstract String[] getMonthsList();

	/**
	 * Calls the setters in year, month, then day order. A subclass's day setter therefore runs
	 * after the new year and month are already set.
	 */
	public void setDate(int year, int month, int dayOfMonth) {
		setYear(year);
		setMonth(month);
		setDayOfMonth(dayOfMonth);
	}

	public abstract void rollYear(int amount, boolean roll);

	public abstract void rollMonth(int amount, boolean roll);

	public abstract void rollDay(int amount, boolean roll);

}
