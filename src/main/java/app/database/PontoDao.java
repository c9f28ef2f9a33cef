/*
 * Stores a project's points in tb_ponto through static synchronized methods that take the
 * DatabaseHelper as an argument and all lock the PontoDao class. A point has a start position and,
 * unless estatico is set, an end position. Writes link each point to its project through
 * project.getCreatedAt(), the project's row id, and may first scale the coordinates by the
 * project's scale. listByProjeto returns the stored values as they are, with no scaling.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.talranix.eltara.core.beans.Ponto;
import com.talranix.eltara.core.beans.Projeto;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PontoDao {

    /**
     * The point is scaled by the project's scale before saving, so the row holds scaled
     * coordinates, and the row is matched by the scaled copy's index. Returns the number of rows
     * updated.
     */
    public static synchronized int updatePonto(DatabaseHelper dbHelper, Ponto ponto, Projeto project) {
        ponto = ponto.scaled(project.getScale());
        final ContentValues values = new ContentValues();
        values.put("xInit", ponto.getPosX());
        values.put("yInit", ponto.getPosY());
        values.put("xFim", ponto.getCtrlX());
        values.put("yFim", ponto.getCtrlY());
        // Stored as 1 or 0. listByProjeto reads 1 as a simple point and any other value as a full
        // point.
        values.put("estatico", ponto.isSimple() ? 1 : 0);
        values.put("id_projeto", project.getCreatedAt());

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.update("tb_ponto", values, "id = ?", new String[]{String.valueOf(ponto.getIndex())});
    }

    /**
     * scaled chooses between the project's scale and factor 1. The new row id is set on both the
     * caller's point and the returned scaled copy, so either one matches the row by its index.
     */
    public static synchronized Ponto insertPonto(DatabaseHelper dbHelper, Projeto projeto, Ponto ponto, boolean scaled) {
        final Ponto scaledPonto = ponto.scaled(scaled ? projeto.getScale() : 1);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("xInit", scaledPonto.getPosX());
        values.put("yInit", scaledPonto.getPosY());
        values.put("xFim", scaledPonto.getCtrlX());
        values.put("yFim", scaledPonto.getCtrlY());
        values.put("estatico", scaledPonto.isSimple() ? 1 : 0);
        values.put("id_projeto", projeto.getCreatedAt());

        ponto.setIndex(db.insert("tb_ponto", null, values));
        scaledPonto.setIndex(ponto.getIndex());
        Log.i("INFOX", "ADD " + scaledPonto);
        return scaledPonto;
    }

    public static synchronized void deleteByProjeto(DatabaseHelper dbHelper, long i) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("tb_ponto", "id_projeto = ?", new String[]{String.valueOf(i)});
    }

    /**
     * A null point is ignored. Otherwise the point goes through deletePontos as a one-element
     * list.
     */
    public static synchronized void deletePonto(DatabaseHelper dbHelper, Ponto ponto) {
        if (ponto != null) {
            List<Ponto> list = new CopyOnWriteArrayList<>();
            list.add(ponto);
            deletePontos(dbHelper, list);
        }
    }

    /**
     * Builds one DELETE from the indexes joined by commas: indexes 3 and 8 give id IN (3, 8). A
     * null or empty list does nothing.
     */
    public static synchronized void deletePontos(DatabaseHelper dbHelper, List<Ponto> pontos) {
        if (pontos != null && pontos.size() > 0) {
            final Long[] ids = new Long[pontos.size()];
            for (int i = 0; i < pontos.size(); i++)
                ids[i] = pontos.get(i).getIndex();
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL(String.format("DELETE FROM tb_ponto WHERE id IN (%s);", TextUtils.join(", ", ids)));
        }
    }

    /**
     * No ORDER BY is given, so points come in the order SQLite yields them. Columns are read by
     * position in the projection: 0 is id, 1 is estatico, 2 and 3 are the start pair, and 4 and 5
     * are the end pair.
     */
    public static synchronized CopyOnWriteArrayList<Ponto> listByProjeto(DatabaseHelper dbHelper, long i) {
        final CopyOnWriteArrayList<Ponto> pontos = new CopyOnWriteArrayList<>();
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("tb_ponto", new String[]{"id", "estatico", "xInit", "yInit", "xFim", "yFim"}, "id_projeto=?", new String[]{String.valueOf(i)}, null, null, null, null);

        if (cursor.moveToFirst())
            do {
                Ponto ponto;
                // A simple point is built from the start pair alone, and the end pair is read only
                // for other points.
                if (cursor.getInt(1) == 1) {
                    ponto = new Ponto(cursor.getFloat(2), cursor.getFloat(3), true);
                } else {
                    ponto = new Ponto(cursor.getFloat(2), cursor.getFloat(3), cursor.getFloat(4), cursor.getFloat(5));
                }
                ponto.setIndex(cursor.getLong(0));
                pontos.add(ponto);
            } while (cursor.moveToNext());
        cursor.close();
        return pontos;
    }
}
