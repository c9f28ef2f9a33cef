/*
 * Stores and reads the texts placed in a project as rows of tb_texto_projeto through the shared
 * DatabaseHelper, mapping each row to a TextoProjeto bean in fromCursor and each bean back to
 * column values in toValues. The two mappings must stay in step: every column toValues writes is
 * read back by fromCursor, and the order column travels in the bean's endTime. insert fills in the
 * order and the generated id, update and remove match rows by id, and swapOrder exchanges two
 * orders inside one transaction. query, insert, update, remove, deleteByProjectId, count and
 * swapOrder are synchronized on the single instance, so they run one at a time.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.talranix.eltara.core.beans.TextoProjeto;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Data access for rows of tb_texto_projeto, one per text placed in a project. The bean keeps the
 * project id in startTime, the order in endTime, the text size in layer, the text colour in
 * fontStyle, the background in shadowStyle, the opacity in scale and the rendered PNG in fontUri.
 */
public class TextProjectDao implements BeanDao<TextoProjeto> {

    /**
     * Created on the first getInstance call; every caller then shares this object and its lock.
     */
    private static TextProjectDao instance;
    /**
     * Obtained once in the constructor and used for every read and write.
     */
    private DatabaseHelper dbHelper;

    public static TextProjectDao getInstance() {
        if (instance == null)
            instance = new TextProjectDao();

        return instance;
    }

    private TextProjectDao() {
        dbHelper = DatabaseHelper.getInstance();
    }

    /**
     * Builds a bean from the cursor's current row; the caller positions the cursor and closes it.
     * A null uriImagem gives a null Uri rather than a parsed empty one.
     */
    public TextoProjeto fromCursor(Cursor cursor) {
        String uri = cursor.getString(cursor.getColumnIndex("uriImagem"));
        TextoProjeto texto = TextoProjeto.create(
                cursor.getLong(cursor.getColumnIndex("id_texto_projeto")),
                cursor.getLong(cursor.getColumnIndex("id_projeto")),
                cursor.getFloat(cursor.getColumnIndex("x")),
                cursor.getFloat(cursor.getColumnIndex("y")),
                cursor.getFloat(cursor.getColumnIndex("rotacao")),
                cursor.getFloat(cursor.getColumnIndex("newWidth")),
                cursor.getFloat(cursor.getColumnIndex("newHeight")),
                cursor.getFloat(cursor.getColumnIndex("alpha")),
                cursor.getString(cursor.getColumnIndex("texto")),
                cursor.getString(cursor.getColumnIndex("fonte")),
                cursor.getLong(cursor.getColumnIndex("tamanhoTexto")),
                cursor.getString(cursor.getColumnIndex("corTexto")),
                cursor.getString(cursor.getColumnIndex("corFundo")),
                uri == null ? null : Uri.parse(uri));
        // ordem isn't among the create arguments, so it is set afterwards into endTime, where
        // toValues and swapOrder read it.
        texto.setEndTime(cursor.getLong(cursor.getColumnIndex("ordem")));
        return texto;
    }

    /**
     * The row id is left out, so insert lets SQLite assign it and update keeps the existing one.
     */
    private ContentValues toValues(TextoProjeto texto) {
        ContentValues values = new ContentValues();
        values.put("id_projeto", texto.getStartTime());
        values.put("x", texto.getPosX());
        values.put("y", texto.getPosY());
        values.put("rotacao", texto.getRotation());
        values.put("newWidth", texto.getWidth());
        values.put("newHeight", texto.getHeight());
        values.put("alpha", texto.getScale());
        values.put("texto", texto.getText());
        values.put("fonte", texto.getFontFamily());
        values.put("tamanhoTexto", texto.getLayer());
        values.put("corTexto", texto.getFontStyle());
        values.put("corFundo", texto.getShadowStyle());
        // A null Uri is stored as SQL NULL, which fromCursor turns back into null.
        values.put("uriImagem", texto.getFontUri() == null ? null : texto.getFontUri().toString());
        values.put("ordem", texto.getEndTime());
        return values;
    }

    /**
     * where and orderBy are ready-made clauses from the callers, as in OverlayProjetoDao.listFiltered.
     */
    public synchronized List<TextoProjeto> query(String where, String orderBy) {
        // Callers get a CopyOnWriteArrayList, so they can iterate it while another thread adds or
        // removes items without a ConcurrentModificationException.
        List<TextoProjeto> textos = new CopyOnWriteArrayList<>();
        // A null column list selects every column; a null where returns every row, and a null
        // orderBy leaves the order to SQLite.
        Cursor cursor = dbHelper.getReadableDatabase().query("tb_texto_projeto", null, where, null, null, null, orderBy);
        while (cursor.moveToNext()) {
            textos.add(fromCursor(cursor));
        }
        // Closed once every row is read; the beans keep no reference to the cursor.
        cursor.close();
        return textos;
    }

    /**
     * The new text goes last in its project: its order is one past the project's highest order.
     */
    public synchronized void insert(TextoProjeto texto) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // COALESCE covers an empty project: MAX over no rows is NULL, so the first text gets order
        // 0. With orders 0, 1 and 4 present, the new text gets 5. The project id comes from
        // startTime.
        texto.setEndTime(DatabaseUtils.longForQuery(db, "SELECT COALESCE(MAX(ordem) + 1, 0) FROM tb_texto_projeto WHERE id_projeto = ?", new String[]{String.valueOf(texto.getStartTime())}));
        // db.insert returns the new row id, or -1 when the insert fails, and that value becomes
        // the bean's id.
        texto.setTextId(db.insert("tb_texto_projeto", null, toValues(texto)));
    }

    public synchronized int update(TextoProjeto texto) {
        // Returns the number of rows changed: 1 when a row has the bean's id, 0 when none does.
        return dbHelper.getWritableDatabase().update("tb_texto_projeto", toValues(texto), "id_texto_projeto = ?", new String[]{String.valueOf(texto.getTextId())});
    }

    public synchronized void remove(long id) {
        dbHelper.getWritableDatabase().delete("tb_texto_projeto", "id_texto_projeto = ?", new String[]{String.valueOf(id)});
    }

    public synchronized void deleteByProjectId(long projectId) {
        // Removes every text of one project in a single statement.
        dbHelper.getWritableDatabase().delete("tb_texto_projeto", "id_projeto = ?", new String[]{String.valueOf(projectId)});
    }

    public synchronized long count() {
        // Counts the rows of every project, not of one.
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "tb_texto_projeto");
    }

    /**
     * Exchanges the stored order of two texts, in the rows and in the beans.
     */
    public synchronized void swapOrder(TextoProjeto texto, TextoProjeto texto2) {
        // The beans are swapped first so the two updates write the exchanged orders; for example,
        // orders 2 and 5 become 5 and 2.
        long ordem = texto.getEndTime();
        texto.setEndTime(texto2.getEndTime());
        texto2.setEndTime(ordem);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Both updates share one transaction, so either both rows change or, if one throws,
        // neither does. update re-enters this object's lock, which Java allows because the lock is
        // already held.
        db.beginTransaction();
        try {
            update(texto);
            update(texto2);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
