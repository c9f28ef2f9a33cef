/*
 * Panel that shows either a prompt to choose an audio or, once one is chosen, an AudioPlayer for
 * previewing and trimming it. Both views live in the player's parent container, and refreshView
 * keeps one of them attached according to selectedAudio. Selection, clearing and range changes
 * reach host code through AudioSelectListener. SelectionPlayerListener translates the embedded
 * player's events into these calls.
 */
package br.com.eltara.componentes.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import br.com.eltara.R;
import br.com.eltara.util.AppUtils;

import com.talranix.eltara.core.beans.Audio;

public class AudioSelectToolView extends RelativeLayout {


    AudioPlayer audioPlayer;
    private RelativeLayout selectGroup;
    /**
     * Non-null while an audio is chosen; it decides which view refreshView shows.
     */
    Audio selectedAudio = null;

    AudioSelectListener listener;
    private ViewGroup container;


    public AudioSelectToolView(Context context) {
        super(context);
        initView();
    }

    public AudioSelectToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioSelectToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }




    /**
     * Removes both views, then re-adds one, so repeated calls never duplicate a child. Skipped
     * when selectGroup is null, as it is in the layout editor.
     */
    final void refreshView(){
        if(selectGroup != null) {
            container.removeView(selectGroup);
            container.removeView(audioPlayer);
            if (selectedAudio != null) {
                container.addView(audioPlayer);
            } else {
                container.addView(selectGroup);
            }
        }
    }
    private void initView(){
        inflate(getContext(), R.layout.tool_select_audio,this);
        if (!isInEditMode()) {
            ImageButton closeButton = findViewById(R.id.closeAudioSelect);
            closeButton.setOnClickListener(new SelectCloseClickListener(this));
            audioPlayer = findViewById(R.id.audioPlayerSelected);
            // Sets the player's minimum range width to 2000.
            audioPlayer.setMinTrim(2000);
            // The player's parent is the container that both views are swapped in and out of.
            container = (ViewGroup) audioPlayer.getParent();
            audioPlayer.setAudioPlayerListener( new SelectionPlayerListener(this));
            selectGroup = findViewById(R.id.grupoSelecioneAudio);
            selectGroup.setOnClickListener(new SelectClickListener(this));
        }
    }
    /**
     * Stops any preview before swapping views.
     */
    public void hide() {
        setVisibility(View.INVISIBLE);
        audioPlayer.stop();
        refreshView();
    }

    /**
     * Ignores null. Otherwise it loads the audio without autoplay, keeping the given trim range,
     * then shows the player.
     */
    public void selectAudio(Audio audio,int start,int finish){
        if(audio ==  null){
            return;
        }
        Log.i("INFO","SET TRIM: "+start+" "+finish);
        this.selectedAudio = audio;
        audioPlayer.load(audio,start,finish,false);
        refreshView();
    }

    /**
     * clear() returns true only when the player held audio, and it also calls the player
     * listener's onRemove. Only then is the view refreshed and onClosed sent.
     */
    public void clearSelection(){
        this.selectedAudio = null;

        if(audioPlayer.clear()){
            refreshView();
            if(listener != null){
                listener.onClosed();
            }
        }
    }
    public void openSelector(){
        AppUtils.showView(this);
        refreshView();
    }


    public void stopPreview(){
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

    public void setAudioListener(AudioSelectListener listener){
        this.listener = listener;
    }

    /**
     * onAudioSelected reports the chosen audio with its range; onCleared is raised by the select
     * prompt and by the player's config button.
     */
    public interface AudioSelectListener {
        void onClosed();
        void onAudioSelected(Audio audio, int start, int end);

        void onCleared();
    }
}
