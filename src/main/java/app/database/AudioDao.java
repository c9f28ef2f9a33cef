/*
 * Maps rows of tb_audio to Audio beans and back through one lazily created instance that shares
 * the DatabaseHelper singleton. Each finder runs a raw query, uses only the first row of the
 * cursor, builds the bean in fromCursor and returns null when no row matches. Insert and update
 * both fill the same ContentValues from the bean's getters. DatabaseHelper.init has to run before
 * the first getInstance call, because the constructor reads the helper reference once and keeps
 * it.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.plan.PlanTier;
import com.talranix.eltara.core.beans.Audio;

public class AudioDao implements BeanDao<Audio> {

    private static AudioDao instance;

    private DatabaseHelper helper;

    private AudioDao() {
        this.helper = DatabaseHelper.getInstance();
    }

    public static AudioDao getInstance() {
        if (instance == null) {
            instance = new AudioDao();
        }
        return instance;
    }

    /**
     * Looks up by primary key. Like the other synchronized methods, it locks the single shared
     * instance, so finds and writes on this DAO never overlap across threads.
     */
    public synchronized Audio findById(long id) {
        Audio audio = null;
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT * FROM tb_audio WHERE id= ?", new String[]{String.valueOf(id)});
        boolean achou = c != null ? c.moveToFirst() : false;
        if (achou) {
            audio = fromCursor(c);
        }
        c.close();
        return audio;
    }

    /**
     * Looks columns up by name, so the column order in tb_audio does not matter. Expects the
     * cursor to be positioned on a row already.
     */
    public Audio fromCursor(Cursor c) {

        Audio audio = null;

        int id = c.getInt(c.getColumnIndex("id"));
        String codigo = c.getString(c.getColumnIndex("codigo"));
        Uri uri = Uri.parse(c.getString(c.getColumnIndex("uri")));
        Uri preview = Uri.parse(c.getString(c.getColumnIndex("uriPreview")));
        String titulo = c.getString(c.getColumnIndex("titulo"));
        String autor = c.getString(c.getColumnIndex("autor"));
        int duracao = c.getInt(c.getColumnIndex("duracao"));
        int versao = c.getInt(c.getColumnIndex("versao"));
        PlanTier licensa = PlanTier.fromThreshold(c.getInt(c.getColumnIndex("plano")));

        audio = Audio.createExternal(id, codigo, preview, uri, titulo, autor, duracao, versao, licensa);

        return audio;
    }

    public synchronized Audio findByCodigo(String code) {

        Audio audio = null;
        // Both sides pass through upper(), so a code of "abc" matches a stored "ABC".
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT * FROM tb_audio WHERE upper(codigo)= upper(?)", new String[]{code});
        boolean achou = c != null ? c.moveToFirst() : false;
        if (achou) {
            audio = fromCursor(c);
        }

        c.close();
        return audio;
    }

    public synchronized void insert(Audio bean) {

        ContentValues values = new ContentValues();
        values.put("codigo", bean.getTitle());
        values.put("titulo", bean.getFileName());
        values.put("uri", bean.getUri().toString());
        values.put("uriPreview", bean.getUri().toString());
        values.put("autor", bean.getName());
        values.put("duracao", bean.getDuration());
        values.put("versao", bean.getOrder());
        values.put("plano", bean.getLicense().getId());
        // The returned row id, or -1 when the insert fails, becomes the bean's id.
        long id = helper.getWritableDatabase().insert("tb_audio", null, values);
        bean.setId(id);
    }

    public synchronized int update(Audio audio) {

        ContentValues values = new ContentValues();
        values.put("codigo", audio.getTitle());
        values.put("titulo", audio.getFileName());
        values.put("uri", audio.getUri().toString());
        values.put("uriPreview", audio.getUri().toString());
        values.put("autor", audio.getName());
        values.put("duracao", audio.getDuration());
        values.put("versao", audio.getOrder());
        values.put("plano", audio.getLicense().getId());

        // Matches on the id column and returns the number of rows changed, which is 0 when no row
        // has the bean's id.
        return helper.getWritableDatabase().update("tb_audio", values, "id = ?", new String[]{String.valueOf(audio.getId())});
    }

}
