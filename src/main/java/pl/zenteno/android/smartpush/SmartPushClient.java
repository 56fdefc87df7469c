/*
 * Each name, lowercased, becomes the segment after /push/ in request paths.
 */
package pl.zenteno.android.smartpush;

/**
 * The brand that push requests are made for; SmartPush.setClient picks it.
 */
public enum SmartPushClient {
    ZENTENO, CZATERIA
}
