/*
 * Shows three tutorial videos in a paged carousel. When started with view mode 2, it also offers a
 * settings menu with phone editing, logout and password change. The public fields hold the current
 * dialog and its inputs so that separate listener classes such as PhoneDialogClickListener and
 * PhoneDialogSaveListener can share them with this class. Each menu action builds a new Dialog and
 * overwrites the dialog field. Server calls go through Volley with JSON bodies built from user
 * input and from values in the app_name preferences file, and this class's requests share one
 * lazily created queue.
 */
package com.ralsavan.pagos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import com.android.volley.toolbox.Volley;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import app.pagos.handlers.gestures.SwipeTouchListener;
import app.api.ApiUrls;
import app.historial.TutorialAdapter;
import app.pagos.handlers.TutorialPhoneResponseListener;
import app.pagos.handlers.TutorialErrorListener;
import app.pagos.handlers.TutorialJsonRequest;
import app.pagos.models.Token;
import app.pagos.handlers.TutorialDismissListener;
import app.pagos.handlers.LogoutResponseListener;
import app.pagos.handlers.TutorialErrorListener2;
import app.pagos.handlers.TutorialJsonRequest2;
import app.pagos.handlers.PasswordResponseListener2;
import app.pagos.handlers.PasswordErrorListener2;
import app.pagos.handlers.TutorialRequest2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import org.json.JSONObject;

public class TutorialActivity extends AppCompatActivity {
    public View backButton;
    public ViewPager2 tutorialPager;

    public View menuButtonLayout;
    /**
     * Toggled by the menu button. It is hidden again by any touch on the scroll view and whenever
     * a dialog opens.
     */
    public View menuLayout;
    public View scrollView;

    /**
     * Set only when viewMode is 2, and otherwise left null. It is shown in the dialogs and sent as
     * the logout email.
     */
    public String userEmail;
    public TextView currentPasswordInput;
    public TextView newPasswordInput;
    public TextView confirmPasswordInput;

    /**
     * These three strings are refilled from the password inputs on each save tap.
     */
    public String currentPassword;
    public String newPassword;
    public String newPasswordConfirm;

    public View adminPhoneLayout;
    /**
     * Assigned by PhoneDialogClickListener each time the phone dialog opens, then read by
     * PhoneDialogSaveListener.
     */
    public EditText areaCodeInput;
    public EditText phoneInput;
    public Button savePhoneButton;

    public View logoutLayout;
    public View changePasswordLayout;

    /**
     * Read from the "vista" extra. The value 2 makes the menu button visible and loads the email.
     */
    public int viewMode;

    /**
     * Holds whichever dialog was opened most recently; the phone and password dialogs both write
     * here.
     */
    public Dialog dialog;

    /**
     * The shared queue for this class's requests, created on demand by getRequestQueue.
     */
    private static RequestQueue requestQueue;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // This sets the night mode for the whole app, not just this screen, and always picks the
        // light theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        scrollView = findViewById(R.id.scroll);
        // Any touch on the scroll area first hides the menu and then goes to the inherited
        // gestureDetector. Only a right swipe acts, and it closes the screen like the back button.
        scrollView.setOnTouchListener(new SwipeTouchListener(TutorialActivity.this) {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                menuLayout.setVisibility(View.GONE);
                return gestureDetector.onTouchEvent(event);
            }
            @Override
            public void onSwipeLeft() { }
            @Override
            public void onSwipeTop() { }
            @Override
            public void onSwipeRight() { finish(); }
            @Override
            public void onSwipeBottom() { }
        });
        backButton = findViewById(R.id.ly_back_tutorial);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        menuLayout = findViewById(R.id.ly_menu);
        menuButtonLayout = findViewById(R.id.ly_boton_menu);
        adminPhoneLayout = findViewById(R.id.ly_admin_telefono);
        logoutLayout = findViewById(R.id.ly_cerrar_sesion);
        changePasswordLayout = findViewById(R.id.ly_cambiar_contrasenia);
        findViewById(R.id.ly_admin_acerca_de);

        Bundle Tutorial = getIntent().getExtras();
        // Chooses between the plain tutorial and the logged-in mode with the menu.
        viewMode =  Tutorial.getInt("vista");

        tutorialPager =  (ViewPager2) findViewById(R.id.viewPagerImageSlider_tutorial);
        tutorialPager.setClipToPadding(false);
        tutorialPager.setClipChildren(false);
        // Keeps up to three pages built on each side; with only three pages, all of them stay laid
        // out.
        tutorialPager.setOffscreenPageLimit(3);
        // Child 0 is the pager's internal RecyclerView. Turning off over-scroll removes the edge
        // glow at the first and last page.
        tutorialPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();

        // Adds a 20 px gap between neighbouring pages.
        compositePageTransformer.addTransformer(new MarginPageTransformer(20));
        compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The page in focus (position 0) keeps full height at 1.0, a page one step away
                // (±1) shrinks to 0.85, and a page halfway (0.5) scales to 0.925.
                float v = 1 - Math.abs(position);
                page.setScaleY(0.85f + v * 0.15f);
            }
        });
        tutorialPager.setPageTransformer(compositePageTransformer);
        // Builds one Token per video, pairing an iframe embed snippet with an id from video1 to
        // video3; the loop index picks which snippet is used.
        Vector<Token> tokens = new Vector();
        String path = "";
        String videoId = "";
        for (int i = 0; i < 3; i++) {
            if(i == 0) {
                path = "<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/VTmCjrXw_oI\" frameborder=\"0\" allowfullscreen></iframe>";
                videoId = "video1";
            } else if (i == 1) {
                path = "<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/NyoOF3vA9-g\" frameborder=\"0\" allowfullscreen></iframe>";
                videoId = "video2";
            } else {
                path = "<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/iaUkkp2ja7I\" frameborder=\"0\" allowfullscreen></iframe>";
                videoId = "video3";
            }
            tokens.add(new Token(path, videoId));
        }
        tutorialPager.setAdapter(new TutorialAdapter(tokens, tutorialPager, this));
        // Opens on the middle page of the three, so a neighbour shows on each side.
        tutorialPager.setCurrentItem(1, true);
        // Because clipping is off for both padding and children, the 100 px padding leaves space
        // where the neighbouring pages show.
        tutorialPager.setPadding(100, 100, 100, 100);

        SharedPreferences sp = this.getSharedPreferences(this.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);

        // The second assignment wins, so the email comes from preferences, with an empty string as
        // the default.
        if (viewMode == 2) {
            userEmail = Tutorial.getString("correoUsuario");
            userEmail = sp.getString("correoUsuario", "");
        }

        if(viewMode == 2) {
            menuButtonLayout.setVisibility(View.VISIBLE);
        }
        else {
            menuButtonLayout.setVisibility(View.GONE);
        }

        menuButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(menuLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        // Passes the same preferences object so the dialog can read the stored name and user id.
        adminPhoneLayout.setOnClickListener(new PhoneDialogClickListener(this, sp));

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout body carries the email, the stored push token and this ANDROID_ID.
                String UUID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences sp = TutorialActivity.this.getSharedPreferences(TutorialActivity.this.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                String tokenFirebase = sp.getString("token_firebase_pagos", "");
                try {
                    RequestQueue rq = getRequestQueue(TutorialActivity.this);
                    JSONObject rp = new JSONObject();
                    rp.put("correo", userEmail);
                    rp.put("token", tokenFirebase);
                    rp.put("deviceId", UUID);

                    final String mRequestBody = rp.toString();
                    Request<String> jsonObjectRequest = new TutorialJsonRequest2(TutorialActivity.this, Request.Method.POST, ApiUrls.logoutPagos,
                            new LogoutResponseListener(TutorialActivity.this),
                            new TutorialErrorListener2(TutorialActivity.this), mRequestBody);
                    // Timeout is 1000 ms with one retry; at a multiplier of 1.0 the retry waits
                    // 2000 ms.
                    int socketTimeout = 1000;
                    DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
                    jsonObjectRequest.setRetryPolicy(policy);
                    rq.add(jsonObjectRequest);
                }catch (Exception ex){
                    Log.e("Error", ex.toString());
                }
                // Runs whether or not the request was enqueued and does not wait for a reply, so
                // the screen closes at once. LogoutResponseListener still receives this activity.
                finish();
            }
        });

        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.GONE);
                dialog = new Dialog(TutorialActivity.this);
                dialog.setContentView(R.layout.alert_cambiar_contrasenia);

                // The inputs are kept in fields so the save listener below reads their text when
                // the button is tapped.
                currentPasswordInput = (TextView) dialog.findViewById(R.id.txt_contrasenia_actual);
                newPasswordInput = (TextView) dialog.findViewById(R.id.txt_contrasenia_nueva);
                confirmPasswordInput = (TextView) dialog.findViewById(R.id.txt_contrasenia_nueva_confirmar);
                final Button changePass = (Button) dialog.findViewById(R.id.btn_guardar_pass);
                View close = dialog.findViewById(R.id.close);
                TextView email = (TextView) dialog.findViewById(R.id.correo_contrasenia);
                email.setText(userEmail);
                changePass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPassword = currentPasswordInput.getText().toString();
                        newPassword = newPasswordInput.getText().toString();
                        newPasswordConfirm = confirmPasswordInput.getText().toString();

                        currentPasswordInput.setError(null);
                        newPasswordInput.setError(null);
                        confirmPasswordInput.setError(null);

                        // Only the first empty field, in on-screen order, is flagged and focused;
                        // the other fields get no error on that tap.
                        boolean error = false;
                        View focusView = null;

                        // setError with a Drawable needs the icon's bounds set, so the icon takes
                        // its intrinsic size here.
                        Drawable warningIcon = getResources().getDrawable(R.drawable.ic_advertencia);
                        warningIcon.setBounds(0, 0, warningIcon.getIntrinsicWidth(), warningIcon.getIntrinsicHeight());
                        if (TextUtils.isEmpty(currentPassword)) {
                            currentPasswordInput.setError("Campo requerido", warningIcon);
                            focusView = currentPasswordInput;
                            error = true;
                        } else if (TextUtils.isEmpty(newPassword)) {
                            newPasswordInput.setError("Campo requerido",  warningIcon);
                            focusView = newPasswordInput;
                            error = true;
                        } else if (TextUtils.isEmpty(newPasswordConfirm)) {
                            confirmPasswordInput.setError("Campo requerido",  warningIcon);
                            focusView = confirmPasswordInput;
                            error = true;
                        }

                        if (error)
                            focusView.requestFocus();
                        else {
                            // Hides the keyboard before the request goes out, but only if an input
                            // method is active.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive())
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                            String password = currentPassword;
                            String password2 = newPassword;
                            String password3 = newPasswordConfirm;
                            MessageDigest md = null;
                            try {
                                try {
                                    md = MessageDigest.getInstance("SHA-256");
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                }
                                // Passwords are sent to the server as SHA-256 hex digests
                                byte[] hash1 = md.digest(password.getBytes());
                                StringBuffer sb1 = new StringBuffer();

                                // digest() resets the MessageDigest after each call, so one
                                // instance hashes the three passwords independently.
                                byte[] hash2 = md.digest(password2.getBytes());
                                StringBuffer sb2 = new StringBuffer();

                                byte[] hash3 = md.digest(password3.getBytes());
                                StringBuffer sb3 = new StringBuffer();

                                // %02x writes two lowercase hex digits from each byte's unsigned
                                // value, so 0x0a becomes 0a and byte -1 becomes ff. Each 32-byte
                                // hash therefore gives 64 characters.
                                for (byte b : hash1)
                                    sb1.append(String.format("%02x", b));
                                for (byte b : hash2)
                                    sb2.append(String.format("%02x", b));
                                for (byte b : hash3)
                                    sb3.append(String.format("%02x", b));

                                final SharedPreferences sp = TutorialActivity.this.getSharedPreferences(TutorialActivity.this.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                                // Falls back to 0 when no user id has been saved.
                                int idUsuario = sp.getInt("idUsuario", 0);
                                RequestQueue rq = getRequestQueue(TutorialActivity.this);
                                JSONObject rp = new JSONObject();
                                rp.put("id_usuario", idUsuario);
                                rp.put("contrasenia_actual", sb1.toString());
                                rp.put("contrasenia_nueva", sb2.toString());
                                rp.put("contrasenia_nueva_confirmar", sb3.toString());

                                final String mRequestBody = rp.toString();
                                Request<String> jsonObjectRequest = new TutorialRequest2(TutorialActivity.this, Request.Method.POST, ApiUrls.updatePassword,
                                        new PasswordResponseListener2(TutorialActivity.this),
                                        new PasswordErrorListener2(TutorialActivity.this), mRequestBody);
                                int socketTimeout = 1000;
                                // With zero retries, a password change is tried once with a 1000
                                // ms timeout.
                                DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
                                jsonObjectRequest.setRetryPolicy(policy);
                                rq.add(jsonObjectRequest);

                            }catch (Exception ex){
                                Log.e("Error password", ex.toString());
                            }
                        }
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the typed passwords before closing the dialog. dismiss() removes
                        // the dialog, and the next menu tap builds a fresh one.
                        currentPasswordInput.setText(""); newPasswordInput.setText(""); confirmPasswordInput.setText("");
                        dialog.dismiss();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive())
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                });
                // Unlike the phone dialog, this one keeps Dialog's default behaviour of being
                // cancellable.
                dialog.show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the screen starts, the keyboard is hidden if an input method is active.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Posts the user id to the phone lookup endpoint and sends the reply to
     * TutorialPhoneResponseListener with this activity. It is static so PhoneDialogClickListener
     * can call it with the activity it holds. Only errors while the request is built show the
     * alert here; network errors go to TutorialErrorListener.
     */
    public static void fetchUserInfo(final TutorialActivity activity, int userId) {
        try {
            RequestQueue rq = getRequestQueue(activity);
            JSONObject rp = new JSONObject();
            rp.put("idUsuario", userId);

            final String mRequestBody = rp.toString();
            Request<String> jsonObjectRequest = new TutorialJsonRequest(activity, Request.Method.POST, ApiUrls.getTelefono,
                    new TutorialPhoneResponseListener(activity),
                    new TutorialErrorListener(activity), mRequestBody);
            int socketTimeout = 3000;
            // Timeout is 3000 ms with one retry, which grows to 6000 ms at a multiplier of 1.0.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            jsonObjectRequest.setRetryPolicy(policy);
            rq.add(jsonObjectRequest);
        }catch (Exception ex){
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Bosque Alto");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new TutorialDismissListener(activity));
            alertDialog.show();
        }
    }

    /**
     * It is synchronized so two first calls at once can't create two queues. It uses the
     * application context so the queue does not keep the calling activity alive.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }


}
