// Stand-in for ActiveAndroid's com.activeandroid.ActiveAndroid (ActiveAndroid is served by no registry).
// Opens the app's SQLite database (name from the manifest meta-data AA_DB_NAME, else Application.db) on
// Android's own SQLite; each Model's table is created from its annotations when the class is first used.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> created = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (helper != null) return;
        String name = "Application.db";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.getString("AA_DB_NAME") != null) name = meta.getString("AA_DB_NAME");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void dispose() {
        if (helper != null) helper.close();
        helper = null;
        created.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) throw new IllegalStateException("ActiveAndroid.initialize(context) was not called");
        return helper.getWritableDatabase();
    }

    /** The database, with the table of that model created if it was not yet. */
    static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        SQLiteDatabase db = getDatabase();
        if (created.add(type)) db.execSQL(TableInfo.of(type).createSql());
        return db;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
