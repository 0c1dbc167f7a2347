package androidx.cardview.widget;

/** A card whose background and padding a card drawing helper (d_2) manages. */
public interface c_2 {
}
