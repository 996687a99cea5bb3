/*
 * Declares an empty class; it adds no fields or methods of its own.
 */
package net.brivabex.fakecalllib.rest;

public class Notification  {
}
