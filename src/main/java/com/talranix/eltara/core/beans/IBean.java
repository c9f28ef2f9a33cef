package com.talranix.eltara.core.beans;

import android.os.Parcelable;

/**
 * The project's beans: rows of its tables that screens pass to each other in intents.
 */
public interface IBean extends Parcelable {
}
