/*
 * Hosts a barcode scan with the journeyapps CaptureManager over a DecoratedBarcodeView. onCreate
 * builds the manager from the launching intent and saved state, then starts decoding. The other
 * lifecycle callbacks forward to the manager, so they rely on onCreate having run first.
 */
package com.brivotro.digitization.ui.qrcode.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.brivotro.digitization.R;

public class ScanActivity extends Activity {

    private CaptureManager captureManager;
    DecoratedBarcodeView mDBV;

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the first claim on each key, and only keys it does not consume
        // fall through to the default handling.
        return mDBV.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        mDBV = findViewById(R.id.dbv);
        TextView titlename = findViewById(R.id.title).findViewById(R.id.titlename);
        titlename.setText("扫一扫");
        captureManager = new CaptureManager(this, mDBV);
        // Scan options come from the launching intent, and saved state is restored before decode
        // starts the scan.
        captureManager.initializeFromIntent(getIntent(),savedInstanceState);
        captureManager.decode();
    }
}
