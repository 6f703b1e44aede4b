/*
 * Holds a title and a color string, both required by the only constructor, plus an optional hsv
 * array.
 */
package com.aliyun.iot.ilop.demo.page.bean;

public class PalettesDialogBean {
    public String title;
    public String color;
    /**
     * Not set by the constructor, so it is null until setHsv stores the array reference it is
     * given.
     */
    public float[] hsv;



    public PalettesDialogBean(String title, String color) {
        this.title = title;
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public float[] getHsv() {
        return hsv;
    }

    public String getTitle() {
        return title;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHsv(float[] hsv) {
        this.hsv = hsv;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
