package com.talvivo.sdk.databinding;

import android.view.View;
import android.widget.Button;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.talvivo.sdk.R;

/**
 * Binding of layout wprv_dialog_annotation_type: the views its code uses, found by id.
 */
public class WprvDialogAnnotationTypeBinding extends ViewDataBinding {
	public final RecyclerView recyclerView;
	public final Button butClose;

	public WprvDialogAnnotationTypeBinding(View root) {
		super(root);
		recyclerView = root.findViewById(R.id.recycler_view);
		butClose = root.findViewById(R.id.but_close);
	}
}
