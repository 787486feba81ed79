/*
 * Plain data holder for one app entry: label, package name, icon, a checked flag, a process id and
 * a size, with getters and setters and no checks.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.graphics.drawable.Drawable;

public class RunningItem {
    private CharSequence label;
    private Drawable icon;
    private String pak;
    private boolean chk;
    private int Pid;
    private int size;

    public RunningItem() {

    }

    /**
     * Stores the values as given; pid ends up in the field Pid.
     */
    public RunningItem(CharSequence label, String pak, Drawable icon, boolean chk, int pid, int size) {
        super();
        this.label = label;
        this.pak = pak;
        this.icon = icon;
        this.chk = chk;
        Pid = pid;
        this.size = size;
    }

    public CharSequence getLabel() {
        return label;
    }


    public void setLabel(CharSequence label) {
        this.label = label;
    }


    public Drawable getIcon() {
        return icon;
    }


    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isChk() {
        return chk;
    }

    public void setChk(boolean chk) {
        this.chk = chk;
    }

    public String getPak() {
        return pak;
    }

    public void setPak(String pak) {
        this.pak = pak;
    }

    public int getPid() {
        return Pid;
    }

    public void setPid(int pid) {
        Pid = pid;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
