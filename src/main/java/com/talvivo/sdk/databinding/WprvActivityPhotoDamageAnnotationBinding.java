/*
 * Holds the views of the photo damage annotation layout, each found once by id in the root the
 * constructor receives, for the annotation screen's code to fill and wire.
 */
package com.talvivo.sdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.talvivo.sdk.R;
import com.talvivo.sdk.internal.NoteSurfaceView;

/**
 * Binding of layout wprv_activity_photo_damage_annotation: the views its code uses, found by id.
 */
public class WprvActivityPhotoDamageAnnotationBinding extends ViewDataBinding {
	public final FrameLayout container;
	public final NoteSurfaceView imageResult;
	/**
	 * Text given to a TextSwitcher goes to its hidden child, which then replaces the shown one
	 * with the switcher's animations.
	 */
	public final TextSwitcher tvHint;
	public final Button butAnnotationMenu;
	public final LinearLayout containerSlidingMenu;
	public final LinearLayout slidingMenuButtonContainer;
	public final View slidingMenuVeil;
	public final Button butFinishAnnotations;
	public final TextView tvFinishAnnotations;
	public final LinearLayout bottomBar;
	public final Button butHowTo;
	public final FrameLayout gifContainer;
	public final ImageView howToGif;

	/**
	 * An id absent from the layout leaves its field null, and a view of another class under an id
	 * throws ClassCastException at its assignment.
	 */
	public WprvActivityPhotoDamageAnnotationBinding(View root) {
		super(root);
		container = root.findViewById(R.id.container);
		imageResult = root.findViewById(R.id.image_result);
		tvHint = root.findViewById(R.id.tv_hint);
		butAnnotationMenu = root.findViewById(R.id.but_annotation_menu);
		containerSlidingMenu = root.findViewById(R.id.container_sliding_menu);
		slidingMenuButtonContainer = root.findViewById(R.id.sliding_menu_button_container);
		slidingMenuVeil = root.findViewById(R.id.sliding_menu_veil);
		butFinishAnnotations = root.findViewById(R.id.but_finish_annotations);
		tvFinishAnnotations = root.findViewById(R.id.tv_finish_annotations);
		bottomBar = root.findViewById(R.id.bottom_bar);
		butHowTo = root.findViewById(R.id.but_how_to);
		gifContainer = root.findViewById(R.id.gif_container);
		howToGif = root.findViewById(R.id.how_to_gif);
	}
}
