// Stand-in for ActiveAndroid's com.activeandroid.TableInfo (ActiveAndroid is served by no registry).
// A Model class's table, id column and columns, read from its annotations.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {

    private static final Map<Class<?>, TableInfo> infos = new HashMap<>();

    private final Class<? extends Model> type;
    private final String tableName;
    private final String idName;
    private final Map<Field, String> columns = new java.util.LinkedHashMap<>();

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        idName = table != null ? table.id() : Table.DEFAULT_ID_NAME;
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) hierarchy.add(0, c);
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                columns.put(field, column.name().isEmpty() ? field.getName() : column.name());
            }
        }
    }

    /**
     * Builds one TableInfo per class the first time that class is asked for, and keeps it for the
     * life of the process; ActiveAndroid instead builds the TableInfo of every model when it is
     * initialized.
     */
    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = infos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            infos.put(type, info);
        }
        return info;
    }

    public String getTableName() {
        return tableName;
    }

    public String getIdName() {
        return idName;
    }

    /**
     * Only not null, unique and a reference's on-delete action reach the SQL here; ActiveAndroid
     * also writes a column's length, its conflict clauses and an on-update action.
     */
    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                .append(idName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<Field, String> e : columns.entrySet()) {
            Field field = e.getKey();
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(e.getValue()).append(' ').append(sqlType(field.getType()));
            if (column.notNull()) sql.append(" NOT NULL");
            if (column.unique()) sql.append(" UNIQUE");
            if (Model.class.isAssignableFrom(field.getType())) {
                @SuppressWarnings("unchecked")
                TableInfo other = of((Class<? extends Model>) field.getType());
                sql.append(" REFERENCES ").append(other.tableName).append('(').append(other.idName).append(')')
                        .append(" ON DELETE ").append(column.onDelete().name().replace('_', ' '));
            }
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> c) {
        if (c == String.class || c.isEnum() || c == Character.class || c == char.class) return "TEXT";
        if (c == float.class || c == Float.class || c == double.class || c == Double.class) return "REAL";
        if (c == byte[].class) return "BLOB";
        return "INTEGER";
    }

    /**
     * Unlike ActiveAndroid, no TypeSerializer is consulted, so a field type with no case below is
     * stored as its toString text.
     */
    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<Field, String> e : columns.entrySet()) {
                Object value = e.getKey().get(model);
                String name = e.getValue();
                if (value == null) values.putNull(name);
                else if (value instanceof Model) {
                    Long id = ((Model) value).getId();
                    if (id == null) values.putNull(name);
                    else values.put(name, id);
                } else if (value instanceof String) values.put(name, (String) value);
                else if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
                else if (value instanceof Double || value instanceof Float) values.put(name, ((Number) value).doubleValue());
                else if (value instanceof Number) values.put(name, ((Number) value).longValue());
                else if (value instanceof Character || value instanceof Enum) values.put(name, value.toString());
                else if (value instanceof Date) values.put(name, ((Date) value).getTime());
                else if (value instanceof byte[]) values.put(name, (byte[]) value);
                else values.put(name, value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** The database, with that model's table created if it was not yet. */
    public static SQLiteDatabase databaseFor(Class<? extends Model> type) {
        return ActiveAndroid.getDatabase(type);
    }

    public static Model rowOf(TableInfo info, Cursor cursor) {
        return info.fromCursor(cursor);
    }

    /** A new model of this type holding the cursor's current row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    <T extends Model> T fromCursor(Cursor cursor) {
        try {
            java.lang.reflect.Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = (T) constructor.newInstance();
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(idName)));
            for (Map.Entry<Field, String> e : columns.entrySet()) {
                Field field = e.getKey();
                int index = cursor.getColumnIndex(e.getValue());
                if (index < 0) continue;
                Class<?> c = field.getType();
                if (cursor.isNull(index)) {
                    if (!c.isPrimitive()) field.set(model, null);
                    continue;
                }
                Object value;
                if (c == String.class) value = cursor.getString(index);
                else if (c == int.class || c == Integer.class) value = cursor.getInt(index);
                else if (c == long.class || c == Long.class) value = cursor.getLong(index);
                else if (c == short.class || c == Short.class) value = cursor.getShort(index);
                else if (c == byte.class || c == Byte.class) value = (byte) cursor.getInt(index);
                else if (c == boolean.class || c == Boolean.class) value = cursor.getInt(index) != 0;
                else if (c == float.class || c == Float.class) value = cursor.getFloat(index);
                else if (c == double.class || c == Double.class) value = cursor.getDouble(index);
                else if (c == char.class || c == Character.class) value = cursor.getString(index).charAt(0);
                else if (c == byte[].class) value = cursor.getBlob(index);
                else if (c == Date.class) value = new Date(cursor.getLong(index));
                else if (c.isEnum()) value = Enum.valueOf((Class<Enum>) c, cursor.getString(index));
                else if (Model.class.isAssignableFrom(c)) value = Model.load((Class<? extends Model>) c, cursor.getLong(index));
                else value = cursor.getString(index);
                field.set(model, value);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName() + " from its row", e);
        }
    }

    /** A query argument as SQLite compares it: a model by its id, a boolean as 1 or 0. */
    public static String argumentOf(Object value) {
        if (value instanceof Model) return String.valueOf(((Model) value).getId());
        if (value instanceof Boolean) return (Boolean) value ? "1" : "0";
        if (value instanceof Date) return String.valueOf(((Date) value).getTime());
        return String.valueOf(value);
    }
}
