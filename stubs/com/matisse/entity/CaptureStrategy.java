/*
 * Stands in for the Kotlin port of Matisse (com.matisse, not served by a registry): where a photo
 * taken from the picker goes (public Pictures folder or the app's own) and the FileProvider authority.
 */
package com.matisse.entity;

public final class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
