// Stand-in for Firestore's FirebaseFirestoreSettings and its builder (called as
// new FirebaseFirestoreSettings.a_2().a(persistence).a()). The in-process store keeps the value only.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {

    final boolean persistenceEnabled;

    FirebaseFirestoreSettings(boolean persistenceEnabled) {
        this.persistenceEnabled = persistenceEnabled;
    }

    /** Builder. */
    public static class a_2 {

        private boolean persistenceEnabled = true;

        public a_2() {
        }

        /** setPersistenceEnabled. */
        public a_2 a(boolean enabled) {
            this.persistenceEnabled = enabled;
            return this;
        }

        /** build. */
        public FirebaseFirestoreSettings a() {
            return new FirebaseFirestoreSettings(persistenceEnabled);
        }
    }
}
