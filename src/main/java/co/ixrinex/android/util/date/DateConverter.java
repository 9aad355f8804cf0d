package co.ixrinex.android.util.date;

import co.ixrinex.android.util.date.models.CivilDate;
import co.ixrinex.android.util.date.models.PersianDate;

/**
 * Gregorian to Persian (Jalali) conversion through Julian day numbers. Leap years follow the
 * astronomical calendar through the table of break years, valid for Persian years 1 to 3177.
 * Integer division and remainder truncate toward zero, as the formulas expect.
 */
public class DateConverter {

    /**
     * Persian years at which the 33-year leap pattern restarts.
     */
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    /**
     * Example: 2016-03-20 gives 1395/1/1 and 2021-03-20 gives 1399/12/30.
     */
    public static PersianDate civilToPersian(CivilDate civil) {
        int gregorianYear = civil.getYear();
        long jdn = civilToJdn(gregorianYear, civil.getMonth(), civil.getDayOfMonth());
        int persianYear = gregorianYear - 621;
        int[] yearInfo = persianYearInfo(persianYear);
        // Days since 1 Farvardin of the Persian year that starts in this Gregorian year.
        long k = jdn - civilToJdn(gregorianYear, 3, yearInfo[1]);
        if (k >= 0) {
            // The first six months have 31 days each, 186 days in all.
            if (k <= 185)
                return new PersianDate(persianYear, 1 + (int) (k / 31), (int) (k % 31) + 1);
            k -= 186;
        } else {
            // Before Nowruz: the day belongs to the previous Persian year, counted from its 7th
            // month; a leap year gives Esfand its 30th day.
            persianYear--;
            k += 179;
            if (yearInfo[0] == 1)
                k++;
        }
        return new PersianDate(persianYear, 7 + (int) (k / 30), (int) (k % 30) + 1);
    }

    /**
     * Returns {years since the last leap year (0 when persianYear is leap), the March day of 1
     * Farvardin in Gregorian year persianYear + 621}.
     */
    private static int[] persianYearInfo(int persianYear) {
        int gregorianYear = persianYear + 621;
        int leapPersian = -14;
        int previousBreak = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int nextBreak = BREAKS[i];
            jump = nextBreak - previousBreak;
            if (persianYear < nextBreak)
                break;
            leapPersian += jump / 33 * 8 + jump % 33 / 4;
            previousBreak = nextBreak;
        }
        int n = persianYear - previousBreak;
        // Leap years of the Persian calendar up to persianYear, then those of the Gregorian one.
        leapPersian += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4)
            leapPersian++;
        int leapGregorian = gregorianYear / 4 - (gregorianYear / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapPersian - leapGregorian;
        if (jump - n < 6)
            n = n - jump + (jump + 4) / 33 * 33;
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1)
            leap = 4;
        return new int[]{leap, march};
    }

    /**
     * Julian day number of a Gregorian date, month from 1.
     */
    private static long civilToJdn(int year, int month, int day) {
        long jdn = (year + (month - 8) / 6 + 100100) * 1461L / 4 + (153 * ((month + 9) % 12) + 2) / 5 + day - 34840408;
        return jdn - (year + 100100 + (month - 8) / 6) / 100 * 3 / 4 + 752;
    }
}
