/*
 * Binds a layout by building its binding class name from the layout's resource name and creating
 * it reflectively around the root view; a missing class throws IllegalStateException.
 */
package androidx.databinding;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx.databinding's DataBindingUtil (the data binding runtime is not served). It
 * inflates the layout and builds its binding class, named from the layout's resource name:
 * wprv_activity_save_report gives com.talvivo.sdk.databinding.WprvActivitySaveReportBinding, whose
 * constructor takes the root view.
 */
public final class DataBindingUtil {
	private static final String PACKAGE = "com.talvivo.sdk.databinding.";

	private DataBindingUtil() {}

	public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
		activity.setContentView(layoutId);
		ViewGroup content = activity.findViewById(android.R.id.content);
		return bind(activity.getResources(), content.getChildAt(0), layoutId);
	}

	public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
			boolean attachToParent) {
		View view = inflater.inflate(layoutId, parent, attachToParent);
		View root = attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view;
		return bind(inflater.getContext().getResources(), root, layoutId);
	}

	@SuppressWarnings("unchecked")
	private static <T extends ViewDataBinding> T bind(Resources resources, View root, int layoutId) {
		StringBuilder name = new StringBuilder(PACKAGE);
		for (String word : resources.getResourceEntryName(layoutId).split("_")) {
			if (!word.isEmpty()) name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		try {
			return (T) Class.forName(name.append("Binding").toString()).getConstructor(View.class).newInstance(root);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no binding for layout " + resources.getResourceEntryName(layoutId), e);
		}
	}
}
