/*
 * Styles a single text row once, at creation: transparent background, 18sp, Roboto regular made
 * bold, and slight letter spacing on API 21 and up.
 */
package bot.touchkin.adapter.sections;

import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.utils.UiUtils;

import sleep.app.relax.calm.R;

public class SimpleTextViewHolder extends RecyclerView.ViewHolder {

    public TextView text;

    public SimpleTextViewHolder(View view) {
        super(view);
        text = view.findViewById(R.id.simple_text_one);
        text.setBackgroundColor(0);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        UiUtils.applyRobotoRegularFont(text);
        // Read after the Roboto font is applied, so the bold style is built on that font rather
        // than on the earlier typeface.
        Typeface typeface = text.getTypeface();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Letter spacing is measured in ems, so 0.03 adds three hundredths of the text size
            // between letters.
            text.setLetterSpacing(0.03f);
        }
        text.setTypeface(typeface, Typeface.BOLD);
    }
}
