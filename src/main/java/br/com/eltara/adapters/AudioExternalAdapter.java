/*
 * Lists remote audio entries from the base overlay adapter and previews one at a time through a
 * single MediaPlayer shared by every row. On each bind, a holder converts its snapshot to an
 * AudioDTO and checks the local AudioDao to pick the download-or-add icon and the plan badge.
 * Clicks start or stop the shared player. The adapter-level playingPosition and isPlaying record
 * which row is previewing, so bind draws the pause icon on that row alone. The download button
 * stops the audio and hands the AudioDTO to the AudioSelectListener, and stopPlayback lets the
 * owner halt the player from outside.
 */
package br.com.eltara.adapters;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import app.database.AudioDao;
import app.plan.PlanTier;
import br.com.eltara.R;
import br.com.eltara.models.AudioDTO;
import br.com.eltara.util.AppUtils;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.talranix.eltara.core.beans.Audio;

public class AudioExternalAdapter extends BaseOverlayAdapter<AudioExternalAdapter.AudioExternalViewHolder> {

    /**
     * A single player serves every row; startPlayback resets and reuses it instead of creating one
     * per row.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    private AudioSelectListener listener;
    /**
     * -1 means no row has been previewed yet, so no bound position matches it in bind.
     */
    int playingPosition = -1;
    boolean isPlaying = false;

    public AudioExternalAdapter(com.google.firebase.firestore.B options, AudioSelectListener listener) {
        super(options);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull AudioExternalViewHolder holder, int position) {

        holder.bind(getSnapshot(position), position);
    }

    /**
     * Only stops the player; the row icons are not refreshed here. A preview still loading is
     * reset, so it does not start once it is prepared.
     */
    public void stopPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        } else if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    @NonNull
    @Override
    public AudioExternalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new AudioExternalViewHolder(layoutInflater.inflate(R.layout.audio_item, parent, false));
    }

    public class AudioExternalViewHolder extends RecyclerView.ViewHolder {


        ImageView btnPlayAudio;
        ImageView btnDownloadAudio;
        TextView audioTitle;
        TextView audioTime;
        ImageView ivPlayingAnimation;
        ImageView iconPlan;
        private AudioDTO audio;
        int position;
        final AudioExternalAdapter adapter = AudioExternalAdapter.this;

        public AudioExternalViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Tints whichever ImageView it receives: green when the row's audio is stored locally,
         * grey otherwise. It reads audio, so bind must already have run.
         */
        private void tintIcon(ImageView btnDownloadAudio) {
            if (audio.isLocal()) {
                DrawableCompat.setTint(btnDownloadAudio.getDrawable(),
                        ContextCompat.getColor(btnDownloadAudio.getContext(), R.color.audio_green_icons));
            } else {
                DrawableCompat.setTint(btnDownloadAudio.getDrawable(),
                        ContextCompat.getColor(btnDownloadAudio.getContext(), R.color.audio_grey_icons));
            }
        }

        private void startPlayback() {
            ivPlayingAnimation.setVisibility(View.VISIBLE);

            // reset returns a reused player to its idle state, which MediaPlayer requires before
            // setDataSource can be called again.
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            else
                mediaPlayer.reset();

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnErrorListener(new AudioExternalErrorListener(this));
            try {
                if (URLUtil.isFileUrl(audio.getLinkPreview())) {
                    mediaPlayer.setDataSource(audio.getLinkPreview());
                } else {
                    mediaPlayer.setDataSource(audio.getLinkPreview());
                }
                // Asynchronous prepare keeps the UI thread free while a remote preview loads. The
                // prepared listener, which starts playback, is attached first so that it fires.
                mediaPlayer.setOnPreparedListener(new AudioExternalPreparedListener(this));
                mediaPlayer.prepareAsync();

                mediaPlayer.setOnCompletionListener(new AudioExternalCompletionListener(this));

                // clickPlayAudio updates playingPosition only after this returns, so here it still
                // names the previously previewed row, and that row is redrawn.
                notifyItemChanged(playingPosition);
            } catch (Exception e) {
                // Tags the crash report with the audio's code, so a failed preview can be traced
                // to its entry.
                Crashlytics.setString("audioCode", audio.getCode());
                Crashlytics.logException(e);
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
         * Rebuilds the whole row on every bind, because RecyclerView reuses holders for different
         * positions.
         */
        public void bind(com.google.firebase.firestore.i_2 snapshot, int position) {
            this.position = position;
            audio = snapshot.a(AudioDTO.class);
            // A local copy whose stored order differs from the remote version marks the entry
            // outdated; for example, version 3 against order 2 gives outdated. With no local copy,
            // the flag is left as it came from the snapshot.
            Audio localAudio = AudioDao.getInstance().findByCodigo(audio.getCode());
            if (localAudio != null)
                audio.setOutDated(audio.getVersion() != localAudio.getOrder());
            audioTitle.setText(audio.getName());
            audioTime.setText(AppUtils.formatDuration(audio.getDuration()));
            audio.setLocal(AudioDao.getInstance().findByCodigo(audio.getCode()) != null);
            // The add icon appears only when a current local copy exists; a missing or outdated
            // copy shows the download icon.
            if (audio.isLocal() && !audio.isOutDated())
                btnDownloadAudio.setImageResource(R.drawable.ic_add_audio_project);
            else
                btnDownloadAudio.setImageResource(R.drawable.ic_file_download_grey_24dp);
            audio.isActive();

            // The plan id selects a badge for CLUB or PRO, and any other plan hides the badge.
            if (audio.getPlan() == PlanTier.CLUB.getId()) {
                iconPlan.setImageResource(R.drawable.ic_clubplan);
                iconPlan.setVisibility(View.VISIBLE);
            } else if (audio.getPlan() == PlanTier.PRO.getId()) {
                iconPlan.setImageResource(R.drawable.ic_pro_plan);
                iconPlan.setVisibility(View.VISIBLE);
            } else {
                iconPlan.setVisibility(View.GONE);
            }
            // Only the row at playingPosition can show pause, and only while isPlaying is true;
            // every other row shows play.
            if (playingPosition == position) {
                if (isPlaying)
                    showPauseIcon();
                else
                    showPlayIcon();
            } else
                showPlayIcon();
        }

        /**
         * Stops the preview only when the player is running and this row is the one playing; every
         * other case starts this row's preview. Example: row 2 is playing and row 5 is tapped, so
         * startPlayback resets the player, isPlaying becomes true and playingPosition becomes 5.
         */
        public void clickPlayAudio() {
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
            // Set on every path, so a row stopped by a second tap keeps playingPosition while
            // isPlaying is false, and bind shows its play icon.
            playingPosition = position;
        }

        /**
         * Stops the player only when this holder's row is the current one, yet it always redraws
         * the row at playingPosition.
         */
        public void stopAudio() {
            if (mediaPlayer.isPlaying()) {
                if (position == playingPosition)
                    mediaPlayer.stop();
            }
            notifyItemChanged(playingPosition);
        }

        /**
         * isPlaying is cleared before stopAudio triggers the redraw, so the current row is rebound
         * with the play icon.
         */
        public void downloadOrAddAudio() {
            isPlaying = false;
            stopAudio();
            listener.onAudioSelected(audio);
        }
    }
}
