/*
 * Persists projects in tb_projeto and assembles a full project from that table together with its
 * points, overlays, texts and audio. Each method is static, synchronized on ProjetoDao, and takes
 * the DatabaseHelper as an argument. On the bean, the row id is held as getCreatedAt/setCreatedAt,
 * the owner uid as getNote, the description as getLabel and the cloud id as getTag.
 * updateDescricao, insertProjeto and updateProjeto set cloudSynchronized to false, and sync sets
 * it to true. findById and findLastByUser load the related rows, while listByUser returns only the
 * project rows.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import app.media.BitmapDecoder;

import com.talranix.eltara.core.beans.Audio;
import com.talranix.eltara.core.beans.Projeto;
import com.talranix.eltara.core.beans.TextoProjeto;

import br.com.eltara.models.ProjetoDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProjetoDao {

    /**
     * Changes only the description of row i and clears its synchronized mark. Returns the number
     * of rows updated, which is 0 if no row has id i.
     */
    public static synchronized int updateDescricao(DatabaseHelper dbHelper, String s, long i) {
        final ContentValues values = new ContentValues();
        values.put("descricao", s);
        values.put("cloudSynchronized", false);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.update("tb_projeto", values, "id = ?", new String[]{String.valueOf(i)});
    }

    public static synchronized long countByUser(DatabaseHelper dbHelper, String partUid) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        // A null uid counts projects with no owner. SQL's = NULL never matches, so the text
        // switches to IS NULL and nothing is bound.
        final SQLiteStatement statement = db.compileStatement("SELECT  count(*) FROM tb_projeto WHERE user_uid" + (partUid == null ? " IS NULL" : "=?"));
        if (partUid != null)
            statement.bindString(1, partUid);
        final long l = statement.simpleQueryForLong();
        statement.close();
        return l;
    }

    /**
     * Project i must exist, because findById's result is used without a null check. Files go
     * first, then the child rows for points, overlays and texts, then the project row. The result
     * of File.delete is not checked, so a file that cannot be removed stays without an error.
     */
    public static synchronized void deleteProjeto(DatabaseHelper dbHelper, long i) {
        final Projeto projeto = ProjetoDao.findById(dbHelper, i);
        new File(projeto.getSourceUri().getPath()).delete();
        // Every font file of the project's texts is deleted, so a font file shared with another
        // project would be removed for that project too.
        for (TextoProjeto text : projeto.getTexts())
            new File(text.getFontUri().getPath()).delete();
        PontoDao.deleteByProjeto(dbHelper, i);
        OverlayProjetoDao.getInstance().deleteByProjeto(i);
        TextProjectDao.getInstance().deleteByProjectId(i);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("tb_projeto", "id = ?", new String[]{String.valueOf(i)});
    }

    /**
     * The SQLite row id is stored back with setCreatedAt, and the other DAOs use it as id_projeto.
     * Crop columns are written only when a crop rect is set, and audio columns only when audio is
     * present, so otherwise those columns keep their defaults.
     */
    public static synchronized void insertProjeto(DatabaseHelper dbHelper, Projeto projeto) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("user_uid", projeto.getNote());
        values.put("descricao", projeto.getLabel());
        values.put("uri", projeto.getSourceUri().toString());
        values.put("mascara", projeto.getSnapshotBytes());
        values.put("resolucao", projeto.getCanvasWidth());
        values.put("tempo", projeto.getDuration());

        if (projeto.getCropRect() != null) {
            values.put("crop_left", projeto.getCropRect().left);
            values.put("crop_top", projeto.getCropRect().top);
            values.put("crop_right", projeto.getCropRect().right);
            values.put("crop_bottom", projeto.getCropRect().bottom);
            values.put("crop_type", projeto.getMode().value);
        }

        final Audio audio = projeto.getAudio();
        if (audio != null) {
            // EXTERNO audio is stored by its id and other audio by its uri. The unused column is
            // set to NULL because readers check uri_audio first and then id_audio.
            if (audio.getStorage() == Audio.Storage.EXTERNO) {
                values.put("id_audio", projeto.getAudio().getId());
                values.putNull("uri_audio");
            } else {
                values.putNull("id_audio");
                values.put("uri_audio", projeto.getAudio().getUri().toString());
            }
            values.put("trim_audio_init", projeto.getOffsetX());
            values.put("trim_audio_fim", projeto.getOffsetY());
        }
        values.put("cloudId", projeto.getTag());
        values.put("cloudSynchronized", false);
        projeto.setCreatedAt(db.insert("tb_projeto", null, values));
    }

    /**
     * Returns null when no row has id i. Most reads use positions in colunas, so adding or moving
     * a column means renumbering the reads below.
     */
    public static synchronized Projeto findById(DatabaseHelper dbHelper, long i) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] colunas = new String[]{"id", "descricao", "mascara", "uri", "resolucao", "tempo", "crop_left", "crop_top", "crop_right", "crop_bottom", "crop_type", "uri_audio", "id_audio", "trim_audio_init", "trim_audio_fim", "user_uid", "cloudId", "cloudSynchronized"};
        Cursor cursor = db.query("tb_projeto", colunas, "id=?", new String[]{String.valueOf(i)}, null, null, "id", null);

        Projeto projeto = null;

        if (cursor != null && cursor.moveToFirst()) {
            projeto = new Projeto(Integer.parseInt(cursor.getString(0)), cursor.getString(cursor.getColumnIndex("user_uid")), cursor.getString(1), null, Uri.parse(cursor.getString(3)), cursor.getInt(4), cursor.getInt(5));
            final byte[] mascara = cursor.getBlob(2);
            // The stored mask is decoded into a mutable ARGB_8888 copy, so the bitmap can be
            // changed in place.
            if (mascara != null)
                projeto.setOverlayBitmap(BitmapDecoder.decode(mascara).copy(Bitmap.Config.ARGB_8888, true));
            projeto.setCropRect(new Rect(cursor.getInt(6), cursor.getInt(7), cursor.getInt(8), cursor.getInt(9)));
            projeto.setModeIndex(cursor.getInt(10));

            // uri_audio wins over id_audio. If both are NULL, the project has no audio.
            if (!cursor.isNull(11))
                projeto.setAudio(Audio.createInternal(Uri.parse(cursor.getString(11))));
            else if (!cursor.isNull(12))
                projeto.setAudio(AudioDao.getInstance().findById(cursor.getInt(12)));
            else
                projeto.setAudio((Audio) null);
            // The trim columns can be NULL when no audio was saved, and Android's Cursor.getInt
            // then returns 0.
            projeto.setOffset(cursor.getInt(13), cursor.getInt(14));

            projeto.setTag(cursor.getString(cursor.getColumnIndex("cloudId")));
            projeto.setCloudSynchronized(cursor.getInt(cursor.getColumnIndex("cloudSynchronized")) == 1);

            // Related rows are loaded by the project's row id, and overlays and texts come sorted
            // by ordem.
            projeto.setPoints(PontoDao.listByProjeto(dbHelper, projeto.getCreatedAt()));

            projeto.setOverlays(OverlayProjetoDao.getInstance().listFiltered("id_projeto=" + projeto.getCreatedAt(), "ordem"));
            projeto.setTexts(TextProjectDao.getInstance().query("id_projeto=" + projeto.getCreatedAt(), "ordem"));
        }

        cursor.close();
        return projeto;
    }

    /**
     * Lists projects newest first (highest id first), and a null uid selects unowned projects. The
     * projection has no mascara column, so each index is one lower than in findById. The mask
     * bitmap, points, overlays and texts are not loaded.
     */
    public static synchronized List<Projeto> listByUser(DatabaseHelper dbHelper, String uid) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<Projeto> projetos = new ArrayList<>();
        Cursor cursor = db.query("tb_projeto", new String[]{"id", "descricao", "uri", "resolucao", "tempo", "crop_left", "crop_top", "crop_right", "crop_bottom", "crop_type", "uri_audio", "id_audio", "trim_audio_init", "trim_audio_fim", "user_uid", "cloudId", "cloudSynchronized"}, uid == null ? "user_uid IS NULL" : "user_uid=?", uid == null ? null : new String[]{uid}, null, null, "id desc", null);
        if (cursor.moveToFirst())
            do {
                Projeto p = new Projeto(Integer.parseInt(cursor.getString(0)), cursor.getString(cursor.getColumnIndex("user_uid")), cursor.getString(1), null, Uri.parse(cursor.getString(2)), cursor.getInt(3), cursor.getInt(4));
                p.setCropRect(new Rect(cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8)));
                p.setModeIndex(cursor.getInt(9));
                if (!cursor.isNull(10))
                    p.setAudio(Audio.createInternal(Uri.parse(cursor.getString(10))));
                else if (!cursor.isNull(11))
                    p.setAudio(AudioDao.getInstance().findById(cursor.getInt(11)));
                else
                    p.setAudio((Audio) null);

                p.setOffset(cursor.getInt(12), cursor.getInt(13));
                p.setTag(cursor.getString(cursor.getColumnIndex("cloudId")));
                p.setCloudSynchronized(cursor.getInt(cursor.getColumnIndex("cloudSynchronized")) == 1);
                projetos.add(p);
            } while (cursor.moveToNext());
        cursor.close();
        return projetos;
    }

    /**
     * Refreshes only canvas width and duration from the project's row. If the row is gone, the
     * project is left unchanged.
     */
    public static synchronized void loadDimensions(DatabaseHelper dbHelper, Projeto project) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("tb_projeto", new String[]{"resolucao", "tempo"}, "id=?", new String[]{String.valueOf(project.getCreatedAt())}, null, null, "id", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                project.setCanvasWidth(cursor.getInt(0));
                project.setDuration(cursor.getInt(1));
            }
            cursor.close();
        }
    }

    /**
     * Unlike insertProjeto, this always writes the crop columns, so getCropRect and getMode must
     * not be null. With no audio, all four audio columns are set to NULL. Returns the number of
     * rows updated.
     */
    public static synchronized int updateProjeto(DatabaseHelper dbHelper, Projeto projeto) {
        final ContentValues values = new ContentValues();
        values.put("user_uid", projeto.getNote());
        values.put("descricao", projeto.getLabel());
        values.put("uri", projeto.getSourceUri().toString());
        values.put("mascara", projeto.getSnapshotBytes());
        values.put("resolucao", projeto.getCanvasWidth());
        values.put("tempo", projeto.getDuration());

        values.put("crop_left", projeto.getCropRect().left);
        values.put("crop_top", projeto.getCropRect().top);
        values.put("crop_right", projeto.getCropRect().right);
        values.put("crop_bottom", projeto.getCropRect().bottom);

        values.put("crop_type", projeto.getMode().value);

        final Audio audio = projeto.getAudio();
        if (audio != null) {
            if (audio.getStorage() == Audio.Storage.EXTERNO) {
                values.put("id_audio", projeto.getAudio().getId());
                values.putNull("uri_audio");
            } else {
                values.putNull("id_audio");
                values.put("uri_audio", projeto.getAudio().getUri().toString());
            }
            values.put("trim_audio_init", projeto.getOffsetX());
            values.put("trim_audio_fim", projeto.getOffsetY());
        } else {
            values.putNull("id_audio");
            values.putNull("uri_audio");
            values.putNull("trim_audio_init");
            values.putNull("trim_audio_fim");
        }
        values.put("cloudId", projeto.getTag());
        values.put("cloudSynchronized", false);

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.update("tb_projeto", values, "id = ?", new String[]{String.valueOf(projeto.getCreatedAt())});
    }

    /**
     * The subquery picks the user's highest id, using IS NULL for a null uid as countByUser does.
     * With no projects, MAX gives NULL, id=NULL matches nothing and null is returned. Otherwise
     * the row is loaded the way findById loads it, related rows included.
     */
    public static synchronized Projeto findLastByUser(DatabaseHelper dbHelper, String uid) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("tb_projeto", new String[]{"id", "descricao", "mascara", "uri", "resolucao", "tempo", "crop_left", "crop_top", "crop_right", "crop_bottom", "crop_type", "uri_audio", "id_audio", "trim_audio_init", "trim_audio_fim", "user_uid", "cloudId", "cloudSynchronized"}, "id=(SELECT MAX(id)  FROM tb_projeto WHERE user_uid" + (uid == null ? " IS NULL)" : "=?)"), uid == null ? null : new String[]{uid}, null, null, null, null);
        Projeto projeto = null;
        if (cursor.moveToFirst()) {
            projeto = new Projeto(Integer.parseInt(cursor.getString(0)), cursor.getString(cursor.getColumnIndex("user_uid")), cursor.getString(1), null, Uri.parse(cursor.getString(3)), cursor.getInt(4), cursor.getInt(5));
            projeto.setCanvasWidth(cursor.getInt(4));
            projeto.setDuration(cursor.getInt(5));
            final byte[] mascara = cursor.getBlob(2);
            if (mascara != null)
                projeto.setOverlayBitmap(BitmapDecoder.decode(mascara).copy(Bitmap.Config.ARGB_8888, true));
            projeto.setCropRect(new Rect(cursor.getInt(6), cursor.getInt(7), cursor.getInt(8), cursor.getInt(9)));
            projeto.setModeIndex(cursor.getInt(10));
            if (!cursor.isNull(11))
                projeto.setAudio(Audio.createInternal(Uri.parse(cursor.getString(11))));
            else if (!cursor.isNull(12))
                projeto.setAudio(AudioDao.getInstance().findById(cursor.getInt(12)));
            else
                projeto.setAudio((Audio) null);

            projeto.setOffset(cursor.getInt(13), cursor.getInt(14));
            projeto.setTag(cursor.getString(cursor.getColumnIndex("cloudId")));
            projeto.setCloudSynchronized(cursor.getInt(cursor.getColumnIndex("cloudSynchronized")) == 1);

            projeto.setPoints(PontoDao.listByProjeto(dbHelper, projeto.getCreatedAt()));

            projeto.setOverlays(OverlayProjetoDao.getInstance().listFiltered("id_projeto=" + projeto.getCreatedAt(), "ordem"));
            projeto.setTexts(TextProjectDao.getInstance().query("id_projeto=" + projeto.getCreatedAt(), "ordem"));
        }
        cursor.close();
        return projeto;
    }

    public static synchronized boolean existsById(DatabaseHelper dbHelper, long i) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("tb_projeto", new String[]{"id"}, "id=?", new String[]{String.valueOf(i)}, null, null, "id", null);

        boolean exists = cursor != null && cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    /**
     * Assigns every project with a NULL user_uid to uid and returns how many rows changed.
     * cloudSynchronized is left as it is.
     */
    public static synchronized int assignUser(DatabaseHelper dbHelper, String uid) {
        final ContentValues values = new ContentValues();
        values.put("user_uid", uid);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.update("tb_projeto", values, "user_uid IS NULL", null);
    }

    /**
     * Records which projects have a copy in the cloud: each project listed there gets its
     * document id as cloudId and is marked synchronized; a later local change clears the mark.
     */
    public static synchronized void sync(DatabaseHelper dbHelper, List<ProjetoDTO> cloudProjects) {
        if (cloudProjects == null)
            return;
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Each DTO id serves both as the cloudId text and as the local row id to match, so a cloud
        // project with no local row of that id updates nothing. The updates run one by one,
        // outside a transaction.
        for (ProjetoDTO dto : cloudProjects) {
            final ContentValues values = new ContentValues();
            values.put("cloudId", String.valueOf(dto.getId()));
            values.put("cloudSynchronized", true);
            db.update("tb_projeto", values, "id = ?", new String[]{String.valueOf(dto.getId())});
        }
    }
}
