/*
 * Plain holder that pairs a list row's title with the resource id of its icon; both fields are
 * public, and only the drawable id has a getter.
 */
package com.minovik.MobaTool.main.data;

/**
 * One row of the managers and tools lists: a title and the drawable id of its icon.
 */
public class Info_Manager_App {

    public String title;
    public int drawableId;

    public Info_Manager_App() {
    }

    public Info_Manager_App(String title, int drawableId) {
        this.title = title;
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
