/*
 * Keeps one bitmap on disk as smile.png in an images folder under the app cache directory.
 * SaveBitmapTask writes it on a background thread and then hands the folder to a SaveListener.
 * loadSmileImage decodes that same file into an ImageView.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SmileImageCache {
    private static SmileImageCache instance;
    private static File imageDir;

    private SmileImageCache() {
    }

    /**
     * imageDir is set only on the first call, from that call's context; contexts passed later are
     * ignored.
     */
    public static SmileImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new SmileImageCache();
            imageDir = new File(context.getCacheDir(), "images");
        }
        return instance;
    }

    public void loadSmileImage(String smileName, ImageView imageView) {


        File destinationFile = new File(imageDir, String.format("/%s", "smile.png"));

        try {
            // If the file is missing or cannot be decoded, decodeFile returns null and the view is
            // cleared.
            imageView.setImageBitmap(BitmapFactory.decodeFile(destinationFile.getAbsolutePath()));
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }

    }


    public static class SaveBitmapTask extends AsyncTask<Bitmap, Void, File> {

        SaveListener listener;
        File cacheDir;

        public SaveBitmapTask(Context context, SaveListener listener) {

            this.listener = listener;
            cacheDir = new File(context.getCacheDir(), "images");
            // The folder is created up front so the stream in doInBackground can open the file.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

        }

        @Override
        protected File doInBackground(Bitmap... bitmaps) {

            try {
                FileOutputStream fos = new FileOutputStream(cacheDir + "/smile.png");
                bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (IOException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }

            // Returns the folder, not the file, and does so even when writing failed.
            return cacheDir;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // Runs on the main thread after doInBackground finishes.
            listener.onSaved(file);
        }

        public interface SaveListener {
            void onSaved(File file);
        }
    }
}
