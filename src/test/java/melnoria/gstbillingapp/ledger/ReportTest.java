package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.ReportSteps;
import melnoria.gstbillingapp.utility.PdfActivity;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.Shop;

/** F1: the reports menu lists its groups and each row starts its report. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private Shop shop;

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    @Test
    public void menuShowsGroups() throws Exception {
        shop = Shop.withBusiness();
        Report report = Host.launch(new Intent(Host.app(), Report.class).putExtra("fun", "pdf").putExtra("act_type", "NOADMIN"));
        List<String> texts = Host.visibleTexts(report.getWindow().getDecorView());
        System.out.println("TEXTS " + texts);
        assertTrue(texts.toString(), texts.contains("REPORTS"));
    }

    @Test
    public void gstr1ListsTheSale() throws Exception {
        shop = Shop.withBusiness();
        ReportSteps.item("A1", "Basmati Rice", 100, 80, 18, 10);
        String party = ReportSteps.party("Ravi Traders", "32ABCDE1234F1Z5");
        ReportSteps.sale(party, "A1", "Basmati Rice", 2, 100, 18, 80);
        Report report = Host.launch(new Intent(Host.app(), Report.class).putExtra("fun", "pdf"));
        ReportSteps.tapRow(report, 1, 0);
        ReportSteps.acceptDates();
        Activity pdf = ReportSteps.awaitNext(report);
        assertTrue(pdf instanceof PdfActivity);
        String text = ReportSteps.pdfText(new File(pdf.getIntent().getData().getPath()));
        System.out.println("PDFTEXT " + text);
        assertTrue(text, text.contains("Basmati Rice"));
        assertTrue(text, text.contains("Ravi Traders"));
    }
}
