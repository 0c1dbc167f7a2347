/*
 * A one-method interface reporting where a fetcher's data comes from as a DataOrigin.
 */
package com.bumptech.glide.load.data;

import app.load.DataOrigin;

/** A fetcher of image data; {@code d()} says where its data comes from. */
public interface e_2 {

    DataOrigin d();
}
