/*
 * Sorts scanned file entries into five lists (temp, image, log, invalid and empty), each of which
 * starts empty.
 */
package com.minovik.MobaTool.main.data;

import java.util.ArrayList;

public class Info_SD_details {

    public ArrayList<Info_Sd_Files_details> arrTempInfo =new ArrayList<>();
    public ArrayList<Info_Sd_Files_details> arrImageInfo =new ArrayList<>();
    public ArrayList<Info_Sd_Files_details> arrLogInfo =new ArrayList<>();
    public ArrayList<Info_Sd_Files_details> arrInvalidFileInfo =new ArrayList<>();
    public ArrayList<Info_Sd_Files_details> arrEmptyInfo =new ArrayList<>();
}
