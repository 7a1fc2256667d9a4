/*
 * Holds the views of the VIN barcode scanner layout, found once by id in the root the constructor
 * receives; a missing id leaves its field null.
 */
package com.talvivo.sdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import androidx.databinding.ViewDataBinding;
import com.talvivo.sdk.R;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Binding of layout wprv_activity_vinbar_code_scanner: the views its code uses, found by id.
 */
public class WprvActivityVinbarCodeScannerBinding extends ViewDataBinding {
	public final Button butClose;
	public final Button butVin;
	public final ImageButton butFlash;
	/**
	 * A camera view of the barcodescanner library that decodes codes with ZXing.
	 */
	public final ZXingScannerView qrScannerView;

	public WprvActivityVinbarCodeScannerBinding(View root) {
		super(root);
		butClose = root.findViewById(R.id.but_close);
		butVin = root.findViewById(R.id.but_vin);
		butFlash = root.findViewById(R.id.but_flash);
		qrScannerView = root.findViewById(R.id.qr_scanner_view);
	}
}
