// Stand-in for the yugru barcode-reader library (a camera barcode scanner built on play-services-
// vision), which no registry serves and which is not rebuilt: it reads no camera; the reader returns
// the code that a test or a try sets.
package com.yugru.barcode_reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.vision.barcode.Barcode;

import app.barcode.BarcodeHandler;

/**
 * The scanner screen. Instead of reading the camera it returns the code set with setNextCode (by a
 * test or a try) as RESULT_OK, with the barcode under "key_captured_barcode" and its raw text under
 * "key_captured_raw_barcode"; with no code set it returns RESULT_CANCELED.
 */
public class BarcodeReaderActivity extends Activity
{
    public static final String KEY_CAPTURED_BARCODE = "key_captured_barcode";
    public static final String KEY_CAPTURED_RAW_BARCODE = "key_captured_raw_barcode";

    private static String nextCode;

    public BarcodeHandler barcodeHandler;

    /** Sets the code that the next scan reads. */
    public static void setNextCode(String code)
    {
        nextCode = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String code = nextCode;
        // The code is cleared as it is read, so one setNextCode answers a single start, and later
        // starts cancel until a code is set again.
        nextCode = null;
        if (code == null)
        {
            setResult(RESULT_CANCELED);
        }
        else
        {
            Barcode barcode = new Barcode(code);
            Intent result = new Intent();
            result.putExtra(KEY_CAPTURED_BARCODE, barcode);
            result.putExtra(KEY_CAPTURED_RAW_BARCODE, barcode.rawValue);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
