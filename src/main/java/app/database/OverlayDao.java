/*
 * Maps rows of tb_overlay to Overlay beans and back, using a lazily created single instance that
 * shares the DatabaseHelper singleton. findByCodigo matches the code case-insensitively and passes
 * the first row to fromCursor, which picks a factory by the tipo_overlay value. insert and update
 * fill one identical set of columns from the bean. DatabaseHelper.init has to run before the first
 * getInstance call, because the constructor takes the helper reference once.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.plan.PlanTier;
import com.crashlytics.android.Crashlytics;
import com.talranix.eltara.core.beans.Overlay;

public class OverlayDao implements BeanDao<Overlay> {

    private static OverlayDao instance;

    private DatabaseHelper helper;

    private OverlayDao() {
        this.helper = DatabaseHelper.getInstance();
    }

    public static OverlayDao getInstance() {
        if (instance == null) {
            instance = new OverlayDao();
        }
        return instance;
    }

    /**
     * Returns null when the stored type maps to UNKNOWN. The caller gets no exception, only a
     * logged report.
     */
    public Overlay fromCursor(Cursor c) {
        Overlay overlay = null;

        Overlay.OverlayType tipo = Overlay.OverlayType.fromId(c.getInt(c.getColumnIndex("tipo_overlay")));
        int id = c.getInt(c.getColumnIndex("id_overlay"));
        String codigo = c.getString(c.getColumnIndex("codigo"));
        String titulo = c.getString(c.getColumnIndex("titulo"));
        float width = c.getFloat(c.getColumnIndex("width"));
        float height = c.getFloat(c.getColumnIndex("height"));
        String chromaKey = c.getString(c.getColumnIndex("chromaKey"));
        float tolerance = c.getFloat(c.getColumnIndex("semelhanca_chromaKey"));
        float smoothness = c.getFloat(c.getColumnIndex("mistura_chromaKey"));
        float maxAlpha = c.getFloat(c.getColumnIndex("max_alpha"));
        // uriCapa is parsed without a null check and is NOT NULL in the schema. uriPreview and
        // uriOverlay may be null, and in that case they come back as null instead of being parsed.
        Uri uriCapa = Uri.parse(c.getString(c.getColumnIndex("uriCapa")));
        String previewString = c.getString(c.getColumnIndex("uriPreview"));
        Uri previewUri = previewString == null ? null : Uri.parse(previewString);
        String overlayString = c.getString(c.getColumnIndex("uriOverlay"));
        Uri uriOverlay = overlayString == null ? null : Uri.parse(overlayString);
        int tempo = c.getInt(c.getColumnIndex("tempo"));
        int fps = c.getInt(c.getColumnIndex("fps"));
        PlanTier licensa = PlanTier.fromThreshold(c.getInt(c.getColumnIndex("plano")));
        int versao = c.getInt(c.getColumnIndex("versao"));

        // Only Video uses the chroma key values, tempo and fps. Imagem and Gif take the shared
        // fields and leave those values unused.
        switch (tipo) {
            case Video:
                overlay = Overlay.createVideo(id, codigo, titulo, width, height, maxAlpha, chromaKey, tolerance, smoothness, uriCapa, previewUri, uriOverlay, tempo, fps, licensa, versao);
                break;
            case Imagem:
                overlay = Overlay.createImage(id, codigo, titulo, width, height, maxAlpha, uriCapa, previewUri, uriOverlay, licensa, versao);
                break;
            case Gif:
                overlay = Overlay.createGif(id, codigo, titulo, width, height, maxAlpha, uriCapa, previewUri, uriOverlay, licensa, versao);
                break;
            case UNKNOWN:
                // Crashlytics records the exception without stopping execution, so overlay stays
                // null.
                Crashlytics.logException(new Exception("ETipo Ovelay Desconhecido : " + c.getInt(8)));
                break;
        }

        return overlay;
    }

    public synchronized Overlay findByCodigo(String code) {

        Overlay overlay = null;
        // upper() on both sides makes the match case-insensitive. If several rows match, only the
        // first row the cursor returns is used.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT * FROM tb_overlay WHERE upper(codigo)= upper(?)", new String[]{code});
        boolean achou = c != null ? c.moveToFirst() : false;
        if (achou) {
            overlay = fromCursor(c);
        }
        c.close();
        return overlay;
    }

    /**
     * Synchronized on the single instance, as are findByCodigo and update, so writes from
     * different threads do not interleave.
     */
    public synchronized void insert(Overlay bean) {
        SQLiteDatabase dataBase = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("tipo_overlay", bean.getType().getId());
        values.put("codigo", bean.getFolderName());
        values.put("titulo", bean.getLabel());
        values.put("chromaKey", bean.getMediaPath());
        values.put("semelhanca_chromaKey", bean.getPositionX());
        values.put("mistura_chromaKey", bean.getPositionY());
        values.put("max_alpha", bean.getOpacity());

        values.put("uriCapa", bean.getMainUri().toString());
        // A null preview or thumb URI is written as SQL NULL, which fromCursor turns back into a
        // null Uri.
        values.put("uriPreview", bean.getPreviewUri() == null ? null : bean.getPreviewUri().toString());
        values.put("uriOverlay", bean.getThumbUri() == null ? null : bean.getThumbUri().toString());

        values.put("width", bean.getWidth());
        values.put("height", bean.getHeight());
        values.put("tempo", bean.getDuration());
        values.put("fps", bean.getLayer());
        values.put("plano", bean.getLicense().getId());
        values.put("versao", bean.getOrder());
        // The new row id, or -1 when the insert fails, is stored in the bean.
        long id = dataBase.insert("tb_overlay", null, values);

        bean.setId(id);
    }

    /**
     * Writes the same columns as insert, column for column. It matches on id_overlay and returns
     * how many rows changed, which is 0 when no row has that id.
     */
    public synchronized int update(Overlay bean) {

        ContentValues values = new ContentValues();
        values.put("tipo_overlay", bean.getType().getId());
        values.put("codigo", bean.getFolderName());
        values.put("titulo", bean.getLabel());
        values.put("chromaKey", bean.getMediaPath());
        values.put("semelhanca_chromaKey", bean.getPositionX());
        values.put("mistura_chromaKey", bean.getPositionY());
        values.put("max_alpha", bean.getOpacity());

        values.put("uriCapa", bean.getMainUri().toString());
        values.put("uriPreview", bean.getPreviewUri() == null ? null : bean.getPreviewUri().toString());
        values.put("uriOverlay", bean.getThumbUri() == null ? null : bean.getThumbUri().toString());

        values.put("width", bean.getWidth());
        values.put("height", bean.getHeight());
        values.put("tempo", bean.getDuration());
        values.put("fps", bean.getLayer());
        values.put("plano", bean.getLicense().getId());
        values.put("versao", bean.getOrder());

        return helper.getWritableDatabase().update("tb_overlay", values, "id_overlay = ?", new String[]{String.valueOf(bean.getId())});
    }


}
