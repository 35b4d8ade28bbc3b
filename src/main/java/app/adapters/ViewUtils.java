/*
 * Applies backgrounds, text colours and remote images to Android views from colour strings and
 * URLs. Colour strings go through Color.parseColor into solid, bordered or gradient drawables. In
 * the multi-colour gradient helpers each list entry becomes one colour stop, and an entry that
 * fails to parse takes the default at the same index. The image helpers except loadResizedImage
 * first pass the link through toHttps, then hand it to Glide, which loads it asynchronously into
 * the view or its background.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {



    /**
     * A null or empty colour leaves the background unchanged; a non-empty string that
     * Color.parseColor rejects throws IllegalArgumentException to the caller.
     */
    public static void setRoundedBorder(View view, String color){
        if(!TextUtils.isEmpty(color)) {
            GradientDrawable gradientDrawable = new GradientDrawable();

            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            // Stroke width 2 and corner radius 50 are raw pixel values, not dp.
            gradientDrawable.setStroke(2, Color.parseColor(color));
            gradientDrawable.setCornerRadius(50);

            view.setBackground(gradientDrawable);
        }
    }

    public static void tintBackground(View backgroundView, Drawable drawableRes, int color){
        Drawable drawable = DrawableCompat.wrap(drawableRes);

        // mutate gives the wrapped drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        drawable.mutate();
        // color is a colour resource id resolved through the view's context, not a packed ARGB
        // value.
        DrawableCompat.setTint(drawable, androidx.core.content.ContextCompat.getColor(
                backgroundView.getContext(), color));

        backgroundView.setBackground(drawable);
    }

    public static String toHttps(String imageUrl) {

        if (!TextUtils.isEmpty(imageUrl)) {

            if (!imageUrl.contains("https")) {

                imageUrl = imageUrl.replace("http", "https");
            }
        }

        return imageUrl;
    }

    public static void setGradientBackground(View view, List<String> colors, GradientDrawable.Orientation orientation) {
        try {
            // Fallback colours cover only indices 0 and 1; an unparseable entry at index 2 or
            // later makes backgrounds.get throw, and the outer catch then leaves the background as
            // it was.
            List<String> backgrounds = new ArrayList<>();
            backgrounds.add("#2A3684");
            backgrounds.add("#3E8D93");
            if (colors != null) {

                // One stop per entry: ["#FF0000", "bad"] yields red followed by the second
                // default, #3E8D93.
                int [] backgroundColors = new int[colors.size()];

                for (int i = 0; i<colors.size();i++) {

                    try {

                        backgroundColors[i] = Color.parseColor(colors.get(i));

                    } catch (Exception e) {

                        backgroundColors[i] = Color.parseColor(backgrounds.get(i));
                    }
                }

                GradientDrawable gradientDrawable = new GradientDrawable(orientation, backgroundColors);

                view.setBackground(gradientDrawable);
            }
        } catch (Exception e) {
        }

    }

    public static void loadBackgroundImage(View target, String imageUrl) {

        String imageLink = toHttps(imageUrl);

        RequestBuilder<Bitmap> build = Glide.with(target.getContext()).asBitmap();
        build.load(imageLink);
        // The bitmap goes into a CustomTarget rather than the view itself because it is set as the
        // view's background, not as an image source.
        build.into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Do nothing.
            }

            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                if (target != null) {

                    if (target.getContext() != null) {

                        // Wrapping with the view's resources gives the drawable the display's
                        // density.
                        Drawable drawable = new BitmapDrawable(target.getResources(), resource);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                            target.setBackground(drawable);
                        }
                    }
                }
            }
        });
    }

    public static void loadImage(ImageView image, String link) {
        String modifiedLink = toHttps(link);

        try {
            // Any exception thrown while building or starting the request is swallowed, leaving
            // the image unchanged; failures during the asynchronous load do not reach this catch.
            Glide.with(image.getContext())
                    .load(modifiedLink)
                    .apply(new RequestOptions()
                            .dontTransform().skipMemoryCache(false))
                    .into(image);
        } catch (Exception ignored) {

        }
    }

    public static void loadImageWithScale(ImageView image, String link, String scale) {

        String modifiedLink = toHttps(link);

        RequestOptions options = new RequestOptions();

        // scale must not be null, since a switch on a null String throws NullPointerException; any
        // unrecognised value falls back to centerInside.
        switch (scale) {
            case "CIRCLE_CROP":
                options.circleCrop();
                break;
            case "CENTER_CROP":
                options.centerCrop();
                break;
            case "CENTRE_INSIDE":
                options.centerInside();
                break;
            default:
                options.centerInside();
        }

        try {
            Glide.with(image.getContext())
                    .load(modifiedLink)
                    .apply(options).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(false)
                    .into(image);
        } catch (Exception ignored) {
        }
    }

    public static void loadResizedImage(Context context, int height, int width, String link) {
        // Fetches the image at the given size into Glide's caches without a target view; this link
        // is not passed through toHttps.
        Glide.with(context).load(link).preload(height, width);
    }

    /**
     * Same per-index fallback as setGradientBackground with the direction fixed to top-to-bottom;
     * failures are swallowed by the outer catch.
     */
    public static void setTopBottomGradient(View view, List<String> colors) {
        try {
            List<String> backgrounds = new ArrayList<>();
            backgrounds.add("#2A3684");
            backgrounds.add("#3E8D93");
            if (colors != null) {

                int [] backgroundColors = new int[colors.size()];

                for (int i = 0; i<colors.size();i++) {

                    try {

                        backgroundColors[i] = Color.parseColor(colors.get(i));

                    } catch (Exception e) {

                        backgroundColors[i] = Color.parseColor(backgrounds.get(i));
                    }
                }

                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, backgroundColors);

                view.setBackground(gradientDrawable);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Lays the stops from top-left to bottom-right; with no outer catch, a failed fallback lookup
     * past index 1 throws to the caller.
     */
    public static void setTopLeftGradient(View view, List<String> colors) {
        List<String> backgrounds = new ArrayList<>();
        backgrounds.add("#2A3684");
        backgrounds.add("#3E8D93");
        if (colors != null) {

            int [] backgroundColors = new int[colors.size()];

            for (int i = 0; i<colors.size();i++) {

                try {

                    backgroundColors[i] = Color.parseColor(colors.get(i));

                } catch (Exception e) {

                    backgroundColors[i] = Color.parseColor(backgrounds.get(i));
                }
            }

            view.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR, backgroundColors));
        }
    }

    /**
     * Top-to-bottom gradient with no outer catch, so a fallback lookup past index 1 passes its
     * exception to the caller.
     */
    public static void setTopBottomGradientWithDefaults(View view, List<String> colors) {
        List<String> backgrounds = new ArrayList<>();
        backgrounds.add("#2A3684");
        backgrounds.add("#3E8D93");
        if (colors != null) {

            int [] backgroundColors = new int[colors.size()];

            for (int i = 0; i<colors.size();i++) {

                try {

                    backgroundColors[i] = Color.parseColor(colors.get(i));

                } catch (Exception e) {

                    backgroundColors[i] = Color.parseColor(backgrounds.get(i));
                }
            }

            view.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, backgroundColors));
        }
    }

    public static void setSolidBackground(View view, String color){
        // Null or empty keeps the current background; other strings must parse or Color.parseColor
        // throws.
        if (!TextUtils.isEmpty(color)) {
            int paintColor = Color.parseColor(color);
            view.setBackground(new ColorDrawable(paintColor));
        }
    }

    public static void setTextColor(TextView view, String color){
        if (!TextUtils.isEmpty(color)) {

            view.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * Both stops use index 0, so an empty list makes get throw; later entries are never read.
     */
    public static void setSingleColorGradient(View view, List<String> colors) {
        if (colors != null) {
            int [] backgroundColors = new int[2];

            backgroundColors[0] = Color.parseColor(colors.get(0));
            backgroundColors[1] = Color.parseColor(colors.get(0));

            // Two equal stops give a flat colour while keeping the rounded corners set below.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, backgroundColors);

            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(50);

            view.setBackground(gradientDrawable);
        }
    }
}
