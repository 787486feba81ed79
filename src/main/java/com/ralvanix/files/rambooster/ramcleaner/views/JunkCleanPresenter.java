package com.ralvanix.files.rambooster.ramcleaner.views;

public interface JunkCleanPresenter {

    void onCreate();

    void onDestroy();

    /**
     * When the flag is true, residual files and APKs are scanned as well.
     */
    void scanJunk(boolean scanApks);

    /**
     * The caller passes the total size of the selected items.
     */
    void cleanJunk(long totalSelectedSize);
}
