package co.ixrinex.android.util.date.models;

import java.util.Calendar;

/**
 * A Gregorian day, with the month from 1. It holds the day for DateConverter; the calendar
 * operations of AbstractDate are not used by the app and throw UnsupportedOperationException.
 */
public class CivilDate extends AbstractDate {

    private int year;
    private int month;
    private int dayOfMonth;

    public CivilDate(Calendar calendar) {
        // Calendar.MONTH runs from 0, so January is stored as 1.
        setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public int getYear() {
        return year;
    }

    @Override
    public int getMonth() {
        return month;
    }

    @Override
    public int getDayOfMonth() {
        return dayOfMonth;
    }

    @Override
    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public void setMonth(int month) {
        this.month = month;
    }

    @Override
    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    @Override
    public String getMonthName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getDayOfWeek() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getDayOfYear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getWeekOfYear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getWeekOfMonth() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isLeapYear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getEvent() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String[] getMonthsList() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void rollYear(int amount, boolean roll) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void rollMonth(int amount, boolean roll) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void rollDay(int amount, boolean roll) {
        throw new UnsupportedOperationException();
    }
}
