/*
 * Holds a group and child position as strings, plus a selection flag.
 */
package com.minovik.MobaTool.main.data;

public class InfoChildSelect {

    public String groupPos, childPos;
    public boolean isChildSelect=false;

}
