/*
 * Robolectric tests of the app's main menu, run against a local HTTP backend that is started
 * before and stopped after each test. Each test reaches the menu either as a guest (splash,
 * welcome, guest button) or by signing in. It then clicks menu views and checks which screen
 * starts and which extras that screen carries. Backend effects such as device-token rows are read
 * from the /dev/state JSON dump, and asynchronous results are awaited with Backend.waitUntil.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import com.ralsavan.pagos.firebase.MyFirebaseMessagingService;
import com.sun.net.httpserver.HttpServer;

import app.api.ApiUrls;

/** The main menu: guest and signed-in menus, the screens they open, the blog slider, the device token. */
@RunWith(RobolectricTestRunner.class)
public class TipoPagosCMActivityTest {
    private String base;

    @Before
    public void startBackend() throws Exception {
        base = Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /**
     * Each step builds only the screen that the previous launch or click started, so the steps
     * must stay in this order: splash set up, welcome built, guest button clicked, menu returned.
     */
    private static TipoPagosCMActivity guestMenu() {
        BienvenidaActivity welcome = Screens.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), BienvenidaActivity.class);
        Screens.click(welcome, R.id.btn_login_invitado);
        return Screens.next(welcome, TipoPagosCMActivity.class);
    }

    /** Clicks a view of the screen and builds the screen it starts. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        // The next screen is looked up only after the click, on the activity that was clicked.
        Screens.click(from, id);
        return Screens.next(from, type);
    }

    private JSONObject state() throws Exception {
        try (InputStream in = new URL(base + "/dev/state").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Guest menus run with vista 1: the notifications icon is hidden, the benefits dialog is
     * already showing at start, and the register link passes vista 1 on to registration.
     */
    @Test
    public void theGuestEntryOpensTheGuestMenuWithItsBenefitsDialog() {
        TipoPagosCMActivity menu = guestMenu();
        assertEquals(1, menu.vista);
        assertEquals(View.GONE, menu.notificacionesLayout.getVisibility());
        assertTrue(menu.dialogo.isShowing());
        menu.registroLink.performClick();
        assertEquals(1, Screens.next(menu, RegistroActivity.class).getIntent().getIntExtra("vista", 0));
    }

    /**
     * Both payment tiles open the same search, told apart by tipoPago: maintenance gives 0 and
     * monthly gives 1. The guest search runs with viewMode 1.
     */
    @Test
    public void theGuestMenuOpensTheReferenceSearchAndTheAboutScreen() {
        TipoPagosCMActivity menu = guestMenu();
        ReferenciaActivity search = open(menu, R.id.ly_pago_mantenimiento, ReferenciaActivity.class);
        assertEquals(0, search.tipoPago);
        assertEquals(1, search.viewMode);
        search = open(menu, R.id.ly_pago_mensualidad, ReferenciaActivity.class);
        assertEquals(1, search.tipoPago);
        AcercaDeActivity about = open(menu, R.id.ly_boton_menu, AcercaDeActivity.class);
        assertEquals(1, about.getIntent().getIntExtra("vista", 0));
        assertEquals(1, open(menu, R.id.ly_promociones, PromocionesActivity.class).getIntent().getIntExtra("vista", 0));
    }

    @Test
    public void theGuestMapOpensTheTermsAndClosesTheBenefitsDialog() {
        TipoPagosCMActivity menu = guestMenu();
        shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AceptarTerminosActivty terms = open(menu, R.id.ly_ubicanos, AceptarTerminosActivty.class);
        assertFalse(menu.dialogo.isShowing());
        assertEquals(1, terms.paymentType);
        // Outside the signed-in menu the terms screen's menu button opens About.
        assertEquals(1, open(terms, R.id.ly_boton_menu, AcercaDeActivity.class).getIntent().getIntExtra("vista", 0));
    }

    @Test
    public void theSignedInMenuOpensEachOfItsScreensWithTheExtrasTheyRead() throws Exception {
        TipoPagosCMActivity menu = Screens.signIn("ana@example.com", "clave1");
        int id = menu.idUsuario;
        // The new token reaches the messaging service before any screen is opened, so the check
        // further down can find it in a device row tied to this user.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-new");

        // Monthly opens the saved references with tipo_pago 1 and maintenance opens them with 0.
        // The -1 default keeps a missing extra from passing as 0.
        AdminReferenciasActivity references = open(menu, R.id.ly_pago_mensualidad, AdminReferenciasActivity.class);
        assertEquals(1, references.getIntent().getIntExtra("tipo_pago", -1));
        assertEquals(id, references.getIntent().getIntExtra("id_usuario", 0));
        // Opening the saved references registers this device's new token for the user (create-token).
        Backend.waitUntil("the device token", () -> hasDevice(id, "token-new"));
        assertEquals(0, open(menu, R.id.ly_pago_mantenimiento, AdminReferenciasActivity.class).getIntent().getIntExtra("tipo_pago", -1));

        // Signed-in screens get vista 2, against the guest's 1. Each also gets the user id under
        // the key it reads: id_usuario here, and idUsuario beside correoUsuario for promotions.
        AdminNotificacionesActivity notifications = open(menu, R.id.ly_icono_notificaciones, AdminNotificacionesActivity.class);
        assertEquals(2, notifications.getIntent().getIntExtra("vista", 0));
        assertEquals(id, notifications.getIntent().getIntExtra("id_usuario", 0));

        AcercaDeActivity about = open(menu, R.id.ly_admin_acerca_de, AcercaDeActivity.class);
        assertEquals(2, about.getIntent().getIntExtra("vista", 0));

        PromocionesActivity promotions = open(menu, R.id.ly_promociones, PromocionesActivity.class);
        assertEquals("ana@example.com", promotions.getIntent().getStringExtra("correoUsuario"));
        assertEquals(id, promotions.getIntent().getIntExtra("idUsuario", 0));

        shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AceptarTerminosActivty terms = open(menu, R.id.ly_ubicanos, AceptarTerminosActivty.class);
        assertEquals(2, terms.paymentType);
        assertEquals(id, terms.getIntent().getIntExtra("id_usuario", 0));
    }

    /**
     * True when /dev/state lists a device with this user id and token. optInt gives 0 for a
     * missing idUsuario, which is the id that the guest rows checked at the end carry. Any I/O or
     * JSON failure is rethrown as an AssertionError, so no checked exception is declared.
     */
    private boolean hasDevice(int id, String token) {
        try {
            JSONArray devices = state().getJSONArray("devices");
            for (int i = 0; i < devices.length(); i++) {
                JSONObject device = devices.getJSONObject(i);
                if (device.optInt("idUsuario") == id && token.equals(device.optString("token"))) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theBlogSliderShowsTheNotesAndATapOpensThatEntry() {
        TipoPagosCMActivity menu = guestMenu();
        // Counting waits for the slider to get an adapter; when the notes request fails, the test
        // below expects the adapter to stay null.
        Backend.waitUntil("the blog notes", () -> menu.imageSlider.getAdapter() != null);
        assertEquals(3, menu.imageSlider.getAdapter().getItemCount());
        // The slider's first child is taken as the RecyclerView of its pages. The holder for
        // position 0 is null until that page is laid out, hence the second wait.
        RecyclerView pages = (RecyclerView) menu.imageSlider.getChildAt(0);
        Backend.waitUntil("the first page", () -> pages.findViewHolderForAdapterPosition(0) != null);
        View card = pages.findViewHolderForAdapterPosition(0).itemView;
        // The notes are shown from the last to the first.
        assertEquals("Beneficios del pronto pago", ((TextView) card.findViewById(R.id.titulo_item_blog)).getText().toString());
        card.performClick();

        // With three notes in reverse order, position 0 is entrada 3, which the detail must show.
        // The body text comes later, hence the wait before comparing it.
        DetalleBlogActivity detail = Screens.next(menu, DetalleBlogActivity.class);
        assertEquals(3, detail.entrada);
        assertEquals("Beneficios del pronto pago", detail.titulo.getText().toString());
        Backend.waitUntil("the blog entry", () -> detail.texto.getText().length() > 0);
        assertEquals("Paga antes de tu fecha y obtén un descuento.", detail.texto.getText().toString());
        assertEquals("02/02/2025", detail.fecha.getText().toString());
    }

    @Test
    public void aFailingBlogRequestIsNotRepeatedWithoutEnd() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer failing = Backend.fixedReply(500, "{}", hits);
        // notasBlog is a static field shared across tests, so its old value is restored and the
        // failing server is stopped in finally, even when an assertion throws.
        String notasBlog = ApiUrls.notasBlog;
        ApiUrls.notasBlog = "http://127.0.0.1:" + failing.getAddress().getPort() + "/notas_blog.php";
        try {
            TipoPagosCMActivity menu = guestMenu();
            // After the first hit, the test lets three more seconds of wall-clock time pass. It
            // then expects exactly three requests in all and no adapter on the slider.
            Backend.waitUntil("the blog request", () -> hits.get() > 0);
            long end = System.currentTimeMillis() + 3000;
            Backend.waitUntil("three seconds of replies", () -> System.currentTimeMillis() > end);
            assertEquals(3, hits.get());
            assertEquals(null, menu.imageSlider.getAdapter());
        } finally {
            ApiUrls.notasBlog = notasBlog;
            failing.stop(0);
        }
    }

    @Test
    public void theMenuSendsTheStoredDeviceTokenOnStart() throws Exception {
        // The token is delivered before the guest menu is created, so the menu's start-up is what
        // must send it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-123");
        TipoPagosCMActivity menu = guestMenu();
        // A guest device gets its own row, without a user.
        Backend.waitUntil("the token update", () -> hasDevice(0, "token-123"));
        assertFalse(menu.isFinishing());
    }
}
