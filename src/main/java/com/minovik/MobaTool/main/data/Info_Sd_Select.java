/*
 * Keeps five string lists named after the same five categories as Info_SD_details, each starting
 * empty.
 */
package com.minovik.MobaTool.main.data;

import java.util.ArrayList;

public class Info_Sd_Select {

    public ArrayList<String> arrTempInfo =new ArrayList<>();
    public ArrayList<String> arrImageInfo =new ArrayList<>();
    public ArrayList<String> arrLogInfo =new ArrayList<>();
    public ArrayList<String> arrInvalidFileInfo =new ArrayList<>();
    public ArrayList<String> arrEmptyInfo =new ArrayList<>();
}
