/*
 * Stands in for the Kotlin port of Matisse (com.matisse, not served by a registry): a rule the picker
 * checks before it lets an item be selected.
 */
package com.matisse.filter;

import android.content.Context;

import com.matisse.entity.Item;

public abstract class Filter {
    /** Null when the item may be picked, otherwise the message telling the user why not. */
    public abstract String filter(Context context, Item item);
}
