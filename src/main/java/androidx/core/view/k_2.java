package androidx.core.view;

/** Marks a handler of a view's touch or content events. */
public interface k_2 {
}
