/*
 * Lists the origins of a contact; Contact.setSource(String) matches these lowercase names exactly.
 */
package net.brivabex.fakecalllib;

public enum Source {
    drm, asset, user
}
