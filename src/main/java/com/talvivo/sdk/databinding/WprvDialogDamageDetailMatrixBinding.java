/*
 * Holds the views of the damage detail matrix dialog layout, found once by id in the root the
 * constructor receives. A missing id leaves its field null, and a view of another class throws
 * ClassCastException.
 */
package com.talvivo.sdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.talvivo.sdk.R;

/**
 * Binding of layout wprv_dialog_damage_detail_matrix: the views its code uses, found by id.
 */
public class WprvDialogDamageDetailMatrixBinding extends ViewDataBinding {
	public final TextView tvAnnotationIndex;
	public final TextView tvAnswers;
	public final Button butTrash;
	public final Button butClose;

	public WprvDialogDamageDetailMatrixBinding(View root) {
		super(root);
		tvAnnotationIndex = root.findViewById(R.id.tv_annotation_index);
		tvAnswers = root.findViewById(R.id.tv_answers);
		butTrash = root.findViewById(R.id.but_trash);
		butClose = root.findViewById(R.id.but_close);
	}
}
