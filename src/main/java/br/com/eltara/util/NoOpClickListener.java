/*
 * A dialog click listener whose onClick does nothing, for a button that needs a listener but no
 * action.
 */
package br.com.eltara.util;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	
	NoOpClickListener() {
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
