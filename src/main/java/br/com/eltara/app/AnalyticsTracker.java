/*
 * Records app usage to Firebase Analytics through one shared tracker. Event methods build a Bundle
 * of parameters and log a named event, while property methods set user properties that tag later
 * events. The instance is created on the first getInstance call and reused after that.
 * updateUserPlan reads UserSession and pushes the plan and standard-user flags into those
 * properties, and static helpers hand out the default Firebase Auth and Firestore instances.
 */
package br.com.eltara.app;

import android.content.Context;
import android.os.Bundle;

import br.com.eltara.plans.LoginProvider;

import app.plan.PlanTier;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.talranix.eltara.core.beans.Overlay;
import com.talranix.eltara.core.beans.TextoProjeto;

public class AnalyticsTracker {

	/**
	 * Created lazily by getInstance and then reused, so the analytics client is built from the
	 * Context given on the first call.
	 */
	private static AnalyticsTracker instance;
	private FirebaseAnalytics firebaseAnalytics;

	/**
	 * User property names; every value sent under them is converted to a string first.
	 */
	private static String projectCountKey = "qtd_projetos";
	private static String userPlanKey = "user_plan";
	private static String userStandardKey = "user_standard";

	/**
	 * Event names and parameter keys; QTD_PROJETOS is used both as an event name and as its own
	 * parameter key.
	 */
	private static String projectCountParam = "QTD_PROJETOS";
	private static String addOverlayEvent = "ADD_OVERLAY";
	private static String codeParam = "CODIGO";
	private static String removeOverlayEvent = "REMOVE_OVERLAY";
	private static String multipleDevicesEvent = "MULTIPLE_DEVICES";
	private static String addTextEvent = "ADD_TEXTO";
	private static String sizeParam = "TAMANHO";
	private static String removeTextEvent = "REMOVE_TEXTO";
	private static String addAudioEvent = "ADD_AUDIO";
	private static String forgotPasswordEvent = "ESQUECI_SENHA";
	private static String dailyPostSeeMoreEvent = "DAILYPOST_CLICK_VER_MAIS";
	private static String dailyPostAuthorVideoEvent = "DAILYPOST_CLICK_AUTOR_VIDEO";
	private static String dailyPostAuthorImageEvent = "DAILYPOST_CLICK_AUTOR_IMAGE";
	private static String dailyPostTipEvent = "DAILYPOST_CLICK_DICA_ZOE";
	private static String triedStandardConversionEvent = "TRIED_STANDARD_CONVERSION";
	private static String triedStandardConversionCodeEvent = "TRIED_STANDARD_CONVERSION_USED_CODE";

	public static String SAVE_PROJECT_TRACE = "saveProjectPrincipalTrace";

	private AnalyticsTracker(Context context){
		this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}

	static public void setup(Context context){
	}

	/**
	 * Once the instance exists, later calls ignore their context argument.
	 */
	static public AnalyticsTracker getInstance(Context context){
		if (instance == null)
			instance = new AnalyticsTracker(context);
		return instance;
	}

    /**
     * Plain passthrough to the default FirebaseAuth, independent of the tracker instance.
     */
    public static FirebaseAuth getFirebaseAuth() {
        return FirebaseAuth.getInstance();
    }

    public static FirebaseFirestore getFirestore() {
        return FirebaseFirestore.getInstance();
    }

	/**
	 * Checks free, then pro, then club, and logs the first tier that matches; if none match, the
	 * plan property keeps its previous value.
	 */
	static public void updateUserPlan(Context context){
		if (UserSession.isFree())
			getInstance(context).logPlan(PlanTier.FREE);
		else if (UserSession.isPro())
			getInstance(context).logPlan(PlanTier.PRO);
		else if (UserSession.isClub())
			getInstance(context).logPlan(PlanTier.CLUB);

		// Runs whichever tier was found, so the standard-user property is refreshed on every call.
		getInstance(context).setStandardUser(UserSession.isStandardUser());
	}

	/**
	 * The count is sent as a string, e.g. 12 becomes "12", under the same key that serves as the
	 * event name.
	 */
	public void logProjectCount(long qtdProjects){
		Bundle params = new Bundle();
		params.putString(projectCountParam, String.valueOf(qtdProjects));
		firebaseAnalytics.logEvent(projectCountParam, params);
	}

	public void setProjectCount(long qtdProjects){
		firebaseAnalytics.setUserProperty(projectCountKey, String.valueOf(qtdProjects));
	}

	/**
	 * Logs the predefined login event, with the provider's enum name as the method parameter.
	 */
	public void logLogin(LoginProvider loginProvider) {
		Bundle bundle = new Bundle();
		bundle.putString("method", loginProvider.name());
		firebaseAnalytics.logEvent("login", bundle);
	}

	/**
	 * Stores the tier's numeric id as a string, not the tier's name.
	 */
	public void logPlan(PlanTier planTier){
		firebaseAnalytics.setUserProperty(userPlanKey, String.valueOf(planTier.getId()));
	}

	public void logAddOverlay(Overlay overlay){
		Bundle params = new Bundle();
		params.putString(codeParam, overlay.getFolderName());
		firebaseAnalytics.logEvent(addOverlayEvent, params);
	}

	public void logRemoveOverlay(Overlay overlay){
		Bundle params = new Bundle();
		params.putString(codeParam, overlay.getFolderName());
		firebaseAnalytics.logEvent(removeOverlayEvent, params);
	}

	public void setStandardUser(boolean standardUser){
		firebaseAnalytics.setUserProperty(userStandardKey, String.valueOf(standardUser));
	}

	/**
	 * Only the character count is sent, not the text itself, e.g. "Hello" logs TAMANHO 5.
	 */
	public void logAddText(TextoProjeto texto){
		Bundle params = new Bundle();
		params.putInt(sizeParam, texto.getText().length());
		firebaseAnalytics.logEvent(addTextEvent, params);
	}

	public void logRemoveText(TextoProjeto texto){
		Bundle params = new Bundle();
		params.putInt(sizeParam, texto.getText().length());
		firebaseAnalytics.logEvent(removeTextEvent, params);
	}

	public void logAddAudio(String code){
		Bundle params = new Bundle();
		params.putString(codeParam, code);
		firebaseAnalytics.logEvent(addAudioEvent, params);
	}

	/**
	 * Shares the ADD_AUDIO event with logAddAudio, using the fixed code INTERNAL where logAddAudio
	 * uses the caller's code.
	 */
	public void logInternalAudio(){
		Bundle params = new Bundle();
		params.putString(codeParam, "INTERNAL");
		firebaseAnalytics.logEvent(addAudioEvent, params);
	}

	/**
	 * An event logged with a null bundle carries no parameters.
	 */
	public void logForgotPassword() {
		firebaseAnalytics.logEvent(forgotPasswordEvent, null);
	}

	public void logMultipleDevices() {
		firebaseAnalytics.logEvent(multipleDevicesEvent, null);
	}

	/**
	 * The flag is sent under a parameter key equal to the event name.
	 */
	public void logTriedStandardConversion(boolean forMoreThan24Hours) {
		Bundle params = new Bundle();
		params.putBoolean(triedStandardConversionEvent, forMoreThan24Hours);
		firebaseAnalytics.logEvent(triedStandardConversionEvent, params);
	}

	public void logTriedStandardConversionUsedCode() {
		Bundle params = new Bundle();
		params.putBoolean(triedStandardConversionCodeEvent, true);
		firebaseAnalytics.logEvent(triedStandardConversionCodeEvent, params);
	}

	public void logDailyPostSeeMore() {
		firebaseAnalytics.logEvent(dailyPostSeeMoreEvent, null);
	}

	public void logDailyPostAuthorVideo() {
		firebaseAnalytics.logEvent(dailyPostAuthorVideoEvent, null);
	}

	public void logDailyPostAuthorImage() {
		firebaseAnalytics.logEvent(dailyPostAuthorImageEvent, null);
	}

	public void logDailyPostTip() {
		firebaseAnalytics.logEvent(dailyPostTipEvent, null);
	}
}
