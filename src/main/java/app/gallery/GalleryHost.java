package app.gallery;

/**
 * The screen that shows a photo list and its pager (MultiImageActivity); the list's adapter keeps
 * it as its owner and hands clicks on a thumbnail to it.
 */
public interface GalleryHost {
}
