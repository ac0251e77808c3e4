package queue;

import java.util.ArrayDeque;

/**
 * Loaded ads of one ad unit, oldest first, up to maxSize.
 */
public class AdQueue {
    /**
     * add does not check it, so keeping the queue within maxSize is up to the caller.
     */
    public int maxSize;

    private final ArrayDeque<LoadedAd> ads = new ArrayDeque<>();

    public AdQueue(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Each method is atomic alone, but a size() followed by poll() is not.
     */
    public synchronized int size() {
        return ads.size();
    }

    public synchronized void add(LoadedAd ad) {
        ads.addLast(ad);
    }

    public synchronized LoadedAd poll() {
        // Null when the queue is empty.
        return ads.pollFirst();
    }

    public synchronized LoadedAd peek() {
        return ads.peekFirst();
    }
}
