/*
 * A panel that shows either a "select audio" group or an AudioPlayer in the player's parent,
 * depending on whether an audio is selected. setTrim loads an audio and shows the player, and
 * removal clears the selection and shows the group again. Player events are passed on to
 * AudioSelectListener: trim changes along with the selected audio, removal, and config or group
 * clicks as onClose. Close clicks slide the view out.
 */
package br.com.eltara.componentes;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import br.com.eltara.R;
import app.media.MediaUtils;
import br.com.eltara.util.AppUtils;

import com.talranix.eltara.core.beans.AudioInfo;

public class AudioSelectToolView extends RelativeLayout {

    private AudioPlayer audioPlayer;
    private AudioSelectListener listener;
    private ViewGroup parentView;
    private RelativeLayout selectGroup;
    private AudioInfo selectedAudio = null;

    public AudioSelectToolView(Context context) {
        super(context);
        init();
    }

    public AudioSelectToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioSelectToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.tool_select_audio, this);

        if (!isInEditMode()) {
            ImageButton closeButton = (ImageButton) findViewById(R.id.closeAudioSelect);
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.slideOutView(AudioSelectToolView.this);
                }
            });

            audioPlayer = (AudioPlayer) findViewById(R.id.audioPlayerSelected);
            audioPlayer.setMinTrim(2000);
            // The parent is captured once, and updateViews swaps the two children inside it.
            parentView = (ViewGroup) audioPlayer.getParent();

            audioPlayer.setAudioPlayerListener(new AudioPlayer.AudioPlayerListener() {
                @Override
                public void onClose() {
                    AppUtils.slideOutView(AudioSelectToolView.this);
                }

                @Override
                public void onRangeChanged(int startIndex, int endIndex) {
                    if(listener!=null){
                        listener.onTrimChanged(selectedAudio, startIndex, endIndex);
                    }
                }

                @Override
                public void onRemove() {
                    // The player has already unloaded itself here. The selection is cleared and
                    // the group shown before the listener is told.
                    selectedAudio = null;
                    updateViews();

                    audioPlayer.stop();

                    if(listener!=null) {
                        listener.onAudioRemoved();
                    }
                }

                @Override
                public void onConfig() {
                    // Stops playback before control passes to the listener.
                    audioPlayer.stop();
                    if(listener!=null) {
                        listener.onClose();
                    }
                }
            });

            selectGroup = (RelativeLayout)findViewById(R.id.grupoSelecioneAudio);

            selectGroup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onClose();
                    }
                }
            });
        }
    }

    /**
     * Does nothing in edit mode, where selectGroup is never assigned. Removing both children and
     * adding one back leaves exactly one of them in the parent, added last.
     */
    private void updateViews(){
        if(selectGroup!=null) {
            parentView.removeView(selectGroup);
            parentView.removeView(audioPlayer);

            if (selectedAudio != null) {
                parentView.addView(audioPlayer);
            } else {
                parentView.addView(selectGroup);
            }
        }
    }

    public void removeAudio(){
        selectedAudio = null;
        // Views are updated and the listener is notified only when the player actually had audio
        // loaded.
        if(audioPlayer.unload()) {
            updateViews();
            if (listener != null) {
                listener.onAudioRemoved();
            }
        }
    }

    public void setTrim(AudioInfo audioInfo, int startIndex, int endIndex) {
        if (audioInfo == null) {
            return;
        }
        Log.i("INFO", "SET TRIM: " + startIndex + " " + endIndex);
        selectedAudio = audioInfo;
        // Passing false loads the audio without starting playback, with the bar set to startIndex.
        audioPlayer.load(audioInfo, startIndex, endIndex, false);
        updateViews();
    }

    public void show() {
        AppUtils.showView(this);
        updateViews();
    }

    public void hide() {
        // INVISIBLE keeps the view's space in the layout, and playback is stopped so no audio
        // plays while the view is hidden.
        setVisibility(View.INVISIBLE);
        audioPlayer.stop();
        updateViews();
    }

    public void stopAudio(){
        audioPlayer.stop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setAudioListener(AudioSelectListener listener) {
        this.listener = listener;
    }

    public interface AudioSelectListener {
        void onClose();

        void onTrimChanged(AudioInfo audioInfo, int startIndex, int endIndex);

        void onAudioRemoved();
    }
}
