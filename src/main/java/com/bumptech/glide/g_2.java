/*
 * A mutable holder of one int of option flags, starting at 0.
 */
package com.bumptech.glide;

/**
 * Settings record that the image loading helpers fill for each load; {@code l} holds the
 * load's option flags.
 */
public final class g_2 {
    public int l;
}
