/*
 * Robolectric tests that sign in and open the about screen. They check that its two expandable
 * entries show their details and that each link starts the expected activity carrying the user's
 * extras. They also check that the nine FAQ sections open and close, and that the tutorial pager
 * holds three WebView videos. Each test gets a fresh backend from Backend.start, and Backend.stop
 * afterwards idles the main looper for about 300 ms so late replies arrive before the server goes
 * down.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The about screen (AcercaDeActivity) and what it opens: FAQ and tutorial (the report has its own test). */
@RunWith(RobolectricTestRunner.class)
public class AcercaDeTest {
    /**
     * Runs before every test so that ApiUrls already point at the local backend when the sign-in
     * request goes out.
     */
    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Backend.stop keeps idling the main looper briefly before stopping the server, so replies
     * still in flight reach the screens first.
     */
    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        // The helper opens later expects user id 1 in every started intent, so each check depends
        // on this signed-in user.
        AcercaDeActivity about = Screens.about(Screens.signIn("ana@example.com", "secreto1"));
        // The two entries at the top expand in place rather than starting a screen, so the test
        // reads their detail views' visibility instead of a started intent.
        Screens.click(about, R.id.ly_ayuda);
        assertEquals(View.VISIBLE, about.findViewById(R.id.desgloce_ayuda).getVisibility());
        Screens.click(about, R.id.ly_terminos_condiciones);
        assertEquals(View.VISIBLE, about.findViewById(R.id.desgloce_condiciones).getVisibility());
        // opens consumes the started intent with getNextStartedActivity, so each call sees only
        // the activity its own tap started.
        opens(about, R.id.tutorial, TutorialActivity.class);
        opens(about, R.id.preguntas_frecuentes, FAQActivity.class);
        opens(about, R.id.reportar_problema, ReportarProblemaActivity.class);
        opens(about, R.id.terminos_condiciones, TerminosCondicionesActivity.class);
        opens(about, R.id.aviso_privacidad, AvisoPrivacidadActivity.class);
    }

    @Test
    public void faqAnswersOpenAndClose() throws Exception {
        AcercaDeActivity about = Screens.about(Screens.signIn("ana@example.com", "secreto1"));
        Screens.click(about, R.id.preguntas_frecuentes);
        FAQActivity faq = Screens.next(about, FAQActivity.class);
        // Each pair is a section header to tap and the answer body it should expand.
        int[][] sections = {{R.id.ly_1, R.id.desgloce_1}, {R.id.ly_2, R.id.desgloce_2}, {R.id.ly_3, R.id.desgloce_3},
                {R.id.ly_4, R.id.desgloce_4}, {R.id.ly_5, R.id.desgloce_5}, {R.id.ly_6, R.id.desgloce_6},
                {R.id.ly_7, R.id.desgloce_7}, {R.id.ly_8, R.id.desgloce_8}, {R.id.ly_9, R.id.desgloce_9}};
        for (int[] section : sections) {
            // The first tap must show the body and the second must hide it with GONE rather than
            // INVISIBLE, so each header works as a toggle.
            Screens.click(faq, section[0]);
            assertEquals(View.VISIBLE, faq.findViewById(section[1]).getVisibility());
            Screens.click(faq, section[0]);
            assertEquals(View.GONE, faq.findViewById(section[1]).getVisibility());
        }
    }

    @Test
    public void theTutorialShowsItsThreeVideos() throws Exception {
        AcercaDeActivity about = Screens.about(Screens.signIn("ana@example.com", "secreto1"));
        Screens.click(about, R.id.tutorial);
        TutorialActivity tutorial = Screens.next(about, TutorialActivity.class);
        // Idling lets the pager lay out its pages and the WebViews receive their data before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = tutorial.findViewById(R.id.viewPagerImageSlider_tutorial);
        // The pager opens on item 1, the middle of the three videos, not on the first.
        assertEquals(1, pager.getCurrentItem());
        // A ViewPager2's only child is its internal RecyclerView, whose children are the page
        // views.
        ViewGroup pages = (ViewGroup) pager.getChildAt(0);
        assertEquals(3, pages.getChildCount());
        for (int i = 0; i < 3; i++) {
            WebView video = pages.getChildAt(i).findViewById(R.id.videoWebView);
            // The shadow records the last loadDataWithBaseURL call, so this checks that each page
            // loads an iframe snippet, which needs JavaScript enabled.
            assertTrue(shadowOf(video).getLastLoadDataWithBaseURL().data.startsWith("<iframe"));
            assertTrue(video.getSettings().getJavaScriptEnabled());
        }
    }

    /** Taps an entry and checks the screen it starts, with the signed-in user's extras. */
    private static void opens(AcercaDeActivity about, int entry, Class<?> screen) {
        Screens.click(about, entry);
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Both extras default to 0 when absent, so a screen started without them fails these
        // checks.
        assertEquals(2, intent.getIntExtra("vista", 0));
        assertEquals(1, intent.getIntExtra("id_usuario", 0));
    }
}
