// Stand-in for ActiveAndroid's Model (the library is not served): save() inserts a new row or
// updates the row it was read from; its @Column fields map to columns of the same name.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    /**
     * Returns nothing here, unlike ActiveAndroid's save, which returns the row id; read it through
     * getId after the call.
     */
    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) values.putNull(name);
                else if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
                else if (value instanceof Number) values.put(name, ((Number) value).toString());
                else values.put(name, value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = tableName(getClass());
        if (mId == null) mId = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        else ActiveAndroid.getDatabase().update(table, values, "Id = ?", new String[]{"" + mId});
    }

    static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static String createTableSql(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            Class<?> t = field.getType();
            String kind = t == String.class ? "TEXT"
                    : t == float.class || t == Float.class || t == double.class || t == Double.class ? "REAL" : "INTEGER";
            sql.append(", ").append(field.getAnnotation(Column.class).name()).append(' ').append(kind);
        }
        return sql.append(")").toString();
    }

    public static <T> T fromCursor(Class<T> type, Cursor cursor) throws ReflectiveOperationException {
        T row = type.getDeclaredConstructor().newInstance();
        ((Model) row).mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : columns(type)) {
            int i = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
            if (i < 0 || cursor.isNull(i)) continue;
            // Only String, int, long, boolean, float and double fields (and their boxed types) are
            // read back; any other field keeps its default here, whereas ActiveAndroid also loads
            // enums, dates and related models.
            Class<?> t = field.getType();
            if (t == String.class) field.set(row, cursor.getString(i));
            else if (t == int.class || t == Integer.class) field.set(row, cursor.getInt(i));
            else if (t == long.class || t == Long.class) field.set(row, cursor.getLong(i));
            else if (t == boolean.class || t == Boolean.class) field.set(row, cursor.getInt(i) != 0);
            else if (t == float.class || t == Float.class) field.set(row, cursor.getFloat(i));
            else if (t == double.class || t == Double.class) field.set(row, cursor.getDouble(i));
        }
        return row;
    }
}
