// Stand-in for Firebase Auth's FirebaseUser: a handle on one account of the FirebaseAuth stand-in,
// read live from the stored account. Names as the app calls them: fb() uid, cb() e-mail,
// bb() display name, _a() e-mail verified, eb() provider entries, ib() send verification e-mail
// (counts as delivered and followed: the address becomes verified), hb() reload.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;

    FirebaseUser(FirebaseAuth auth, String uid) {
        this.auth = auth;
        this.uid = uid;
    }

    private FirebaseAuth.Account account() {
        FirebaseAuth.Account account = auth.byUid(uid);
        // A removed account reads as empty here (null e-mail, unverified, no providers), whereas
        // Firebase's user keeps its cached values.
        return account != null ? account : new FirebaseAuth.Account();
    }

    /** getUid. */
    public String fb() {
        return uid;
    }

    public String getUid() {
        return uid;
    }

    /** getEmail. */
    public String cb() {
        return account().email;
    }

    /** getDisplayName. */
    public String bb() {
        return account().displayName;
    }

    /** isEmailVerified. */
    public boolean _a() {
        return account().emailVerified;
    }

    public boolean isEmailVerified() {
        return _a();
    }

    /** getProviderData: one entry per provider linked to the account. */
    public List<g_2> eb() {
        List<g_2> list = new ArrayList<>();
        for (String provider : account().providers) {
            list.add(new g_2(provider));
        }
        return list;
    }

    /** sendEmailVerification. */
    public Task<Void> ib() {
        return auth.markVerified(uid);
    }

    /** reload: the account is read live, so this only checks that it still exists. */
    public Task<Void> hb() {
        if (auth.byUid(uid) == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("The user account no longer exists."));
        }
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "FirebaseUser{" + uid + ", " + cb() + "}";
    }
}
