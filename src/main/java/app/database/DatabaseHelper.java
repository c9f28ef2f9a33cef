/*
 * Creates and migrates the local SQLite schema: tb_projeto, the tables that reference it, and the
 * tb_audio and tb_overlay tables read by the DAOs. init builds the one shared helper from a
 * Context, and getInstance returns it, or null if init has not run. On the first
 * getReadableDatabase or getWritableDatabase call, SQLiteOpenHelper calls onCreate for a new
 * database file. It calls onUpgrade when the stored version is below 11 and onDowngrade when it is
 * above.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Process-wide holder for the "Eltara" SQLite database, schema version 11. The schema in
 * onCreate and the sum of all onUpgrade steps must produce the same tables and columns.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set once by init and never replaced. Each DAO captures it when that DAO is first created.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, passing
        // the stored number as oldVersion.
        super(context, "Eltara", null, 11);
    }

    /**
     * Returns null until init has been called, so a DAO created before that holds a null helper.
     */
    public synchronized static DatabaseHelper getInstance() {
        return instance;
    }

    /**
     * Later calls do nothing, so the Context from the first call is the only one passed to the
     * helper.
     */
    public synchronized static void init(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
    }

    /**
     * Runs only for a new database file and builds the version 11 schema in one pass, so no
     * onUpgrade step runs for it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("INFO", "CRIANDO BASE DE DADOS ....");
        // The column order here differs from an upgraded database, because ALTER TABLE appends
        // columns at the end. For example, cloudId is second here, but it follows user_uid after
        // an upgrade from version 2. Code that reads tb_projeto by column position would therefore
        // see two different layouts.
        db.execSQL("CREATE TABLE tb_projeto(id INTEGER PRIMARY KEY,"
                + "cloudId TEXT,"
                + "cloudSynchronized INTEGER DEFAULT 0,"
                + "descricao TEXT,"
                + "imagem BLOB,"
                + "mascara BLOB,"
                + "uri TEXT,"
                + "crop_left INTEGER,"
                + "crop_top INTEGER,"
                + "crop_right INTEGER,"
                + "crop_bottom INTEGER,"
                + "crop_type INTEGER,"
                + "resolucao INTEGER,"
                + "tempo INTEGER,"
                + "uri_audio TEXT,"
                + "id_audio INTEGER,"
                + "trim_audio_init INTEGER,"
                + "trim_audio_fim INTEGER,"
                + "user_uid TEXT)"
        );

        // Each row points at a tb_projeto row through id_projeto, which is declared as a foreign
        // key.
        db.execSQL("CREATE TABLE tb_ponto(id INTEGER PRIMARY KEY,"
                + "id_projeto INTEGER NOT NULL,"
                + "xInit REAL NOT NULL,"
                + "yInit REAL NOT NULL,"
                + "xFim REAL NOT NULL,"
                + "yFim REAL NOT NULL,"
                + "estatico INTEGER NOT NULL, FOREIGN KEY(id_projeto) REFERENCES tb_projeto(id))"
        );

        // Same definition as the one created in the oldVersion < 5, < 7 and < 8 steps. plano and
        // versao reject null values.
        db.execSQL("CREATE TABLE tb_audio(id INTEGER PRIMARY KEY,"
                + "codigo TEXT,"
                + "titulo TEXT,"
                + "uriPreview TEXT,"
                + "uri TEXT,"
                + "autor TEXT,"
                + "duracao INTEGER,"
                + "plano INTEGER NOT NULL,"
                + "versao INTEGER NOT NULL)"
        );

        // The tipo_overlay value decides which Overlay factory OverlayDao calls when it reads a
        // row.
        db.execSQL("CREATE TABLE tb_overlay(id_overlay INTEGER PRIMARY KEY,"
                + "tipo_overlay INTEGER NOT NULL,"
                + "codigo TEXT NOT NULL,"
                + "titulo TEXT NOT NULL,"
                + "width REAL NOT NULL,"
                + "height REAL NOT NULL,"
                + "chromaKey TEXT,"
                + "semelhanca_chromaKey REAL,"
                + "mistura_chromaKey REAL,"
                + "max_alpha REAL,"
                + "uriCapa TEXT NOT NULL,"
                + "uriPreview TEXT,"
                + "uriOverlay TEXT,"
                + "tempo INTEGER,"
                + "fps INTEGER,"
                + "plano INTEGER NOT NULL,"
                + "versao INTEGER NOT NULL)"
        );

        // id_overlay has no NOT NULL constraint, so a row may reference no tb_overlay row.
        db.execSQL("CREATE TABLE tb_overlay_projeto(id_overlay_projeto INTEGER PRIMARY KEY,"
                + "id_projeto INTEGER NOT NULL,"
                + "x REAL NOT NULL NOT NULL,"
                + "y REAL NOT NULL NOT NULL,"
                + "rotacao REAL NOT NULL,"
                + "newWidth REAL NOT NULL,"
                + "newHeight REAL NOT NULL,"
                + "alpha REAL NOT NULL,"
                + "id_overlay INTEGER,"
                + "ordem INTEGER, FOREIGN KEY(id_overlay) REFERENCES tb_overlay(id_overlay), FOREIGN KEY(id_projeto) REFERENCES tb_projeto(id))"
        );

        // Same columns as the tables created in onDowngrade and in the oldVersion < 8 step.
        db.execSQL("CREATE TABLE tb_texto_projeto(id_texto_projeto INTEGER PRIMARY KEY,"
                + "id_projeto INTEGER NOT NULL,"
                + "x REAL NOT NULL NOT NULL,"
                + "y REAL NOT NULL NOT NULL,"
                + "rotacao REAL NOT NULL,"
                + "newWidth REAL NOT NULL,"
                + "newHeight REAL NOT NULL,"
                + "alpha REAL NOT NULL,"
                + "texto TEXT,"
                + "fonte TEXT,"
                + "tamanhoTexto INTEGER,"
                + "corTexto TEXT,"
                + "corFundo TEXT,"
                + "uriImagem TEXT,"
                + "ordem INTEGER, FOREIGN KEY(id_projeto) REFERENCES tb_projeto(id))"
        );

    }

    /**
     * Overriding the default, which throws SQLiteException, lets a database with a stored version
     * above 11 open. SQLiteOpenHelper then records the helper's version.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Recreates tb_texto_projeto first, then drops the two overlay tables and tb_audio. DROP
        // TABLE IF EXISTS makes each drop a no-op when the table is absent.
        if (newVersion < 8) {
            db.execSQL("CREATE TABLE tb_texto_projeto(id_texto_projeto INTEGER PRIMARY KEY,"
                    + "id_projeto INTEGER NOT NULL,"
                    + "x REAL NOT NULL NOT NULL,"
                    + "y REAL NOT NULL NOT NULL,"
                    + "rotacao REAL NOT NULL,"
                    + "newWidth REAL NOT NULL,"
                    + "newHeight REAL NOT NULL,"
                    + "alpha REAL NOT NULL,"
                    + "texto TEXT,"
                    + "fonte TEXT,"
                    + "tamanhoTexto INTEGER,"
                    + "corTexto TEXT,"
                    + "corFundo TEXT,"
                    + "uriImagem TEXT,"
                    + "ordem INTEGER, FOREIGN KEY(id_projeto) REFERENCES tb_projeto(id))"
            );


            db.execSQL("DROP TABLE IF EXISTS tb_overlay_projeto");
            db.execSQL("DROP TABLE IF EXISTS tb_overlay");
            db.execSQL("DROP TABLE IF EXISTS tb_audio");

        }
    }


    /**
     * Steps are cumulative and run in ascending order inside the transaction SQLiteOpenHelper
     * opens. A database at version 6 skips the first four blocks and runs the < 7 through < 11
     * blocks. If any statement throws, the whole upgrade rolls back and the stored version stays
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("INFO", "ATUALIZANDO BASE DE DADOS DA VERSÃO " + oldVersion + " PARA A " + newVersion);

        // Each ALTER TABLE adds a column with no default, so existing tb_projeto rows read null in
        // the new columns.
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE tb_projeto ADD COLUMN crop_left INTEGER");
            db.execSQL("ALTER TABLE tb_projeto ADD COLUMN crop_top INTEGER");
            db.execSQL("ALTER TABLE tb_projeto ADD COLUMN crop_right INTEGER");
            db.execSQL("ALTER TABLE tb_projeto ADD COLUMN crop_bottom INTEGER");
            db.execSQL("ALTER TABLE tb_projeto ADD COLUMN crop_type INTEGER");
        }

        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE tb_projeto ADD COLUMN uri_audio TEXT");
        }

        // tb_audio first appears here, together with the id_audio column on tb_projeto.
        if (oldVersion < 5) {
            db.execSQL("CREATE TABLE tb_audio(id INTEGER PRIMARY KEY,"
                    + "codigo TEXT,"
                    + "titulo TEXT,"
                    + "uriPreview TEXT,"
                    + "uri TEXT,"
                    + "autor TEXT,"
                    + "duracao INTEGER,"
                    + "plano INTEGER NOT NULL,"
                    + "versao INTEGER NOT NULL)"
            );
            db.execSQL("ALTER TABLE tb_projeto ADD COLUMN id_audio INTEGER");
        }

        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE tb_projeto ADD COLUMN trim_audio_init INTEGER");
            db.execSQL("ALTER TABLE tb_projeto ADD COLUMN trim_audio_fim INTEGER");
        }

        // Dropping and recreating tb_audio discards every stored audio row. A database below
        // version 7 passes through both this step and the < 8 step, so tb_audio is rebuilt twice.
        if (oldVersion < 7) {
            db.execSQL("DROP TABLE IF EXISTS tb_audio");
            db.execSQL("CREATE TABLE tb_audio(id INTEGER PRIMARY KEY,"
                    + "codigo TEXT,"
                    + "titulo TEXT,"
                    + "uriPreview TEXT,"
                    + "uri TEXT,"
                    + "autor TEXT,"
                    + "duracao INTEGER,"
                    + "plano INTEGER NOT NULL,"
                    + "versao INTEGER NOT NULL)"
            );
        }

        // The three CREATE TABLE statements after tb_audio have no IF NOT EXISTS. If any of those
        // tables already exists in a database below version 8, its statement fails and the upgrade
        // rolls back.
        if (oldVersion < 8) {
            db.execSQL("DROP TABLE IF EXISTS tb_audio");
            db.execSQL("CREATE TABLE tb_audio(id INTEGER PRIMARY KEY,"
                    + "codigo TEXT,"
                    + "titulo TEXT,"
                    + "uriPreview TEXT,"
                    + "uri TEXT,"
                    + "autor TEXT,"
                    + "duracao INTEGER,"
                    + "plano INTEGER NOT NULL,"
                    + "versao INTEGER NOT NULL)"
            );

            db.execSQL("CREATE TABLE tb_overlay(id_overlay INTEGER PRIMARY KEY,"
                    + "tipo_overlay INTEGER NOT NULL,"
                    + "codigo TEXT NOT NULL,"
                    + "titulo TEXT NOT NULL,"
                    + "width REAL NOT NULL,"
                    + "height REAL NOT NULL,"
                    + "chromaKey TEXT,"
                    + "semelhanca_chromaKey REAL,"
                    + "mistura_chromaKey REAL,"
                    + "max_alpha REAL,"
                    + "uriCapa TEXT NOT NULL,"
                    + "uriPreview TEXT,"
                    + "uriOverlay TEXT,"
                    + "tempo INTEGER,"
                    + "fps INTEGER,"
                    + "plano INTEGER NOT NULL,"
                    + "versao INTEGER NOT NULL)"
            );

            db.execSQL("CREATE TABLE tb_overlay_projeto(id_overlay_projeto INTEGER PRIMARY KEY,"
                    + "id_projeto INTEGER NOT NULL,"
                    + "x REAL NOT NULL NOT NULL,"
                    + "y REAL NOT NULL NOT NULL,"
                    + "rotacao REAL NOT NULL,"
                    + "newWidth REAL NOT NULL,"
                    + "newHeight REAL NOT NULL,"
                    + "alpha REAL NOT NULL,"
                    + "id_overlay INTEGER,"
                    + "ordem INTEGER, FOREIGN KEY(id_overlay) REFERENCES tb_overlay(id_overlay), FOREIGN KEY(id_projeto) REFERENCES tb_projeto(id))"
            );


            db.execSQL("CREATE TABLE tb_texto_projeto(id_texto_projeto INTEGER PRIMARY KEY,"
                    + "id_projeto INTEGER NOT NULL,"
                    + "x REAL NOT NULL NOT NULL,"
                    + "y REAL NOT NULL NOT NULL,"
                    + "rotacao REAL NOT NULL,"
                    + "newWidth REAL NOT NULL,"
                    + "newHeight REAL NOT NULL,"
                    + "alpha REAL NOT NULL,"
                    + "texto TEXT,"
                    + "fonte TEXT,"
                    + "tamanhoTexto INTEGER,"
                    + "corTexto TEXT,"
                    + "corFundo TEXT,"
                    + "uriImagem TEXT,"
                    + "ordem INTEGER, FOREIGN KEY(id_projeto) REFERENCES tb_projeto(id))"
            );
        }

        if (oldVersion < 9) {
            db.execSQL("ALTER TABLE tb_projeto ADD COLUMN user_uid TEXT");
        }

        if (oldVersion < 10) {
            db.execSQL("ALTER TABLE tb_projeto ADD COLUMN cloudId TEXT");
        }

        // DEFAULT 0 also fills existing rows, so every tb_projeto row present at the upgrade to 11
        // reads cloudSynchronized as 0.
        if (oldVersion < 11) {
            db.execSQL("ALTER TABLE tb_projeto ADD COLUMN cloudSynchronized INTEGER DEFAULT 0");
        }
    }
}
