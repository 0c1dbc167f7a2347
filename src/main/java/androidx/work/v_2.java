/*
 * Carries one constant, l, which is implicitly static final, so every tracker starts IN_PROGRESS.
 */
package androidx.work;

/**
 * Marks the app's tracker of a WorkManager operation; {@code l} is the state it starts in.
 */
public interface v_2 {
    Operation.State l = Operation.IN_PROGRESS;
}
