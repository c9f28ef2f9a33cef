/*
 * A view that plays one AudioInfo through MediaPlayer, showing a title, the current and total
 * time, and a RangeSeekProgressBar whose selected range bounds playback. While playing, a
 * CountDownTimer polls the position: past the selected maximum it seeks back to the minimum, and
 * it moves the bar unless the user is dragging it. The playing and stopped flags drive play, pause
 * and stop. Because stop releases the player, play prepares a new one whenever it is called in the
 * stopped state. Button clicks and range edits are reported through AudioPlayerListener, and XML
 * attributes choose which buttons show and whether trimming is enabled.
 */
package br.com.eltara.componentes;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.eltara.R;
import app.media.MediaUtils;
import br.com.eltara.util.AppUtils;

import com.talranix.eltara.core.beans.AudioInfo;

import java.io.IOException;

public class AudioPlayer extends RelativeLayout {
    private boolean trimEnabled = false;
    private boolean showConfig = true;
    private boolean showRemoveButton;
    private boolean showCloseButton;
    private boolean playing = false;
    /**
     * Starts out true, so the first play prepares a fresh player.
     */
    private boolean stopped = true;
    /**
     * Set while the user drags the bar, so that polling does not overwrite the thumb position.
     */
    private boolean tracking = false;
    private boolean looping = true;
    private MediaPlayer mediaPlayer;
    private AudioInfo audio;
    private CountDownTimer countDownTimer;
    private AudioPlayerListener listener;
    private ImageButton playButton;
    private ImageButton stopButton;
    private RelativeLayout playerLayout;
    private TextView titleText;
    private RangeSeekProgressBar<Integer> seekBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    /**
     * These hold the selected range in player positions, since the bar's max is the player's
     * duration. They are stored by load and by range edits and applied in bindInfo.
     */
    private int rangeStart, rangeEnd;
    private ImageButton closeButton;
    private ImageButton removeButton;
    private ImageButton configButton;

    public AudioPlayer(Context context) {
        super(context);
        init(context, null);
    }

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AudioPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.audio_player, this);


        // Without attributes, the close and remove flags keep their field default of false while
        // showConfig stays true. With attributes, every button defaults to shown and trimming
        // defaults to off.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayer, 0, 0);

            try {
                showCloseButton = a.getBoolean(R.styleable.AudioPlayer_apShowClose, true);
                showRemoveButton = a.getBoolean(R.styleable.AudioPlayer_apShowRemove, true);
                showConfig = a.getBoolean(R.styleable.AudioPlayer_apShowConfig, true);
                trimEnabled = a.getBoolean(R.styleable.AudioPlayer_apTrimEnabled, false);
            } finally {
                a.recycle();
            }
        }


        // The timer asks for 1 ms ticks over 100 ms, and onFinish calls this timer's own start().
        // Polling therefore repeats until pause, stop or the non-looping branch cancels it.
        countDownTimer = new CountDownTimer(100, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (playing) {
                    // Worked example: with a range of 2000 to 9000 and a position of 9010, the
                    // player seeks back to 2000.
                    if (mediaPlayer.getCurrentPosition() >= seekBar.getSelectedMaxValue()) {
                        if (looping) {
                            mediaPlayer.seekTo(seekBar.getSelectedMinValue());
                        } else {
                            stop();
                            cancel();
                            return;
                        }
                    }
                    if (!tracking) {
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        currentTimeText.setText(AppUtils.formatDuration(mediaPlayer.getCurrentPosition()));
                    }
                }
            }

            @Override
            public void onFinish() {
                start();
            }
        };

        closeButton = (ImageButton)findViewById(R.id.closeAudio);
        removeButton = (ImageButton)findViewById(R.id.removerAudio);
        configButton = (ImageButton)findViewById(R.id.configAudio);
        playButton = (ImageButton) findViewById(R.id.audioPlayerPlay);
        stopButton = (ImageButton) findViewById(R.id.audioPlayerStop);
        titleText = (TextView) findViewById(R.id.txTituloAudio);
        playerLayout = (RelativeLayout) findViewById(R.id.layoutAudioPlayer);
        seekBar = (RangeSeekProgressBar<Integer>)findViewById(R.id.seekBarTimePlayer);
        seekBar.setEnabled(false);
        seekBar.setRangeEnabled(trimEnabled);


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Remembers whether the last progress change came from the user. On release, the
            // player seeks and polling restarts only when playback is running and the user moved
            // the thumb.
            boolean fromUser = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.fromUser = fromUser;
                currentTimeText.setText(AppUtils.formatDuration(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playing && fromUser) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                    countDownTimer.start();
                }
                tracking = false;
            }
        });

        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekProgressBar.OnRangeSeekBarChangeListener<Integer>() {

            @Override
            public void onValuesChanged(RangeSeekProgressBar<Integer> bar, Integer minValue, Integer maxValue) {
                rangeStart = minValue;
                rangeEnd = maxValue;
            }

            @Override
            public void onValuesChangeFinished(RangeSeekProgressBar bar, Integer minValue, Integer maxValue, boolean isUserChanged) {
                // A user edit restarts from the range start. Otherwise playback starts 3000 before
                // the end, clamped to the start: with 1000 to 3500 it starts at 1000, and with
                // 1000 to 10000 it starts at 7000. The call to play() then resumes even if
                // playback was paused.
                if (isUserChanged) {
                    seekBar.setProgress(minValue);
                } else {
                    // start playback shortly before the end of the range
                    seekBar.setProgress(maxValue - 3000 < minValue ? minValue : maxValue - 3000);
                }
                if (listener != null) {
                    listener.onRangeChanged(minValue, maxValue);
                }
                play();
            }
        });

        seekBar.setOnTextChangeListener(new RangeSeekProgressBar.OnTextChangeListener<Integer>() {

            @Override
            public String formatValue(Integer time) {
                return AppUtils.formatDuration(time);
            }
        });


        // Listeners and the two time labels are set up only outside edit mode. prepareMedia(null)
        // leaves an empty player, so mediaPlayer is non-null before any load.
        if (!isInEditMode()) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
            removeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    unload();
                }
            });
            configButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null) {
                        listener.onConfig();
                    }
                }
            });

            playButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audio != null) {
                        if (playing) {
                            pause();
                        } else {
                            play();
                        }
                    }
                }
            });

            stopButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audio != null && !stopped) {
                        stop();
                    }
                }
            });

            titleText.setText("");

            totalTimeText = (TextView) findViewById(R.id.txAudioTempoTotal);
            currentTimeText = (TextView) findViewById(R.id.txAudioTempoAtual);

            prepareMedia(null);
        }
    }

    /**
     * Always replaces the MediaPlayer; a null audioInfo leaves a new player with no data source. A
     * failed prepare is logged and clears the current audio, so the unprepared player is not played.
     */
    private void prepareMedia(AudioInfo audioInfo) {
        audio = audioInfo;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }


        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });

        if (audioInfo != null) {
            try {
                mediaPlayer.setDataSource(getContext(), audioInfo.getUri());
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                audio = null;
            }

            // Still runs after a failed prepare, so the title is set even though audio has been
            // cleared.
            Log.i("INFO", "AUDIO TITULO: " + audioInfo.getFileName());
            setTitulo(audioInfo.getFileName());
        }
    }

    /**
     * Must follow prepareMedia, because the bar's max is read from the prepared player. A null
     * info resets the display to a max of 1 and a range of 0 to 0 without touching the player.
     */
    private void bindInfo(AudioInfo info) {
        titleText.setText("");
        currentTimeText.setText(AppUtils.formatDuration(0));
        totalTimeText.setText(AppUtils.formatDuration(info == null ? 0 : info.getDuration()));
        seekBar.setMax(info == null ? 1 : mediaPlayer.getDuration());
        seekBar.setSelectedValues(info == null ? 0 : rangeStart, info == null ? 0 : rangeEnd);
        seekBar.setProgress(info == null ? 0 : rangeStart);
    }

    public void pause() {
        if (playing) {
            playing = false;
            mediaPlayer.pause();
            playButton.setImageResource(R.drawable.play);
            countDownTimer.cancel();
        }
    }

    public void load(AudioInfo audioInfo, int rangeStart, int rangeEnd, boolean showTrim) {
        if (audioInfo == null) {
            return;
        }
        // Stopped is set before prepareMedia releases the old player, so the next play prepares
        // again. The range is stored before bindInfo reads it.
        audio = audioInfo;

        try {
            stopped = true;
            playing = false;

            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;

            prepareMedia(audioInfo);
            bindInfo(audioInfo);

            setTitulo(audioInfo.getFileName());

            // A duration of zero is taken to mean it has not been loaded yet.
            if (audioInfo.getDuration() == 0) {
                audioInfo.loadDuration(getContext());
            }
            totalTimeText.setText(AppUtils.formatDuration(audioInfo.getDuration()));


            playButton.setImageResource(R.drawable.play);

            seekBar.setEnabled(true);

            // When true, playback starts straight away from the range start set by bindInfo. Any
            // exception in this block only shows a toast.
            if (showTrim) {
                play();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.error_load_content, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Acts only when playback is not already stopped. The released player is replaced on the next
     * play, and the bar returns to the selected minimum.
     */
    public void stop() {
        if (!stopped) {
            playing = false;
            stopped = true;

            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            playButton.setImageResource(R.drawable.play);
            currentTimeText.setText(AppUtils.formatDuration(seekBar.getSelectedMinValue()));
            seekBar.setProgress(seekBar.getSelectedMinValue());

            countDownTimer.cancel();
        }
    }

    public void play() {
        if (audio != null) {
            // Resumes from wherever the bar shows, whether after a pause or after a drag. If
            // preparing fails, audio becomes null and nothing plays.
            int progress = seekBar.getProgress();

            if (stopped) {
                prepareMedia(audio);
                if (audio == null) {
                    return;
                }
            }

            mediaPlayer.seekTo(progress);
            playing = true;
            stopped = false;
            seekBar.setProgress(progress);

            mediaPlayer.start();

            playButton.setImageResource(R.drawable.pause);
            countDownTimer.start();
        }
    }

    /**
     * Clears the range before bindInfo(null) so the reset display shows no selection. Returns true
     * only if audio was loaded, and only in that case is onRemove called.
     */
    public boolean unload() {
        if (audio != null) {
            audio = null;
            rangeStart = 0;
            rangeEnd = 0;

            bindInfo(null);
            stop();
            seekBar.setEnabled(false);
            invalidate();
            requestLayout();
            if(listener!=null){
                listener.onRemove();
            }
            return true;
        }
        return false;
    }

    public AudioInfo getAudioAtual() {
        return audio;
    }

    public TextView getTxTitulo() {
        return titleText;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The remove button is hidden when it is turned off, or when no audio is loaded outside
        // edit mode, because && binds tighter than ||.
        removeButton.setVisibility(!showRemoveButton || !isInEditMode() && audio==null ? View.INVISIBLE:View.VISIBLE);
        configButton.setVisibility(showConfig ? View.VISIBLE : View.INVISIBLE);
        closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.INVISIBLE);

        int targetId;

        // The anchor is chosen from the flags, not from visibility. INVISIBLE views keep their
        // space, so the title stays right of a hidden remove button.
        if (showRemoveButton) {
            targetId = R.id.removerAudio;
        } else if (showConfig) {
            targetId = R.id.configAudio;
        } else {
            targetId = R.id.audioPlayerStop;
        }

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) titleText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.RIGHT_OF, targetId);

        if(audio!=null){
            // The play button takes one tint when audio is loaded and another when it is not.
            playButton.setColorFilter(MediaUtils.getColorCompat(getContext(), R.color.colorTextoBranco));
        }else{
            playButton.setColorFilter(MediaUtils.getColorCompat(getContext(), R.color.corTextoCinzaDesativado));
        }

        super.onLayout(changed, l, t, r, b);
    }

    public void setAudioPlayerListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * AudioSelectToolView sets this minimum to 2000.
     */
    public void setMinTrim(int minValue) {
        seekBar.setMinRange(minValue);
    }

    public void setShowConfig(boolean showConfig) {
        this.showConfig = showConfig;
        // The visibility is applied at once here, and onLayout applies it again on the next layout
        // pass.
        configButton.setVisibility(showConfig?VISIBLE:INVISIBLE);
        invalidate();
        requestLayout();
    }

    public void setTitulo(String nome) {
        titleText.setText(nome);
    }

    /**
     * onRangeChanged receives the selected minimum and maximum each time a range change finishes,
     * whether or not the user made it.
     */
    public interface AudioPlayerListener {
        void onClose();
        void onRangeChanged(int startIndex, int endIndex);
        void onRemove();

        void onConfig();
    }
}
