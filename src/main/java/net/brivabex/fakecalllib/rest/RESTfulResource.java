/*
 * Declares a class whose four HTTP-verb methods all have empty bodies.
 */
package net.brivabex.fakecalllib.rest;

public class RESTfulResource  {

    public void post()
    {
    }

    public void get()
    {
    }

    public void delete()
    {
    }

    public void put()
    {
    }
}
