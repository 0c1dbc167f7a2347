/*
 * Subclasses b0_2 without adding members, so it behaves exactly as b0_2 does.
 */
package app.viewmodel;

import androidx.lifecycle.b0_2;

public final class BaseViewModel extends b0_2 {
}
