/*
 * Collects label and value rows in five lists, for the system, CPU, display, camera and memory
 * sections, all starting empty.
 */
package com.minovik.MobaTool.main.data;

import java.util.ArrayList;

public class Info_System {

    public ArrayList<Info_System_Details> arrSystemInfo =new ArrayList<>();
    public ArrayList<Info_System_Details> arrCpuInfo =new ArrayList<>();
    public ArrayList<Info_System_Details> arrDisplayInfo =new ArrayList<>();
    public ArrayList<Info_System_Details> arrCameraInfo =new ArrayList<>();
    public ArrayList<Info_System_Details> arrMemoryInfo =new ArrayList<>();
}
