/*
 * Listens to Play Core install state changes. When an update has finished downloading, it shows a
 * snackbar on the controller's activity whose Install action is a ClickAction built with the
 * controller and the code 17.
 */
package app.menu;

import android.app.Activity;

import app.dispatch.InAppUpdateController;

import app.adapters.ClickAction;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class InstallUpdateListener implements InstallStateUpdatedListener {
   public final InAppUpdateController controller;

   public InstallUpdateListener(InAppUpdateController controller) {
      this.controller = controller;
   }

   @Override
   public final void onStateUpdate(InstallState state) {
      // 11: update downloaded and ready to install
      if (state.installStatus() == 11) {
         InAppUpdateController controller = this.controller;
         // -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until it is dismissed or acted on;
         // it is attached to the activity's root content view.
         Snackbar snackbar = Snackbar.make(((Activity)controller.activity).findViewById(android.R.id.content), "New app is ready!", -2);
         snackbar.setAction("Install", new ClickAction(controller, 17));
         snackbar.show();
      }

   }
}
