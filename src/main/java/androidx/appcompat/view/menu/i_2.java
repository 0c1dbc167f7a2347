/*
 * Pairs one shown menu with its MenuBuilder; the reference is set once and never changed.
 */
package androidx.appcompat.view.menu;

/** One menu shown by a cascading menu popup ({@code b} is its menu). */
public final class i_2 {
    public final MenuBuilder b;

    public i_2(MenuBuilder menu) {
        this.b = menu;
    }
}
