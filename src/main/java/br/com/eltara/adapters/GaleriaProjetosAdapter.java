/*
 * Shows saved projects in a RecyclerView. Each row binds one ProjetoDTO from the list handed in,
 * loads the matching Projeto from the local database, shows the DTO's image with Glide and its
 * description as the title. A tap on the title opens a rename dialog. A tap on the image reports
 * the project id and row position to the OnItemClickListener. The remove button opens a confirm
 * dialog, and the cloud icon uploads the project's source file to Firebase Storage.
 */
package br.com.eltara.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import br.com.eltara.models.ProjetoDTO;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.talranix.eltara.core.beans.Projeto;

import java.io.File;
import java.util.List;

public class GaleriaProjetosAdapter extends RecyclerView.Adapter<GaleriaProjetosAdapter.GaleriaViewHolder> {
    DatabaseHelper database;
    Context context;

    /**
     * The same list object the caller passed in; getItemCount and getItemId read it directly, so
     * row count and ids follow that list.
     */
    List<ProjetoDTO> items;
    private OnItemClickListener listener;

    private static Paint paint;

    //OnItem click interface
    public interface OnItemClickListener {
        void onItemClick(int projetoId, int posicao);
    }

    public class GaleriaViewHolder extends RecyclerView.ViewHolder {
        ProjetoDTO dto;

        @BindView(R.id.galeriaItemText)
        TextView tituloTextView;

        @BindView(R.id.galeriaItemView)
        ImageView imageView;

        @BindView(R.id.btcloud)
        ImageView btCloud;

        @BindView(R.id.galeriaItemVideoView)
        VideoView videoView;

        @BindView(R.id.galeriaItemRemoveButton)
        ImageButton btRemover;

        Projeto projeto;

        final GaleriaProjetosAdapter adapter = GaleriaProjetosAdapter.this;

        public GaleriaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Runs on every bind, so the database lookup repeats each time a row scrolls into view.
         * dto and projeto are kept for this row's click handlers.
         */
        public void bind(final int position) {
            dto = items.get(position);
            projeto = ProjetoDao.findById(database, dto.getId());

            // The video view is hidden on every bind; these rows only show the image.
            videoView.setBackgroundColor(Color.TRANSPARENT);
            videoView.setVisibility(View.INVISIBLE);

            Resources.getSystem();
            //Load image
            Glide.with(itemView).load(dto.getUri()).into(imageView);

            tituloTextView.setText(dto.getDescription());
        }

        @OnClick(R.id.galeriaItemText)
        public void onClickTitulo() {
            showRenameDialog(projeto, tituloTextView);
        }

        @OnClick(R.id.galeriaItemView)
        public void onClickItemView() {
            // getAdapterPosition gives the row's position at tap time, which can differ from the
            // position bind received if items have moved since.
            listener.onItemClick(dto.getId(), getAdapterPosition());
        }

        @OnClick(R.id.galeriaItemRemoveButton)
        public void onClickRemover() {
            showRemoveDialog(projeto, dto);
        }

        @OnClick(R.id.btcloud)
        public void onClickUploadProject(){
            // The path is userImages/<note>/<createdAt>/<label>.jpg. For example, note "a",
            // createdAt 100 and label "X" give userImages/a/100/X.jpg, so two projects sharing all
            // three values map to the same stored object.
            String fileName = "userImages/" + projeto.getNote() + "/" + projeto.getCreatedAt() + "/" + projeto.getLabel() + ".jpg";

            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageProfileRef = storage.getReference();
            //Create a reference of Storage
            StorageReference ref = storageProfileRef.child(fileName);
            // The local file is found from the path part of the project's source URI and is sent
            // again as a file URI.
            UploadTask uploadTask = ref.putFile(Uri.fromFile(new File(projeto.getSourceUri().getPath())));

            // The lambda passed here only logs the exception it receives, under the holder's class
            // name; nothing is shown to the user.
            uploadTask.a_9(e -> {
                Log.e(getClass().getSimpleName(), e.getMessage(), e);
            });

            uploadTask.a_10(new StorageSuccessListener(this));
        }
    }

    public GaleriaProjetosAdapter(Context context, List<ProjetoDTO> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // The DatabaseHelper instance is taken once here and reused for every row lookup.
        database = DatabaseHelper.getInstance();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the DTO, so each project keeps one id wherever its row moves; RecyclerView
        // only uses them when stable ids are turned on.
        return items.get(position).getId();
    }

    @Override
    @NonNull
    public GaleriaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.galeria_item, parent, false);
        return new GaleriaViewHolder(view);
    }

    /**
     * Builds a dialog with a single centred text field, pre-filled with the current label.
     * setAllCaps only changes how the text is displayed, so the field's text keeps the case the
     * user typed.
     */
    private void showRenameDialog(Projeto projeto, TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
        builder.setMessage(context.getString(R.string.campo_alterar_titulo));

        EditText editText = new EditText(context);
        editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        editText.setAllCaps(true);
        editText.setTextColor(MediaUtils.getColorCompat(context, R.color.corTextoCinza));
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        editText.setText(projeto.getLabel());
        editText.requestFocus();
        // Puts the cursor after the pre-filled label; with an empty label, length 0 is still a
        // valid selection.
        editText.setSelection(editText.getText().length());
        builder.setView(editText);

        // OK button.
        builder.setNeutralButton(
                context.getString(R.string.botao_salvar),
                new RenameProjectListener(this, editText, projeto, textView));

        // Cancel button.
        builder.setNegativeButton(
                context.getString(R.string.botao_cancelar),
                new CancelDialogListener2(this));

        builder.show();
    }

    /**
     * Asks for confirmation before deleting. ProjetoDeleteListener gets both the database Projeto
     * and its DTO.
     */
    private void showRemoveDialog(Projeto projeto, ProjetoDTO projetoDTO) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
        builder.setMessage(context.getString(R.string.msg_remover_projeto));

        builder.setPositiveButton(
                context.getString(R.string.botao_remover),
                new ProjetoDeleteListener(this, projeto, projetoDTO));

        builder.setNegativeButton(
                context.getString(R.string.botao_cancelar),
                new CancelDialogListener3(this));

        builder.show();
    }

    @Override
    public void onBindViewHolder(@NonNull GaleriaViewHolder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static {
        // Translucent white fill: alpha 180 of 255 is about 71% opaque.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAlpha(180);
    }
}
