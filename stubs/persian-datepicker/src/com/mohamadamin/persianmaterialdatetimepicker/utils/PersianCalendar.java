// Stands in for the Persian date picker's com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar:
// here it only holds the Persian date set on it (month zero-based, as in the library).
package com.mohamadamin.persianmaterialdatetimepicker.utils;

public class PersianCalendar {

    private int persianYear;
    private int persianMonth;
    private int persianDay;

    public PersianCalendar() {
    }

    public void setPersianDate(int persianYear, int persianMonth, int persianDay) {
        this.persianYear = persianYear;
        this.persianMonth = persianMonth;
        this.persianDay = persianDay;
    }

    public int getPersianYear() {
        return persianYear;
    }

    public int getPersianMonth() {
        return persianMonth;
    }

    public int getPersianDay() {
        return persianDay;
    }
}
