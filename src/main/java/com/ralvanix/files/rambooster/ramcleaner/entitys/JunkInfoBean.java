/*
 * Describes one node of a tree of junk scan results, linked through parent and childList and
 * grouped into cache, residual, APK and memory sections. Nodes sit at levels one to three, carry
 * size, selection and expansion state, and sort into display order through compareTo.
 */
package com.ralvanix.files.rambooster.ramcleaner.entitys;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class JunkInfoBean implements Comparable<JunkInfoBean> {

    public static final int SECTION_ID_CACHE = 0;
    public static final int SECTION_ID_RESIDUAL = 1;
    public static final int SECTION_ID_APK = 2;
    public static final int SECTION_ID_MEMORY = 3;
    public int sectionId;
    public boolean isSystem;

    public static final int LEVEL_ONE = 101; // section first level
    public static final int LEVEL_TWO = 102; // section second level
    public static final int LEVEL_THREE = 103; // section third level

    /**
     * Groups nodes inside one section; compareTo places smaller values first once level-one nodes
     * are placed.
     */
    public int secondarySectionId;

    public int level;
    public boolean isScanFinished;
    public String text;
    public String subText;
    public long size;
    public boolean isSelected;
    /**
     * Defaults to true, unlike the other flags, which start false.
     */
    public boolean isSelectable = true;
    public Drawable icon;
    public boolean isPartialSelected;
    public boolean isExpand;
    public JunkInfoBean parent;
    public String path;
    public String pkgName;
    public List<JunkInfoBean> childList;

    public JunkInfoBean() {
    }

    /**
     * Stores the given list itself as the children and starts the node expanded.
     */
    public JunkInfoBean(int sectionId, String text, int level, ArrayList<JunkInfoBean> childList) {
        this.sectionId = sectionId;
        this.text = text;
        this.level = level;
        this.childList = childList;
        isExpand = true;
    }

    /**
     * Sorts by ascending sectionId; within a section a level-one node comes first, then ascending
     * secondarySectionId, then lower level, then larger size. For example, two level-three nodes
     * sharing section and secondary ids with sizes 500 and 200 compare as -1, so the 500 node
     * comes first.
     */
    @Override
    public int compareTo(@NonNull JunkInfoBean that) {
        // 第一级 level 往上排列
        if (this.sectionId == that.sectionId) {
            if (this.level == JunkInfoBean.LEVEL_ONE) {
                return -1;
            }
            if (that.level == JunkInfoBean.LEVEL_ONE) {
                return 1;
            }
            // 按照其 secondarySectionId 的大小排列
            if (this.secondarySectionId == that.secondarySectionId) {
                if (this.level == that.level) {
                    //  按照 size 进行排列
                    if (this.size == that.size) {
                        return 0;
                    }
                    return this.size > that.size ? -1 : 1;
                } else if (this.level <= that.level) {
                    return -1;
                } else {
                    return 1;
                }

            } else if (this.secondarySectionId <= that.secondarySectionId) {
                return -1;
            } else {
                return 1;
            }
        }
        // 不同部分按 sectionId 从小到大排列
        if (this.sectionId <= that.sectionId) {
            return -1;
        } else {
            return 1;
        }
    }
}
