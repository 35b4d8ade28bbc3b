package bot.touchkin.utils;

import android.webkit.URLUtil;

import com.bumptech.glide.load.model.GlideUrl;

import ui.common.adapters.UrlUtils;

public class FilenameUrl extends GlideUrl {


    /**
     * Upgrades the address to https before Glide sees it.
     */
    public FilenameUrl(String url) {
        super(UrlUtils.toHttps(url));
    }

    @Override
    public String c() {
        // Uses the guessed file name as the cache key, with spaces and %20 turned into '+'.
        return  URLUtil.guessFileName(h(),null,null).replace(" ","+").replace("%20","+");
    }
}
