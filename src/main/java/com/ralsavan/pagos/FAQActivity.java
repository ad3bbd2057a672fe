/*
 * Shows a list of nine collapsible questions and, in view mode 2, a menu to edit the contact
 * phone, change the password or log out. onCreate binds every view and wires all the listeners.
 * The dialogs and handlers in this package share state through the activity's public fields: the
 * current dialog, its input fields and userEmail. All network calls are JSON POST bodies sent
 * through Volley on a single lazily built static queue. Replies are handled by listener classes
 * that receive this activity.
 */
package com.ralsavan.pagos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import app.pagos.handlers.FaqContactAlertDismissListener;
import app.pagos.handlers.FaqErrorHandler;
import app.pagos.handlers.FaqJsonRequest;
import app.pagos.handlers.FAQLogoutListener;
import app.pagos.handlers.FaqLogoutRequest;
import app.pagos.handlers.FaqLogoutErrorListener;
import app.pagos.handlers.FaqErrorListener;
import app.pagos.handlers.FaqRequest;
import app.pagos.handlers.FaqPasswordResponseListener;
import app.pagos.handlers.FaqResponseListener;
import app.api.ApiUrls;
import app.pagos.handlers.gestures.SwipeTouchListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * onCreate must run before any listener here uses the public fields, because every view reference
 * is assigned only there.
 */
public class FAQActivity extends AppCompatActivity {

    public View scrollView,backButton, menuLayout, menuButtonLayout, phoneLayout, logoutLayout, changePasswordLayout;

    // Expandable sections
    public View section1, section2, section3, section4, section5, section6, section7, section8, section9;
    /**
     * Each section has one up/down arrow pair, and the toggle handlers keep it in step with the
     * section's detail view.
     */
    public ImageView arrowUp1, arrowDown1, arrowUp2, arrowDown2, arrowUp3, arrowDown3, arrowUp4, arrowDown4, arrowUp5, arrowDown5, arrowUp6, arrowDown6, arrowUp7, arrowDown7, arrowUp8, arrowDown8, arrowUp9, arrowDown9;
    public TextView detail1, detail3, detail4, detail5, detail6, detail7, detail8, detail9;
    /**
     * Unlike the other details this one is held as a plain View, so its layout element may be
     * something other than a TextView. The toggle only needs the visibility calls.
     */
    public View detail2;
    /**
     * Read from the "vista" intent extra; only the value 2 turns on the admin menu and loads the
     * user's email.
     */
    public int viewMode;
    /**
     * Shown in both dialogs and sent with the logout request. It stays null unless viewMode is 2.
     */
    public String userEmail;
    /**
     * Holds whichever dialog was built last, either the contact or the password one.
     * CancelDialogListener dismisses through this field.
     */
    public Dialog dialog;
    public TextView currentPasswordText, newPasswordText, confirmPasswordText;
    public EditText areaCodeField, phoneNumberField;
    public Button savePhoneButton;
    /**
     * Filled from the password inputs each time save is pressed, then hashed before sending.
     */
    public String currentPassword, newPassword, confirmPassword;
    /** One queue for the whole process, built on the application context. */
    private static RequestQueue requestQueue;

    /**
     * Builds the queue once on the application context, so queued requests are not tied to this
     * activity instance and survive finish(). ContactDialogListener reaches it through
     * loadContactInfo.
     */
    private static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // Forces the day theme for the whole app process, not just this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        //region Variables init
        scrollView = (View) findViewById(R.id.scroll);
        backButton = (View) findViewById(R.id.ly_back_faq);
        menuLayout = (View) findViewById(R.id.ly_menu);
        menuButtonLayout = (View) findViewById(R.id.ly_boton_menu);
        phoneLayout = (View) findViewById(R.id.ly_admin_telefono);
        logoutLayout = (View) findViewById(R.id.ly_cerrar_sesion);
        changePasswordLayout = (View) findViewById(R.id.ly_cambiar_contrasenia);
        findViewById(R.id.ly_admin_acerca_de);
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when the "vista" key is absent, which leaves the admin menu
        // hidden.
        viewMode = bundle.getInt("vista");
        section1 = (View) findViewById(R.id.ly_1);
        arrowDown1 = (ImageView) findViewById(R.id.abajo_1);
        arrowUp1 = (ImageView) findViewById(R.id.arriba_1);
        detail1 = (TextView) findViewById(R.id.desgloce_1);
        section2 = (View) findViewById(R.id.ly_2);
        arrowDown2 = (ImageView) findViewById(R.id.abajo_2);
        arrowUp2 = (ImageView) findViewById(R.id.arriba_2);
        detail2 = (View) findViewById(R.id.desgloce_2);
        section3 = (View) findViewById(R.id.ly_3);
        arrowDown3 = (ImageView) findViewById(R.id.abajo_3);
        arrowUp3 = (ImageView) findViewById(R.id.arriba_3);
        detail3 = (TextView) findViewById(R.id.desgloce_3);
        section4 = (View) findViewById(R.id.ly_4);
        arrowDown4 = (ImageView) findViewById(R.id.abajo_4);
        arrowUp4 = (ImageView) findViewById(R.id.arriba_4);
        detail4 = (TextView) findViewById(R.id.desgloce_4);
        section5 = (View) findViewById(R.id.ly_5);
        arrowDown5 = (ImageView) findViewById(R.id.abajo_5);
        arrowUp5 = (ImageView) findViewById(R.id.arriba_5);
        detail5 = (TextView) findViewById(R.id.desgloce_5);
        section6 = (View) findViewById(R.id.ly_6);
        arrowDown6 = (ImageView) findViewById(R.id.abajo_6);
        arrowUp6 = (ImageView) findViewById(R.id.arriba_6);
        detail6 = (TextView) findViewById(R.id.desgloce_6);
        section7 = (View) findViewById(R.id.ly_7);
        arrowDown7 = (ImageView) findViewById(R.id.abajo_7);
        arrowUp7 = (ImageView) findViewById(R.id.arriba_7);
        detail7 = (TextView) findViewById(R.id.desgloce_7);
        section8 = (View) findViewById(R.id.ly_8);
        arrowDown8 = (ImageView) findViewById(R.id.abajo_8);
        arrowUp8 = (ImageView) findViewById(R.id.arriba_8);
        detail8 = (TextView) findViewById(R.id.desgloce_8);
        section9 = (View) findViewById(R.id.ly_9);
        arrowDown9 = (ImageView) findViewById(R.id.abajo_9);
        arrowUp9 = (ImageView) findViewById(R.id.arriba_9);
        detail9 = (TextView) findViewById(R.id.desgloce_9);
        //endregion

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back control just closes this screen, with no state to save.
                finish();
            }
        });

        //region Onclick actions
        // Actions onClick to sections expand

        section1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // A detail counts as collapsed only when it is GONE; any other state, including
                // INVISIBLE, takes the collapse branch. Each tap flips the detail and swaps which
                // arrow shows.
                if (detail1.getVisibility() == View.GONE) {
                    arrowDown1.setVisibility(View.GONE);
                    arrowUp1.setVisibility(View.VISIBLE);
                    detail1.setVisibility(View.VISIBLE);
                } else {
                    arrowDown1.setVisibility(View.VISIBLE);
                    arrowUp1.setVisibility(View.GONE);
                    detail1.setVisibility(View.GONE);
                }
            }
        });
        // Sections 2 to 9 repeat the section 1 toggle, each with its own arrow pair and detail
        // view.
        section2.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (detail2.getVisibility() == View.GONE) {
                    arrowDown2.setVisibility(View.GONE);
                    arrowUp2.setVisibility(View.VISIBLE);
                    detail2.setVisibility(View.VISIBLE);
                } else {
                    arrowDown2.setVisibility(View.VISIBLE);
                    arrowUp2.setVisibility(View.GONE);
                    detail2.setVisibility(View.GONE);
                }
            }
        });
        section3.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (detail3.getVisibility() == View.GONE) {
                    arrowDown3.setVisibility(View.GONE);
                    arrowUp3.setVisibility(View.VISIBLE);
                    detail3.setVisibility(View.VISIBLE);
                } else {
                    arrowDown3.setVisibility(View.VISIBLE);
                    arrowUp3.setVisibility(View.GONE);
                    detail3.setVisibility(View.GONE);
                }
            }
        });
        section4.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (detail4.getVisibility() == View.GONE) {
                    arrowDown4.setVisibility(View.GONE);
                    arrowUp4.setVisibility(View.VISIBLE);
                    detail4.setVisibility(View.VISIBLE);
                } else {
                    arrowDown4.setVisibility(View.VISIBLE);
                    arrowUp4.setVisibility(View.GONE);
                    detail4.setVisibility(View.GONE);
                }
            }
        });
        section5.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (detail5.getVisibility() == View.GONE) {
                    arrowDown5.setVisibility(View.GONE);
                    arrowUp5.setVisibility(View.VISIBLE);
                    detail5.setVisibility(View.VISIBLE);
                } else {
                    arrowDown5.setVisibility(View.VISIBLE);
                    arrowUp5.setVisibility(View.GONE);
                    detail5.setVisibility(View.GONE);
                }
            }
        });
        section6.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (detail6.getVisibility() == View.GONE) {
                    arrowDown6.setVisibility(View.GONE);
                    arrowUp6.setVisibility(View.VISIBLE);
                    detail6.setVisibility(View.VISIBLE);
                } else {
                    arrowDown6.setVisibility(View.VISIBLE);
                    arrowUp6.setVisibility(View.GONE);
                    detail6.setVisibility(View.GONE);
                }
            }
        });
        section7.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (detail7.getVisibility() == View.GONE) {
                    arrowDown7.setVisibility(View.GONE);
                    arrowUp7.setVisibility(View.VISIBLE);
                    detail7.setVisibility(View.VISIBLE);
                } else {
                    arrowDown7.setVisibility(View.VISIBLE);
                    arrowUp7.setVisibility(View.GONE);
                    detail7.setVisibility(View.GONE);
                }
            }
        });
        section8.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (detail8.getVisibility() == View.GONE) {
                    arrowDown8.setVisibility(View.GONE);
                    arrowUp8.setVisibility(View.VISIBLE);
                    detail8.setVisibility(View.VISIBLE);
                } else {
                    arrowDown8.setVisibility(View.VISIBLE);
                    arrowUp8.setVisibility(View.GONE);
                    detail8.setVisibility(View.GONE);
                }
            }
        });
        section9.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (detail9.getVisibility() == View.GONE) {
                    arrowDown9.setVisibility(View.GONE);
                    arrowUp9.setVisibility(View.VISIBLE);
                    detail9.setVisibility(View.VISIBLE);
                } else {
                    arrowDown9.setVisibility(View.VISIBLE);
                    arrowUp9.setVisibility(View.GONE);
                    detail9.setVisibility(View.GONE);
                }
            }
        });

        // User email for the admin view
        SharedPreferences preferences = FAQActivity.this.getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        // The email is looked up only in mode 2. The intent extra is read first, but the stored
        // "correoUsuario" preference then overwrites it, defaulting to an empty string.
        if (viewMode == 2) {
            bundle = getIntent().getExtras();
            userEmail = bundle.getString("correoUsuario");
            userEmail = preferences.getString("correoUsuario","");
        }

        // Only mode 2 shows the menu button; each tap toggles the menu.
        if (viewMode == 2) {
            menuButtonLayout.setVisibility(View.VISIBLE);
        } else {
            menuButtonLayout.setVisibility(View.GONE);
        }
        // The toggle is wired in every mode. In modes other than 2 the button is GONE, so it
        // cannot be tapped.
        menuButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(menuLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        // Uses the same preferences file (named by the app_name string) as the rest of the screen,
        // so the dialog reads the same stored user name and id.
        phoneLayout.setOnClickListener(new ContactDialogListener(FAQActivity.this, preferences));

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device id and the stored push token go with the email so the server can
                // identify which registration to drop.
                String deviceId = Settings.Secure.getString(FAQActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences preferences = FAQActivity.this.getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                String token = preferences.getString("token_firebase_pagos", "");
                try {
                    RequestQueue queue = getRequestQueue(FAQActivity.this);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("correo",userEmail);
                    jsonObject.put("token",token);
                    jsonObject.put("deviceId",deviceId);
                    final String mRequestBody = jsonObject.toString();
                    Request<String> stringRequest = new FaqLogoutRequest(FAQActivity.this, Request.Method.POST, ApiUrls.logoutPagos, new FAQLogoutListener(FAQActivity.this), new FaqLogoutErrorListener(FAQActivity.this), mRequestBody);
                    // Volley retry policy: a 1000 ms timeout, one retry, and a multiplier of 1.0.
                    // The retry's timeout grows by the multiplier, from 1000 ms to 2000 ms.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000,1, (float) 1.0));
                    queue.add(stringRequest);
                } catch (Exception ex) { Log.e("Error", ex.toString()); }
                // The screen closes straight after queueing, whether or not the request was built.
                // The reply goes to FAQLogoutListener/FaqLogoutErrorListener, which are given this
                // activity even though it is finishing.
                finish();
            }
        });

        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the menu first, so the dialog opens over a clean screen.
                menuLayout.setVisibility(View.GONE);
                // Overwrites the shared dialog field, so the close handler below dismisses this
                // password dialog.
                dialog = new Dialog(FAQActivity.this);
                dialog.setContentView(R.layout.alert_cambiar_contrasenia);
                currentPasswordText = (TextView) dialog.findViewById(R.id.txt_contrasenia_actual);
                newPasswordText = (TextView) dialog.findViewById(R.id.txt_contrasenia_nueva);
                confirmPasswordText = (TextView) dialog.findViewById(R.id.txt_contrasenia_nueva_confirmar);
                final Button savePasswordButton = (Button) dialog.findViewById(R.id.btn_guardar_pass);
                final View close = (View) dialog.findViewById(R.id.close);
                TextView userEmailText = (TextView) dialog.findViewById(R.id.correo_contrasenia);
                userEmailText.setText(userEmail);

                savePasswordButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        currentPassword = currentPasswordText.getText().toString();
                        newPassword = newPasswordText.getText().toString();
                        confirmPassword = confirmPasswordText.getText().toString();

                        View focusView = null;
                        boolean cancelar = false;

                        // Errors from the previous attempt are cleared first, so only problems in
                        // the current input are shown.
                        currentPasswordText.setError(null);
                        newPasswordText.setError(null);
                        confirmPasswordText.setError(null);

                        // Only the first empty field, checked in on-screen order, is flagged and
                        // focused. Example: with all three empty, only the current-password field
                        // shows the error.
                        if (TextUtils.isEmpty(currentPassword)) {
                            currentPasswordText.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = currentPasswordText;
                            cancelar = true;
                        } else if (TextUtils.isEmpty(newPassword)) {
                            newPasswordText.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = newPasswordText;
                            cancelar = true;
                        } else if (TextUtils.isEmpty(confirmPassword)) {
                            confirmPasswordText.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = confirmPasswordText;
                            cancelar = true;
                        }

                        if (cancelar) {
                            focusView.requestFocus();
                        } else {

                            // Reached only when all three fields are non-empty. The keyboard is
                            // hidden before the request is sent.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {  // verify if the soft keyboard is open
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }

                            String password1 = currentPassword;
                            String password2 = newPassword;
                            String password3 = confirmPassword;

                            try {

                                // Passwords are sent as SHA-256 hex digests
                                MessageDigest md = null;
                                try { md = MessageDigest.getInstance("SHA-256"); } catch (NoSuchAlgorithmException e) { e.printStackTrace(); }
                                // MessageDigest.digest() finishes the hash and resets the digest.
                                // That lets one instance produce three independent SHA-256 hashes
                                // in a row.
                                byte[] hash = md.digest(password1.getBytes());
                                StringBuffer hexString = new StringBuffer();

                                byte[] hash2 = md.digest(password2.getBytes());
                                StringBuffer hexString2 = new StringBuffer();

                                byte[] hash3 = md.digest(password3.getBytes());
                                StringBuffer hexString3 = new StringBuffer();

                                // Each of the 32 digest bytes becomes two lowercase hex digits; %x
                                // on a Byte treats it as unsigned. For example, -1 gives "ff" and
                                // 10 gives "0a", so every string is 64 characters long.
                                for (byte aHash : hash) {
                                    String hex = String.format("%02x", aHash);
                                    hexString.append(hex);
                                }

                                for (byte aHash : hash2) {
                                    String hex = String.format("%02x", aHash);
                                    hexString2.append(hex);
                                }

                                for (byte aHash : hash3) {
                                    String hex = String.format("%02x", aHash);
                                    hexString3.append(hex);
                                }

                                final String mRequestBody;
                                SharedPreferences preferences = FAQActivity.this.getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);

                                RequestQueue queue = getRequestQueue(FAQActivity.this);

                                JSONObject jsonObject = new JSONObject();
                                // The user id comes from preferences and defaults to 0. All three
                                // digests are sent as they are, so the server receives both
                                // new-password values.
                                jsonObject.put("id_usuario", preferences.getInt("idUsuario", 0));
                                jsonObject.put("contrasenia_actual",hexString.toString());
                                jsonObject.put("contrasenia_nueva",hexString2.toString());
                                jsonObject.put("contrasenia_nueva_confirmar",hexString3.toString());
                                mRequestBody = jsonObject.toString();

                                // The reply goes to FaqPasswordResponseListener and failures go to
                                // FaqErrorListener. Both are bound to this activity.
                                Request<String> stringRequest = new FaqRequest(FAQActivity.this, Request.Method.POST, ApiUrls.updatePassword, new FaqPasswordResponseListener(FAQActivity.this), new FaqErrorListener(FAQActivity.this), mRequestBody);

                                // Same policy as logout: 1000 ms, one retry, no extra growth
                                // beyond the multiplier of 1.0.
                                stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000,1, (float) 1.0));
                                queue.add(stringRequest);

                            } catch (Exception ex) { Log.e("Error password", ex.toString()); }
                        }

                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The password fields are emptied before the dialog is dismissed.
                        currentPasswordText.setText("");
                        newPasswordText.setText("");
                        confirmPasswordText.setText("");

                        // Ocultar teclado
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {  // verify if the soft keyboard is open
                            // Hides the keyboard using the close button's window token, which
                            // belongs to the dialog window rather than the activity window.
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        dialog.dismiss();

                    }
                });

                // Shown last, after all listeners are attached, so no tap can reach an unwired
                // button.
                dialog.show();
            }
        });

        // Clicks fuera del menu
        scrollView.setOnTouchListener(new SwipeTouchListener(this) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the scrolling content closes the menu, which is how a tap outside
                // the menu dismisses it.
                menuLayout.setVisibility(View.GONE);
                // The event is then passed to the swipe detector, and its return value tells the
                // scroll view whether the event was consumed.
                return gestureDetector.onTouchEvent(event);
            }

            @Override
            public void onSwipeTop() {
            }
            @Override
            public void onSwipeBottom() {
            }
            @Override
            public void onSwipeRight() {
                // A right swipe acts like the back button. The other three directions do nothing.
                finish();
            }
            @Override
            public void onSwipeLeft() {
            }
        });

        //endregion

    }

    @Override
    public void onStart() {
        super.onStart();

        // To verify if the soft keyboard is open
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Asks for the keyboard to stay hidden each time the screen becomes visible, if the input
        // method manager reports active.
        if (imm.isActive()) { getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); }

    }

    /**
     * Requests the stored contact phone for userId under the key "idUsuario". Replies go to
     * FaqResponseListener and FaqErrorHandler bound to the given activity. It is static so
     * ContactDialogListener can call it with its own activity reference.
     */
    public static void loadContactInfo(FAQActivity context, int userId) {
        // The body is a JSON object with the single key "idUsuario". For example, userId 42 gives
        // {"idUsuario":42}.
        try {
            RequestQueue queue = getRequestQueue(context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("idUsuario",userId);
            final String mRequestBody = jsonObject.toString();
            Request<String> stringRequest = new FaqJsonRequest(context, Request.Method.POST, ApiUrls.getTelefono,new FaqResponseListener(context), new FaqErrorHandler(context), mRequestBody);
            // The lookup allows 3000 ms, one retry, and a multiplier of 1.0, so the retry waits up
            // to 6000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000,1, (float) 1.0));
            queue.add(stringRequest);
        } catch (Exception ex) {
            // An exception while building or queueing the request is shown as an alert whose OK
            // button is handled by FaqContactAlertDismissListener. Network failures after queueing
            // go to FaqErrorHandler instead.
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
            alertDialog.setTitle("Grupo Residencial Ejemplo");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
            alertDialog.setButton(context.getResources().getString(android.R.string.ok), new FaqContactAlertDismissListener(context));
            alertDialog.show();
        }
    }

}
