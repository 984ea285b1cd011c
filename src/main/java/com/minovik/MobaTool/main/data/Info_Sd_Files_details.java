/*
 * Holds one file's name, path, size and check flag, where getLable returns the file name and
 * getPath returns the path.
 */
package com.minovik.MobaTool.main.data;

/**
 * One file entry; getValue returns size unchanged as a long.
 */
public class Info_Sd_Files_details {
    public String strFileName, strPath;
    public long size;
    public boolean isCheck;

    /**
     * The arguments come in the order name, size, path, flag, which differs from the order the
     * fields are declared in.
     */
    public Info_Sd_Files_details(String strFileName, long size, String strPath, boolean isCheck) {
        this.strFileName = strFileName;
        this.size = size;
        this.strPath = strPath;
        this.isCheck=isCheck;
    }

    public String getLable() {
        return strFileName;
    }

    public long getValue() {
        return size;
    }

    public String getPath() {
        return strPath;
    }
    public boolean isCheck(){
        return isCheck;
    }

}
