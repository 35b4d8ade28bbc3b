/*
 * Small static helpers that tint image views (one by one or through a whole view tree), build a
 * top-to-bottom gradient from color strings, and set one drawable resource as the background of
 * several views.
 */
package bot.touchkin.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import bot.touchkin.application.ChatApplication;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    /**
     * Clears any filter before setting a MULTIPLY filter, so the tint multiplies the image's own
     * colors.
     */
    public static void tintImages(int color, ImageView... views) {
        for (ImageView view : views) {
            view.clearColorFilter();
            view.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Walks the view tree depth-first. Only ImageView leaves get an SRC_ATOP filter, which paints
     * the color over their opaque pixels. Other views are left as they are, and any exception ends
     * the walk with only a log call.
     */
    public static void tintViewTree(View v, int color) {
        try {
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                    tintViewTree(((ViewGroup) v).getChildAt(i), color);
            } else if (v instanceof ImageView) {
                ((ImageView) v).setColorFilter(null);
                ((ImageView) v).clearColorFilter();
                ((ImageView) v).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Returns null when the list is null or building the gradient fails.
     */
    public static GradientDrawable createGradientBackground(List<String> list) {
        GradientDrawable gradientDrawable = null;
        if (list != null) {
            try {
                int[] newList = new int[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    // If the string at index 0 or 1 fails to parse, a fixed color from a two-entry
                    // list is used at that index. At index 2 or above, that lookup throws and the
                    // outer catch returns null.
                    try {
                        newList[i] = Color.parseColor(list.get(i));
                    } catch (Exception e) {
                        List<String> textList = new ArrayList<>();
                        textList.add("#2A3684");
                        textList.add("#3E8D93");
                        newList[i] = Color.parseColor(textList.get(i));
                    }
                }
                // Colors are spread evenly from top to bottom in list order. An empty list
                // produces a gradient with no colors.
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, newList);
            } catch (Exception e) {
                // Reports the failure together with the input list serialized as JSON.
                ChatApplication.logErrorEvent("backgroundColors", e.getMessage(), new Gson().toJson(list));
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
        return gradientDrawable;
    }

    /**
     * Null entries are skipped, and each view loads the drawable through its own context.
     */
    public static void setBackgroundResource(int drawableResourceId, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setBackground(ContextCompat.getDrawable(view.getContext(), drawableResourceId));
            }
        }
    }

}
