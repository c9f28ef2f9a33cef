/*
 * Reads and writes tb_overlay_projeto rows, each placing a tb_overlay overlay in a project with
 * position, size, rotation, alpha and a per-project ordem. One shared instance serves all callers,
 * and its synchronized methods lock on it, so calls do not interleave. Reads join tb_overlay and
 * pass the same cursor row to OverlayDao.fromCursor, so each bean carries its overlay. On the
 * bean, the project id is held as getStartTime and ordem as getEndTime/setEndTime. insert appends
 * at the end of a project's order, and reorder moves one row and shifts the rows between by one.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.talranix.eltara.core.beans.OverlayProjeto;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OverlayProjetoDao implements BeanDao<OverlayProjeto> {

    private static OverlayProjetoDao instance;
    private DatabaseHelper dbHelper;

    public static OverlayProjetoDao getInstance() {
        if (instance == null)
            instance = new OverlayProjetoDao();

        return instance;
    }

    private OverlayProjetoDao() {
        dbHelper = DatabaseHelper.getInstance();
    }

    /**
     * Reads columns by name, so the cursor must hold both tb_overlay_projeto and tb_overlay
     * columns, because OverlayDao.fromCursor builds the overlay from this same row. The cursor is
     * not moved here; callers step through it.
     */
    public OverlayProjeto fromCursor(Cursor cursor) {
        int index = cursor.getInt(cursor.getColumnIndex("id_overlay_projeto"));
        float x = cursor.getFloat(cursor.getColumnIndex("x"));
        float y = cursor.getFloat(cursor.getColumnIndex("y"));
        float rotation = cursor.getFloat(cursor.getColumnIndex("newWidth"));
        float scale = cursor.getFloat(cursor.getColumnIndex("newHeight"));
        float stickerRotation = cursor.getInt(cursor.getColumnIndex("rotacao"));
        float width = cursor.getFloat(cursor.getColumnIndex("alpha"));
        long project = cursor.getLong(cursor.getColumnIndex("id_projeto"));
        OverlayProjeto stickerProject = OverlayProjeto.create(index, OverlayDao.getInstance().fromCursor(cursor), project, x, y, stickerRotation, rotation, scale, width);

        stickerProject.setEndTime(cursor.getLong(cursor.getColumnIndex("ordem")));
        return stickerProject;
    }

    /**
     * The WHERE on o.codigo drops rows with no matching tb_overlay row, so the LEFT JOIN acts as
     * an inner join. Both values are bound as arguments. No ORDER BY is given, and no match gives
     * an empty list.
     */
    public synchronized CopyOnWriteArrayList<OverlayProjeto> listByCodigoAndProjeto(String codigo, long idProjeto) {
        CopyOnWriteArrayList<OverlayProjeto> stickers = new CopyOnWriteArrayList<>();
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final Cursor cursor = db.rawQuery("SELECT * FROM tb_overlay_projeto op LEFT JOIN tb_overlay o on op.id_overlay=o.id_overlay WHERE o.codigo= ? and op.id_projeto= ?", new String[]{codigo, String.valueOf(idProjeto)});
        if (cursor.moveToFirst()) {
            do {
                stickers.add(fromCursor(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stickers;
    }

    /**
     * where and orderBy are appended as raw SQL, each only when non-null and not blank. For
     * example, "id_projeto=5" and "ordem" give ... WHERE id_projeto=5 ORDER BY ordem. The INNER
     * JOIN leaves out rows whose overlay row is missing.
     */
    public synchronized CopyOnWriteArrayList<OverlayProjeto> listFiltered(String where, String orderBy) {
        CopyOnWriteArrayList<OverlayProjeto> stickerProjects = new CopyOnWriteArrayList<>();
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "SELECT * FROM tb_overlay_projeto op INNER JOIN tb_overlay o on op.id_overlay=o.id_overlay";
        if (where != null && !where.trim().isEmpty()) {
            sql += " WHERE ";
            sql += where;
        }
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            sql += " ORDER BY ";
            sql += orderBy;
        }
        final Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                stickerProjects.add(fromCursor(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return stickerProjects;
    }

    public synchronized void deleteById(final long id) {
        List<Long> list = new CopyOnWriteArrayList<>();
        list.add(id);
        deleteByIds(list);
    }

    /**
     * The new row is appended at the end: its order is one past the project's highest order,
     * e.g. orders 0, 1 and 3 give order 4.
     */
    public synchronized void insert(final OverlayProjeto overlayProjeto) {

        // COALESCE turns the NULL MAX of a project with no overlays into order 0.
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteStatement mStmt = db.compileStatement("SELECT COALESCE(MAX(ordem) + 1, 0) FROM tb_overlay_projeto WHERE id_projeto = ?");
        mStmt.bindLong(1, overlayProjeto.getStartTime());
        final long nextOrder = mStmt.simpleQueryForLong();
        mStmt.close();
        overlayProjeto.setEndTime(nextOrder);
        final SQLiteDatabase db1 = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("x", overlayProjeto.getX());
        values.put("y", overlayProjeto.getY());
        values.put("rotacao", overlayProjeto.getRotation());
        values.put("newWidth", overlayProjeto.getWidth());
        values.put("newHeight", overlayProjeto.getHeight());
        values.put("alpha", overlayProjeto.getScale());
        values.put("id_projeto", overlayProjeto.getStartTime());
        values.put("id_overlay", overlayProjeto.getOverlay().getId());
        // ordem is written from getEndTime, which is expected to return the value just set by
        // setEndTime above.
        values.put("ordem", overlayProjeto.getEndTime());

        // SQLiteDatabase.insert returns the new row id, or -1 on failure. That value becomes the
        // bean id that update and reorder match on.
        overlayProjeto.setId(db1.insert("tb_overlay_projeto", null, values));
    }

    /**
     * Moves the first overlay to the order of the second one, shifting the overlays in between.
     */
    public synchronized void reorder(final OverlayProjeto overlayProjeto, final OverlayProjeto overlayProjeto2) {

        // Both UPDATEs share one transaction, so the shift and the move are committed together.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        overlayProjeto.getEndTime();
        final long ordem2 = overlayProjeto2.getEndTime();
        String sql;
        // Moving down with orders 0..4: moving the row at 1 onto the row at 3 shifts rows 2 and 3
        // to 1 and 2, and the moved row takes 3. Moving up mirrors this: 3 onto 1 shifts rows 1
        // and 2 to 2 and 3. The strict bound on the moved row's own order keeps it out of the
        // shift.
        if (overlayProjeto.getEndTime() < overlayProjeto2.getEndTime()) {
            sql = "UPDATE tb_overlay_projeto SET ordem=ordem-1  WHERE id_projeto=" + overlayProjeto.getStartTime()+" AND ordem>" + overlayProjeto.getEndTime()+ " AND ordem<=" + overlayProjeto2.getEndTime();
            // Only the two passed beans get new in-memory orders. Other loaded beans in the
            // shifted range keep their old ordem until they are reloaded.
            overlayProjeto2.setEndTime(ordem2 - 1);
        } else {
            sql = "UPDATE tb_overlay_projeto SET ordem=ordem+1  WHERE id_projeto=" + overlayProjeto.getStartTime()+" AND ordem>=" + overlayProjeto2.getEndTime()+ " AND ordem<" + overlayProjeto.getEndTime();
            overlayProjeto2.setEndTime(ordem2 + 1);
        }
        // This must run after the SQL text is built, because that text reads the moved bean's old
        // order.
        overlayProjeto.setEndTime(ordem2);
        SQLiteStatement statement = db.compileStatement(sql);
        statement.executeUpdateDelete();
        statement.close();

        SQLiteStatement statement1 = db.compileStatement("UPDATE tb_overlay_projeto SET ordem = " + ordem2 + " WHERE id_overlay_projeto=" + overlayProjeto.getId());
        statement1.executeUpdateDelete();
        statement1.close();

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * One DELETE removes every id, joined by commas: [4, 9] gives id_overlay_projeto IN (4, 9). A
     * null or empty list does nothing.
     */
    public synchronized void deleteByIds(final List<Long> overlays) {
        if (overlays != null && overlays.size() > 0) {
            final Long[] ids = new Long[overlays.size()];
            for (int i = 0; i < overlays.size(); i++)
                ids[i] = overlays.get(i);
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("tb_overlay_projeto", String.format("id_overlay_projeto IN (%s)", TextUtils.join(", ", ids)), null);
        }
    }

    /**
     * Rewrites every editable column, ordem included, matched by the bean id. id_projeto is not
     * written, so this cannot move an overlay to another project. Returns the number of rows
     * changed, which is 0 if the id is not found.
     */
    public synchronized int update(final OverlayProjeto overlayProjeto) {
        final ContentValues values = new ContentValues();
        values.put("x", overlayProjeto.getX());
        values.put("y", overlayProjeto.getY());
        values.put("rotacao", overlayProjeto.getRotation());
        values.put("newWidth", overlayProjeto.getWidth());
        values.put("newHeight", overlayProjeto.getHeight());
        values.put("alpha", overlayProjeto.getScale());
        values.put("id_overlay", overlayProjeto.getOverlay().getId());
        values.put("ordem", overlayProjeto.getEndTime());

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.update("tb_overlay_projeto", values, "id_overlay_projeto = ?", new String[]{String.valueOf(overlayProjeto.getId())});
    }

    public synchronized void deleteByProjeto(long projectId) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("tb_overlay_projeto", "id_projeto = ?", new String[]{String.valueOf(projectId)});
    }
}
