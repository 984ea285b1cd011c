/*
 * Pairs a label string with a value string, which the constructor sets and the two getters return.
 */
package com.minovik.MobaTool.main.data;

public class Info_System_Details {

    public String strLable, strValue;

    public Info_System_Details(String strLable, String strValue) {
        this.strLable = strLable;
        this.strValue = strValue;
    }

    public String getLable() {
        return strLable;
    }

    public String getValue() {
        return strValue;
    }


}
