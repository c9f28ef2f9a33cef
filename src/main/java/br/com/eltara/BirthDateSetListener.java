/*
 * Date picker callback that stores the chosen birth date in the sign-up activity's calendar and
 * shows it in the text field as dd/MM/yyyy.
 */
package br.com.eltara;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {

    final LogupEmailActivity activity;

    BirthDateSetListener(LogupEmailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.calendar.set(Calendar.YEAR, year);
        activity.calendar.set(Calendar.MONTH, month);
        activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The picker's month is zero-based, so 1 is added for display: year 1990, month 0, day 5
        // becomes 05/01/1990.
        String display = String.format("%02d", dayOfMonth) + "/" + String.format("%02d",
                month + 1) + "/" + year;
        activity.dateBDate.setText(display);
    }
}
