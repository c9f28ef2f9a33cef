/*
 * A dialog click listener that requests the stored permissions for the activity on any button
 * press. The answer arrives in the activity's permission-result callback under requestCode.
 */
package br.com.eltara.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionClickListener implements DialogInterface.OnClickListener {
	
	final Activity activity;
	final String[] permissions;
	/**
	 * Returned unchanged with the permission results, so the activity can tell which request they
	 * belong to.
	 */
	final int requestCode;
	
	PermissionClickListener(Activity activity, String[] permissions, int requestCode) {
		this.activity = activity;
		this.permissions = permissions;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}
}
