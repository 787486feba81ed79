/*
 * Checks when the clean result screen asks for a rating. The helper stores a junk-clean count and
 * opens XoaHoanThanhActivity for a 5 MB junk clean. It then runs 5 s of the main looper and
 * returns the newest dialog, or null if none was shown. On a count of 13 the RatingDialog must
 * show, and submitting it must open the store page, record the rating and close. A count of 4, or
 * an app already rated, must show none.
 */
package com.ralvanix.files.rambooster.ramcleaner;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;

import com.ralvanix.files.rambooster.ramcleaner.activities.XoaHoanThanhActivity;
import com.ralvanix.files.rambooster.ramcleaner.utils.SPUtils;
import com.ralvanix.files.rambooster.ramcleaner.views.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.ralvanix.files.rambooster.ramcleaner.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    /** The clean result screen after the given number of junk cleans, once its animations ran. */
    private static Dialog dialogAfterJunkClean(int times) {
        // The count has to be stored before the screen starts, because the screen may read it when
        // it opens.
        SPUtils.setJunkCleanTimes(app(), times);
        // FROM_WHERE 0 marks a junk clean; 5 × 1024 × 1024 = 5,242,880 bytes cleaned.
        Screens.start(XoaHoanThanhActivity.class, new Intent(app(), XoaHoanThanhActivity.class)
                .putExtra(XoaHoanThanhActivity.FROM_WHERE, 0)
                .putExtra(XoaHoanThanhActivity.CLEANED_JUNK_SIZE, 5L * 1024 * 1024));
        // Five seconds of looper time lets the result animations finish so that any delayed dialog
        // can appear.
        Screens.idle(5000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void thirteenthJunkCleanAsksForRatingAndSubmitOpensTheStore() {
        Dialog dialog = dialogAfterJunkClean(13);
        assertTrue(dialog instanceof RatingDialog && dialog.isShowing());

        RatingBar stars = dialog.findViewById(R.id.rating_bar);
        // The bar in the dialog must read 2.3 back as 3 stars, as asserted.
        stars.setRating(2.3f);
        assertEquals(3f, stars.getRating(), 0f);

        dialog.findViewById(R.id.btn_submit).performClick();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent must point at this app's own package through the market: scheme.
        assertEquals("market://details?id=" + app().getPackageName(), store.getDataString());
        assertTrue(SPUtils.getHasRated(app()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noRatingDialogOnOtherCountsOrOnceRated() {
        // A count of 4 gives no dialog; then, even on 13, having rated already suppresses it.
        assertNull(dialogAfterJunkClean(4));
        SPUtils.setHasRated(app(), true);
        assertNull(dialogAfterJunkClean(13));
    }
}
