// Stand-in for ActiveAndroid's Select query (the library is not served):
// new Select().from(Model.class).where("col = ?", args...).execute() reads the matching rows.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class Select {

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type);
    }

    public static final class From<T extends Model> {
        private final Class<T> type;
        private String where;
        private String[] args;

        From(Class<T> type) {
            this.type = type;
        }

        public From<T> where(String clause, Object... args) {
            this.where = clause;
            this.args = new String[args.length];
            for (int i = 0; i < args.length; i++) this.args[i] = String.valueOf(args[i]);
            return this;
        }

        public List<T> execute() {
            List<T> rows = new ArrayList<>();
            String table = type.getAnnotation(com.activeandroid.annotation.Table.class).name();
            // Rows always come back ordered by Id here; ActiveAndroid adds no ORDER BY unless
            // orderBy is called.
            try (Cursor cursor = ActiveAndroid.getDatabase().query(table, null, where, args, null, null, "Id")) {
                while (cursor.moveToNext()) rows.add(Model.fromCursor(type, cursor));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return rows;
        }
    }
}
