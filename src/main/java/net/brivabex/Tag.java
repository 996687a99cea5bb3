/*
 * Holds a short log tag constant that any implementing class inherits.
 */
package net.brivabex;

public interface Tag {

    static final String TAG = "HD";

}
