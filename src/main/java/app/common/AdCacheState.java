package app.common;

/**
 * Set once the preloaded-ad cache (LatinIME.adCache) has been built.
 */
public class AdCacheState {
    /**
     * Static, so it lasts for the process and starts false in every new one.
     */
    public static boolean ready = false;
}
