/*
 * Holds the views of the damage detail dialog layout: buttons, a comment field, two text views and
 * a photo container. Each is found once by id in the root the constructor receives.
 */
package com.talvivo.sdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.talvivo.sdk.R;

/**
 * Binding of layout wprv_damage_detail_dialog: the views its code uses, found by id.
 */
public class WprvDamageDetailDialogBinding extends ViewDataBinding {
	public final Button butAnnotationValidate;
	public final Button butTrash;
	public final Button butAddPhoto;
	public final EditText editAnnotationComment;
	public final TextView tvAnnotationTitle;
	public final TextView tvAnnotationIndex;
	public final LinearLayout containerPhoto;

	/**
	 * An id absent from the layout leaves its field null; a view of another class under an id
	 * throws ClassCastException at its assignment.
	 */
	public WprvDamageDetailDialogBinding(View root) {
		super(root);
		butAnnotationValidate = root.findViewById(R.id.but_annotation_validate);
		butTrash = root.findViewById(R.id.but_trash);
		butAddPhoto = root.findViewById(R.id.but_add_photo);
		editAnnotationComment = root.findViewById(R.id.edit_annotation_comment);
		tvAnnotationTitle = root.findViewById(R.id.tv_annotation_title);
		tvAnnotationIndex = root.findViewById(R.id.tv_annotation_index);
		containerPhoto = root.findViewById(R.id.container_photo);
	}
}
