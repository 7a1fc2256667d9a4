package com.talvivo.sdk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.talvivo.sdk.R;

/**
 * Binding of layout wprv_row_annotation_damage: the views its code uses, found by id.
 */
public class WprvRowAnnotationDamageBinding extends ViewDataBinding {
	public final TextView tvDamage;

	public WprvRowAnnotationDamageBinding(View root) {
		super(root);
		tvDamage = root.findViewById(R.id.tv_damage);
	}
}
