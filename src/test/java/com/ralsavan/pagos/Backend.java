package com.ralsavan.pagos;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import app.api.ApiUrls;
import stub.backend.BackendServer;

/**
 * Test helper: starts the backend stand-in on a free loopback port (or takes the one the system
 * property pagos.server names), points every ApiUrls field at it, and waits for Volley's replies by
 * idling the main looper until a condition holds.
 */
public final class Backend {
    private static BackendServer server;
    private static String base;

    private Backend() {
    }

    /** Starts a fresh stand-in (unless pagos.server is set) and points ApiUrls at it; returns its base URL. */
    public static String start() throws Exception {
        String base = System.getProperty("pagos.server");
        if (base == null || base.isEmpty()) {
            server = BackendServer.start(0);
            base = server.baseUrl();
        }
        pointApiUrlsAt(base);
        Backend.base = base;
        return base;
    }

    /** Lets the replies still on their way reach this test's screens, then stops the stand-in. */
    public static void stop() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Replaces the scheme and host of every ApiUrls field with the given base URL. */
    public static void pointApiUrlsAt(String base) throws IllegalAccessException {
        for (Field field : ApiUrls.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                String url = (String) field.get(null);
                field.set(null, base + url.replaceFirst("^[a-z]+://[^/]+", ""));
            }
        }
    }

    /** A loopback server that answers every request with this status and body, counting the requests in hits. */
    public static HttpServer fixedReply(int status, String body, AtomicInteger hits) throws IOException {
        HttpServer fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixed.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        fixed.start();
        return fixed;
    }

    /** The stand-in's state as its /dev/state page shows it. */
    public static JSONObject state() throws Exception {
        try (Scanner in = new Scanner(new URL(base + "/dev/state").openStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("Interrupted waiting for " + what);
            }
        }
    }
}
