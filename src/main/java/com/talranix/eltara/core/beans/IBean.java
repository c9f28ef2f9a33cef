package com.talranix.eltara.core.beans;

import android.os.Parcelable;

/**
 * Common type of the stored beans; they travel between screens as Parcelables.
 */
public interface IBean extends Parcelable {
}
