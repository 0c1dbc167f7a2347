/*
 * Tap handler for controls whose work happens elsewhere. A section title has nothing to do, and
 * the language sheet has already saved the choice and restarts on its own.
 */
package app.math;

import android.view.View;

/**
 * Click listener of the control panel that has nothing to add to a tap: the section titles take
 * it, and the language sheet opened from the Settings section (Dashboard.showLanguageDialog) runs
 * it after storing the new language, before the dashboard restarts in it.
 */
public final class SettingsFragment implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // The language sheet has already stored the choice and restarts the dashboard itself;
        // a section title is a label only.
    }
}
