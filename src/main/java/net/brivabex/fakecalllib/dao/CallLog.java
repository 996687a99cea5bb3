/*
 * Serializable record of one call entry. Its fields are public strings, the time is kept as text,
 * and the serialVersionUID is fixed.
 */
package net.brivabex.fakecalllib.dao;

import java.io.Serializable;

public class CallLog implements Serializable {
    public String uid;
    public String contactID;
    public String contactName;
    public String contactNumber;
    public String time;
    private static final long serialVersionUID = 2085003373764552937L;

    public CallLog() {
    }
}
