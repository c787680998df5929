/*
 * Holds one list row: a field label, the value shown beside it, and two identifier strings.
 */
package com.pellania.e_paycheck;

public class LV_Item {
    String Field, Value, ID1, ID2;
    public LV_Item(String Field, String Value, String ID1, String ID2) {
        this.Field = Field;
        this.Value = Value;
        this.ID1 = ID1;
        this.ID2 = ID2;
    }
}
