/*
 * Applies fonts and text colors to Android views, copies text to the clipboard and formats small
 * strings. The recursive font and color helpers walk a view tree depth-first and change only
 * TextView leaves, so a single call on a root layout restyles every label under it. The varargs
 * font helpers instead set a font on each given TextView and skip any that throw.
 */
package bot.touchkin.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import sleep.app.relax.calm.R;

public class UiUtils {

    /**
     * A TextView is not a ViewGroup, so leaves reach the second branch. Each recursive call has
     * its own try, so one failing child is logged and its siblings are still styled.
     */
    private static void applyFontRecursive(View v, int fontId) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    applyFontRecursive(child, fontId);
                }
            } else if (v instanceof TextView) {
                TextView textView = (TextView) v;
                textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), fontId));
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * The int is passed straight to setTextColor as a color value, not a resource id;
     * setTextColorById resolves a resource id instead.
     */
    public static void setTextColorRecursive(View v, int id){
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setTextColorRecursive(child,id);
                }
            } else if (v instanceof TextView) {
                TextView textView = (TextView) v;
                textView.setTextColor(id);
            }
        }catch (Exception e){
            Logger.log("EXCEPTION",e.getMessage());
        }
    }

    /**
     * Empty or null text is ignored, and nothing is copied if the clipboard service is
     * unavailable.
     */
    public static void copyToClipboard(Context context, String text,boolean isFromBot) {
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Text copied without the flag gets the "@&" marker prefix
            ClipData clip = ClipData.newPlainText("Copied", isFromBot ? text :"@&"+text);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
        }
    }

    public static void applyHandwrittenCrystalFont(View v) {
        applyFontRecursive(v, R.font.handwritten_crystal_v2);
    }

    public static void applyQuicksandMediumFont(View v) {
        applyFontRecursive(v, R.font.quicksand_medium);
    }

    /**
     * Each view has its own try, so one failing view does not stop the rest from getting the font.
     */
    public static void applyQuicksandRegularFonts(TextView... obj) {
        for (TextView textView : obj) {
            try {
                textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.quicksand_regular));
            } catch (Exception ignored) {
            }
        }
    }

    public static void applyRobotoMediumFont(View v){
        applyFontRecursive(v,R.font.roboto_medium);
    }

    public static void applyRobotoLightFonts(TextView... obj) {
        for (TextView textView : obj) {
            try {
                textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.roboto_light));
            } catch (Exception ignored) {
            }
        }
    }

    public static void applyRobotoRegularFont(View v) {
        applyFontRecursive(v, R.font.roboto_regular);
    }

    public static void applyRobotoRegularFonts(TextView... obj) {
        for (TextView textView : obj) {
            try {
                textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.roboto_regular));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A null view is skipped; colorId is a color resource resolved against the view's own context.
     */
    public static void setTextColorById(TextView tv, int colorId) {
        if (tv != null){
            tv.setTextColor(ContextCompat.getColor(tv.getContext(), colorId));
        }
    }

    /**
     * The day must be a numeric string, or Integer.parseInt throws NumberFormatException. For
     * example, "21" gives lastTwo 21, and 21 % 10 is 1, so the result is "21st"; "112" gives
     * lastTwo 12, which falls in 11 to 13, so the result is "112th".
     */
    public static String getOrdinalSuffixed(String day) {
        int num = Integer.parseInt(day);
        int lastTwo = num % 100;
        // 11th, 12th and 13th take "th" despite their last digit
        if (lastTwo < 11 || lastTwo > 13) {
            if (num % 10 == 1) return day + "st";
            if (num % 10 == 2) return day + "nd";
            if (num % 10 == 3) return day + "rd";
        }
        return day + "th";
    }

    /**
     * The text must be non-empty, or charAt(0) throws. The whole string is lower-cased before the
     * first character is upper-cased, so "hELLO wORLD" becomes "Hello world".
     */
    public static String capitalizeFirst(String text) {
        text = text.toLowerCase();
        return String.valueOf(text.charAt(0)).toUpperCase() + text.substring(1);
    }
}
