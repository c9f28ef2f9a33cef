/*
 * Lists in-memory audio entries, optionally narrowed by a text filter, and previews local files
 * through one MediaPlayer shared by all rows. getItemCount and bind both read filteredAudios
 * whenever it is non-empty and the full list otherwise, so positions always index the list that is
 * being counted. Clicks use the adapter-level playingPosition and isPlaying to start or stop the
 * shared player and to decide which row shows the pause icon. The add button stops playback and
 * passes the chosen AudioDTO to the AudioSelectListener.
 */
package br.com.eltara.adapters;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.eltara.R;
import br.com.eltara.models.AudioDTO;
import br.com.eltara.util.AppUtils;

import butterknife.ButterKnife;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioInternalAdapter extends RecyclerView.Adapter<AudioInternalAdapter.AudioLocalViewHolder> {
    /**
     * The caller's list, held by reference and never modified here.
     */
    private List<AudioDTO> audios;
    /**
     * An empty list also means "no filter", so a filter that matches nothing shows every audio.
     */
    private List<AudioDTO> filteredAudios = new ArrayList<>();
    private AudioSelectListener listener;
    MediaPlayer mediaPlayer = new MediaPlayer();
    int playingPosition = -1;
    boolean isPlaying = false;
    /**
     * Supplies the Context that setDataSource needs to open a file Uri.
     */
    Activity activity;

    public AudioInternalAdapter(List<AudioDTO> audios, AudioSelectListener listener, Activity activity) {
        this.audios = audios;
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Stops the player only while it is playing; a stopped or idle player is left as it is.
     */
    public void stopPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AudioLocalViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Only the names are lowercased, so text must already be lowercase to match: "rain" matches
     * "Rain Loop", but "Rain" matches nothing. Empty text matches every name.
     */
    public void filter(String text) {
        filteredAudios = new ArrayList<>();
        String buscaLowerCase;
        for (AudioDTO audio : audios) {
            buscaLowerCase = audio.getName().toLowerCase();
            if (buscaLowerCase.contains(text)) {
                filteredAudios.add(audio);
            }
        }
        // A full refresh, because the filter can change which audio sits at every position.
        notifyDataSetChanged();
    }

    /**
     * Replaces the filtered list without notifying, so the RecyclerView reflects it only after a
     * later notify.
     */
    public void setFilteredList(List<AudioDTO> audios) {
        this.filteredAudios = audios;
    }

    @Override
    public int getItemCount() {
        // Must choose the same list as bind, or bind could index past its end.
        if (!filteredAudios.isEmpty())
            return filteredAudios.size();
        return audios.size();
    }

    @NonNull
    @Override
    public AudioLocalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new AudioLocalViewHolder(layoutInflater.inflate(R.layout.audio_item, parent, false));
    }

    public class AudioLocalViewHolder extends RecyclerView.ViewHolder {


        ImageView btnPlayAudio;
        ImageView btnDownloadAudio;
        TextView audioTitle;
        TextView audioTime;
        ImageView ivPlayingAnimation;
        RelativeLayout rlRoot;
        private AudioDTO audio;
        int position;
        final AudioInternalAdapter adapter = AudioInternalAdapter.this;

        public AudioLocalViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void tintIcon(ImageView btnDownloadAudio) {
            if (audio.isLocal()) {
                DrawableCompat.setTint(btnDownloadAudio.getDrawable(),
                        ContextCompat.getColor(btnDownloadAudio.getContext(), R.color.audio_green_icons));
            } else {
                DrawableCompat.setTint(btnDownloadAudio.getDrawable(),
                        ContextCompat.getColor(btnDownloadAudio.getContext(), R.color.audio_grey_icons));
            }
        }

        /**
         * linkPreview is treated as a local file path, wrapped in a file Uri and opened through
         * the activity.
         */
        private void startPlayback() {
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            else
                mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(activity, Uri.fromFile(new File(audio.getLinkPreview())));
                // The prepared listener, which starts playback, is attached before prepare() so
                // that it fires.
                mediaPlayer.setOnPreparedListener(new AudioInternalPreparedListener(this));
                // prepare is synchronous: it returns once the file is ready, and the prepared
                // listener set just before it is then called.
                mediaPlayer.prepare();

                // The playing animation is shown only for audio not marked local.
                if (!audio.isLocal()) {
                    ivPlayingAnimation.setVisibility(View.VISIBLE);
                }


                mediaPlayer.setOnCompletionListener(new AudioInternalCompletionListener(this));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        private void showPauseIcon() {
            btnPlayAudio.setImageResource(R.drawable.ic_pause_circle_filled_24dp);
            tintIcon(btnPlayAudio);
        }

        private void showPlayIcon() {
            btnPlayAudio.setImageResource(R.drawable.ic_play);
            tintIcon(btnPlayAudio);
        }

        /**
         * Picks the filtered list when it has items, matching getItemCount, then redraws the
         * title, the duration and the play or pause icon.
         */
        public void bind(int position) {
            this.position = position;
            if (!filteredAudios.isEmpty())
                audio = filteredAudios.get(position);
            else
                audio = audios.get(position);

            audioTitle.setText(audio.getName());

            audioTime.setText(AppUtils.formatDuration(audio.getDuration()));
            // Every row here shows the add icon, since these entries are not downloaded from the
            // list.
            btnDownloadAudio.setImageResource(R.drawable.ic_add_audio_project);
            if (playingPosition == position) {
                if (isPlaying)
                    showPauseIcon();
                else
                    showPlayIcon();
            } else
                showPlayIcon();
        }

        /**
         * Stops only when the player is running and this row is the current one; otherwise it
         * starts this row's file. Example: row 1 playing, row 4 tapped gives startPlayback,
         * isPlaying true and playingPosition 4.
         */
        public void clickplayAudio() {
            boolean currentPlaying = (playingPosition == position);
            if (mediaPlayer.isPlaying()) {
                if (currentPlaying) {
                    stopAudio();
                    isPlaying = false;
                } else {
                    startPlayback();
                    isPlaying = true;
                }
            } else {
                startPlayback();
                isPlaying = true;
            }
            // Set on every path, so after a stop this row stays current with isPlaying false and
            // shows play.
            playingPosition = position;
        }

        /**
         * Stops the player only for the current row, but always redraws the row at
         * playingPosition.
         */
        public void stopAudio() {
            if (mediaPlayer.isPlaying()) {
                if (position == playingPosition)
                    mediaPlayer.stop();
            }
            notifyItemChanged(playingPosition);
        }

        /**
         * stopPlayback halts any running preview whichever row owns it, and stopAudio then redraws
         * the current row, which shows play because isPlaying was cleared first.
         */
        public void downloadOrAddAudio(ImageView btnDownloadAudio) {
            isPlaying = false;
            stopPlayback();
            stopAudio();
            listener.onAudioSelected(audio);
        }
    }
}
