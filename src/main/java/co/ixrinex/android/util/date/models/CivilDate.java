package co.ixrinex.android.util.date.models;

import java.util.Calendar;

/**
 * A Gregorian day, with the month from 1, as DateConverter reads it.
 */
public class CivilDate {

    private final int year;
    private final int month;
    private final int dayOfMonth;

    public CivilDate(Calendar calendar) {
        // Calendar.MONTH runs from 0, so January is stored as 1.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }
}
