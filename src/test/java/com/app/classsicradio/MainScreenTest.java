/*
 * Checks what launch leaves on screen. assertTheme launches with a saved theme key, then compares
 * the applied theme name, the window background colour and the resource the card background was
 * inflated from. The second test checks the started service, the binding to Host.service, the
 * banner container and how window insets become padding.
 */
package com.app.classsicradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowInsets;

import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.services.RadioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.RadioServiceClient;

/** The main screen opens in the saved theme, applies the insets and binds the radio service. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static void assertTheme(String saved, String theme, int windowColor, int cardIdle) throws Exception {
        MainActivity a = Host.launch(saved).get();
        assertEquals(theme, a.uiTheme);
        assertEquals(a.getColor(windowColor), ((ColorDrawable) a.getWindow().getDecorView().getBackground()).getColor());
        // getCreatedFromResId gives the drawable resource the card background came from, so each
        // theme must pick its own idle card.
        assertEquals(cardIdle, shadowOf(a.backgroundView.getBackground()).getCreatedFromResId());
    }

    @Test
    public void savedThemePicksWindowColourAndCard() throws Exception {
        assertTheme("efir", "efir", 2131099759, 2131230901);
        assertTheme("light", "light", 2131100194, 2131230980);
        assertTheme("teri", "teri", 2131100695, 2131231241);
        // An unknown saved key falls back to teri, with teri's colour and card.
        assertTheme("neon", "teri", 2131100695, 2131231241);
    }

    @Test
    public void opensWithInsetsBannerAndBoundService() throws Exception {
        MainActivity a = Host.launch(null).get();
        // The activity must start RadioService as well as bind to it.
        assertEquals(RadioService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        assertSame(Host.service, RadioServiceClient.service);
        // Exactly one child in the ad container shows the banner was added once.
        assertEquals(1, ((android.view.ViewGroup) a.findViewById(2131361877)).getChildCount());

        View root = a.findViewById(2131362084), bar = a.findViewById(2131361959);
        // Root's padding before insets are applied, since the status bar height is added on top of
        // it.
        int top = root.getPaddingTop();
        // Status bar 24 px at the top, navigation bar 5 left, 7 right and 48 bottom. The root must
        // gain 24 px of top padding, and the bar must take the navigation insets as its padding.
        a.findViewById(2131362129).dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 24, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(5, 0, 7, 48)).build());
        assertEquals(top + 24, root.getPaddingTop());
        assertEquals(48, bar.getPaddingBottom());
        assertEquals(5, bar.getPaddingLeft());
        assertEquals(7, bar.getPaddingRight());
    }
}
