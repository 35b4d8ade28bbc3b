/*
 * Collects a four-digit pin from an on-screen keypad and acts on it according to a mode read from
 * the "REQUEST" extra: create, confirm, check, or check-and-remove. Digit clicks go through
 * appendDigit, which grows the pin string and, at four digits, greys the keypad and lights the
 * tick, while updateDots mirrors the pin length on four dot views. A tick click dispatches on the
 * mode. Create saves the entry in firstPin and switches to confirm. Confirm compares both entries
 * and, on a match, starts ForgetPassword for a result. The two check modes compare against
 * AppUtils.getLockPin() and finish with RESULT_OK. The fields pin, mode and firstPin are shared
 * across all handlers, and every reset path must clear pin, re-enable the keypad, grey the tick
 * and call updateDots together.
 */
package bot.touchkin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.utils.AppUtils;

import sleep.app.relax.calm.R;

/**
 * ApplicationPinScreen: It contains the logic behind
 * pin creation and pin verification.
 */
public class ApplicationPinScreen extends androidx.appcompat.app.AppCompatActivity
        implements View.OnClickListener {

    /*
    Mode Information :-
    CREATE -> Create a new pin
    CONFIRM -> Confirm the pin entered earlier
    CHECK -> Check for a pin - Lock the application
    CHECK_REMOVE -> Check for a pin - Remove pin
     */
    private static String MODE_CREATE = "CREATE";
    /**
     * Modes are compared with equals, and MODE_CREATE and MODE_CHECK are also sent on to
     * ForgetPassword as its "REQUEST" extra.
     */
    private static String MODE_CONFIRM = "CONFIRM";
    private static String MODE_CHECK = "CHECK";
    private static String MODE_CHECK_REMOVE = "CHECK_REMOVE";

    //Store the numeric pin entered from the keypad
    private String pin = "";

    //Store the mode in which we came in the activity
    private String mode = "";

    //Store the first pin that was created by the user
    private String firstPin = "";

    //Function to add a digit to the local variable pin
    public void appendDigit(int digit) {
        // Below three digits the digit is simply appended, and at exactly three the fourth digit
        // is appended and the keypad is locked. At four nothing is added, so the pin never exceeds
        // four characters; for example "123" plus 7 gives "1237", with the keypad disabled and the
        // tick green.
        if (pin.length() < 3) {
            pin += String.valueOf(digit);
        } else if (pin.length() == 3) {
            pin += String.valueOf(digit);
            setKeypadEnabled(false);
            setTickState(true);
        }
        updateDots();
    }

    //Function to enable or disable the keypad
    public void setKeypadEnabled(Boolean enabled) {
        // Walks digits 0 to 9 through getDigitButtonId, so all ten keypad buttons change together.
        // The tick and erase views are untouched, so erase still works after the keypad locks at
        // four digits.
        for (int i = 0; i < 10; i++) {
            TextView temp = findViewById(getDigitButtonId(i));
            temp.setEnabled(enabled);
            if (enabled)
            {
                temp.setAlpha(1);
            } else {
                temp.setAlpha(0.5f);
            }
        }
    }

    //Function to set the tick image IF the pin is completely entered.
    public void setTickState(Boolean active) {
        // Only the image changes; tick clicks are handled in either state and gated separately by
        // isPinComplete.
        if (active) {
            ((ImageView) findViewById(R.id.tick)).setImageResource(R.drawable.tick_green);
        } else {
            ((ImageView) findViewById(R.id.tick)).setImageResource(R.drawable.tick_grey);
        }
    }

    /**
     * Because appendDigit caps the pin at four characters, this is true only in the locked-keypad
     * state.
     */
    public boolean isPinComplete() {
        return pin.length() == 4;
    }

    public void updateDots() {
        // Dot i+1 is lit when the pin is longer than i. For example, with length 2, dots 1 and 2
        // get alpha 1 and dots 3 and 4 get 0.5.
        for (int i = 0; i < 4; i++) {
            if ((pin.length() - 1) >= i) {
                findViewById(getDotId(i + 1)).setAlpha(1);
            } else {
                findViewById(getDotId(i + 1)).setAlpha(0.5f);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1302 is the request code used when the confirm step starts ForgetPassword. Only an OK
        // result with that code forwards its data to the caller. Any other outcome still closes
        // this screen, leaving the result unset, which Android reports as RESULT_CANCELED.
        if (requestCode==1302 && resultCode==Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }else{
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back during confirmation returns to the create step with an empty entry instead of
        // leaving. firstPin is not cleared here, but the next create tick overwrites it.
        if (mode.equals(MODE_CONFIRM)) {
            pin = "";
            updateDots();
            setKeypadEnabled(true);
            setTickState(false);
            mode = MODE_CREATE;
            updateTitle();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_one:
                appendDigit(1);
                break;
            case R.id.tv_two:
                appendDigit(2);
                break;
            case R.id.tv_three:
                appendDigit(3);
                break;
            case R.id.tv_four:
                appendDigit(4);
                break;
            case R.id.tv_five:
                appendDigit(5);
                break;
            case R.id.tv_six:
                appendDigit(6);
                break;
            case R.id.tv_seven:
                appendDigit(7);
                break;
            case R.id.tv_eight:
                appendDigit(8);
                break;
            case R.id.tv_nine:
                appendDigit(9);
                break;
            case R.id.tv_zero:
                appendDigit(0);
                break;
            case R.id.tick:
                // Tick clicks do nothing until four digits are entered.
                if (isPinComplete()) {
                    if (mode.equals(MODE_CHECK)) {
                        // On a match the result intent carries FLAG_ACTIVITY_CLEAR_TOP. The event
                        // is logged after finish(), which only schedules closing, so the log still
                        // runs.
                        if (pin.equals(AppUtils.getLockPin())) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            ChatApplication.logEventName("PIN_ENTERED");
                        } else {
                            // A wrong pin resets the entry to empty so the user can type again
                            // from the start.
                            ChatApplication.logEventName("PIN_INCORRECT");
                            setKeypadEnabled(true);
                            setTickState(false);
                            pin = "";
                            updateDots();
                            Toast.makeText(getApplicationContext(), "Incorrect PIN", Toast.LENGTH_SHORT).show();
                        }
                    } else if (mode.equals(MODE_CREATE)) {
                        // The first entry is kept in firstPin and the entry state is reset for the
                        // second entry, which the title change announces.
                        firstPin = pin;
                        setKeypadEnabled(true);
                        setTickState(false);
                        pin = "";
                        updateDots();
                        mode = MODE_CONFIRM;
                        updateTitle();
                    } else if (mode.equals(MODE_CONFIRM)) {
                        // On a match, the pin and the "CREATE" request go to ForgetPassword, and
                        // this screen finishes later in onActivityResult. On a mismatch only the
                        // second entry is cleared, so the user retries confirmation against the
                        // same firstPin.
                        if (firstPin.equals(pin)) {
                            Intent forgetPassword = new Intent(getApplicationContext(), ForgetPassword.class);
                            forgetPassword.putExtra("REQUEST", MODE_CREATE);
                            forgetPassword.putExtra("PIN",pin);
                            startActivityForResult(forgetPassword,1302);
                        } else {
                            ChatApplication.logEventName("PIN_NOT_MATCHED");
                            setKeypadEnabled(true);
                            setTickState(false);
                            pin = "";
                            updateDots();
                            Toast.makeText(getApplicationContext(), "Pins do not match", Toast.LENGTH_SHORT).show();
                        }
                    } else if (mode.equals(MODE_CHECK_REMOVE)) {
                        // Same comparison as MODE_CHECK, but the result intent carries no flags
                        // and a different event is logged.
                        if (pin.equals(AppUtils.getLockPin())) {
                            ChatApplication.logEventName("PIN_REMOVED");
                            setResult(Activity.RESULT_OK, new Intent());
                            finish();
                        } else {
                            ChatApplication.logEventName("PIN_INCORRECT");
                            setKeypadEnabled(true);
                            setTickState(false);
                            pin = "";
                            updateDots();
                            Toast.makeText(getApplicationContext(), "Incorrect PIN", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.erase:
                // With four digits, erasing drops the last one and also re-enables the keypad and
                // greys the tick, since the pin is no longer complete; for example "1237" becomes
                // "123". With one to three digits only the last is dropped, and an empty pin is
                // left as it is.
                if (isPinComplete()) {
                    pin = pin.substring(0, pin.length() - 1);
                    setKeypadEnabled(true);
                    setTickState(false);
                } else if (!pin.equals("")) {
                    pin = pin.substring(0, pin.length() - 1);
                }
                updateDots();
                break;
            case R.id.forget_password_tv:
                // Opens ForgetPassword in check mode without waiting for a result and closes this
                // screen, so the caller gets no RESULT_OK from this path.
                ChatApplication.logEventName("PIN_FORGOT");
                Intent forgetPassword = new Intent(getApplicationContext(), ForgetPassword.class);
                forgetPassword.putExtra("REQUEST", MODE_CHECK);
                startActivity(forgetPassword);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Function is called when the activity is created
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_screen3);

        findViewById(R.id.tv_one).setOnClickListener(this);
        findViewById(R.id.tv_two).setOnClickListener(this);
        findViewById(R.id.tv_three).setOnClickListener(this);
        findViewById(R.id.tv_four).setOnClickListener(this);
        findViewById(R.id.tv_five).setOnClickListener(this);
        findViewById(R.id.tv_six).setOnClickListener(this);
        findViewById(R.id.tv_seven).setOnClickListener(this);
        findViewById(R.id.tv_eight).setOnClickListener(this);
        findViewById(R.id.tv_nine).setOnClickListener(this);
        findViewById(R.id.tv_zero).setOnClickListener(this);
        findViewById(R.id.tick).setOnClickListener(this);
        findViewById(R.id.erase).setOnClickListener(this);
        findViewById(R.id.forget_password_tv).setOnClickListener(this);

        // A missing extra falls back to create mode.
        mode = getIntent().getStringExtra("REQUEST");
        if (mode == null) mode = MODE_CREATE;

        updateTitle();

        // to check if the forget password should be clickable
        if (!mode.equals(MODE_CHECK)) {
            // The forgot-pin link is shown only in check mode. INVISIBLE keeps its space in the
            // layout, and an invisible view receives no clicks even though its listener is set.
            findViewById(R.id.forget_password_tv).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Any mode other than create or confirm, including both check modes, shows the enter-your-pin
     * title. It must be called after every mode change.
     */
    public void updateTitle() {
        TextView textview = findViewById(R.id.pin_screen_title);
        if (mode.equals(MODE_CREATE)) {
            textview.setText(R.string.create_pin);
        } else if (mode.equals(MODE_CONFIRM)) {
            textview.setText(R.string.confirm_pin);
        } else {
            textview.setText(R.string.enter_your_pin);
        }
    }

    /**
     * Maps a 1-based pin position to the id of its dot view.
     *
     * @param i position from 1 to 4
     * @return view id, or 0 for any other position
     */
    public int getDotId(int i) {
        // updateDots passes i+1, so positions start at 1 rather than 0.
        switch (i) {
            case 1:
                return R.id.pin_circle_one;
            case 2:
                return R.id.pin_circle_two;
            case 3:
                return R.id.pin_circle_three;
            case 4:
                return R.id.pin_circle_four;
            default:
                return 0;
        }
    }

    /**
     * Maps a digit to the id of its keypad button.
     *
     * @param digit digit from 0 to 9
     * @return view id, or 0 for any other value
     */
    public int getDigitButtonId(int digit) {
        switch (digit) {
            case 0:
                return R.id.tv_zero;
            case 1:
                return R.id.tv_one;
            case 2:
                return R.id.tv_two;
            case 3:
                return R.id.tv_three;
            case 4:
                return R.id.tv_four;
            case 5:
                return R.id.tv_five;
            case 6:
                return R.id.tv_six;
            case 7:
                return R.id.tv_seven;
            case 8:
                return R.id.tv_eight;
            case 9:
                return R.id.tv_nine;
            default:
                return 0;
        }
    }
}
