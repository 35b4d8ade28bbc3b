/*
 * Glide model URL, forced to HTTPS, whose cache key is only the guessed file name, with spaces and
 * %20 turned into "+".
 */
package bot.touchkin.utils;

import android.webkit.URLUtil;

import com.bumptech.glide.load.model.GlideUrl;

import static app.adapters.ViewUtils.toHttps;

public class FilenameUrl extends GlideUrl {


    public FilenameUrl(String url) {
        super(toHttps(url));
    }

    @Override
    public String getCacheKey() {
        return  URLUtil.guessFileName(toStringUrl(),null,null).replace(" ","+").replace("%20","+");
    }
}
