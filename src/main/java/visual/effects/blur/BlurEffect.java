package visual.effects.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lays a blurred copy of a view group's current look over it, and takes it away again.
 */
public class BlurEffect {

    /**
     * Marks the added copy so remove() can find it again.
     */
    private static final String TAG = "BlurEffect";

    public static Builder from(Context context) {
        return new Builder(context);
    }

    /**
     * Removes the blurred copy that applyTo added to this view group, if any.
     */
    public static void remove(View view) {
        if (view instanceof ViewGroup) {
            View blurView = view.findViewWithTag(TAG);
            if (blurView != null) ((ViewGroup) view).removeView(blurView);
        }
    }

    public static class Builder {
        private final Context context;
        private int radius = 10;
        private int sampling = 1;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Blur radius in pixels of the down-sampled copy.
         */
        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        /**
         * The copy is drawn at 1/sampling of the view's size before blurring, which widens the blur
         * and makes it cheaper.
         */
        public Builder sampling(int sampling) {
            // Values below 1 become 1, meaning full size.
            this.sampling = Math.max(1, sampling);
            return this;
        }

        public void applyTo(ViewGroup target) {
            if (target == null || target.getWidth() <= 0 || target.getHeight() <= 0) return;
            // The old copy is taken out first so it is neither drawn into the new snapshot nor
            // left stacked under the new one.
            remove(target);
            // Example: 1080x1920 at sampling 4 gives 270x480. The max keeps each side at least 1
            // when the view is smaller than sampling.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, target.getWidth() / sampling),
                    Math.max(1, target.getHeight() / sampling), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Scaling down fits the whole view into the smaller bitmap.
            canvas.scale(1f / sampling, 1f / sampling);
            target.draw(canvas);
            ImageView blurView = new ImageView(context);
            blurView.setTag(TAG);
            // FIT_XY stretches the small blurred bitmap back to the view's full size.
            blurView.setScaleType(ImageView.ScaleType.FIT_XY);
            blurView.setImageBitmap(blur(bitmap, radius));
            // Added as the last child, so it is drawn above the others.
            target.addView(blurView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Box blur: each pixel becomes the mean of the pixels within radius, first along rows, then
     * along columns.
     */
    private static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] pass = new int[w * h];
        // Rows: w pixels per line, neighbours 1 apart, lines w apart.
        boxBlur(pixels, pass, w, h, 1, w, radius);
        boxBlur(pass, pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs lines of the given length; step is the index distance between neighbours on a line,
     * lineStep the distance between the starts of two lines.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n shrinks there: with radius 10, pixel 0
                // averages 11 pixels instead of 21. Radius 0 copies each pixel unchanged. Cost
                // grows with w * h * radius.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[start + k * step];
                    // The unsigned shift keeps the alpha byte from sign-extending into a negative
                    // value.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division rounds each channel down.
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
