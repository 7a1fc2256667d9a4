/*
 * Holds the views that AnnotationMatrixListDialog drives. tvQuestion shows the current question,
 * recyclerView lists its answers, butBack undoes the last answer and butClose cancels the walk.
 * Each view is found once by id in the root.
 */
package com.talvivo.sdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.talvivo.sdk.R;

/**
 * Binding of layout wprv_dialog_annotation_matrix_list: the views its code uses, found by id.
 */
public class WprvDialogAnnotationMatrixListBinding extends ViewDataBinding {
	public final TextView tvQuestion;
	public final RecyclerView recyclerView;
	public final Button butBack;
	public final Button butClose;

	public WprvDialogAnnotationMatrixListBinding(View root) {
		super(root);
		tvQuestion = root.findViewById(R.id.tv_question);
		recyclerView = root.findViewById(R.id.recycler_view);
		butBack = root.findViewById(R.id.but_back);
		butClose = root.findViewById(R.id.but_close);
	}
}
