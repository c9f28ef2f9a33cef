// Stand-in for Firebase Auth's FirebaseAuth: a plain sign-in service on this device. Accounts (e-mail,
// salted password hash, providers, verified flag) and the signed-in uid are kept in the app's private
// files (firebase-auth-standin.json), so both survive a restart. Members carry the names the app calls:
// a() current user, b() sign out, c(lang) language code, a(email, pw) sign up, b(email, pw) sign in,
// a(credential) sign in with a Google/Facebook credential. Results are real gms Tasks.
package com.google.firebase.auth;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.StandIns;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class FirebaseAuth {

    static final String TAG = "FirebaseAuthStandIn";
    static final String PASSWORD = "password";
    static final String GOOGLE = "google.com";
    static final String FACEBOOK = "facebook.com";

    private static final String FILE_NAME = "firebase-auth-standin.json";
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static FirebaseAuth instance;

    /** One account as stored in the file. */
    static final class Account {
        String uid;
        String email;
        String displayName;
        String passwordHash;
        boolean emailVerified;
        List<String> providers = new ArrayList<>();
    }

    private static final class State {
        List<Account> accounts = new ArrayList<>();
        String currentUid;
    }

    private final File file;
    private State state;
    private String languageCode;

    private FirebaseAuth(File file) {
        this.file = file;
        this.state = load(file);
    }

    /** One per Application (under Robolectric each test has its own files), read from its file. */
    public static synchronized FirebaseAuth getInstance() {
        Context context = StandIns.appContext();
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (instance == null || !instance.file.equals(file)) {
            instance = new FirebaseAuth(file);
        }
        return instance;
    }

    /** getCurrentUser: the signed-in user, or null. */
    public synchronized FirebaseUser a() {
        Account account = byUid(state.currentUid);
        return account == null ? null : new FirebaseUser(this, account.uid);
    }

    /** signOut. */
    public synchronized void b() {
        state.currentUid = null;
        save();
    }

    /** setLanguageCode: kept only; no mail is sent here. */
    public synchronized void c(String languageCode) {
        this.languageCode = languageCode;
    }

    /** createUserWithEmailAndPassword: creates the account and signs it in. */
    public synchronized Task<AuthResult> a(String email, String password) {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new FirebaseAuthWeakPasswordException("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        if (byEmail(email) != null) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("The email address is already in use by another account."));
        }
        Account account = newAccount(email.trim(), null);
        account.providers.add(PASSWORD);
        account.passwordHash = hash(account.uid, password);
        state.accounts.add(account);
        // In Firebase the task completes later, after a network call; here `Tasks.forResult`
        // returns a task that is already complete, with the account signed in and saved.
        return signedIn(account);
    }

    /** signInWithEmailAndPassword. */
    public synchronized Task<AuthResult> b(String email, String password) {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The email address is badly formatted."));
        }
        Account account = byEmail(email);
        if (account == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("There is no user record corresponding to this identifier."));
        }
        if (account.passwordHash == null || password == null || !account.passwordHash.equals(hash(account.uid, password))) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The password is invalid or the user does not have a password."));
        }
        return signedIn(account);
    }

    /** signInWithCredential: a Google or Facebook credential signs in (creating if needed) the account it names. */
    public synchronized Task<AuthResult> a(AuthCredential credential) {
        Account account = null;
        if (credential.email != null) {
            account = byEmail(credential.email);
        } else {
            account = byUid(credential.provider + ":" + credential.identity);
        }
        if (account == null) {
            account = newAccount(credential.email, credential.email == null ? credential.provider + ":" + credential.identity : null);
            state.accounts.add(account);
        }
        if (!account.providers.contains(credential.provider)) {
            account.providers.add(credential.provider);
        }
        if (account.displayName == null) {
            account.displayName = credential.displayName;
        }
        account.emailVerified = true;
        return signedIn(account);
    }

    /** fetchSignInMethodsForEmail: the providers of the account with that e-mail (empty when none). */
    public synchronized Task<f_2> fetchSignInMethodsForEmail(String email) {
        Account account = byEmail(email);
        return Tasks.forResult(new f_2(account == null ? new ArrayList<String>() : new ArrayList<>(account.providers)));
    }

    /** sendPasswordResetEmail: no mail can be sent here; it counts as delivered. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (byEmail(email) == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("There is no user record corresponding to this identifier."));
        }
        Log.i(TAG, "password reset e-mail to " + email + " counts as delivered (no mail is sent by this stand-in)");
        // This stub returns an already-completed task.
        return Tasks.forResult(null);
    }

    // ---- used by FirebaseUser ----

    synchronized Account byUid(String uid) {
        if (uid == null) {
            return null;
        }
        for (Account account : state.accounts) {
            if (uid.equals(account.uid)) {
                return account;
            }
        }
        return null;
    }

    synchronized Task<Void> markVerified(String uid) {
        Account account = byUid(uid);
        if (account == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("The user account no longer exists."));
        }
        // Firebase only mails a link and leaves the address unverified until that link is
        // followed; this stub marks it verified at once and saves it.
        account.emailVerified = true;
        save();
        Log.i(TAG, "verification e-mail to " + account.email + " (language " + languageCode
                + ") counts as delivered and followed: the address is now verified");
        return Tasks.forResult(null);
    }

    // ---- internals ----

    private Account byEmail(String email) {
        if (email == null) {
            return null;
        }
        String wanted = email.trim().toLowerCase(Locale.ROOT);
        for (Account account : state.accounts) {
            if (account.email != null && account.email.toLowerCase(Locale.ROOT).equals(wanted)) {
                return account;
            }
        }
        return null;
    }

    private Account newAccount(String email, String uid) {
        Account account = new Account();
        account.uid = uid != null ? uid : randomUid();
        account.email = email;
        return account;
    }

    private Task<AuthResult> signedIn(Account account) {
        state.currentUid = account.uid;
        save();
        return Tasks.forResult(new AuthResult(new FirebaseUser(this, account.uid)));
    }

    private static String randomUid() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static State load(File file) {
        if (file.isFile()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                State loaded = new Gson().fromJson(reader, State.class);
                if (loaded != null && loaded.accounts != null) {
                    return loaded;
                }
            } catch (Exception e) {
                Log.w(TAG, "could not read " + file + ", starting with no accounts", e);
            }
        }
        return new State();
    }

    private void save() {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Gson().toJson(state, writer);
        } catch (Exception e) {
            Log.w(TAG, "could not write " + file, e);
        }
    }
}
