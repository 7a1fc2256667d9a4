package androidx.databinding;

import android.view.View;

/**
 * Stand-in for androidx.databinding's ViewDataBinding (the data binding runtime is not served): a
 * binding holds the root view of its layout; its subclasses hold the views found by id.
 */
public abstract class ViewDataBinding {
	private final View root;

	protected ViewDataBinding(View root) {
		this.root = root;
	}

	public View getRoot() {
		return root;
	}
}
