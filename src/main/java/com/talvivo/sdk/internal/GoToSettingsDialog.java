/*
 * Shows an alert whose title and message are string resources stored in its arguments, with a
 * button that opens this app's system settings page and a cancel button.
 */
package com.talvivo.sdk.internal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import com.talvivo.sdk.R;

public class GoToSettingsDialog extends DialogFragment {

    private int mTitle;
    private int mMessage;

    /**
     * The framework re-creates a shown dialog through this constructor, with its arguments.
     */
    public GoToSettingsDialog() {
    }

    /**
     * title and message are string resource ids, kept in the arguments.
     */
    public GoToSettingsDialog(int title, int message) {
        Bundle arguments = new Bundle();
        arguments.putInt("title", title);
        arguments.putInt("message", message);
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments rather than kept from the constructor, so the text survives the
        // framework re-creating the dialog.
        mTitle = requireArguments().getInt("title");
        mMessage = requireArguments().getInt("message");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.WprvAlertDialog);

        builder.setTitle(mTitle);
        builder.setMessage(mMessage);
        builder.setPositiveButton(R.string.wprv_alert_camera_permissions_go_settings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Opens the app details settings screen, using a package URI built from the
                // activity's package name.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        // A null listener still closes the dialog when cancel is tapped.
        builder.setNegativeButton(R.string.wprv_global_cancel, null);

        return builder.create();
    }

}
