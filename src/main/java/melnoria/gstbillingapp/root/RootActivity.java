/*
 * Base activity that plays open and close transition animations, applies the saved language and
 * text size at creation, and checks auto time on every resume. Results are dispatched by request
 * code, each in its own if block. Code 11 copies a pending file to a destination the user chose,
 * 12 and 13 show the picked URIs, 14 asks to confirm a backup restore, and 16 passes an .xls
 * selection to a BulkAddHome screen. Cancelling 11 shows a save-cancelled alert, and cancelling
 * 12, 13 or 14 shows a pick-cancelled alert.
 */
package melnoria.gstbillingapp.root;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import dispatch.Restore;

import app.menu.DismissAction;

import com.bumptech.glide.e_2;

import app.config.InvoiceHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.utility.bulk.BulkAddHome;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

import melnoria.gstbillingapp.callbacks.BaseActivity2;

import app.dialog.DialogFactory;

public class RootActivity extends BaseActivity2 {

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the close animation replaces the default exit transition.
		overridePendingTransition(R.anim.fragment_close_enter, R.anim.fragment_close_exit);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// copy the pending file to the location chosen by the user
		if (requestCode == 11 && resultCode == RESULT_OK) {
			// Request 11 copies the file held in e_2.pendingFile to the location returned. It is cleared
			// afterwards whether or not the copy succeeded.
			File file= e_2.pendingFile;


			FileInputStream in;
			FileOutputStream out;
			try {

				in = new FileInputStream(file);

				// If the resolver returns a stream that is not a FileOutputStream, the cast throws
				// and control goes to the copy-error dialog.
				out = (FileOutputStream) this.getContentResolver().openOutputStream(data.getData());

				// Copies in 1024-byte chunks and writes only the bytes actually read; the loop
				// ends when read returns -1 at end of file.
				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
				in.close();

				out.close();

				InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.File_Saved_as) + " " + e_2
						.t(RootActivity.this, data.getData()));
				// A path containing .qpbm anywhere counts as a backup, which also records the
				// backup date.
				if(file.getAbsolutePath().contains(".qpbm")){
					InvoiceHelper.pendingSubtitle=InvoiceHelper.getStringRes(R.string.BACKUP);
					InvoiceHelper.saveBackupDate();
				}
			} catch (Exception e) {
				// Any failure lands here, including a null pendingFile, for which the
				// FileInputStream constructor throws NullPointerException.
				InvoiceHelper.showMessageDialog(App.appContext, InvoiceHelper.getStringRes(R.string.Error_in_Copy));
				e.printStackTrace();
			}
			e_2.pendingFile=null;

		}
		if(requestCode==13&&resultCode==RESULT_OK){

			String str="";
			// Get the Uri of each selected file
			if(data.getClipData()!=null){
			for(int i=0;i<data.getClipData().getItemCount();i++){
				Uri uri=data.getClipData().getItemAt(i).getUri();
				str+=uri.toString();
				System.out.println("image"+i+"="+uri.toString());
			}
			}else if(data.getData()!=null){
				str+=data.getData().toString();
			}


			InvoiceHelper.showAlert(""+str);
		}
		if(requestCode==12&&resultCode==RESULT_OK){

			// Assumes the result carries a data URI; a null one throws NullPointerException here.
			InvoiceHelper.showAlert(""+data.getData().toString());


		}
		if(requestCode==16&&resultCode==RESULT_OK){
			Uri uri=data.getData();
			String filename= e_2.t(this,data.getData());
			// A plain substring test, so names ending in .xlsx also pass.
			if(filename.contains(".xls")){
				// On any other activity a valid .xls pick is silently ignored.
				if(this instanceof BulkAddHome){
					((BulkAddHome)this).selectedFile= e_2.a(this,uri,filename);
					((BulkAddHome)this).filenameView.setText(filename);
					((BulkAddHome)this).filenameView.setVisibility(View.VISIBLE);
					((BulkAddHome)this).addItemButton.setVisibility(View.VISIBLE);
				}
			}else{
				InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Wrong_File_Select_a_xls_File));
			}


		}
		if(requestCode==14&&resultCode==RESULT_OK){

			String filename= e_2.t(this,data.getData());
			// Only names containing .qpbm are offered for restore; anything else gets the
			// wrong-file alert.
			if(filename.contains(".qpbm")){
				// ask before restoring the selected backup
				DialogFactory dialog = new DialogFactory(this);
				dialog.message = InvoiceHelper.getStringRes(R.string.Restore_Backup)+" "+filename+" ?";
				dialog.title = "Alert";
				dialog.setIcon(R.drawable.setting);
				dialog.positiveText = InvoiceHelper.getStringRes(R.string.YES);
				// The restore action receives the result Intent so it can reach the chosen file.
				dialog.onAcceptListener = new Restore(this,data,21,0);
				dialog.negativeText = InvoiceHelper.getStringRes(R.string.NO);
				dialog.onCancelListener = new DismissAction();
				dialog.cancelable = true;
				dialog.show();

			}else{
				InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Wrong_File_Select_a_qpbm_File));
			}


		}
		if(requestCode== 11 && resultCode == RESULT_CANCELED) {
			InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.File_Save_Cancelled_by_User));
		}
		// Request 16 has no cancel branch, so cancelling that pick shows nothing.
		if((requestCode== 12||requestCode==13||requestCode==14) && resultCode == RESULT_CANCELED) {
			InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.File_Pick_Cancelled_by_User));
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the open animation applies to this activity's entry.
		overridePendingTransition(R.anim.fragment_open_enter, R.anim.fragment_open_exit);

		super.onCreate(savedInstanceState);

				int langIndex=InvoiceHelper.lastSelectedIndex;
				String languageToLoad  = App.getPrefs().getLanguage();// your language

				// Builds the locale from the saved language code and writes it into the
				// application resources' configuration.
				Locale locale = new Locale(languageToLoad);
				Resources res = this.getApplicationContext().getResources();
				Configuration config = res.getConfiguration();
				config.locale = locale;
				res.updateConfiguration(config, res.getDisplayMetrics());

		// Falls back to 0.95 when no text size is saved.
		config.fontScale = App.getPrefs().prefs.getFloat("textsize_percentage",
				0.95f);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Refreshes the metrics from the display before the scaled density is derived from them.
		wm.getDefaultDisplay().getMetrics(metrics);
		// Text scaling follows the saved factor, for example 1.2 with density 2.0 gives 2.4, and
		// the 0.95 default gives 1.9.
		metrics.scaledDensity = config.fontScale * metrics.density;
		// Pushes the locale and font scale together with the adjusted metrics into this activity's
		// base context resources.
		getBaseContext().getResources().updateConfiguration(config, metrics);
	}


	@Override
	public void onResume() {
		// Runs before the parent resume logic.
		InvoiceHelper.checkAutoTimeEnabled(this);
		super.onResume();

	}

}
