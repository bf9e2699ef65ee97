package com.ixdetix.telugusticker.stickers.wastickerapp;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void smoke() throws Exception {
        TestHosts.start();
        Start_Activity a = Robolectric.buildActivity(Start_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("ITEMS " + a.promotionRecycler.getAdapter().getItemCount() + " children " + a.promotionRecycler.getChildCount());
        a.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("NEXT " + shadowOf(a).getNextStartedActivity());
    }
}
