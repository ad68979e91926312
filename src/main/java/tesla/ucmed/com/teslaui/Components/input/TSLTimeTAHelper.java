/*
 * Opens an Android date or time dialog seeded from the textarea's current text and writes the
 * choice back into the same EditText. Both pickers read that text through parse(), which falls
 * back to the current time, so an empty or malformed field starts at now. pickDate can also bound
 * the dialog by max and min dates in the same format.
 */
package tesla.ucmed.com.teslaui.Components.input;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The date and time pickers of a textarea of type date or time: the pick is written into its field
 * as yyyy-MM-dd or HH:mm, between max and min when they are given.
 */
public class TSLTimeTAHelper {

    public static void pickDate(String max, String min, TSLTextArea component) {
        final EditText target = component.getTA_editText();
        Calendar calendar = parse(target.getText().toString(), "yyyy-MM-dd");
        DatePickerDialog dialog = new DatePickerDialog(target.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker counts months from 0, so month + 1 is written: month 0 becomes "01",
                // and day 5 becomes "05".
                target.setText(String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (!TextUtils.isEmpty(max)) {
            // A max or min that does not parse becomes now, so that bound falls at the current
            // moment.
            dialog.getDatePicker().setMaxDate(parse(max, "yyyy-MM-dd").getTimeInMillis());
        }
        if (!TextUtils.isEmpty(min)) {
            dialog.getDatePicker().setMinDate(parse(min, "yyyy-MM-dd").getTimeInMillis());
        }
        dialog.show();
    }

    public static void pickTime(TSLTextArea component) {
        final EditText target = component.getTA_editText();
        Calendar calendar = parse(target.getText().toString(), "HH:mm");
        // The last argument, true, selects the 24-hour dialog, which matches the HH:mm format
        // written back.
        new TimePickerDialog(target.getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                target.setText(String.format(Locale.ROOT, "%02d:%02d", hourOfDay, minute));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    /** The time written in the format, else now. */
    private static Calendar parse(String text, String format) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Locale.ROOT parses digits and separators the same way on any device locale.
            calendar.setTime(new SimpleDateFormat(format, Locale.ROOT).parse(text));
        } catch (ParseException e) {
            // keeps now
        }
        return calendar;
    }
}
