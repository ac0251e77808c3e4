package news.module.core.listeners;

/**
 * Told when fresh news has been stored, so the category on screen shows it.
 */
public interface CategoryListener {

    /**
     * CategoryFragment re-reads its category's news from the loader when this is called.
     */
    void onNewsLoaded();
}
