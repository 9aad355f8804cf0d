package co.ixrinex.android.util.date.models;

/**
 * A Persian (Jalali) day, with the month from 1 (Farvardin). DateConverter makes it; the calendar
 * operations of AbstractDate are not used by the app and throw UnsupportedOperationException.
 */
public class PersianDate extends AbstractDate {

    private int year;
    private int month;
    private int dayOfMonth;

    public PersianDate(int year, int month, int dayOfMonth) {
        setDate(year, month, dayOfMonth);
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
