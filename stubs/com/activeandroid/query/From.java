// Stand-in for ActiveAndroid's com.activeandroid.query.From (ActiveAndroid is served by no registry).
// The body of a select or delete: where clauses (joined with AND) with their values as bind parameters,
// order and limit.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> type;
    private final boolean delete;
    private final List<String> clauses = new ArrayList<>();
    private final List<String> arguments = new ArrayList<>();
    private String orderBy;
    private String limit;
    private String offset;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        clauses.add("(" + clause + ")");
        for (Object arg : args) arguments.add(TableInfo.argumentOf(arg));
        return this;
    }

    public From and(String clause, Object... args) {
        return where(clause, args);
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    public From offset(int offset) {
        this.offset = String.valueOf(offset);
        return this;
    }

    private String whereSql() {
        return clauses.isEmpty() ? null : String.join(" AND ", clauses);
    }

    private String[] args() {
        return arguments.toArray(new String[0]);
    }

    /** The matching rows (a select), or the deleted count's empty list (a delete). */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        TableInfo info = TableInfo.of(type);
        SQLiteDatabase db = TableInfo.databaseFor(type);
        List<T> rows = new ArrayList<>();
        if (delete) {
            db.delete(info.getTableName(), whereSql(), args());
            // A delete returns an empty list here. ActiveAndroid's From.execute() returns null for
            // a delete and also notifies a content change for the table, so callers that test the
            // result for null see a different value.
            return rows;
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(info.getTableName());
        if (whereSql() != null) sql.append(" WHERE ").append(whereSql());
        if (orderBy != null) sql.append(" ORDER BY ").append(orderBy);
        if (limit != null) sql.append(" LIMIT ").append(limit);
        if (offset != null) sql.append(" OFFSET ").append(offset);
        try (Cursor cursor = db.rawQuery(sql.toString(), args())) {
            while (cursor.moveToNext()) rows.add((T) TableInfo.rowOf(info, cursor));
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        if (delete) {
            execute();
            return null;
        }
        limit(1);
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public boolean exists() {
        return count() > 0;
    }

    public int count() {
        TableInfo info = TableInfo.of(type);
        SQLiteDatabase db = TableInfo.databaseFor(type);
        String sql = "SELECT COUNT(*) FROM " + info.getTableName() + (whereSql() == null ? "" : " WHERE " + whereSql());
        try (Cursor cursor = db.rawQuery(sql, args())) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
