/*
 * Holds the views of the VIN scanner layout, found once by id in the root the constructor
 * receives. A missing id leaves its field null, and a view of another class throws
 * ClassCastException.
 */
package com.talvivo.sdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import androidx.databinding.ViewDataBinding;
import com.talvivo.sdk.R;
import com.talvivo.sdk.internal.CameraPreviewSurface;

/**
 * Binding of layout wprv_activity_vin_scanner: the views its code uses, found by id.
 */
public class WprvActivityVinScannerBinding extends ViewDataBinding {
	/**
	 * A tap on it focuses the camera on the tapped area and reports back to its listener.
	 */
	public final CameraPreviewSurface cameraPreview;
	public final View scanFrame;
	public final Button butClose;
	public final Button butTakePhoto;
	public final ImageButton butZoom;
	public final ImageButton butFlash;

	public WprvActivityVinScannerBinding(View root) {
		super(root);
		cameraPreview = root.findViewById(R.id.camera_preview);
		scanFrame = root.findViewById(R.id.scan_frame);
		butClose = root.findViewById(R.id.but_close);
		butTakePhoto = root.findViewById(R.id.but_take_photo);
		butZoom = root.findViewById(R.id.but_zoom);
		butFlash = root.findViewById(R.id.but_flash);
	}
}
