/*
 * Carries one entry of the clean-complete list; type picks which field group applies: shared text,
 * a function icon and label, news sources, or a native content ad.
 */
package com.ralvanix.files.rambooster.ramcleaner.entitys;

import com.google.android.gms.ads.formats.NativeContentAd;

public class CleanCompleteBean {
    public static final int TYPE_CLEAN_INFO = 0;
    public static final int TYPE_OTHER_FUNCTION = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_TITLE = 3;
    public static final int TYPE_NEWS = 4;
    public int type;
    public long size;
    public boolean hasBeenCleaned;
    public String hasBeenCleanedHintText;

    // common
    public String text;
    public String hintText;

    // other functions
    public int otherFunctionIcon;
    public String otherFunctionText;

    // news
    public String[] newsSources;

    // ad
    public NativeContentAd contentAd;

    /**
     * Sets only the type; every other field keeps its default until filled in.
     */
    public CleanCompleteBean(int type) {
        this.type = type;
    }
}
