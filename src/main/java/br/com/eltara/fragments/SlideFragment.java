/*
 * Shows one slide page whose content callers supply through one of the setters before the view is
 * built. onCreateView picks a layout from that state. With a video name it inflates either the end
 * layout (social icons plus a video started by VideoPreparedListener) or the intro layout. Without
 * one it shows an image sized to the screen plus an icon. Every layout gets the title and
 * subtitle, then either one text or a numbered text list depending on listMode. Strings and flags
 * are kept across recreation through the saved-state bundle.
 */
package br.com.eltara.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import br.com.eltara.R;
import br.com.eltara.util.AppUtils;

import app.media.BitmapDecoder;

public class SlideFragment extends Fragment {


    private String title;
    private String subtitle;
    /**
     * Holds one entry in single-text mode, which is read as texts[0]; in list mode each entry
     * becomes a row, up to four.
     */
    private String[] texts;
    private String videoName;
    private Drawable image;
    private Drawable icon;
    private boolean endSlide = false;
    /**
     * When true, texts are shown as a list in slideListTexto; only setVideoWithText turns it off,
     * so image slides and setVideoWithTexts slides use the list.
     */
    private boolean listMode = true;
    /**
     * Package-private so VideoPreparedListener can read it when the video is prepared.
     */
    boolean looping;
    /**
     * Set by onCreateView; showTextList and playVideo look views up in it, so they need the view
     * to be created first.
     */
    private ViewGroup root;

    private void showTextList(String[] texts) {
        TextListAdapter adapter = new TextListAdapter(getContext(), texts);
        ListView textListView = root.findViewById(R.id.slideListTexto);
        textListView.setAdapter(adapter);
    }

    /**
     * Inflates each row fresh from tutorial_list_item, pairing the text at a position with the
     * image at the same index.
     */
    private class TextListAdapter extends ArrayAdapter<String> {

        private final Context context;
        private final String[] texts;
        /**
         * Only four images, so a list-mode texts array longer than four makes getView index past
         * the end.
         */
        private final int[] tutorialImages = new int[]{
                R.drawable.tutorial_1,
                R.drawable.tutorial_2,
                R.drawable.tutorial_3,
                R.drawable.tutorial_4,
        };

        public TextListAdapter(Context context, String[] texts) {
            // -1 is passed as the row resource because getView inflates its own layout instead of
            // the base adapter's.
            super(context, -1, texts);
            this.context = context;
            this.texts = texts;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.tutorial_list_item, parent, false);
            TextView textView = rowView.findViewById(R.id.tutorialItemTexto);
            ImageView numberView = rowView.findViewById(R.id.tutorialItemNum);
            textView.setText(texts[position]);
            numberView.setImageResource(tutorialImages[position]);
            return rowView;
        }
    }

    public SlideFragment() {

    }

    /**
     * Image slide: videoName stays null, so onCreateView picks the page layout, and listMode keeps
     * its value, true by default.
     */
    public void setImageContent(Drawable image, Drawable icon, String title, String subtitle, String[] texts) {
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.texts = texts;
        this.icon = icon;
    }

    /**
     * Single-text video slide: wraps text in a one-element array and turns listMode off, so
     * onCreateView puts texts[0] into slideTexto.
     */
    public void setVideoWithText(String videoName, String title, String subtitle, String text, boolean  looping) {
        this.videoName = videoName;
        this.title = title;
        this.subtitle = subtitle;
        this.texts = new String[]{text};
        this.looping = looping;
        this.listMode = false;
    }

    /**
     * Unlike setVideoWithText, this leaves listMode unchanged, so with the default the texts
     * appear as a list.
     */
    public void setVideoWithTexts(String videoName, String title, String subtitle, String[] texts, boolean  looping) {
        this.videoName = videoName;
        this.title = title;
        this.subtitle = subtitle;
        this.texts = texts;
        this.looping = looping;
    }

    public void setEndSlide(boolean endSlide) {
        this.endSlide = endSlide;
    }

    /**
     * A slide counts as a video slide only when videoName is set, and this decides which layout
     * onCreateView inflates.
     */
    public boolean hasVideo() {
        return this.videoName != null;
    }

    /**
     * Restarts the video from the beginning; does nothing on slides without a video name or whose
     * layout has no videoView.
     */
    public void playVideo() {
        if (hasVideo()) {
            VideoView videoView = this.root.findViewById(R.id.videoView);
            if (videoView != null) {
                videoView.seekTo(0);
                videoView.start();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the bundle is null and the setter values stay; on recreation the saved
        // strings and flags replace them, with defaults matching the field initialisers.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            subtitle = savedInstanceState.getString("subtitle");
            texts = savedInstanceState.getStringArray("texts");
            videoName = savedInstanceState.getString("videoName");
            endSlide = savedInstanceState.getBoolean("endSlide", false);
            listMode = savedInstanceState.getBoolean("listMode", true);
            looping = savedInstanceState.getBoolean("looping", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (hasVideo()) {
            if (endSlide) {
                root = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_termino, container, false);
                ImageView instagram = root.findViewById(R.id.slide_instagram);
                instagram.setOnClickListener(new InstagramClickListener(this));
                ImageView youtube = root.findViewById(R.id.slide_youtube);
                youtube.setOnClickListener(new YoutubeClickListener(this));
                final VideoView videoView = root.findViewById(R.id.videoView);
                videoView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                videoView.setVideoURI(Uri.parse("android.resource://" + AppUtils.getAppPackageName(root.getContext()) + "/raw/" + videoName));
                // Playback starts in VideoPreparedListener once the player is ready, not here.
                videoView.setOnPreparedListener(new VideoPreparedListener(this, videoView));
            } else {
                root = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_intro, container, false);
            }
        } else {
            root = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page, container, false);
            ImageView imgView = root.findViewById(R.id.slideImage);
            if (image != null) {
                imgView.setImageDrawable(image);
                Bitmap bmp = BitmapDecoder.toBitmap(image);
                // For example, a 1000x500 image gives 2.0, and on a 1080x1920 screen the height
                // becomes min(1080/2.0, 1920*2/3) = min(540, 1280) = 540, so wide images fit the
                // width while tall ones are capped at two thirds of the screen height.
                float proporcao = (float) bmp.getWidth() / (float) bmp.getHeight();
                ViewGroup.LayoutParams params = imgView.getLayoutParams();
                params.height = Math.min((int) (AppUtils.getScreenWidth()/proporcao), AppUtils.getScreenHeight()*2/3);
                imgView.setLayoutParams(params);
            }
            ImageView iconView = root.findViewById(R.id.slideIcon);
            // The icon view is optional in the layout; when present it receives the icon even if
            // that is null.
            if (iconView != null) {
                iconView.setImageDrawable(icon);
            }
        }
        ((TextView)root.findViewById(R.id.slideTitulo)).setText(title);
        ((TextView)root.findViewById(R.id.slideSubtitulo)).setText(subtitle);
        // Single-text mode shows only texts[0], which must exist; list mode hands the whole array
        // to showTextList.
        if (!listMode) {
            ((TextView)root.findViewById(R.id.slideTexto)).setText(texts[0]);
        } else {
            showTextList(texts);
        }

        return root;
    }

    /**
     * Drawables are not saved, so images given through the setters are lost when the fragment is
     * recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Keys and defaults must stay in step with those read in onCreate.
        out.putString("title", title);
        out.putString("subtitle", subtitle);
        out.putStringArray("texts", texts);
        out.putString("videoName", videoName);
        out.putBoolean("endSlide", endSlide);
        out.putBoolean("listMode", listMode);
        out.putBoolean("looping", looping);
    }
}
