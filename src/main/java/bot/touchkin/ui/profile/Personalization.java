/*
 * Shows a personalization screen. onCreate inflates the layout, bindViews looks up four text
 * views, and populateViews fills them with a fixed greeting and name plus the current date and
 * time. Tapping the date opens a date picker, and tapping the time opens a 12-hour time picker
 * whose result goes to TimeSetListener. bindViews must run before populateViews, because
 * populateViews dereferences the fields it sets.
 */
package bot.touchkin.ui.profile;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import bot.touchkin.ui.BillingBaseActivity;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import sleep.app.relax.calm.R;

public class Personalization extends BillingBaseActivity {
    private TextView userName;
    private TextView date;
    private TextView time;
    private TextView title;

    private void bindViews() {
        userName = (TextView) findViewById(R.id.user_name_tv);
        time = (TextView) findViewById(R.id.time_tv);
        date = (TextView) findViewById(R.id.date_tv);
        title = (TextView) findViewById(R.id.personalization_title_tv);
    }

    private void populateViews() {
        title.setText("Hi Lumo ");
        userName.setText("Alex");
        // One DateTime instant feeds both the date and the time labels, so they always describe
        // the same moment.
        DateTime dateTime = new DateTime();
        // Pattern MMM dd gives a short month and a two-digit day, so March 5 prints as Mar 05.
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("MMM dd");
        String dateString = dateTimeFormatter.print(dateTime);
        date.setText(dateString);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(Personalization.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                    }
                }, 2013, 2, 18);
                datePickerDialog.show();

            }
        });
        // hh:mm a is a 12-hour clock with a marker, so 14:07 prints as 02:07 PM.
        DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("hh:mm a");
        String timeString = timeFormatter.print(dateTime);
        time.setText(timeString);

        time.setOnClickListener(view -> {
            // The false argument selects the 12-hour picker, which matches the label's format.
            TimePickerDialog timePickerDialog = new TimePickerDialog(Personalization.this, new TimeSetListener(this), 1, 1, false);
            timePickerDialog.show();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalization);
        bindViews();
        populateViews();
    }
}
