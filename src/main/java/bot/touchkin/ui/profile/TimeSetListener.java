/*
 * Listener for the personalization screen's time picker, receiving the chosen hour and minute.
 */
package bot.touchkin.ui.profile;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    TimeSetListener(Personalization personalization) {
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {

    }
}
