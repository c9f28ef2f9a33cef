/*
 * Builds the database once as a fresh install and once by upgrading a hand-made version-2 file,
 * then compares the two schemas table by table and column by column. setUp clears DatabaseHelper's
 * static instance by reflection, so the test does not reuse a helper left over from an earlier
 * test.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "Eltara" schema: a fresh install and an upgraded one hold the same tables and columns. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Map<String, TreeSet<String>> schema(SQLiteDatabase db) {
        Map<String, TreeSet<String>> tables = new TreeMap<>();
        // Only tables matching tb_% are compared, which leaves out SQLite's own tables. Each
        // column is recorded as its name plus declared type, and the sorted map and sets make the
        // comparison independent of order.
        try (Cursor t = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE 'tb_%'", null)) {
            while (t.moveToNext()) {
                TreeSet<String> columns = new TreeSet<>();
                try (Cursor c = db.rawQuery("PRAGMA table_info(" + t.getString(0) + ")", null)) {
                    while (c.moveToNext()) columns.add(c.getString(1) + " " + c.getString(2));
                }
                tables.put(t.getString(0), columns);
            }
        }
        return tables;
    }

    @Test
    public void upgradeFromVersion2MatchesFreshInstall() {
        DatabaseHelper.init(context);
        Map<String, TreeSet<String>> fresh = schema(DatabaseHelper.getInstance().getWritableDatabase());
        // The fresh install holds six tb_ tables.
        assertEquals(6, fresh.size());
        // Closed so the file can be deleted and recreated as the old version.
        DatabaseHelper.getInstance().close();

        context.deleteDatabase("Eltara");
        SQLiteDatabase old = context.openOrCreateDatabase("Eltara", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE tb_projeto(id INTEGER PRIMARY KEY, descricao TEXT, imagem BLOB, mascara BLOB,"
                + " uri TEXT, resolucao INTEGER, tempo INTEGER)");
        old.execSQL("CREATE TABLE tb_ponto(id INTEGER PRIMARY KEY, id_projeto INTEGER NOT NULL, xInit REAL NOT NULL,"
                + " yInit REAL NOT NULL, xFim REAL NOT NULL, yFim REAL NOT NULL, estatico INTEGER NOT NULL,"
                + " FOREIGN KEY(id_projeto) REFERENCES tb_projeto(id))");
        // With the stored version at 2, getWritableDatabase runs the helper's upgrade; the version
        // 11 asserted after it confirms the upgrade reached the current version.
        old.setVersion(2);
        old.close();

        SQLiteDatabase upgraded = DatabaseHelper.getInstance().getWritableDatabase();
        assertEquals(11, upgraded.getVersion());
        assertEquals(fresh, schema(upgraded));
    }
}
