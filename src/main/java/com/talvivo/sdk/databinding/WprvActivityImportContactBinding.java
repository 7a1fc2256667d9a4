/*
 * Gives the toolbar of the contact import layout, found once by id in the root the constructor
 * receives; a missing id leaves it null.
 */
package com.talvivo.sdk.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.talvivo.sdk.R;

/** Binding of wprv_activity_import_contact. */
public class WprvActivityImportContactBinding extends ViewDataBinding {
    public final Toolbar toolbar;

    public WprvActivityImportContactBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
    }
}
