// Stand-in for ActiveAndroid's com.activeandroid.query.Select (ActiveAndroid is served by no registry).
// Starts a query: new Select().from(Type.class).where("Column = ?", value)...execute().
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public Select() {
    }

    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
