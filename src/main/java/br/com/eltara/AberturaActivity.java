/*
 * A splash screen that plays one of four bundled videos, moving to the next one on each launch
 * through a stored index, while it loads remote configuration and the signed-in user's profile.
 * onCreate applies Firestore settings, picks the video, attaches a TextureView whose surface
 * listener gets the video resource, and requests config from BillingHelper. onConfigReady records
 * which profile fields are required and then loads key parameters. When the player is prepared,
 * playback starts and proceed runs after finishDelay. proceed reschedules itself every retryDelay
 * while splashPending is true, then opens the main or login screen.
 */
package br.com.eltara;

import android.content.Intent;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import br.com.eltara.plans.LoginStep;
import br.com.eltara.app.AnalyticsTracker;
import br.com.eltara.app.BillingHelper;
import br.com.eltara.app.UserSession;
import br.com.eltara.models.UserFirestoreDTO;
import br.com.eltara.util.PrefsUtils;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import org.apache.commons.lang3.StringUtils;

public class AberturaActivity extends AppCompatActivity implements MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnPreparedListener, BillingHelper.BillingStateListener {

  private int[] videoResources = {R.raw.abertura1, R.raw.abertura2, R.raw.abertura3, R.raw.abertura4};
  private TextureView textureView;
  private float videoWidth, videoHeight;
  private RelativeLayout videoContainer;
  /**
   * Milliseconds between playback start and the first proceed attempt.
   */
  static int finishDelay = 4000;
  /**
   * Milliseconds between proceed attempts while the splash is still pending.
   */
  private static int retryDelay = 1000;
  MediaPlayer player;

  FirebaseUser currentUser;
  boolean startupDone = false;
  /**
   * proceed keeps waiting while this is true. loadCurrentUser clears it when there is no profile
   * to load or the profile load throws.
   */
  boolean splashPending = true;

  private boolean requireBirthDate = false;
  private boolean requireCountry = false;
  UserFirestoreDTO userData;

  final void scheduleNext(int delay) {
    // A Handler built with no arguments binds to the calling thread's looper, so this must run on
    // a looper thread such as the main thread.
    new Handler().postDelayed(new AberturaDelayedRunnable(this), delay);
  }

  final void proceed() {
    if (!splashPending) {
      // The login step stored in the session, not the Firebase user, picks the next screen.
      boolean logged = UserSession.getInstance(this).getLoginStep() == LoginStep.LOGIN_OK;
      if (logged) {
        startActivity(new Intent(AberturaActivity.this, JavaActivity.class));
      } else {
        startActivity(new Intent(AberturaActivity.this, LoginActivity.class));
      }
      try {
        if (player != null && player.isPlaying()) {
          player.stop();
          player.reset();
          player.release();
        }
      } catch (Exception e) {
        Log.d("Activity", e.toString());
      }
      // The splash closes after the next screen starts, so back navigation does not return to it.
      finish();
    } else {
      scheduleNext(retryDelay);
    }
  }

  /**
   * Birth date and country are checked only when the config marked them as required. Name, surname
   * and both policy version fields are always required. userData must already be loaded.
   */
  final boolean isProfileComplete() {
    return
            (!requireBirthDate || (userData.getDateBirth() != null)) &&
                    (!requireCountry || !StringUtils.isEmpty(userData.getCountry())) &&
                    (userData.getName() != null) &&
                    (userData.getSurName() != null) &&
                    (userData.getVersionPrivacyPolicy() != null) &&
                    (userData.getVersionTermsUse() != null);
  }

  private void loadKeyParameters() {
    FirebaseFirestore firestoreDB = AnalyticsTracker.getFirestore();
    firestoreDB.a("keyParameters").a().addOnCompleteListener(new KeyParametersCompleteListener(this));
  }

  final void loadCurrentUser() {
    currentUser = UserSession.getInstance(this).getFirebaseUser();
    // With no user, or an empty fb(), there is no profile to fetch, so the splash may end.
    if (currentUser == null || currentUser.fb() == null || currentUser.fb().isEmpty()) {
      splashPending = false;
    } else {
      try {
        loadUserProfile();
      } catch (Exception e) {
        String userInfo = currentUser != null ? currentUser.cb() + " " + currentUser.fb() : "NULO";
        Crashlytics.log("currentUserAuth: " + currentUser + " " + userInfo);
        Crashlytics.logException(e);
        splashPending = false;
      }
    }
  }

  /**
   * Rescales the TextureView around its centre according to which video dimensions exceed the
   * container; when none of the branches apply, both scales stay 1. Example: container 1080x1920
   * and video 720x2560 take the third branch, giving scaleY = (1080/720)/(1920/2560) = 1.5/0.75 =
   * 2, while scaleX stays 1.
   */
  private void updateVideoScale() {
    float scaleX = 1.0f;
    float scaleY = 1.0f;

    float cwidth = videoContainer.getWidth();
    float cheight = videoContainer.getHeight();

    if (videoWidth > cwidth && videoHeight > cheight) {
      scaleX = videoWidth / cwidth;
      scaleY = videoHeight / cheight;
    } else if (videoWidth < cwidth && videoHeight < cheight) {
      scaleY = cwidth / videoWidth;
      scaleX = cheight / videoHeight;
    } else if (cwidth > videoWidth) {
      scaleY = (cwidth / videoWidth) / (cheight / videoHeight);
    } else if (cheight > videoHeight) {
      scaleX = (cheight / videoHeight) / (cwidth / videoWidth);
    }


    int pivotPointX = (int) (cwidth / 2f);
    int pivotPointY = (int) (cheight / 2f);

    Matrix matrix = new Matrix();
    matrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);
    textureView.setTransform(matrix);
  }

  private void loadUserProfile() {
    FirebaseFirestore firestoreDB = AnalyticsTracker.getFirestore();
    // The document id is cb() when it is non-empty, otherwise fb().
    String docName = currentUser.cb() == null || currentUser.cb().isEmpty() ?
            currentUser.fb() :
            currentUser.cb();
    firestoreDB.a("user").a(docName).a().addOnCompleteListener(new UserDataCompleteListener(this));
  }


  @Override
  public void onConfigReady(BillingHelper.ConnectivityEvent event) {
    // These flags are stored before loadKeyParameters, so later profile checks see the values from
    // this config.
    requireBirthDate = event.isExibirDataNascimento();
    requireCountry = event.isExibirPais();
    loadKeyParameters();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AnalyticsTracker.setup(this);

    FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.a_2()
            .a(true)
            .a();
    // Settings are applied before fetchConfig and the Firestore reads that follow it.
    AnalyticsTracker.getFirestore().a(settings);

    setContentView(R.layout.activity_abertura);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    videoContainer = findViewById(R.id.videoAbertura);
    // The stored index must lie in 0..3. It is used for this launch, then the next one is saved
    // with wraparound, for example 3 becomes (3 + 1) % 4 = 0.
    int lastIndex = PrefsUtils.getLastOpenId(this);

    int videoResId = videoResources[lastIndex];

    PrefsUtils.setLastOpenId(this, (lastIndex + 1) % videoResources.length);

    textureView = new TextureView(this);
    textureView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    textureView.setSurfaceTextureListener(new AberturaSurfaceListener(this, videoResId));
    videoContainer.addView(textureView);

    BillingHelper.fetchConfig(this);
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    // Starts the player field, not the mediaPlayer argument, so the field must already hold the
    // instance being prepared.
    player.start();
    scheduleNext(finishDelay);
  }

  @Override
  public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
    // Each size report from the player recomputes the texture scale.
    videoWidth = width;
    videoHeight = height;
    updateVideoScale();
  }

}
