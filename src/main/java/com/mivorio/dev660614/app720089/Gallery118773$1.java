package com.mivorio.dev660614.app720089;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Listener for the storage rationale dialog. Only the positive button re-requests the permission,
 * using the activity's requestCode.
 */
final class Gallery118773$1 implements DialogInterface.OnClickListener {
    final Gallery118773 activity;

    Gallery118773$1(Gallery118773 gallery118773) {
        this.activity = gallery118773;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            // -1 is DialogInterface.BUTTON_POSITIVE.
            case -1: {
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, activity.requestCode);
                break;
            }
            default:
                break;
        }
    }
}
