/*
 * Sets up an ORMLite SQLite open helper whose database ships prefilled as an app asset. The
 * constructor checks whether the database file exists under the package's databases directory. If
 * it does not, the constructor creates that directory and copies the asset with the same name into
 * place. All of this happens before anything opens the database. onCreate and onUpgrade only write
 * log lines, so the helper never builds or alters tables itself.
 */
package com.renrorio.app.Utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {


    private static final String DATABASE_NAME = "address.db";
    private static final int DATABASE_VERSION = 1;
    private static String tag = DatabaseHelper.class.getName();
    /**
     * The %s is filled with the application package name by getDatabaseFilepath, giving the app's
     * databases directory.
     */
    private static String databasepath = "/data/data/%s/databases";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Runs after super, which only records name and version, so the file is in place before
        // the helper first opens it.
        getDatabase(context, DATABASE_NAME);
    }

    public void getDatabase(Context context, String filename) {
        String dbPath = getDatabaseFilepath(context);
        String dbFile = getDatabaseFile(context, filename);

        if (!(new File(dbFile)).exists()) {
            File dir = new File(dbPath);
            if (!dir.exists()) {
                // A failed mkdirs is only logged; the copy below is still attempted.
                if (!dir.mkdirs()) {
                    Log.i(tag, "Create \"" + dbPath + "\" fail!");
                }
            }

            // The destination is the path the context resolves for this database name.
            copyAssetsToFilesystem(context, DATABASE_NAME, context.getDatabasePath(DATABASE_NAME).getAbsolutePath());
        }
    }

    private String getDatabaseFilepath(Context context) {
        return String.format(databasepath, context.getApplicationInfo().packageName);
    }

    private String getDatabaseFile(Context context, String filename) {
        return getDatabaseFilepath(context) + "/" + filename;
    }

    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        Log.i(DatabaseHelper.class.getName(), "onCreate");

        // The timestamp is used only in the log message.
        long now = System.currentTimeMillis();
        Log.i(DatabaseHelper.class.getName(), "created new entries in onCreate: " + now);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Log.i(DatabaseHelper.class.getName(), "onUpgrade");

        // Re-running onCreate only logs, so a version change leaves the schema and data as they
        // are.
        onCreate(db, connectionSource);
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Returns true if the destination already exists or the copy completed, and false after any
     * exception.
     */
    private boolean copyAssetsToFilesystem(Context context, String assetsSrc, String des) {
        Log.i(tag, "Copy " + assetsSrc + " to " + des);
        InputStream istream = null;
        OutputStream ostream = null;
        try {
            File file = new File(des);
            if (file.exists()) {
                return true;
            }
            AssetManager am = context.getAssets();
            istream = am.open(assetsSrc);
            ostream = new FileOutputStream(des);
            // Copies in 1 KB chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = istream.read(buffer)) > 0) {
                ostream.write(buffer, 0, length);
            }
            istream.close();
            ostream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (istream != null) {
                    istream.close();
                }
                if (ostream != null) {
                    ostream.close();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            // A non-null output stream means the destination file was created, so the partial file
            // is deleted and the next constructor call copies it again.
            if (ostream != null) {
                new File(des).delete();
            }
        }
        return false;
    }

}
