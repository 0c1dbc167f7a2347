package com.bumptech.glide.load.data;

/**
 * Receives the outcome of a data fetch: the data when it is ready, or the error when it failed.
 */
public interface d_2 {

    /** The fetched data (null when there was none). */
    void f(Object data);

    /** The fetch failed with {@code e}. */
    void c(Exception e);
}
