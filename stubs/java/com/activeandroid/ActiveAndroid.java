// Stand-in for ActiveAndroid (the library is not served): one SQLite database, opened by
// initialize with the app's model classes, one table per @Table model.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context, final Class<?>... models) {
        if (helper != null) helper.close();
        helper = new SQLiteOpenHelper(context, "lms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> model : models) db.execSQL(Model.createTableSql(model));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public static void execSQL(String sql) {
        getDatabase().execSQL(sql);
    }

    public static void execSQL(String sql, Object[] bindArgs) {
        getDatabase().execSQL(sql, bindArgs);
    }
}
