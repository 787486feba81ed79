package com.ralvanix.files.rambooster.ramcleaner.views;

public interface JunkCleanPresenter {

    void onCreate();

    void onDestroy();

    /**
     * When the flag is true, residual files and APKs are scanned as well.
     */
    void scanJunk(boolean scanApks);

    /**
     * The memory value is passed in by the caller.
     */
    void cleanJunk(long memory);
}
