/*
 * Shows the daily post screen: text, optional video and image author credits, and a video, with
 * the content fetched by a background task from a configurable URL. onCreate hides both author
 * groups, starts the load and records the current date as the last daily post date. showDailyPost
 * fills the views from a VideoContent. An unfinished task is cancelled in onStop, and onRestart
 * starts a new task only if the old one was cancelled, because an AsyncTask instance can be
 * executed once only.
 */
package br.com.eltara;

import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import br.com.eltara.services.ContentLoadTask;
import br.com.eltara.services.VideoContent;
import br.com.eltara.util.PrefsUtils;

import java.util.Date;

public class DailyPostActivity extends AppCompatActivity {
    ProgressBar progressBar;
    VideoView videoView;
    private TextView textView;
    private TextView tipsView;
    private ViewGroup videoAuthorGroup;
    private ViewGroup imageAuthorGroup;
    private TextView videoAuthorView;
    private TextView imageAuthorView;
    private ContentLoadTask loadTask;

    // The system property eltara.dailypost.url points a run at another server (e.g. a local one).
    private String dailyPostUrl = System.getProperty("eltara.dailypost.url", "http://dailypost.example");
    boolean videoReady = false;
    /**
     * Set from the intent's ENTRADA_AUTOMATICA flag. When true, the close button shows the
     * continuar label instead of its default.
     */
    private boolean autoEntry = false;

    /**
     * Makes the first occurrence of substring in text clickable through a DailyPostLinkSpan that
     * wraps clickListener. If substring is absent, the text is set without a span, but the
     * movement method is still installed. Example: when text and substring are the same author
     * handle, index is 0 and the span covers the whole string.
     */
    private void linkifyText(TextView view, String text, String substring,
                             ClickableSpan clickListener) {
        SpannableString sp = new SpannableString(text);
        DailyPostLinkSpan span = new DailyPostLinkSpan(this, substring, clickListener);
        int index = text.indexOf(substring);

        if (index >= 0) {
            sp.setSpan(span, index, index + substring.length(), 41);
        }

        view.setText(sp);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped link from being painted with the selection color.
        view.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Null text is shown as empty. An author starting with @ becomes a link over the whole string,
     * and any other non-empty author is shown as plain text. With no video author, that group only
     * stays invisible. With no image author, the image group is removed from its parent instead of
     * being hidden.
     */
    final void showDailyPost(VideoContent content) {
        String dailyMessage = content.text;
        if (dailyMessage == null) dailyMessage = "";

        textView.setText(dailyMessage);

        if (content.videoAuthor != null && !content.videoAuthor.equals("")) {
            if(content.videoAuthor.startsWith("@")) {
                this.linkifyText(videoAuthorView, content.videoAuthor, content.videoAuthor, new ActivityLinkSpan(this));
            } else {
                this.videoAuthorView.setText(content.videoAuthor);
            }
            videoAuthorGroup.setVisibility(View.VISIBLE);
        }

        if (content.imageAuthor != null && !content.imageAuthor.equals("")) {
            if(content.imageAuthor.startsWith("@")) {
                this.linkifyText(imageAuthorView, content.imageAuthor, content.imageAuthor, new ImageAuthorLinkSpan(this));
            } else {
                this.imageAuthorView.setText(content.imageAuthor);
            }
            imageAuthorGroup.setVisibility(View.VISIBLE);
        } else {
            ((ViewGroup) imageAuthorGroup.getParent()).removeView(imageAuthorGroup);
        }

        // setAudioFocusRequest exists only from API 26. With AUDIOFOCUS_NONE the VideoView does
        // not request audio focus, so other audio is not interrupted.
        if(Build.VERSION.SDK_INT >= 26) {
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
        videoView.setVideoPath(content.videoUrl);

        videoView.setOnPreparedListener(new DailyPostVideoPreparedListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.dailypost_titulo));

        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_daily_post);
        setFinishOnTouchOutside(true);

        autoEntry = getIntent().getBooleanExtra("ENTRADA_AUTOMATICA", false);

        progressBar = findViewById(R.id.progressDailyPost);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);

        videoView = findViewById(R.id.dailyPostVideoView);
        // setZOrderOnTop places the video surface above the activity window so the video shows
        // through the dialog layout.
        videoView.setZOrderOnTop(true);
        videoView.setBackgroundColor(Color.TRANSPARENT);

        textView = findViewById(R.id.dailyPostTexto);
        videoAuthorView = findViewById(R.id.dailyPostVideoAutor);
        imageAuthorView = findViewById(R.id.dailyPostImagemAutor);
        imageAuthorGroup = findViewById(R.id.groupImageAutor);
        // Both author groups keep their space but stay invisible until showDailyPost finds an
        // author for them.
        imageAuthorGroup.setVisibility(View.INVISIBLE);
        videoAuthorGroup = findViewById(R.id.groupVideoAutor);
        videoAuthorGroup.setVisibility(View.INVISIBLE);
        tipsView = findViewById(R.id.dailyPostDicas);

        linkifyText(this.tipsView, this.tipsView.getText().toString(), "@example_app",
                new DailyPostSpanClickListener(this));

        // Loading uses dailyPostUrl, so the system property override applies both here and to
        // reloads in onRestart.
        loadTask = new ContentLoadTask(this, new DailyPostLoadListener(this));
        loadTask.execute(dailyPostUrl);

        Button seeMore = findViewById(R.id.verMaisDailyPost);
        seeMore.setOnClickListener(new DailyPostBackClickListener(this));

        Button closeButton = findViewById(R.id.fecharDailyPost);

        if(autoEntry) {
            closeButton.setText(R.string.continuar);
        }

        closeButton.setOnClickListener(new DailyPostCloseListener(this));
        // The date is recorded as soon as the screen is created, before the content has loaded or
        // even succeeded.
        PrefsUtils.setLastDailyPostDate(this, new Date());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A finished task is left alone, so content that was already delivered is not fetched a
        // second time.
        if (loadTask.isCancelled()) {
            loadTask = new ContentLoadTask(this, new DailyPostLoadListener(this));
            loadTask.execute(dailyPostUrl);
        }
    }

    @Override
    protected void onStop() {
        // Cancelling in onStop stops the load from delivering into a stopped activity. An unfinished
        // task is started again in onRestart.
        if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        super.onStop();
    }
}
