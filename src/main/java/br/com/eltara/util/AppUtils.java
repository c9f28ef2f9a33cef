/*
 * Static Android helpers with no shared state besides a preconfigured Paint and one SecureRandom:
 * unit and screen queries, media metadata reads, intent launchers, view animations,
 * runtime-permission checks and string utilities. Several launchers chain together: the store and
 * profile openers try an app-specific intent first and fall back to openUrl when no activity can
 * handle it. checkPermissions either runs the callback at once or defers to the platform's
 * permission request flow, so callers must also handle the result keyed by requestCode.
 */
package br.com.eltara.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.CircularProgressDrawable;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import app.media.MediaUtils;

import br.com.eltara.R;
import br.com.eltara.models.SubscriptionPeriod;
import br.com.eltara.plans.DurationUnit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AppUtils {

    /**
     * Configured once in the static initializer with anti-aliasing, bitmap filtering and a DST_OUT
     * transfer mode, which clears destination pixels where drawn.
     */
    private static final Paint paint;

    public static float defaultSize = 8.0f;

    static {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setFilterBitmap(true);
    }

    public interface PermissionCallback {
        void onGranted();
    }

    /**
     * Worked example: at 480 dpi the factor is 480 / 160 = 3, so 100 px gives floor(33.33) = 33.
     */
    public static float pxToDp(float px) {
        // The density factor is computed with integer division
        return (float) Math.floor(px / (Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Reads the system resources' display metrics, so no activity or context is needed.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns milliseconds; the first attempt opens uri.getPath() as a local file, so it only
     * succeeds for Uris backed by a file path.
     */
    public static int getVideoDuration(Context context, Uri uri) {
        int duration;
        try {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            FileInputStream inputStream = new FileInputStream(uri.getPath());
            metaRetriever.setDataSource(inputStream.getFD());

            // The descriptor has already been handed to the retriever, so the stream can be closed
            // before metadata is extracted.
            inputStream.close();

            String time = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            metaRetriever.release();
            duration = Integer.parseInt(time);
        } catch (Exception e) {
            // Any failure above, including a non-numeric or null duration string, falls through to
            // MediaPlayer; if that also fails, the exception propagates to the caller.
            try {
                MediaPlayer mp = MediaPlayer.create(context, uri);
                duration = mp.getDuration();
                mp.release();

            } catch (Exception ex) {
                throw ex;
            }
        }

        return duration;
    }

    /**
     * Returns degrees from the content provider's orientation column, or -1 when the query yields
     * no cursor or no rows.
     */
    public static int getImageOrientation(Uri photoUri, Context context) {
        String ori = "orientation";
        String[] projection = new String[]{ori};
        String sortOrder = null;
        String selection = null;
        String[] selectionArgs = null;

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(photoUri, projection, selection, selectionArgs, sortOrder);

        int orientation = -1;

        if (null != cursor && cursor.moveToFirst()) {
            if (cursor.getColumnCount() > 0) {
                orientation = cursor.getInt(cursor.getColumnIndex(ori));
            } else {
                try {
                    orientation = readExifOrientation(context, photoUri);
                } catch (Exception e) {
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return orientation;
    }

    private static int readExifOrientation(Context context, Uri uri) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(uri);
        // The stream-based ExifInterface constructor is used from API 24 up; older releases read
        // the file path, which only works for file-path Uris.
        ExifInterface exif = (Build.VERSION.SDK_INT > 23) ? new ExifInterface(input) : new ExifInterface(uri.getPath());
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int angle;
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                angle = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
            // Mirrored and transposed EXIF orientations have no plain rotation angle here, so they
            // map to -1 like an unknown value.
            default:
                angle = -1;
                break;
        }
        return angle;
    }

    public static Uri getFileUri(Context context, File file) {
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "br.com.eltara.provider", file);
    }

    public static Float toFloat(int intValue) {
        // Converts through the decimal string, so 7 becomes "7" and then 7.0f.
        return Float.valueOf(Integer.toString(intValue));
    }

    // Parses a period string such as "P1Y2M" and sums the values of its parts
    public static int sumQuantities(String phrase) {
        // A null phrase throws NullPointerException here; a phrase without "P" yields an empty
        // list and a result of 0.
        phrase = phrase.toUpperCase();

        ArrayList<SubscriptionPeriod> subscriptionPeriods = new ArrayList<>();

        if (phrase.contains("P")) {
            String quantidade = "";
            // Digits accumulate until a letter closes the part, e.g. "P10D" gathers "10" and then
            // builds one period for the "D" unit; digits after the last letter are discarded.
            for (int position = phrase.indexOf("P") + 1; position < phrase.length(); position++) {
                if (Character.isDigit(phrase.charAt(position))) {
                    quantidade += String.valueOf(phrase.charAt(position));
                } else if (Character.isLetter(phrase.charAt(position))) {
                    DurationUnit durationUnit = DurationUnit.fromSymbol(String.valueOf(phrase.charAt(position)));

                    SubscriptionPeriod subscriptionPeriod = new SubscriptionPeriod(durationUnit, quantidade);

                    subscriptionPeriods.add(subscriptionPeriod);

                    // Reset so a letter with no digits before it creates a period with an empty
                    // quantity string.
                    quantidade = "";
                }
            }
        }

        int periodDuration = 0;

        for (SubscriptionPeriod subscriptionPeriod : subscriptionPeriods) {
            periodDuration += subscriptionPeriod.toDays();
        }

        return periodDuration;
    }

    /**
     * Clones the layout's current constraints, adds one connection and applies it with an animated
     * transition; both views need ids already set.
     */
    public static ConstraintLayout connectConstraint(ConstraintLayout layout, View viewToConnect, int constraintSide, View viewTarget, int targetSide, int margin) {
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        set.connect(viewToConnect.getId(), constraintSide, viewTarget.getId(), targetSide, margin);
        TransitionManager.beginDelayedTransition(layout);
        set.applyTo(layout);

        return layout;
    }


    /**
     * Returns the subdirectory itself, created under the public Movies or Pictures folder; mkdirs
     * results are not checked, so creation failures go unreported.
     */
    public static File getPublicFolder(String path, boolean video) {
        File folder = Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        File fileToSave = new File(folder, path);

        fileToSave.mkdirs();

        return fileToSave;
    }

    public static Date getDateAfterDays(int days) {
        Date date = new Date();

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        // Negative values move backwards; adding past the end of a month carries into the next
        // month.
        calendar.add(Calendar.DAY_OF_MONTH, days);

        return calendar.getTime();
    }

    public static void showMessageDialog(Activity activity, String title, String message) {
        // findViewById on the message view only works after show(), which builds the dialog's
        // content.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.StackedAlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(activity.getString(R.string.botao_ok), new NoOpClickListener())
                .show();

        ((TextView) dialog.findViewById(android.R.id.message)).setTextSize(12);
    }

    public static void lockOrientation(Activity activity, boolean lock) {
        if (lock) {
            // NOSENSOR ignores rotation from the sensor; USER restores the orientation behaviour
            // chosen by the user.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    public static void openPlayStore(Context context) {
        Uri uri = Uri.parse("market://details?id=br.com.eltara");

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // These flags launch the store in its own task and keep it off the history stack once
        // left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles the market scheme; openUrl does not catch, so a missing
            // browser still throws.
            openUrl("https://play.google.com/store/apps/details?id=br.com.eltara", context);
        }
    }

    /**
     * Sends the media scanner a file Uri for the file.
     */
    public static void scanMediaFile(Context context, File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public static void openInstagramProfile(final Context context, String profileName) {
        // Only a leading "@" is stripped, so "@name" becomes "name" while "na@me" stays unchanged.
        if (profileName.indexOf("@") == 0) {
            profileName = profileName.substring(1);
        }

        Uri uri = Uri.parse("http://instagram.com/_u/" + profileName);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        // Restricting the intent to this package makes startActivity throw
        // ActivityNotFoundException when that app is absent, which drives the web fallback.
        intent.setPackage("com.instagram.android");

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String url = "http://instagram.com/" + profileName;
            openUrl(url, context);
        }

    }

    public static void disableShiftMode(BottomNavigationView navView) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navView.getChildAt(0);
        try {
            // Reflects on a private field of the support library's menu view; if the field is
            // missing the catch leaves the default shifting behaviour in place without any error.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Restores the accessibility flag on the Field object once the value is written.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShifting(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    public static void slideOutView(final View view) {
        // Only INVISIBLE short-circuits, so a GONE view still runs the animation.
        if (view.getVisibility() == View.INVISIBLE) {
            return;
        }

        // Moves the view down by its own height over 300 ms; the attached listener handles the end
        // of the animation.
        TranslateAnimation slideOut = new TranslateAnimation(0, 0, 0, view.getHeight());
        slideOut.setDuration(300);
        slideOut.setAnimationListener(new HideOnEndListener(view));
        view.startAnimation(slideOut);
    }

    public static void showView(final View view) {
        slideInView(view, null);
    }

    public static void slideInView(final View view, @Nullable final Animation.AnimationListener listener) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }

        // Starts offset by the view's height and ends at its laid-out position; the optional
        // listener is passed through to the wrapper.
        TranslateAnimation slideOut = new TranslateAnimation(0, 0, view.getHeight(), 0);
        slideOut.setDuration(300);
        slideOut.setAnimationListener(new ShowOnStartListener(view, listener));
        view.startAnimation(slideOut);
    }

    public static void openUrl(String url, Context context) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        // Throws ActivityNotFoundException when nothing can view the Uri; callers above rely on
        // this only for their fallback path.
        context.startActivity(intent);
    }

    /**
     * Returns the state before any request is made; when permissions are requested, the outcome
     * arrives later through the activity's permission result for requestCode, and the callback is
     * not invoked.
     */
    public static boolean checkPermissions(final Activity activity, String[] permissions, String title, String message, int requestCode, @Nullable AppUtils.PermissionCallback callback) {
        boolean granted = true;
        boolean rationale = false;

        // Every permission is checked, so granted is true only if all are granted, while rationale
        // becomes true if any one needs an explanation.
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                rationale = true;
            }
        }

        if (!granted) {
            if (rationale) {
                // The explanatory dialog's OK button is wired to the listener holding the same
                // permissions and requestCode.
                AlertDialog dialog = new AlertDialog.Builder(activity, R.style.StackedAlertDialogStyle)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(R.string.botao_ok, new PermissionClickListener(activity, permissions, requestCode))
                        .show();

                ((TextView) dialog.findViewById(android.R.id.message)).setTextSize(12);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        } else if (callback != null) {
            callback.onGranted();
        }

        return granted;
    }

    /**
     * Returns false on the first denied permission; an empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, permission);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Takes milliseconds; e.g. 125000 gives 125 s, seconds 5, minutes 2, formatted "02:05", with
     * minutes taken modulo 60.
     */
    public static String formatDuration(int duration) {
        int x = duration / 1000;
        int seconds = x % 60;
        x /= 60;
        int minutes = x % 60;
        x /= 60;
        int hours = x % 24;

        return String.format("%02d:%02d", minutes, seconds);
    }

    public static void openStoreAndClearSession(Context context) {
        // If opening the store throws, the preference below is never written.
        AppUtils.openPlayStore(context);
        PrefsUtils.setNoRatingPrompt(context, true);
    }

    public static boolean isInstalledFromPlayStore(Context context) {
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // The installer name is null for packages whose installer is unknown, which counts as not
        // from the store.
        return installerPackageName != null && installerPackageName.startsWith("com.android.vending");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connection still being established counts as available.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public static void openInstagramApp(Context context) {
        openInstagramProfile(context, "example_studio_app");
    }

    public static CircularProgressDrawable createLoadingSpinner(Context context) {
        // Returned already started, so callers only need to attach it to a view; the three colours
        // cycle in order.
        CircularProgressDrawable cpd = new CircularProgressDrawable(context);
        cpd.setStrokeWidth(10f);
        cpd.setCenterRadius(30f);
        cpd.setColorSchemeColors(MediaUtils.getColorCompat(context, R.color.padrao), MediaUtils.getColorCompat(context, R.color.padraoDestaque), Color.WHITE);
        cpd.start();
        return cpd;
    }

    public static String getAppPackageName(Context context) {
        Context appContext = context.getApplicationContext();
        return appContext.getPackageName();
    }

    /**
     * FEATURE_CAMERA reports a back-facing camera.
     */
    public static boolean hasCamera(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static boolean isValidFileName(String fileName) {
        // Returns false if the name contains any listed substring; a null name throws
        // NullPointerException.
        String[] illegalChars = new String[]{"|",
                "\\",
                "/",
                "?",
                "*",
                "<",
                "\"",
                ":",
                ">",
                "+",
                "[",
                "]",
                "/'",
                ","};

        for (String c : illegalChars) {
            if (fileName.contains(c)) {
                return false;
            }
        }

        return true;
    }

    private static final String ALPHA_NUM = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * One shared generator for every call.
     */
    private static final SecureRandom random = new SecureRandom();

    /**
     * Each character is drawn uniformly from the 36 digits and upper-case letters; 0 gives an
     * empty string and a negative length throws from the StringBuilder constructor.
     */
    public static String generateRandomString(int numberOfCharactere) {
        StringBuilder builder = new StringBuilder(numberOfCharactere);

        for (int i = 0; i < numberOfCharactere; i++) {
            builder.append(ALPHA_NUM.charAt(random.nextInt(ALPHA_NUM.length())));
        }

        return builder.toString();
    }

    public static void openYoutubeChannel(Context context) {
        openUrl("https://www.youtube.com/c/example_studio", context);
    }
}
