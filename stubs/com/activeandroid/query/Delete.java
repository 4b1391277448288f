// Stand-in for ActiveAndroid's com.activeandroid.query.Delete (ActiveAndroid is served by no registry).
// Starts a delete: new Delete().from(Type.class).where("Column = ?", value).execute().
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public Delete() {
    }

    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
