/*
 * Signs in, opens the promotions from the menu and checks what tapping a promotion's image does.
 * The second entry opens its page in DetallePromocionesActivity, and the third offers a call that
 * starts the dialer. base holds the address Backend.start returns, so the expected links are built
 * from it.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Promotions (PromocionesActivity, DetallePromocionesActivity), reached from the signed-in menu. */
@RunWith(RobolectricTestRunner.class)
public class PromocionesTest {
    private String base;

    @Before
    public void startBackend() throws Exception {
        // Kept so expected promotion links can be built from the backend's address.
        base = Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void tappingAPromotionOpensItsPage() throws Exception {
        PromocionesActivity screen = promotions();
        RecyclerView list = screen.findViewById(R.id.rv_promociones);
        // All three promotions are laid out as children on the default screen.
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).findViewById(R.id.iv_promociones_background).performClick();
        DetallePromocionesActivity detail = Screens.next(screen, DetallePromocionesActivity.class);
        // Child 1 is the second promotion, whose link ends in /promociones/2, and the detail
        // screen loads that same URL.
        assertEquals(base + "/promociones/2", detail.getIntent().getStringExtra("link"));
        WebView page = detail.findViewById(R.id.wv_detalle_promociones);
        assertEquals(base + "/promociones/2", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePhonePromotionOffersACall() throws Exception {
        PromocionesActivity screen = promotions();
        RecyclerView list = screen.findViewById(R.id.rv_promociones);
        list.getChildAt(2).findViewById(R.id.iv_promociones_background).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("018005550100", ((TextView) call.findViewById(R.id.txt_numero_llamada)).getText().toString());
        call.findViewById(R.id.btnOk_llamada).performClick();
        // The dialog's OK starts the dialer with the number; ACTION_DIAL needs no call permission.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:018005550100", dial.getDataString());
    }

    private static PromocionesActivity promotions() throws Exception {
        TipoPagosCMActivity menu = Screens.signIn("ana@example.com", "secreto1");
        Screens.click(menu, R.id.ly_promociones);
        PromocionesActivity screen = Screens.next(menu, PromocionesActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_promociones);
        // The adapter is set only when the promotions reply arrives; idling after it lets
        // RecyclerView lay out its rows before getChildAt reads them.
        Backend.waitUntil("the promotions", () -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
