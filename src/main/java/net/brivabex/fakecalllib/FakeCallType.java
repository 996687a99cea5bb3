/*
 * Lists the two call kinds; their lowercase names are also their toString values.
 */
package net.brivabex.fakecalllib;

public enum FakeCallType {
    voice,video
}
