package melnoria.gstbillingapp.settings;

import android.app.Activity;
import android.content.Intent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import melnoria.gstbillingapp.testing.*;

@RunWith(RobolectricTestRunner.class)
public class HjExploreTest {
    private Shop shop;
    @After public void tearDown() { if (shop != null) shop.close(); }

    @Test public void explore() throws Exception {
        shop = Shop.withBusiness();
        QConsole panel = PanelSteps.openPanel();
        int[][] rows = {{9,1},{5,0},{5,1},{1,8},{1,9},{2,3},{8,0},{8,1},{8,2},{10,0},{10,1},{10,3},{10,4},{10,5},{10,6},{10,8}};
        for (int[] r : rows) {
            try {
                PanelSteps.tap(panel, r[0], r[1]);
                Intent next = Shadows.shadowOf(panel).getNextStartedActivity();
                android.app.Dialog d = Host.topDialog();
                System.out.println("EXPLHJ " + r[0] + "/" + r[1] + " -> " + next + " " + (next == null ? null : next.getExtras()) + " dialog=" + (d == null ? null : Host.visibleTexts(d.getWindow().getDecorView())));
                if (d != null) d.dismiss();
                if (next != null && next.getComponent() != null) {
                    Activity a = Host.launch(next);
                    System.out.println("EXPLHJ   started " + a + " texts=" + Host.visibleTexts(a.getWindow().getDecorView()));
                    Intent n2 = Shadows.shadowOf(a).getNextStartedActivity();
                    System.out.println("EXPLHJ   then " + n2);
                }
            } catch (Throwable t) {
                System.out.println("EXPLHJ " + r[0] + "/" + r[1] + " FAIL " + t);
                t.printStackTrace(System.out);
            }
        }
        String[] direct = {"libraries.helpvideos.AllVideos", "libraries.helpvideos.FullScreenVideo", "libraries.sqlitemanager.SqliteManagerActivity",
                "melnoria.gstbillingapp.utility.GoogleCapture", "melnoria.gstbillingapp.settings.GoogleDriveFiles", "melnoria.gstbillingapp.settings.ManageCompany"};
        for (String c : direct) {
            try {
                Activity a = Host.launch(new Intent().setClassName(Host.app(), c));
                System.out.println("EXPLHJ direct " + c + " texts=" + Host.visibleTexts(a.getWindow().getDecorView()));
            } catch (Throwable t) {
                System.out.println("EXPLHJ direct " + c + " FAIL " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
