// Stand-in for ActiveAndroid's com.activeandroid.annotation.Column (ActiveAndroid is served by no registry).
// Marks a Model field stored in a column; a Model-typed field stores the other row's id.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    enum ForeignKeyAction {
        SET_NULL, SET_DEFAULT, CASCADE, RESTRICT, NO_ACTION
    }

    String name() default "";

    boolean notNull() default false;

    boolean unique() default false;

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;
}
