// Stand-in for ActiveAndroid's com.activeandroid.Model (ActiveAndroid is served by no registry).
// A row of the table its subclass's annotations describe: save inserts or updates it (values as bind
// parameters), delete removes it.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.util.List;

public abstract class Model {

    private Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        if (mId == null) {
            mId = db.insertOrThrow(info.getTableName(), null, info.toValues(this));
        } else {
            db.update(info.getTableName(), info.toValues(this), info.getIdName() + "=?",
                    new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) return;
        TableInfo info = TableInfo.of(getClass());
        ActiveAndroid.getDatabase(getClass()).delete(info.getTableName(), info.getIdName() + "=?",
                new String[]{String.valueOf(mId)});
        mId = null;
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where(TableInfo.of(type).getIdName() + "=?", id).executeSingle();
    }

    /** The rows of that type whose foreign-key column points at this row. */
    protected <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(foreignKey + "=?", getId()).execute();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Model) || obj.getClass() != getClass() || mId == null) return super.equals(obj);
        return mId.equals(((Model) obj).mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? super.hashCode() : getClass().hashCode() * 31 + mId.hashCode();
    }
}
