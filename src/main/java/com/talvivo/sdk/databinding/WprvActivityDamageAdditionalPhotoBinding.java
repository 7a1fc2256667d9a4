/*
 * Holds the views of the additional damage photo layout: a camera preview, a brightness bar,
 * buttons, containers, text and image views. Each view is found once by id in the root the
 * constructor receives. The fields are final, so callers keep working with the views that were in
 * the tree when the binding was built.
 */
package com.talvivo.sdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.talvivo.sdk.R;
import com.talvivo.sdk.internal.BrightnessBar;
import com.talvivo.sdk.internal.CameraPreviewSurface;
import com.talvivo.sdk.internal.FocusRectView;

/**
 * Binding of layout wprv_activity_damage_additional_photo: the views its code uses, found by id.
 */
public class WprvActivityDamageAdditionalPhotoBinding extends ViewDataBinding {
	/**
	 * A tap on it focuses the camera on the tapped area, then reports the area, the focus result
	 * and the fade time to its listener.
	 */
	public final CameraPreviewSurface cameraPreview;
	public final FocusRectView focusView;
	public final ImageButton butTakePhoto;
	public final Button butBack;
	public final ImageButton butFlash;
	public final Button butFinish;
	public final LinearLayout containerFinish;
	public final LinearLayout containerRetake;
	public final TextView tvIndexTotal;
	public final ImageView imgOther1;
	public final ImageView imgOther2;
	public final LinearLayout otherImageContainer;
	public final ImageView imgResult;
	public final View blackCover;
	public final LinearLayout brightnessBarContainer;
	/**
	 * Reports each progress change between 0 and 100, and each press and release, to the lambdas
	 * set on it.
	 */
	public final BrightnessBar brightnessBar;
	public final Button butBrightnessMinus;
	public final Button butBrightnessPlus;
	public final ImageView activityDamageAdditionnalCalqueImg;
	public final View background;

	/**
	 * Each assignment casts what findViewById returns to the field's type, so a view of another
	 * class under that id throws ClassCastException here. An id absent from the layout leaves its
	 * field null.
	 */
	public WprvActivityDamageAdditionalPhotoBinding(View root) {
		super(root);
		cameraPreview = root.findViewById(R.id.camera_preview);
		focusView = root.findViewById(R.id.focus_view);
		butTakePhoto = root.findViewById(R.id.but_take_photo);
		butBack = root.findViewById(R.id.but_back);
		butFlash = root.findViewById(R.id.but_flash);
		butFinish = root.findViewById(R.id.but_finish);
		containerFinish = root.findViewById(R.id.container_finish);
		containerRetake = root.findViewById(R.id.container_retake);
		tvIndexTotal = root.findViewById(R.id.tv_index_total);
		imgOther1 = root.findViewById(R.id.img_other1);
		imgOther2 = root.findViewById(R.id.img_other2);
		otherImageContainer = root.findViewById(R.id.other_image_container);
		imgResult = root.findViewById(R.id.img_result);
		blackCover = root.findViewById(R.id.black_cover);
		brightnessBarContainer = root.findViewById(R.id.brightness_bar_container);
		brightnessBar = root.findViewById(R.id.brightness_bar);
		butBrightnessMinus = root.findViewById(R.id.but_brightness_minus);
		butBrightnessPlus = root.findViewById(R.id.but_brightness_plus);
		activityDamageAdditionnalCalqueImg = root.findViewById(R.id.activity_damage_additionnal_calque_img);
		background = root.findViewById(R.id.background);
	}
}
