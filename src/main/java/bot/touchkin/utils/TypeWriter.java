/*
 * Text view that types a fixed greeting one character at a time. animateText resets the shared
 * buffer and index, then fills the buffer with a colored greeting followed by a name in a bold
 * font and its own color. A Handler runnable then shows a growing prefix of that buffer every
 * characterDelay milliseconds.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import bot.touchkin.application.ChatApplication;

import sleep.app.relax.calm.R;

public class TypeWriter extends AppCompatTextView {

    // delay between characters, in milliseconds
    private long characterDelay = 100L;

    /**
     * Length of the prefix shown on the next tick; animateText resets it to 0.
     */
    private int index = 0;
    private CharSequence text;
    /**
     * Created with no looper, so it binds to the thread that builds the view, and every tick runs
     * there.
     */
    private Handler handler = new Handler();
    /**
     * Each tick shows buffer[0, index) and then advances. The 15-character greeting takes 16
     * ticks, from empty to full, which is about 1.6 s at the default delay.
     */
    private Runnable typeRunnable = new Runnable() {
        @Override
        public void run() {
           setText(buffer.subSequence(0, index++), TextView.BufferType.SPANNABLE);
            // The bound is the buffer's length; the buffer is cleared on each call to animateText.
            if (index <= buffer.length()) {
                handler.postDelayed(typeRunnable, characterDelay);
            }
        }
    };
    SpannableStringBuilder buffer;


    public TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
        buffer = new SpannableStringBuilder();
    }

    public void animateText(CharSequence text2) {
        text = text2;
        index = 0;
        buffer.clear();
        this.setText("");
        // Removing pending callbacks first keeps an earlier animation from running alongside this
        // one. Filling the buffer after the post works because the first tick runs characterDelay
        // later on the handler's thread.
        handler.removeCallbacks(typeRunnable);
        handler.postDelayed(typeRunnable, characterDelay);
        SpannableString ss1=
                new SpannableString("Hey! I'm ");

        // The greeting is white on a release build and black_trans otherwise.
        ss1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                ChatApplication.isReleaseBuild()? R.color.white:R.color.black_trans)), 0, ss1.length(), 0);
        buffer.append(ss1);

        SpannableString spannableString=new SpannableString("zenbot");
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.quicksand_bold);

        // The font is applied through CustomTypefaceSpan. With the exclusive-inclusive flag, text
        // added at the end of the name would take the same style.
        spannableString.setSpan(new CustomTypefaceSpan("", typeface),
                0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                R.color.text_light)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        buffer.append(spannableString);
    }

    /**
     * The delay is read on each tick, so a change also affects an animation already running.
     */
    public void setCharacterDelay(long millis) {
        characterDelay = millis;
    }

}
