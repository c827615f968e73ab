/*
 * Maps city names to codes using a SQLite file shipped in the app's assets. The file is copied
 * into the app's database directory the first time a lookup finds it missing. Each lookup opens
 * the file read-only, runs one query and closes it. Pinyin comes from TqAppInit rather than from
 * the database.
 */
package com.zy.tqapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zy.tqapp.TqAppInit;
import com.zy.tqapp.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 城市数据库 china_cities.db（表 city: name, code）
 */
public class DBManager {
    private static final String DB_NAME = "china_cities.db";
    public String DB_PATH;
    private Context context;

    public DBManager(Context context) {
        this.context = context;
        // The path ends with a slash, so the file name can be appended directly.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    //把assets中的数据库复制到DB_PATH
    public void copyDBFile() {
        try {
            new File(DB_PATH).mkdirs();
            FileUtil.copy(context.getAssets().open(DB_NAME), new FileOutputStream(DB_PATH + DB_NAME));
        } catch (Exception e) {
            Log.e("DBManager", "copy " + DB_NAME, e);
            // If the copy fails, the file is removed, so the next lookup tries the copy again.
            new File(DB_PATH + DB_NAME).delete();//不留下复制了一半的文件
        }
    }

    //城市名称 -> 城市代码，未知城市返回""
    public String getCodeByName(String name) {
        // If this copy fails, the open below throws, the exception is caught and logged, and the
        // lookup returns "".
        if (!new File(DB_PATH + DB_NAME).exists()) {
            copyDBFile();
        }
        String code = "";
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // Null becomes "" and the name is trimmed, so " 郑州" finds the same row as "郑州". Only
            // the first matching row is read.
            Cursor c = db.rawQuery("select code from city where name=?", new String[]{name == null ? "" : name.trim()});
            if (c.moveToFirst()) {
                code = c.getString(0);
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Log.e("DBManager", "getCodeByName " + name, e);
        }
        return code;
    }

    public String getPinYinByName(String name) {
        return name == null ? "" : TqAppInit.getPinYin(name);
    }
}
