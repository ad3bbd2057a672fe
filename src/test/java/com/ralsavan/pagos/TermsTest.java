/*
 * Checks the accept-terms screen, the terms text and the privacy notice. Each test runs against a
 * fresh backend and signs in through Screens.signIn, which registers and logs in the user. With
 * location granted, the menu's map entry then leads to the accept-terms screen. Ticking the box
 * and accepting stores aceptoTerminos as 1 and starts the map with view 2 and the user's id.
 * Without the tick, an error dialog appears and nothing is stored or started. The terms and
 * privacy texts are read by walking a screen's view tree.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Accepting the terms, and reading the terms and the privacy notice. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {
    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    private static AceptarTerminosActivty acceptTerms() throws Exception {
        return acceptTerms(Screens.signIn("ana@example.com", "clave1"));
    }

    private static AceptarTerminosActivty acceptTerms(TipoPagosCMActivity menu) {
        // Granted before the tap, since these tests expect the accept-terms screen rather than
        // anything else to open.
        shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.click(menu, R.id.ly_ubicanos);
        return Screens.next(menu, AceptarTerminosActivty.class);
    }

    /**
     * Depth first, every TextView's text followed by a newline, whatever its visibility; any other
     * view that is not a ViewGroup adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        // The instanceof test sits in the loop condition, so a non-group view ends the loop at
        // once without casting.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void acceptingTheTermsStoresItAndOpensTheMap() throws Exception {
        TipoPagosCMActivity menu = Screens.signIn("ana@example.com", "clave1");
        AceptarTerminosActivty terms = acceptTerms(menu);
        // The box is ticked through the activity's field instead of a click, so only the accept
        // button's handling is under test.
        terms.locationCheckBox.setChecked(true);
        Screens.click(terms, R.id.btn_aceptar_terminos);
        // 0 is also the default, so this asserts the value was really written as 1.
        assertEquals(1, terms.getSharedPreferences(terms.getString(R.string.app_name), Context.MODE_PRIVATE).getInt("aceptoTerminos", 0));
        Intent map = shadowOf(terms).getNextStartedActivity();
        assertEquals(UbicanosActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(2, map.getIntExtra("vista", 0));
        // Any positive id passes, since the id comes from the backend's registration.
        assertTrue(map.getIntExtra("idUsuario", 0) > 0);
        // Once accepted, the menu opens the map directly.
        Screens.click(menu, R.id.ly_ubicanos);
        // The stored flag makes the second tap skip the accept-terms screen.
        Screens.next(menu, UbicanosActivity.class);
    }

    @Test
    public void theTermsMustBeTickedBeforeAccepting() throws Exception {
        AceptarTerminosActivty terms = acceptTerms();
        Screens.click(terms, R.id.btn_aceptar_terminos);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("Debe aceptar los términos y condiciones", ((TextView) notice.findViewById(R.id.mensaje_mensaje_error)).getText().toString());
        // Nothing started and the flag still 0, which is also what an absent key reads as.
        assertNull(shadowOf(terms).getNextStartedActivity());
        assertEquals(0, terms.getSharedPreferences(terms.getString(R.string.app_name), Context.MODE_PRIVATE).getInt("aceptoTerminos", 0));
    }

    @Test
    public void theTermsAreReadFromTheAcceptScreen() throws Exception {
        AceptarTerminosActivty accept = acceptTerms();
        Screens.click(accept, R.id.consultar_terminos_condiciones);
        TerminosCondicionesActivity terms = Screens.next(accept, TerminosCondicionesActivity.class);
        // The text is gathered from the scroll view's whole subtree, so it passes whichever child
        // view holds the sentence.
        assertTrue(texts(terms.scrollView).contains("Estos términos regulan el uso de esta aplicación de pagos."));
        assertEquals(View.VISIBLE, terms.menuButtonLayout.getVisibility());
        // The back control finishes the terms screen, returning to the accept-terms screen below
        // it.
        Screens.click(terms, R.id.ly_back_terminos);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void thePrivacyNoticeIsReadFromAbout() throws Exception {
        TipoPagosCMActivity menu = Screens.signIn("ana@example.com", "clave1");
        // The about entry is tapped directly on the menu, without opening the side menu first.
        Screens.click(menu, R.id.ly_admin_acerca_de);
        Activity about = Screens.next(menu, AcercaDeActivity.class);
        Screens.click(about, R.id.aviso_privacidad);
        AvisoPrivacidadActivity privacy = Screens.next(about, AvisoPrivacidadActivity.class);
        // The privacy text is found under the view with id scroll, matched by its opening
        // sentence.
        assertTrue(texts(privacy.findViewById(R.id.scroll)).contains("Este aviso explica qué datos personales se recaban en esta aplicación"));
        Screens.click(privacy, R.id.ly_back_aviso);
        assertTrue(privacy.isFinishing());
    }
}
