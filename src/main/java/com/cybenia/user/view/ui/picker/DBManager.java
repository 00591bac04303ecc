package com.cybenia.user.view.ui.picker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.cybenia.common.util.futils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the bundled raw resource "regions" into the app's own data folder and opens it as SQLite.
 */
public class DBManager {

    private final int BUFFER_SIZE = 400000;
    public static final String PACKAGE_NAME = "com.gowan.sdk";
    public static final String DB_NAME = "regions.db";
    /**
     * Builds the path from the data directory, the fixed PACKAGE_NAME and a "/data" prefix, not
     * from the running app's own package; openDatabase uses the running app's data directory.
     */
    public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;

    private SQLiteDatabase database;
    private Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        this.database = this.openDatabase(context.getApplicationInfo().dataDir + "/" + DB_NAME);
    }

    private SQLiteDatabase openDatabase(String dbfile) {
        try {
            Logger.d("dbfile:" + dbfile);
            File file = new File(dbfile);
            // Any existing file is deleted, so every open writes a fresh copy of the resource. The
            // "file exists" branch is reached only when the delete fails.
            if (file.exists()) {
                Logger.d("db文件存在,删除");
                file.delete();
            }
            if (!file.exists()) {
                Logger.d("文件不存在");
                try (InputStream is = this.context.getResources().openRawResource(this.context.getResources().getIdentifier("regions", "raw", this.context.getPackageName()));
                     FileOutputStream fos = new FileOutputStream(dbfile)) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int count = 0;
                    // Copies in chunks of up to 400000 bytes until read returns a count of zero or
                    // less.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                }
                Logger.d("db文件读入成功");
            } else {
                Logger.d("文件存在");
            }

            return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        } catch (FileNotFoundException e) {
            Logger.d("File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Logger.d("IO exception");
            e.printStackTrace();
        }
        // Returns null on an I/O failure; closeDatabase then has nothing to close.
        return null;
    }

    public void closeDatabase() {
        if (this.database != null) {
            this.database.close();
        }
    }


}
