// Stands in for the Persian date picker's com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog:
// three number pickers (year, month, day) and OK, which reports the date with a zero-based month.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class DatePickerDialog extends DialogFragment {

    private static final int MIN_YEAR = 1350;
    private static final int MAX_YEAR = 1450;

    private OnDateSetListener onDateSetListener;
    private int year;
    private int month;
    private int day;

    public interface OnDateSetListener {

        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.onDateSetListener = callBack;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The month picker shows 1 to 12.
        final NumberPicker yearPicker = newPicker(MIN_YEAR, MAX_YEAR, year);
        final NumberPicker monthPicker = newPicker(1, 12, month + 1);
        final NumberPicker dayPicker = newPicker(1, daysInMonth(year, month), day);
        NumberPicker.OnValueChangeListener limitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayPicker.setMaxValue(daysInMonth(yearPicker.getValue(), monthPicker.getValue() - 1));
            }
        };
        yearPicker.setOnValueChangedListener(limitDays);
        monthPicker.setOnValueChangedListener(limitDays);

        LinearLayout pickers = new LinearLayout(getActivity());
        pickers.addView(yearPicker);
        pickers.addView(monthPicker);
        pickers.addView(dayPicker);
        return new AlertDialog.Builder(getActivity())
                .setView(pickers)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDateSetListener.onDateSet(DatePickerDialog.this, yearPicker.getValue(),
                                monthPicker.getValue() - 1, dayPicker.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private NumberPicker newPicker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    /**
     * The first six months have 31 days, the next five 30, and Esfand 30 in a leap year, else 29.
     */
    private static int daysInMonth(int year, int month) {
        if (month < 6) {
            return 31;
        }
        if (month < 11) {
            return 30;
        }
        return daysBefore(year + 1, 0) - daysBefore(year, 11);
    }

    /**
     * Days from a fixed origin to the first day of a month, with leap years placed by the 33-year
     * cycle (right for the years this picker offers).
     */
    private static int daysBefore(int year, int month) {
        int y = year + 1595;
        return 365 * y + (y / 33) * 8 + ((y % 33) + 3) / 4 + (month < 6 ? month * 31 : (month - 6) * 30 + 186);
    }
}
