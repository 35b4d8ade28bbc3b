/*
 * Builds ExoPlayer data sources that read media through a disk cache and fall back to the network.
 * The private constructor sets up an HTTP upstream (user agent plus a bandwidth meter), an
 * LRU-evicted SimpleCache in the app cache folder "videos", and the fragment size used when
 * writing to that cache. getInstance creates the single shared factory, and each createDataSource
 * call wraps one new upstream source in a CacheDataSource over the same cache.
 */
package bot.touchkin.utils;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

import sleep.app.relax.calm.R;

public class CacheDataSourceFactory implements DataSource.Factory {

    /**
     * Shared factory built on the first getInstance call; later calls get this same object and
     * their size arguments are ignored.
     */
    private static CacheDataSourceFactory instance;

    private final DefaultDataSourceFactory upstreamFactory;

    private SimpleCache simpleCache;

    @Override
    public DataSource createDataSource() {

        // Reads go to the cache first and fetch missing ranges upstream, writing them back through
        // the sink. FLAG_BLOCK_ON_CACHE makes a read wait while another reader holds a lock on the
        // same cache span. FLAG_IGNORE_CACHE_ON_ERROR skips the cache and reads upstream after a
        // cache read error.
        return new CacheDataSource(simpleCache,
                upstreamFactory.createDataSource(),
                new FileDataSource(),
                new CacheDataSink(simpleCache, fragmentSize),
                CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                new CacheDataSource.EventListener() {

                    @Override
                    public void onCacheIgnored(int reason) {
                        Logger.log("cache ignored", "onCacheIgnored: " + reason);
                    }

                    @Override
                    public void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead) {
                        Logger.log("onCacheBytesRead", "onCachedBytesRead: " + cacheSizeBytes + " : " + cachedBytesRead);
                    }
                });
    }

    /**
     * Largest size of one cache file written by the sink; longer media is split into fragments of
     * this size.
     */
    private final long fragmentSize;

    private CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
        fragmentSize = maxFileSize;
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent)
                .setTransferListener(bandwidthMeter);
        upstreamFactory = new DefaultDataSourceFactory(context, bandwidthMeter, dataSourceFactory);
        // Once the cache holds more than maxCacheSize bytes, the least recently used spans are
        // evicted first.
        LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxCacheSize);
        // SimpleCache allows only one instance per folder, so this cache must be built only once
        // for "videos".
        simpleCache = new SimpleCache(new File(context.getCacheDir(), "videos"), evictor);
    }

    public void release() throws Cache.CacheException {
    }

    public static CacheDataSourceFactory getInstance(Context context, long maxCacheSize, long maxFileSize) {
        if (instance == null) {
            instance = new CacheDataSourceFactory(context, maxCacheSize, maxFileSize);
        }
        return instance;
    }
}
