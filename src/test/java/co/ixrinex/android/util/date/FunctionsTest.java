/*
 * Checks the date helpers against known days. day builds a calendar at 22:29 from a one-based
 * month, and persian converts it through CivilDate and DateConverter and prints it as
 * year/month/day. The second test checks the camera date and time labels, and the URL-encoded time
 * sent with the points sync.
 */
package co.ixrinex.android.util.date;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import co.ixrinex.android.util.date.models.CivilDate;
import co.ixrinex.android.util.date.models.PersianDate;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    private static Calendar day(int year, int month, int dayOfMonth) {
        // Subtracting 1 turns the usual month number into Calendar's 0-based month; the fixed
        // 22:29 also feeds the time label and the encoded sync time below.
        return new GregorianCalendar(year, month - 1, dayOfMonth, 22, 29);
    }

    private static String persian(int year, int month, int dayOfMonth) {
        PersianDate date = DateConverter.civilToPersian(new CivilDate(day(year, month, dayOfMonth)));
        return date.getYear() + "/" + date.getMonth() + "/" + date.getDayOfMonth();
    }

    @Test
    public void gregorianDaysConvertToPersianAcrossYearsMonthsAndLeapYears() {
        // The Persian year starts here, so the previous day is the last day of the old year's
        // twelfth month, which is day 29 in a common year.
        assertEquals("1395/1/1", persian(2016, 3, 20));
        assertEquals("1394/12/29", persian(2016, 3, 19));
        assertEquals("1394/10/11", persian(2016, 1, 1));
        // The first six Persian months have 31 days, so day 31 of month 6 is followed by day 1 of
        // month 7.
        assertEquals("1395/6/31", persian(2016, 9, 21));
        assertEquals("1395/7/1", persian(2016, 9, 22));
        assertEquals("1395/10/1", persian(2016, 12, 21));
        // 1395, 1399 and 1403 are leap years: Esfand has its 30th day.
        assertEquals("1395/12/30", persian(2017, 3, 20));
        assertEquals("1396/1/1", persian(2017, 3, 21));
        assertEquals("1396/12/29", persian(2018, 3, 20));
        assertEquals("1397/1/1", persian(2018, 3, 21));
        assertEquals("1399/12/30", persian(2021, 3, 20));
        assertEquals("1400/1/1", persian(2021, 3, 21));
        assertEquals("1403/12/30", persian(2025, 3, 20));
        assertEquals("1357/11/22", persian(1979, 2, 11));
    }

    @Test
    public void cameraDateTimeAndSyncDateAsTheScreensShowThem() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("یکشنبه 1 فروردین 1395", Functions.generateCameraDate(day(2016, 3, 20).getTime(), context));
        assertEquals("شنبه 30 اسفند 1399", Functions.generateCameraDate(day(2021, 3, 20).getTime(), context));
        assertEquals("جمعه 6 فروردین 1395", Functions.generateCameraDate(day(2016, 3, 25).getTime(), context));
        // A null date gives an empty label instead of an exception; the time label below behaves
        // the same way.
        assertEquals("", Functions.generateCameraDate(null, context));
        // The time label puts a word before hours:minutes, so the fixed 22:29 from day shows up
        // here unchanged.
        assertEquals("ساعت 22:29", Functions.generateCameraTime(day(2016, 3, 25).getTime(), context));
        assertEquals("", Functions.generateCameraTime(null, context));
        // The points sync sends its last update time URL-encoded.
        assertEquals("2016-03-25+22%3A29", Functions.getProperDateFormat(day(2016, 3, 25).getTimeInMillis()));
    }
}
