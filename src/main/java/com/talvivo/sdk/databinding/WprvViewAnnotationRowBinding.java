package com.talvivo.sdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.talvivo.sdk.R;

/**
 * Binding of layout wprv_view_annotation_row: the views its code uses, found by id.
 */
public class WprvViewAnnotationRowBinding extends ViewDataBinding {
	public final TextView tvTitle;
	public final TextView tvIndex;
	public final TextView tvNote;

	public WprvViewAnnotationRowBinding(View root) {
		super(root);
		tvTitle = root.findViewById(R.id.tv_title);
		tvIndex = root.findViewById(R.id.tv_index);
		tvNote = root.findViewById(R.id.tv_note);
	}
}
