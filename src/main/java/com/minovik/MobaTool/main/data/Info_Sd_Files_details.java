package com.minovik.MobaTool.main.data;

/**
 * One file entry; getValue returns strSize unchanged as a long.
 */
public class Info_Sd_Files_details {
    public String strFileName, strPath;
    public long strSize;
    public boolean isCheck;

    public Info_Sd_Files_details(String strFiles, long strSize, String strPath, boolean isCheck) {
        this.strFileName = strFiles;
        this.strSize = strSize;
        this.strPath = strPath;
        this.isCheck=isCheck;
    }

    public String getLable() {
        return strFileName;
    }

    public long getValue() {
        return strSize;
    }

    public String getPath() {
        return strPath;
    }
    public boolean isCheck(){
        return isCheck;
    }

}
