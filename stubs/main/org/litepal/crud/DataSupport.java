// Stand-in for LitePal's DataSupport (LitePal is not served): a small working replacement over
// Android's SQLite with only the members this project calls. Each subclass is a table named after
// it, with an id and one column for each of its String, int, long or boolean fields.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static int count(Class<?> modelClass) {
        try (SQLiteDatabase db = open(modelClass);
             Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table(modelClass), null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new Query(new String[0]).find(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        try (SQLiteDatabase db = open(modelClass)) {
            return db.delete(table(modelClass), clause(conditions), args(conditions));
        }
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        try (SQLiteDatabase db = open(modelClass)) {
            return db.update(table(modelClass), values, clause(conditions), args(conditions));
        }
    }

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v != null) {
                    values.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        try (SQLiteDatabase db = open(getClass())) {
            return db.insert(table(getClass()), null, values) != -1;
        }
    }

    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> list = new ArrayList<>();
            try (SQLiteDatabase db = open(modelClass);
                 Cursor c = db.query(table(modelClass), null, clause(conditions), args(conditions),
                         null, null, "id")) {
                while (c.moveToNext()) {
                    T item = modelClass.getDeclaredConstructor().newInstance();
                    for (Field f : fields(modelClass)) {
                        int i = c.getColumnIndex(f.getName());
                        Class<?> t = f.getType();
                        if (c.isNull(i)) continue;
                        if (t == int.class) f.setInt(item, c.getInt(i));
                        else if (t == long.class) f.setLong(item, c.getLong(i));
                        else if (t == boolean.class) f.setBoolean(item, c.getInt(i) != 0);
                        else f.set(item, c.getString(i));
                    }
                    list.add(item);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return list;
        }
    }

    static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Field f : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    static SQLiteDatabase open(Class<?> modelClass) {
        SQLiteDatabase db = LitePalApplication.getContext()
                .openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(modelClass)
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(modelClass)) {
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName())
                    .append(t == int.class || t == long.class || t == boolean.class ? " INTEGER" : " TEXT");
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
