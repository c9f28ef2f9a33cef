/*
 * Static getters and setters over one private SharedPreferences file, named by a string resource.
 * It stores counters, ids and flags, dates as dd-MM-yyyy strings, and a user object as Gson JSON.
 * Every write uses commit(), which saves on the calling thread; its success result is not checked.
 * When a key is missing, getters return 0, -1 for the project id, false, or null.
 */
package br.com.eltara.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.eltara.R;
import br.com.eltara.models.UserFirestoreDTO;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PrefsUtils {
    
    /**
     * The key for the user object, stored as a JSON string.
     */
    private static String userDtoKey = "userDTO";
    
    
    
    public static void incrementVideoCount(Context context) {
        // With no stored value the count starts at 0, so the first call saves 1.
        int videoCount = getVideoCount(context) + 1;
        getPrefs(context).edit().putInt("gerouVideoSucesso", videoCount).commit();
    }
    
    public static void setLastOpenId(Context context, int id) {
        final SharedPreferences prefs = getPrefs(context);
        prefs.edit().putInt("idUltimaAbertura", id).commit();
    }
    
    public static void setLastProjectId(Context context, long id) {
        final SharedPreferences prefs = getPrefs(context);
        prefs.edit().putLong("idUltimoProjeto", id).commit();
    }
    
    public static void setLastPromoBannerDate(Context context, Date date) {
        // The pattern holds only day, month and year, so the time of day is lost and reading it
        // back gives midnight in the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    
        if (date == null) {
            // A null value in putString works like remove(), so getLastPromoBannerDate then
            // returns null.
            getPrefs(context).edit().putString("dataUltimoBannerPromo", null).commit();
            return;
        }
    
        final String formattedDate = dateFormat.format(date);
        final SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString("dataUltimoBannerPromo", formattedDate).commit();
    }
    
    public static void setNoRatingPrompt(Context context, boolean doNotPrompt) {
        getPrefs(context).edit().putBoolean("naoMostarAvaliao", doNotPrompt).commit();
    }
    
    public static void saveUser(UserFirestoreDTO user, Context context) {
        Gson gson = new Gson();
        // Gson writes the object's fields to JSON; getUser reads them back into the same class.
        String json = gson.toJson(user);
        getPrefs(context).edit().putString(userDtoKey, json).commit();
    }
    
    public static void incrementProjectCount(Context context) {
        int projects = getProjectCount(context);
        getPrefs(context).edit().putInt("qtdProjetosGerados", projects + 1).commit();
    }
    
    public static void setLastDailyPostDate(Context context, Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // There is no null check here, so date must not be null or format will throw.
        final String formattedDate = dateFormat.format(date);
        final SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString("dataUltimoDailyPost", formattedDate).commit();
    }
    
    public static void setPromoStandardViewed(Context context, boolean viewed) {
        getPrefs(context).edit().putBoolean("visualizouPromoStandard", viewed).commit();
    }
    
    public static Date getLastPromoBannerDate(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        final SharedPreferences prefs = getPrefs(context);
        Date promoDate = null;
    
        // A missing key gives null, and a string that fails to parse is caught and also gives
        // null.
        String result = prefs.getString("dataUltimoBannerPromo", null);
        try {
            if (result != null) {
                promoDate = dateFormat.parse(result);
            }
        } catch (ParseException e) {
        
        }
    
        return promoDate;
    }
    
    public static void setFirstRatingDate(Context context, Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // As in setLastDailyPostDate, date must be non-null.
        final String formattedDate = dateFormat.format(date);
        final SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString("dataPrimeiraAvaliacao", formattedDate).commit();
    }
    
    public static void setTutorialViewed(Context context, boolean viewed) {
        getPrefs(context).edit().putBoolean("visualizouTutorial", viewed).commit();
    }
    
    public static Date getLastDailyPostDate(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        final SharedPreferences prefs = getPrefs(context);
        Date date = null;
        
        String result = prefs.getString("dataUltimoDailyPost", null);
        try {
            if (result != null) {
                date = dateFormat.parse(result);
            }
        } catch (ParseException e) {
        
        }
        
        return date;
    }
    
    
    
    public static Date getFirstRatingDate(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        final SharedPreferences prefs = getPrefs(context);
        Date date = null;
        
        String result = prefs.getString("dataPrimeiraAvaliacao", null);
        try {
            if (result != null) {
                date = dateFormat.parse(result);
            }
        } catch (ParseException e) {
        
        }
        
        return date;
    }
    
    
    public static int getVideoCount(Context context) {
        return getPrefs(context).getInt("gerouVideoSucesso", 0);
    }
    
    public static int getLastOpenId(Context context) {
        return getPrefs(context).getInt("idUltimaAbertura", 0);
    }
    
    public static long getLastProjectId(Context context) {
        // Returns -1 when no project id has been stored.
        return getPrefs(context).getLong("idUltimoProjeto", -1);
    }
    
    public static int getProjectCount(Context context) {
        return getPrefs(context).getInt("qtdProjetosGerados", 0);
    }
    
    public static UserFirestoreDTO getUser(Context context) {
        String json = getPrefs(context).getString(userDtoKey, null);
        // A missing or blank value gives null before Gson is called. A value that is not valid
        // JSON would make fromJson throw.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        
        Gson gson = new Gson();
        return gson.fromJson(json, UserFirestoreDTO.class);
    }
    
    
    public static boolean isNoRatingPrompt(Context context) {
        return getPrefs(context).getBoolean("naoMostarAvaliao", false);
    }
    
    public static boolean isPromoStandardViewed(Context context) {
        return getPrefs(context).getBoolean("visualizouPromoStandard", false);
    }
    
    public static boolean isTutorialViewed(Context context) {
        return getPrefs(context).getBoolean("visualizouTutorial", false);
    }
    
    
    public static void resetVideoCount(Context context) {
        // Writes 0, which is the same as the getter's default for a missing key.
        getPrefs(context).edit().putInt("gerouVideoSucesso", 0).commit();
    }
    
    
    
    private static SharedPreferences getPrefs(Context context) {
        // Every method goes through this, so they all share the file named by
        // R.string.preference_file_key, opened in MODE_PRIVATE.
        return context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }
    
}
