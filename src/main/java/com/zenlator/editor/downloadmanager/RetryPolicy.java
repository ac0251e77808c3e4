package com.zenlator.editor.downloadmanager;

/**
 * Controls retry timing; retry() throws RetryError once no further attempt is allowed.
 */
public interface RetryPolicy {

    /**
     * @return the current timeout value
     */
    int getCurrentTimeout();

    /**
     * @return the current retry count
     */
    int getCurrentRetryCount();

    /**
     * @return the backoff multiplier for the policy
     */
    float getBackOffMultiplier();

    /**
     * @throws RetryError If no further retry is allowed
     */
    void retry() throws RetryError;
}
