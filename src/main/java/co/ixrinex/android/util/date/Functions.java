/*
 * Formats Dates for display. The date-producing methods convert through Calendar and CivilDate
 * into a PersianDate via DateConverter. They then fill a string resource template with a week-day
 * name, day, month name and year taken from resource arrays. getProperDateFormat produces a
 * URL-encoded timestamp.
 */
package co.ixrinex.android.util.date;

import android.content.Context;
import android.util.Log;

import co.ixrinex.android.util.date.models.CivilDate;
import co.ixrinex.android.util.date.models.PersianDate;

import ir.telroto.samix.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Functions {
	public static String generateCameraDate(Date date, Context context) {
		// A null date yields an empty string instead of a formatted one.
		if (date == null) {
			return "";
		}
		Calendar calendar = dateToCalendar(date);
		String[] months = context.getResources().getStringArray(R.array.persian_months);
		String[] dayOfWeek = context.getResources().getStringArray(R.array.persian_week_days);
		CivilDate civilDate = new CivilDate(calendar);
		PersianDate persianDate = DateConverter.civilToPersian(civilDate);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so % 7 maps Saturday to index 0,
		// Sunday to 1 and Friday to 6. The week-day array therefore starts on Saturday. The
		// Persian month is 1-based, so month 1 reads index 0.
		return context.getString(R.string.camera_date, dayOfWeek[calendar.get(Calendar.DAY_OF_WEEK) % 7], persianDate.getDayOfMonth(), months[persianDate.getMonth() - 1], persianDate.getYear());
	}

	public static String generateCameraTime(Date date, Context context) {
		if (date == null) {
			return "";
		}
		// Uses a 24-hour clock in the default time zone.
		DateFormat sdf = new SimpleDateFormat("HH:mm");
		return context.getString(R.string.camera_time, sdf.format(date));
	}

	/**
	 * Same conversion as generateCameraDate with the news template. There is no null check here,
	 * so date must be non-null.
	 */
	public static String generateCreationDate(Date date, Context context) {
		Calendar calendar = dateToCalendar(date);
		String[] months = context.getResources().getStringArray(R.array.persian_months);
		String[] dayOfWeek = context.getResources().getStringArray(R.array.persian_week_days);
		CivilDate civilDate = new CivilDate(calendar);
		PersianDate persianDate = DateConverter.civilToPersian(civilDate);
		return context.getString(R.string.news_creation_date, dayOfWeek[calendar.get(Calendar.DAY_OF_WEEK) % 7], persianDate.getDayOfMonth(), months[persianDate.getMonth() - 1], persianDate.getYear());
	}

	private static Calendar dateToCalendar(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	public static String getProperDateFormat(long time) {
		// The date is formatted in the default time zone and then URL-encoded in UTF-8: the space
		// becomes + and each colon becomes %3A.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String updateDate = df.format(new Date(time));
		String properFormat = null;
		try {
			properFormat = URLEncoder.encode(updateDate, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e("", "Encoding Date : " + properFormat);
		}
		// Returns null if the encoding call throws.
		return properFormat;
	}
}
