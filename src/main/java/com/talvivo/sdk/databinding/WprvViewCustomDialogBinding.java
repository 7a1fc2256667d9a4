/*
 * Holds the message and two buttons of the custom dialog layout, found once by id in the root the
 * constructor receives; a missing id leaves its field null.
 */
package com.talvivo.sdk.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.talvivo.sdk.R;

/**
 * Binding of layout wprv_view_custom_dialog: the views its code uses, found by id.
 */
public class WprvViewCustomDialogBinding extends ViewDataBinding {
	public final TextView message;
	public final Button butDialogNegative;
	public final Button butDialogPositive;

	public WprvViewCustomDialogBinding(View root) {
		super(root);
		message = root.findViewById(R.id.message);
		butDialogNegative = root.findViewById(R.id.but_dialog_negative);
		butDialogPositive = root.findViewById(R.id.but_dialog_positive);
	}
}
