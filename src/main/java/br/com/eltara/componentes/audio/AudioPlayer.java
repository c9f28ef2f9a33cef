/*
 * Embeddable audio player view that plays one Audio through a MediaPlayer, shows elapsed and total
 * time, and lets a range bar pick a start and end point within the clip. load() prepares a fresh
 * MediaPlayer and resets the controls. play(), pause() and stop() move between states tracked by
 * the playing and needsPrepare flags. A repeating PlaybackTimer moves the progress forward and
 * loops back to the range start. The listener classes in this package keep a reference to this
 * view and read or write its package-private fields directly, so those fields are shared state,
 * and host code receives close, remove, config and range events through AudioPlayerListener.
 */
package br.com.eltara.componentes.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.eltara.R;
import br.com.eltara.componentes.ui.RangeSeekProgressBar;
import br.com.eltara.util.AppUtils;

import app.media.MediaUtils;

import com.talranix.eltara.core.beans.Audio;

import java.io.IOException;

public class AudioPlayer extends RelativeLayout {

    private ImageButton playButton;
    private ImageButton stopButton;
    private ImageButton removeButton;
    private ImageButton configButton;
    private RelativeLayout audioLayout;


    /**
     * Replaced by a new instance on every prepareAudio call, after the previous one is released.
     */
    MediaPlayer mediaPlayer;
    /**
     * A PlaybackTimer with a 100 ms span and a 1 ms interval whose onFinish restarts it, so it
     * keeps ticking until it is cancelled.
     */
    CountDownTimer timer;
    RangeSeekProgressBar<Integer> seekBar;
    TextView currentTimeView;
    private TextView totalTimeView;
    private TextView titleView;

    Audio audio;
    /**
     * Bounds of the selected range, in the same millisecond units as MediaPlayer positions.
     * updateControls applies them to the seek bar, and RangeChangeListener rewrites them while the
     * user drags.
     */
    int selectedMin;
    int selectedMax;


    private ImageButton closeButton;
    private boolean showClose;
    private boolean showConfig;
    private boolean showRemove;
    private boolean trimEnabled = false;



    /**
     * True only between play() and pause() or stop(); the timer and the click listeners read it to
     * decide what to do.
     */
    boolean playing = false;
    /**
     * Stays true until play() starts a prepared player. stop() sets it back because it releases
     * the player, so the next play() prepares a new one.
     */
    boolean needsPrepare = true;
    /**
     * Set while the user drags the seek bar, so PlaybackTimer does not overwrite the position
     * being dragged.
     */
    boolean tracking = false;
    /**
     * With looping on, PlaybackTimer seeks back to the range start instead of stopping when the
     * range end is reached.
     */
    boolean looping = true;

    AudioPlayerListener listener;


    public AudioPlayer(Context context) {
        super(context);
        // With no attributes to read, showClose and showRemove keep their default of false, so
        // only the config button starts enabled.
        showConfig = true;
        initView(context,null);
    }

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        showConfig = true;
        initView(context,attrs);
    }

    public AudioPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showConfig = true;
        initView(context,attrs);
    }

    private  void initView(Context context,AttributeSet attrs) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.audio_player, this);

        // Attribute defaults are close, remove and config shown, with trimming off. The TypedArray
        // is recycled in the finally block even if a read throws.
        if(attrs != null) {
            TypedArray
                    a = context.obtainStyledAttributes(
                    attrs, R.styleable.AudioPlayer, 0, 0);
            try {

                showClose = a.getBoolean(R.styleable.AudioPlayer_apShowClose, true);
                showRemove = a.getBoolean(R.styleable.AudioPlayer_apShowRemove, true);
                showConfig = a.getBoolean(R.styleable.AudioPlayer_apShowConfig, true);
                trimEnabled = a.getBoolean(R.styleable.AudioPlayer_apTrimEnabled,false);


            } finally {
                a.recycle();
            }
        }
        timer = new PlaybackTimer(this,100,1);
        closeButton = findViewById(R.id.closeAudio);

        removeButton = findViewById(R.id.removerAudio);
        configButton = findViewById(R.id.configAudio);

        playButton = findViewById(R.id.audioPlayerPlay);
        stopButton = findViewById(R.id.audioPlayerStop);
        titleView = findViewById(R.id.tv_audio_title);
        audioLayout = findViewById(R.id.layoutAudioPlayer);

        seekBar = (RangeSeekProgressBar<Integer>) findViewById(R.id.seekBarTimePlayer);
        // The seek bar stays disabled until load() succeeds.
        seekBar.setEnabled(false);
        seekBar.setReadOnly(trimEnabled);

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        seekBar.setOnRangeSeekBarChangeListener(new RangeChangeListener(this));
        seekBar.setOnTextChangeListener(new TimeTextFormatter(this));

        // In the layout editor no listeners are attached, the time views are not looked up and no
        // MediaPlayer is created.
        if(!isInEditMode()) {

            // PlayClickListener forwards straight to listener.onClose, so a listener must be set
            // before this button is tapped.
            closeButton.setOnClickListener(new PlayClickListener(this));

            removeButton.setOnClickListener(new ClearClickListener(this));
            configButton.setOnClickListener(new ConfigClickListener(this));

            playButton.setOnClickListener(new PlayPauseClickListener(this));
            stopButton.setOnClickListener(new StopClickListener(this));
            titleView.setText("");

            totalTimeView = findViewById(R.id.txAudioTempoTotal);
            currentTimeView = findViewById(R.id.txAudioTempoAtual);

            // Creates an empty, unprepared player so that mediaPlayer is non-null once
            // initialisation is done.
            prepareAudio(null);

        }




    }

    /**
     * Releases any previous player and builds a new looping one. With a non-null audio it sets the
     * source and prepares it synchronously; on IOException it sets the audio field to null, which
     * callers check to detect the failure.
     */
    private void prepareAudio(Audio audio){

        this.audio = audio;
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));

        if(audio != null) {
            try {
                mediaPlayer.setDataSource(getContext(), audio.getUri());
                // prepare() blocks until the source is ready; an IOException is logged and clears
                // the current audio, so the unprepared player is never started.
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                this.audio = null;
                return;
            }

            Log.i("INFO","AUDIO TITULO: "+audio.getFileName());

            setTitulo(audio.getFileName());
        }

    }

    /**
     * Resets the labels and seek bar for audio, or to an empty state when it is null: time 0, max
     * 1, and range and progress 0. The seek bar max is read from the MediaPlayer, so prepareAudio
     * must run first. The title is cleared here.
     */
    private void updateControls(Audio audio){
        titleView.setText("");
        currentTimeView.setText(AppUtils.formatDuration(0));
        totalTimeView.setText(AppUtils.formatDuration(audio==null?0:audio.getDuration()));
        seekBar.setMax(audio==null?1:mediaPlayer.getDuration());

        seekBar.setSelectedRange(audio==null?0:selectedMin,audio==null?0:selectedMax);
        seekBar.setProgress(audio==null?0:selectedMin);
    }

    /**
     * Does nothing unless playing. A later play() resumes from the seek bar progress, which the
     * timer has kept in step with playback.
     */
    public void pause(){
        if(playing) {
            playing = false;
            mediaPlayer.pause();
           playButton.setImageResource(R.drawable.play);
            timer.cancel();
        }
    }

    /**
     * Loads audio with a selected range from min to max and can start playback at once. A null
     * audio is ignored. Any failure, including a failed prepare, is caught and shown as a toast.
     */
    public void load(Audio audio,int min,int max,boolean autoPlay){

        if(audio ==  null){
            return;
        }

        this.audio = audio;


        try {
            needsPrepare = true;
            playing = false;
            selectedMin = min;
            selectedMax = max;


            prepareAudio(audio);
            // prepareAudio signals failure by nulling this.audio; throwing here sends control to
            // the toast.
            if (this.audio == null) {
                throw new IllegalStateException();
            }
            updateControls(audio);
            // The title is set again because updateControls just cleared it.
            setTitulo(audio.getFileName());
            // A duration of 0 means it is not yet known, so it is loaded before being shown.
            if (audio.getDuration() == 0) {
                audio.loadDuration(getContext());
            }
            totalTimeView.setText(AppUtils.formatDuration(audio.getDuration()));
            playButton.setImageResource(R.drawable.play);
            seekBar.setEnabled(true);
            if(autoPlay) {
                play();
            }
        } catch (Exception ex) {
            Toast.makeText(getContext(),R.string.error_load_content,Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Starts playback from the seek bar progress. The progress is read before re-preparing because
     * a new player starts at zero while the bar keeps the chosen point; for example, after stop()
     * the bar sits at the range start, so playback resumes from there.
     */
    public void play(){
        if(audio != null) {
            int activeProgress = seekBar.getProgress();
            if (needsPrepare) {
                prepareAudio(audio);
                // This is the field, which prepareAudio nulls on failure.
                if (audio == null) {
                    return;
                }
            }

            mediaPlayer.seekTo(activeProgress);
            playing = true;
            needsPrepare = false;

            seekBar.setProgress(activeProgress);
            mediaPlayer.start();
            playButton.setImageResource(R.drawable.pause);
            timer.start();
        }

    }

    /**
     * Removes the current audio and resets the controls. It returns true and calls
     * listener.onRemove only when there was audio to remove.
     */
    public boolean clear(){
        if(audio != null){
            audio = null;
            selectedMin = 0;
            selectedMax = 0;
            updateControls(null);
            stop();
            seekBar.setEnabled(false);
            invalidate();
            requestLayout();
            if(listener != null){
                listener.onRemove();
            }
            return true;
        }
        return false;
    }

    /**
     * Ends playback and releases the player. It returns early while needsPrepare is set, meaning
     * nothing has played since the last prepare or stop. The progress and the time text go back to
     * the range start.
     */
    public void stop(){

        if(needsPrepare){
            return;
        }
        playing = false;
        needsPrepare = true;
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
        playButton.setImageResource(R.drawable.play);
        currentTimeView.setText(AppUtils.formatDuration(seekBar.getSelectedMinValue()));
        seekBar.setProgress(seekBar.getSelectedMinValue());
        timer.cancel();
    }


    public Audio getAudioAtual(){
        return audio;
    }
    public TextView getTxTitulo(){
        return titleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Visibility is recomputed on every layout pass: the remove button also needs loaded audio
        // (or the editor), while config and close follow their flags.
        removeButton.setVisibility(showRemove && (isInEditMode() || audio != null) ?VISIBLE:INVISIBLE);
        configButton.setVisibility(showConfig?VISIBLE:INVISIBLE);
        closeButton.setVisibility(!showClose?INVISIBLE:VISIBLE);
        // The title is placed right of remove, config or stop, picked from the flags rather than
        // from current visibility.
        int afterId = showRemove ? R.id.removerAudio :showConfig ? R.id.configAudio: R.id.audioPlayerStop;
        ((LayoutParams)titleView.getLayoutParams()).addRule(RIGHT_OF, afterId);

        // The play button gets one tint while audio is loaded and the disabled tint while it is
        // empty.
        if(audio != null){
            playButton.setColorFilter(MediaUtils.getColorCompat(getContext(),R.color.colorTextoBranco));
        }else{
            playButton.setColorFilter(MediaUtils.getColorCompat(getContext(),R.color.corTextoCinzaDesativado));
        }
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * Callbacks raised by the close, remove and config buttons and when a range drag ends.
     */
    public interface AudioPlayerListener{
        void onClose();
        void onRangeChanged(int start,int end);
        void onRemove();
        void onConfig();

    }

    public void setAudioPlayerListener(AudioPlayerListener listener){
        this.listener = listener;
    }

    /**
     * Passes a minimum range width to the seek bar, in the seek bar's own units.
     */
    public void setMinTrim(int minTrim) {
        seekBar.setMinRange(minTrim);
    }

    /**
     * Applies visibility at once; onLayout re-applies it and repositions the title on the next
     * pass.
     */
    public void setShowConfig(boolean showConfig) {
        this.showConfig = showConfig;
        configButton.setVisibility(showConfig?VISIBLE:INVISIBLE);
        invalidate();
        requestLayout();
    }

    public void setTitulo(String titulo){
        titleView.setText(titulo);
    }
}
