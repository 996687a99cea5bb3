/*
 * Holds the log tag, which is implicitly public, static and final.
 */
package net.brivabex.fakecalllib;

public interface LibConfig {
    String TAG = "fcalllib";
}
