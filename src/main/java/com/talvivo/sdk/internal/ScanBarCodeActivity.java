/*
 * Shows a camera scanner view and returns the first code it decodes to the caller. onStart either
 * asks for CAMERA or starts the camera; if the user grants it later, onRequestPermissionsResult
 * starts it. onStop stops the camera, so each return to the screen starts it again through
 * onStart.
 */
package com.talvivo.sdk.internal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a code with the camera and finishes with RESULT_OK, its text under BARCODE_RESULT.
 */
public class ScanBarCodeActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    public static final String BARCODE_RESULT = "BARCODE_RESULT";
    private static final int REQ_CAMERA = 4585;

    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera starts once CAMERA is granted; a refusal closes the screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CAMERA);
            return;
        }
        start();
    }

    private void start() {
        // The handler is set before the camera starts, so that a decode reaches handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Intent data = new Intent();
        data.putExtra(BARCODE_RESULT, rawResult.getText());
        // The result is set before finish, so the caller receives the decoded text as this
        // activity's result.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_CAMERA) {
            // An empty grantResults, as when the request is interrupted, counts as a refusal and
            // closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                start();
            } else {
                finish();
            }
        }
    }
}
