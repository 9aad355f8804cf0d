// Stands in for ActiveAndroid's com.activeandroid.query.Select (a SELECT * only).
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
