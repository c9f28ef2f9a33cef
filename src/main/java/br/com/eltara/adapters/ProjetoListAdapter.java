/*
 * Feeds a ListView with the signed-in user's projects. The constructor loads that user's Projeto
 * list once from the local database. getView inflates a row or recycles one, scales each project's
 * bitmap to the screen width, optionally watermarks it and shows it with the label.
 * showRenameDialog and showRemoveDialog write a new label or delete the project in the database,
 * then refresh the title view or the list.
 */
package br.com.eltara.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.database.DatabaseHelper;
import app.database.ProjetoDao;
import app.media.MediaUtils;
import br.com.eltara.R;
import br.com.eltara.app.UserSession;

import com.talranix.eltara.core.beans.Projeto;

import java.sql.SQLException;
import java.util.List;

public class ProjetoListAdapter extends BaseAdapter {
    Context context;
    DatabaseHelper database;
    
    private static Paint paint;    
    List<Projeto> projetos;

    public ProjetoListAdapter(Context context) {
        this.context = context;
        this.database = DatabaseHelper.getInstance();
        // Needs a signed-in user, whose uid picks the projects. The list is fetched only here, so
        // projects added later appear only in a newly created adapter.
        UserSession userSession = UserSession.getInstance(this.context);
        String uid = userSession.getFirebaseUser().getUid();
        this.projetos = ProjetoDao.listByUser(this.database, uid);
    }

    private void setBitmapWithWatermark(RowHolder holder, Bitmap originalBitmap, int position) {
        // The watermark applies only to non-premium users with watermarking on, and never to the
        // first row: position 0 always stays plain, while position 3 gets it when both flags
        // allow.
        boolean applyWatermark = !UserSession.isPremium() && UserSession.isWatermarkEnabled() && position > 0;

        if (applyWatermark) {
                // The Canvas draws straight into the bitmap it wraps. drawRect over the clip
                // bounds covers the whole image with the translucent white paint.
                Canvas canvas = new Canvas(originalBitmap);
                canvas.drawRect(canvas.getClipBounds(), paint);
        }

        holder.imageView.setImageBitmap(originalBitmap);
    }

    final void showRemoveDialog(Projeto projeto) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
        builder.setMessage(context.getString(R.string.msg_remover_projeto));

        builder.setPositiveButton(
                context.getString(R.string.botao_remover),
                (dialog, which) -> {
                    try {
                        // The project leaves the in-memory list before the database delete. If the
                        // delete throws, the project stays out of the list and the error is only
                        // logged.
                        projetos.remove(projeto);
                        database.getProjetoDao().delete(projeto);
                    } catch (SQLException e) {
                        Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
                    }

                    // Runs whether or not the delete succeeded, so the list redraws without that
                    // row.
                    notifyDataSetChanged();
                });

        builder.setNegativeButton(
                context.getString(R.string.botao_cancelar),
                (dialog, which) -> dialog.dismiss());

        builder.show();
    }

    /**
     * On save, the typed text becomes the label, is written through projeto.update and appears in
     * the row's title view at once; cancel only dismisses.
     */
    final void showRenameDialog(Projeto projeto, TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
        builder.setMessage(context.getString(R.string.campo_alterar_titulo));

        EditText editText = new EditText(context);
        editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        editText.setAllCaps(true);
        editText.setTextColor(MediaUtils.getColorCompat(context, R.color.corTextoCinza));
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        editText.setText(projeto.getLabel());
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        builder.setView(editText);

        // OK button.
        builder.setNeutralButton(
                context.getString(R.string.botao_salvar),
                (dialog, which) -> {
                    // Rename Projeto
                    String label = editText.getText().toString();
                    projeto.setLabel(label);
                    projeto.update(database);
                    textView.setText(label);
                });

        // Cancel button.
        builder.setNegativeButton(
                context.getString(R.string.botao_cancelar),
                (dialog, which) -> dialog.dismiss());

        builder.show();
    }

    /**
     * Kept in each row view's tag, so recycled rows skip the findViewById lookups.
     */
    static class RowHolder {
        TextView titleText;
        ImageView imageView;
        VideoView videoView;
        ImageButton removeButton;
    }

    @Override
    public int getCount() {
        return projetos.size();
    }

    @Override
    public Object getItem(int position) {
        return projetos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids use the project's createdAt value, so two projects with the same value share an
        // id.
        return projetos.get(position).getCreatedAt();
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RowHolder holder;

        // Inflation and view lookup happen only for a fresh row; a recycled convertView reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.galeria_item_old, parent, false);
            holder = new RowHolder();
            holder.titleText = convertView.findViewById(R.id.galeriaItemText);
            holder.imageView = convertView.findViewById(R.id.galeriaItemView);
            holder.videoView = convertView.findViewById(R.id.galeriaItemVideoView);
            // The transparent background is set once, when the row is created, and recycled rows
            // keep it.
            holder.videoView.setBackgroundColor(Color.TRANSPARENT);
            holder.removeButton = convertView.findViewById(R.id.galeriaItemRemoveButton);

            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
         
        Projeto projeto = projetos.get(position);

        //image
        Resources res = Resources.getSystem();
        // The target width is the full display width in pixels from the system resources, not the
        // list's own width.
        DisplayMetrics dm = res.getDisplayMetrics();
        int width = dm.widthPixels;
        
        // loadBitmap fills the project's bitmap. If it stays null, the image step is skipped and a
        // recycled row keeps the image it showed before.
        projeto.loadBitmap(width);
        
        Bitmap originalBitmap = projeto.getBitmap();
        
        if (originalBitmap != null) {
            {
                holder.videoView.setVisibility(View.INVISIBLE);
                String fotos = context.getResources().getString(R.string.videos_folder);
                // Height keeps the aspect ratio: an 800x600 bitmap at width 1080 gives a
                // proportion of 0.75 and a height of 810.
                float proportion = (float)originalBitmap.getHeight() / (float)originalBitmap.getWidth();
                int height = Math.round(proportion * width);

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, true);
                // Makes a mutable ARGB_8888 copy, needed because setBitmapWithWatermark draws on
                // it.
                scaledBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);

                holder.imageView.setMinimumHeight(height);
                setBitmapWithWatermark(holder, scaledBitmap, position);
                // Once the scaled copy is shown, the project no longer keeps a reference to its
                // loaded bitmap.
                projeto.setBitmap((Bitmap) null);
            }
        }

        holder.titleText.setText(projeto.getLabel());

        // Listeners are replaced on every getView, so a recycled row acts on the project it now
        // shows.
        holder.titleText.setOnClickListener(new ProjetoItemClickListener(this, projeto, holder));
        holder.removeButton.setOnClickListener(new ProjetoClickListener(this, projeto));

        return convertView;
    }

    static {
        // Alpha 180 of 255 makes the white about 71% opaque, so the image still shows through the
        // watermark.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAlpha(180);
    }
}
