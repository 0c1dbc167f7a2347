/*
 * Sums ledger row amounts in the background into a net total, an income total (amounts without a
 * minus sign) and an expense total (amounts with one). It then shows income and expense on the UI
 * thread and, for the day book, posts a title that includes the net total. onPreExecute first
 * posts a smaller title for sale, return, purchase and preturn voucher types. All fields must be
 * set before execute(), because each callback reads them without checks.
 */
package app.report2;

import android.os.AsyncTask;

import app.config.InvoiceHelper;

import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;

import melnoria.gstbillingapp.callbacks.ContainerView;

import libraries.resizetext.ResizeTextViewBold;

import app.model.LedgerItem;

public final class SummaryTask extends AsyncTask {
   public String voucherType;
   public ArrayList rows;
   public Double total;
   public String partyName;
   public ToolbarHelper spanStyle;
   public ResizeTextViewBold expenseView;
   public ResizeTextViewBold incomeView;
   public Double expenseTotal;
   public Double incomeTotal;
   public ContainerView target;

   @Override
   public final Object doInBackground(Object[] params) {
      String[] args = (String[])params;
      // Each amount goes through Double.parseDouble, so a non-numeric string throws
      // NumberFormatException in the background.
      this.total = 0.0D;

      int i;
      for(i = 0; i < this.rows.size(); ++i) {
         // Cancelling skips the remaining rows but the loop still runs to the end, so the totals
         // are partial.
         if (!this.isCancelled()) {
            this.total = this.total + Double.parseDouble(((LedgerItem)this.rows.get(i)).amount);
         }
      }

      this.incomeTotal = 0.0D;

      for(i = 0; i < this.rows.size(); ++i) {
         // Rows are classed by whether a '-' appears anywhere in the string; for example, "500",
         // "-200" and "100" give a total of 400, income of 600 and expense of -200.
         if (!this.isCancelled() && !((LedgerItem)this.rows.get(i)).amount.contains("-")) {
            this.incomeTotal = this.incomeTotal + Double.parseDouble(((LedgerItem)this.rows.get(i)).amount);
         }
      }

      this.expenseTotal = 0.0D;

      for(i = 0; i < this.rows.size(); ++i) {
         if (!this.isCancelled() && ((LedgerItem)this.rows.get(i)).amount.contains("-")) {
            this.expenseTotal = this.expenseTotal + Double.parseDouble(((LedgerItem)this.rows.get(i)).amount);
         }
      }

      // doInBackground always returns null, so onPostExecute receives null.
      return null;
   }

   @Override
   public final void onPostExecute(Object result) {
      String text = (String)result;
      // 0 is View.VISIBLE.
      this.expenseView.setVisibility(0);
      this.incomeView.setVisibility(0);
      // The expense sum is negative, so every minus sign is stripped from its formatted text.
      this.expenseView.setText(InvoiceHelper.formatRupees(this.expenseTotal, true).replace("-", ""));
      this.incomeView.setText(InvoiceHelper.formatRupees(this.incomeTotal, true));
      // Only the day book replaces the title here; other voucher types keep the one set in
      // onPreExecute.
      if (this.voucherType.equalsIgnoreCase("daybook")) {
         // A zero total drops the bracketed amount. An empty party name uses the larger size, and
         // any party name uses the smaller one.
         if (this.total != 0.0D) {
            if (this.partyName.equalsIgnoreCase("")) {
               this.spanStyle.postLarge(this.target, "(" + InvoiceHelper.formatRupees(this.total, true) + ") " + InvoiceHelper.getStringRes(R.string.Day_Book) + " " + this.partyName);
            } else {
               this.spanStyle.postSmall(this.target, "(" + InvoiceHelper.formatRupees(this.total, true) + ") " + InvoiceHelper.getStringRes(R.string.Day_Book) + " " + this.partyName);
            }
         } else if (this.partyName.equalsIgnoreCase("")) {
            this.spanStyle.postLarge(this.target, InvoiceHelper.getStringRes(R.string.Day_Book) + " " + this.partyName);
         } else {
            this.spanStyle.postSmall(this.target, InvoiceHelper.getStringRes(R.string.Day_Book) + " " + this.partyName);
         }
      }

   }

   @Override
   public final void onPreExecute() {
      // purchase and preturn share one branch. Any type other than the four named here posts no
      // title.
      if (!this.voucherType.equalsIgnoreCase("purchase") && !this.voucherType.equalsIgnoreCase("preturn")) {
         if (this.voucherType.equalsIgnoreCase("sale")) {
            this.spanStyle.postSmall(this.target, InvoiceHelper.getStringRes(R.string.Sale) + " " + this.partyName);
         } else if (this.voucherType.equalsIgnoreCase("return")) {
            this.spanStyle.postSmall(this.target, InvoiceHelper.getStringRes(R.string.Sales_Return) + " " + this.partyName);
         }
      } else {
         // The branch is entered only for purchase or preturn, so exactly one of the two
         // assignments supplies the label.
         String purchaseLabel = "";
         if (this.voucherType.equalsIgnoreCase("purchase")) {
            purchaseLabel = InvoiceHelper.getStringRes(R.string.Purchase);
         }

         String label = purchaseLabel;
         if (this.voucherType.equalsIgnoreCase("preturn")) {
            label = InvoiceHelper.getStringRes(R.string.Purchase_Return);
         }

         this.spanStyle.postSmall(this.target, label + " " + this.partyName);
      }

   }

   @Override
   public final void onProgressUpdate(Object[] values) {
      // Progress updates are ignored.
      Void[] progress = (Void[])values;
   }
}
