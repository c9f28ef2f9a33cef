/*
 * Maps Firestore DocumentChange.Type ordinals to fixed case numbers (ADDED 1, MODIFIED 2, REMOVED
 * 3), so that a switch can branch on a change type.
 */
package br.com.eltara.adapters;

import com.google.firebase.firestore.DocumentChange;

// Ordinal lookup table for switches over DocumentChange.Type
class ChangeTypeMap {

    /**
     * The array is sized from the enum when the class loads, so any ordinal without an entry reads
     * 0.
     */
    static final int[] $SwitchMap$com$google$firebase$firestore$DocumentChange$Type = new int[DocumentChange.Type.values().length];

    static {
        // Each entry sits in its own try, so a constant missing from the runtime library leaves
        // only that slot at 0 instead of failing class initialization.
        try {
            $SwitchMap$com$google$firebase$firestore$DocumentChange$Type[DocumentChange.Type.ADDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$firebase$firestore$DocumentChange$Type[DocumentChange.Type.MODIFIED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$firebase$firestore$DocumentChange$Type[DocumentChange.Type.REMOVED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
