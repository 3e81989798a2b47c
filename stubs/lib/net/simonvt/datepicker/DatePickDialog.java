// Stand-in for the simonvt DatePickDialog: a small working replacement written from its callers.
// It hands on to Android's DatePickerDialog, starting at today, and reports the date through
// IgetDate (month 0-based).
package net.simonvt.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickDialog extends DatePickerDialog {

	public interface IgetDate {
		void getDate(int year, int month, int day);
	}

	public DatePickDialog(Context context, final IgetDate callback, String title,
			String confirmText, String cancelText) {
		super(context, new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				callback.getDate(year, month, day);
			}
		}, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		setTitle(title);
		setButton(BUTTON_POSITIVE, confirmText, this);
		setButton(BUTTON_NEGATIVE, cancelText, this);
	}
}
