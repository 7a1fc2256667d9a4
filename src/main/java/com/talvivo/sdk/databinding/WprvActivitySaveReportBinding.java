/*
 * Holds three views of the save report layout, found once by id in the root the constructor
 * receives. A missing id leaves its field null, and a view of another class throws
 * ClassCastException.
 */
package com.talvivo.sdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.databinding.ViewDataBinding;
import com.talvivo.sdk.R;

/**
 * Binding of layout wprv_activity_save_report: the views its code uses, found by id.
 */
public class WprvActivitySaveReportBinding extends ViewDataBinding {
	public final ImageView imgCheck;
	public final ProgressBar pbPhotoUpload;
	public final View uploadBack;

	public WprvActivitySaveReportBinding(View root) {
		super(root);
		imgCheck = root.findViewById(R.id.img_check);
		pbPhotoUpload = root.findViewById(R.id.pb_photo_upload);
		uploadBack = root.findViewById(R.id.upload_back);
	}
}
