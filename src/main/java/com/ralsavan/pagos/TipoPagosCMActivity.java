/*
 * Runs the payment-type home screen. onCreate reads vista, idToken and idUsuario from the
 * launching intent, builds a blog image carousel, and wires each tile and menu entry to another
 * activity or to a dialog shown in place. vista == 2 selects one mode: a menu that toggles, a
 * notifications icon and the admin screens. Any other value selects the other mode: a benefits
 * dialog, swipe-right to close, and ReferenciaActivity. All network calls share one Volley queue
 * that is created on first use: a token update on each onStart, the blog list, phone lookup and
 * update, logout, and a hashed password change. User data such as idUsuario, name and email is
 * read back from a SharedPreferences file named after the app_name string.
 */
package com.ralsavan.pagos;

import com.android.volley.Request;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.pagos.handlers.DismissTipoPagosListener;
import app.pagos.handlers.LogoutSuccessListener;
import app.pagos.handlers.PasswordChangeResponseListener;
import app.pagos.handlers.TipoPagosCMErrorListener;
import app.pagos.handlers.TipoPagosCMErrorListener2;
import app.pagos.handlers.TipoPagosCMErrorListener3;
import app.pagos.handlers.TipoPagosCMJsonRequest2;
import app.pagos.handlers.TipoPagosCMRequest;
import app.pagos.handlers.TipoPagosCMRequest2;
import app.pagos.handlers.TipoPagosCMResponseListener;
import app.pagos.handlers.TipoPagosBlogDismissListener;
import app.pagos.handlers.TipoPagosErrorListener;
import app.pagos.handlers.TipoPagosErrorListener2;
import app.pagos.handlers.TipoPagosJsonRequest;
import app.pagos.handlers.TipoPagosResponseListener;
import app.pagos.handlers.TokenResponseListener;
import app.api.ApiUrls;
import app.pagos.handlers.gestures.SwipeTouchListener;
import app.historial.BlogAdapter;
import app.pagos.models.PaymentRecord;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in public fields that onCreate assigns and the click listeners read later, so
 * those listeners expect onCreate to have run to the end.
 */
public class TipoPagosCMActivity extends AppCompatActivity {

    /**
     * Default returned for the aceptoTerminos preference. A stored value equal to it sends the
     * location tile to AceptarTerminosActivty instead of UbicanosActivity.
     */
    public static final int DEFAULT_VALUE = 0;

    public View pagoMensualidadLayout;
    public View pagoMantenimientoLayout;
    public View notificacionesLayout;
    public View botonMenuLayout;
    public View tipoPagosLayout;
    public View menuLayout;
    public View ubicanosLayout;
    public View promocionesLayout;
    public View adminTelefonoLayout;
    public View cerrarSesionLayout;
    public View cambiarContraseniaLayout;
    public View acercaDeLayout;

    public String correoUsuario;
    /**
     * Holds the benefits, phone and password dialogs in turn. Each handler that builds one
     * overwrites the reference, so the location tile's hide() call acts on whichever of them was
     * built last.
     */
    public Dialog dialogo;
    public TextView registroLink;

    /**
     * Mode taken from the intent extra "vista". A missing extra reads as 0, which takes the non-2
     * branch at every check in this class.
     */
    public int vista;
    /**
     * Forwarded as "idToken" to ReferenciaActivity by both payment tiles.
     */
    public int idToken;
    /**
     * Read from the extra key "idUsuario". Several handlers instead forward the separate extra
     * "id_usuario", and guardarTelefono and encriptar256 send the "idUsuario" preference rather
     * than this field.
     */
    public int idUsuario;
    public String contraseniaActual;
    public String contraseniaNueva;
    public String contraseniaNuevaConfirmar;

    public TextView txtContraseniaActual;
    public TextView txtContraseniaNueva;
    public TextView txtContraseniaNuevaConfirmar;

    public EditText ladaInput;
    public EditText numeroContactoInput;
    public Button guardarTelefonoButton;

    public ViewPager2 imageSlider;
    /**
     * Replaced by the list that cargarImagenesBlog returns. That list starts empty and is filled
     * when the blog response arrives, and the response handler then assigns the same list object
     * here again.
     */
    public List<PaymentRecord> imagenesBlog = new ArrayList<>();
    /**
     * Created on first use by obtenerColaPeticiones and stopped in onDestroy. Every request in
     * this class goes through it.
     */
    private RequestQueue colaPeticiones;
    /**
     * Counts failed blog loads for the life of this activity instance. Only the error handler
     * changes it, by incrementing it, so a success does not reset it.
     */
    private int intentosBlog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tipo_pagos_cm);
        // Forces the light theme for the whole app process, not only for this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no network, which is why every
        // connectivity check here tests for null before isConnected().
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // When started offline, this non-cancelable dialog is shown, and a second one about the
        // missing connection is shown further down. Each closes only through its own button.
        // dismiss() removes the dialog's window when it is closed.
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            final Dialog loadingDialog = new Dialog(this);
            loadingDialog.setContentView(R.layout.alert_cargar_datos);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            ImageView btnOkCargarDatos = loadingDialog.findViewById(R.id.btn_OK_descargar);
            btnOkCargarDatos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingDialog.dismiss();
                }
            });
        }

        // Sets this screen's entry animation: left_in animates the incoming activity and
        // zoom_back_out the outgoing one.
        overridePendingTransition(R.anim.left_in, R.anim.zoom_back_out);
        pagoMensualidadLayout = findViewById(R.id.ly_pago_mensualidad);
        pagoMantenimientoLayout = findViewById(R.id.ly_pago_mantenimiento);
        notificacionesLayout = findViewById(R.id.ly_icono_notificaciones);
        botonMenuLayout = findViewById(R.id.ly_boton_menu);
        ubicanosLayout = findViewById(R.id.ly_ubicanos);
        promocionesLayout = findViewById(R.id.ly_promociones);
        menuLayout = findViewById(R.id.ly_menu);
        adminTelefonoLayout = findViewById(R.id.ly_admin_telefono);
        cerrarSesionLayout = findViewById(R.id.ly_cerrar_sesion);
        cambiarContraseniaLayout = findViewById(R.id.ly_cambiar_contrasenia);
        acercaDeLayout = findViewById(R.id.ly_admin_acerca_de);
        tipoPagosLayout = findViewById(R.id.ly_activity_tipo_pagos);
        // getExtras() is used without a null check, so the activity must be started with extras.
        // Any int key that is absent reads as 0.
        vista = getIntent().getExtras().getInt("vista");
        idToken = getIntent().getExtras().getInt("idToken");
        idUsuario = getIntent().getExtras().getInt("idUsuario");

        // This preferences file is read again by the dialogs and requests below. A missing key
        // returns the default given at each call.
        SharedPreferences sharedPreferences= this.getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);

        imageSlider = findViewById(R.id.viewPagerImageSlider);
        // Turning off clipping lets the neighbouring pages show inside the horizontal padding that
        // is applied once the adapter is set.
        imageSlider.setClipToPadding(false);
        imageSlider.setClipChildren(false);
        // Keeps up to three pages on each side of the current one laid out, so the neighbours that
        // peek in are already drawn and transformed.
        imageSlider.setOffscreenPageLimit(3);
        imageSlider.setCurrentItem(1, true);
        // Child 0 of a ViewPager2 is its internal RecyclerView. Disabling its over-scroll removes
        // the edge glow at the first and last page.
        imageSlider.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // Adds a 20-pixel gap between neighbouring pages.
        compositePageTransformer.addTransformer(new MarginPageTransformer(20));
        compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Shrinks pages vertically as they move off centre. At position 0, r = 1 and
                // scaleY = 0.9. At position 0.5, r = 0.5 and scaleY = 0.85. A fully adjacent page
                // at position 1 gets 0.8.
                float r = 1 - Math.abs(position);
                page.setScaleY(r * 0.1f + 0.8f);
            }
        });

        imageSlider.setPageTransformer(compositePageTransformer);

        // The blog is requested only when a connection is present. Offline, a second dialog
        // reports the missing connection and the carousel never gets an adapter.
        if (activeNetwork != null && activeNetwork.isConnected())  {
            imagenesBlog = cargarImagenesBlog();
        } else {
            final Dialog errorDialog = new Dialog(this);
            errorDialog.setContentView(R.layout.alert_registro_error);
            TextView registroError = errorDialog.findViewById(R.id.titulo_mensaje);
            registroError.setText("Se requiere conexión a internet");
            TextView mensajeError = errorDialog.findViewById(R.id.mensaje_mensaje_error);
            mensajeError.setText("Verifique su conexión a internet para poder navegar en la aplicación.");
            Button registroSuccess = errorDialog.findViewById(R.id.btn_registro_exito);
            // The error layout also contains a success button, which is hidden so that the dialog
            // offers only the close image.
            registroSuccess.setVisibility(View.GONE);
            // Not cancelable, so back or an outside tap cannot close it; only
            // btn_OK_registro_error dismisses it.
            errorDialog.setCancelable(false);
            errorDialog.show();
            ImageView btnRegistroError = errorDialog.findViewById(R.id.btn_OK_registro_error);
            btnRegistroError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorDialog.dismiss();
                }
            });
        }

        int aceptoTerminos = sharedPreferences.getInt("aceptoTerminos", 0);

        // In vista 2 the menu button and notifications icon are shown. The email used by later
        // dialogs and intents comes from preferences.
        if (vista == 2) {
            getIntent().getExtras().getString("nombreUsuario");
            correoUsuario = getIntent().getExtras().getString("correoUsuario");

            /*
            Lee los datos desde sharedPreferences
             */
            String nombreUsuario = sharedPreferences.getString("nombreUsuario","");
            // The stored preference replaces the email that was just read from the intent, so the
            // preference value is the one the rest of the screen uses.
            correoUsuario = sharedPreferences.getString("correoUsuario","");

            botonMenuLayout.setVisibility(View.VISIBLE);
            notificacionesLayout.setVisibility(View.VISIBLE);
        } else {
            // In any other mode the side menu and notifications icon are hidden and a
            // non-cancelable benefits dialog opens at once.
            menuLayout.setVisibility(View.GONE);
            botonMenuLayout.setVisibility(View.VISIBLE);
            notificacionesLayout.setVisibility(View.GONE);
            dialogo= new Dialog(TipoPagosCMActivity.this);
            dialogo.setContentView(R.layout.alert_beneficios);
            dialogo.setCancelable(false);
            registroLink = dialogo.findViewById(R.id.btn_ir_registro);
            ImageView closeButton = dialogo.findViewById(R.id.btn_close_beneficios);

            // Opening the registration screen leaves the benefits dialog open; only its close
            // image dismisses it.
            registroLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menuLayout.setVisibility(View.GONE);
                    int vista = 1;
                    Bundle extras = new Bundle();
                    extras.putInt("vista", vista);
                    Intent paginaRegistro = new Intent(TipoPagosCMActivity.this, RegistroActivity.class);
                    paginaRegistro.putExtra("vista", vista);
                    // CLEAR_TOP with SINGLE_TOP reuses a RegistroActivity that is already in the
                    // task, closing the activities above it, instead of stacking a new copy.
                    paginaRegistro.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(paginaRegistro);
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogo.dismiss();
                }
            });

            dialogo.show();
        }

        // The swipe listener sits on the whole screen layout, so gestures over any part of it not
        // handled by a child reach here.
        tipoPagosLayout.setOnTouchListener(new SwipeTouchListener(TipoPagosCMActivity.this) {
            @Override
            public void onSwipeLeft() {}

            @Override
            public void onSwipeRight() {
                // Swipe right closes the screen only outside vista 2. In vista 2 the gesture is
                // ignored.
                if (vista != 2) {
                    finish();
                }
            }

            @Override
            public void onSwipeTop() {}

            @Override
            public void onSwipeBottom() {}

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the background closes the menu first. The gesture detector then
                // decides whether the touch was a swipe, and its result reports whether the event
                // was consumed.
                menuLayout.setVisibility(View.GONE);
                return this.gestureDetector.onTouchEvent(motionEvent);
            }
        });

        botonMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent;
                Bundle extras;
                // In vista 2 the button toggles the side menu between VISIBLE and GONE.
                if (vista == 2) {
                    if (menuLayout.getVisibility() == View.GONE) {
                        menuLayout.setVisibility(View.VISIBLE);
                    } else {
                        menuLayout.setVisibility(View.GONE);
                    }
                } else {
                    // In the other mode the same button opens AcercaDeActivity instead of a menu.
                    menuLayout.setVisibility(View.GONE);
                    extras = new Bundle();
                    extras.putInt("tipo_pago", 1);
                    extras.putInt("vista", vista);
                    extras.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                    mainIntent = new Intent(TipoPagosCMActivity.this, AcercaDeActivity.class);
                    mainIntent.putExtra("tipo_pago", 1);
                    mainIntent.putExtra("vista", vista);
                    mainIntent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(mainIntent);
                }
            }
        });

        ubicanosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside vista 2, dialogo still refers to the benefits dialog unless another
                // dialog replaced it. hide() keeps it attached, so it can be shown again later.
                if (vista != 2) {
                    dialogo.hide();
                }
                // Connectivity is checked again at click time, because the network may have
                // changed since onCreate.
                ConnectivityManager cm =
                        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected())  {
                    if (ContextCompat.checkSelfPermission(TipoPagosCMActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // The permission request is asynchronous and this code does not wait for
                        // its result. Request code 1000 identifies it.
                        ActivityCompat.requestPermissions(TipoPagosCMActivity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                1000);
                        // The Handler is created on the main thread and runs the navigation 5000
                        // ms later, whether or not the user granted the permission.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The preference is read again inside the delayed task, so a terms
                                // acceptance recorded during the five seconds is seen.
                                int aceptoTerminos = sharedPreferences.getInt("aceptoTerminos", DEFAULT_VALUE);
                                Intent ubicanosIntent;
                                Bundle extras;
                                // A stored 0 means the terms were not accepted. The user goes to
                                // AceptarTerminosActivty first; any other value opens
                                // UbicanosActivity directly.
                                if (aceptoTerminos == DEFAULT_VALUE) {
                                    ubicanosIntent = new Intent(TipoPagosCMActivity.this, AceptarTerminosActivty.class);
                                    ubicanosIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ubicanosIntent.putExtra("vista", vista);
                                    ubicanosIntent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                                    ubicanosIntent.putExtra("idUsuario", getIntent().getExtras().getInt("id_usuario"));
                                    ubicanosIntent.putExtra("nombreUsuario", getIntent().getExtras().getString("nombreUsuario"));
                                    ubicanosIntent.putExtra("correoUsuario", getIntent().getExtras().getString("correoUsuario"));
                                    ubicanosIntent.putExtra("idToken", getIntent().getExtras().getInt("idToken"));
                                    extras = new Bundle();
                                } else {
                                    ubicanosIntent = new Intent(TipoPagosCMActivity.this, UbicanosActivity.class);
                                    ubicanosIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ubicanosIntent.putExtra("vista", vista);
                                    ubicanosIntent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                                    ubicanosIntent.putExtra("idUsuario", getIntent().getExtras().getInt("id_usuario"));
                                    ubicanosIntent.putExtra("nombreUsuario", getIntent().getExtras().getString("nombreUsuario"));
                                    ubicanosIntent.putExtra("correoUsuario", getIntent().getExtras().getString("correoUsuario"));
                                    ubicanosIntent.putExtra("idToken", getIntent().getExtras().getInt("idToken"));
                                    extras = new Bundle();
                                }
                                extras.putInt("vista", vista);
                                extras.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                                extras.putInt("idUsuario", getIntent().getExtras().getInt("id_usuario"));
                                extras.putInt("nombreUsuario", getIntent().getExtras().getInt("nombreUsuario"));
                                extras.putInt("correoUsuario", getIntent().getExtras().getInt("correoUsuario"));
                                extras.putInt("idToken", getIntent().getExtras().getInt("idToken"));
                                // setFlags replaces every flag set earlier with addFlags, so the
                                // started intent carries only CLEAR_TOP and SINGLE_TOP.
                                ubicanosIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(ubicanosIntent);
                            }
                        }, 5000);
                    } else {
                        // Permission already granted: the same terms-or-map choice is made at
                        // once, without the five-second delay.
                        Intent ubicanosIntent;
                        Bundle extras;
                        int aceptoTerminos = sharedPreferences.getInt("aceptoTerminos", DEFAULT_VALUE);
                        if (aceptoTerminos == DEFAULT_VALUE) {
                            ubicanosIntent = new Intent(TipoPagosCMActivity.this, AceptarTerminosActivty.class);
                            ubicanosIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ubicanosIntent.putExtra("vista", vista);
                            ubicanosIntent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                            ubicanosIntent.putExtra("idUsuario", getIntent().getExtras().getInt("id_usuario"));
                            ubicanosIntent.putExtra("nombreUsuario", getIntent().getExtras().getString("nombreUsuario"));
                            ubicanosIntent.putExtra("correoUsuario", getIntent().getExtras().getString("correoUsuario"));
                            ubicanosIntent.putExtra("idToken", getIntent().getExtras().getInt("idToken"));
                            extras = new Bundle();
                        } else {
                            ubicanosIntent = new Intent(TipoPagosCMActivity.this, UbicanosActivity.class);
                            ubicanosIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ubicanosIntent.putExtra("vista", vista);
                            ubicanosIntent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                            ubicanosIntent.putExtra("idUsuario", getIntent().getExtras().getInt("id_usuario"));
                            ubicanosIntent.putExtra("nombreUsuario", getIntent().getExtras().getString("nombreUsuario"));
                            ubicanosIntent.putExtra("correoUsuario", getIntent().getExtras().getString("correoUsuario"));
                            ubicanosIntent.putExtra("idToken", getIntent().getExtras().getInt("idToken"));
                            extras = new Bundle();
                        }
                        extras.putInt("vista", vista);
                        extras.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                        extras.putInt("idUsuario", getIntent().getExtras().getInt("id_usuario"));
                        extras.putInt("nombreUsuario", getIntent().getExtras().getInt("nombreUsuario"));
                        extras.putInt("correoUsuario", getIntent().getExtras().getInt("correoUsuario"));
                        extras.putInt("idToken", getIntent().getExtras().getInt("idToken"));
                        ubicanosIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(ubicanosIntent);
                    }
                } else {
                    // Offline at click time, an AlertDialog reports it and nothing is started. The
                    // OK button only dismisses the dialog.
                    AlertDialog alertDialog = new AlertDialog.Builder(TipoPagosCMActivity.this).setTitle(
                            "Portal de Pagos").setMessage(
                            "Se requiere conexión a internet").create();
                    alertDialog.setButton(getResources().getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    return;
                                }
                            });
                    alertDialog.show();
                }
            }
        });

        promocionesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility((View.GONE));
                Bundle extras;
                extras = new Bundle();
                extras.putInt("vista", vista);
                // correoUsuario is assigned only in the vista 2 branch of onCreate, so in the
                // other mode this extra carries null.
                extras.putString("correoUsuario", correoUsuario);
                extras.putInt("idUsuario", getIntent().getExtras().getInt("id_usuario"));
                Intent promocionesIntent;
                promocionesIntent = new Intent(TipoPagosCMActivity.this, PromocionesActivity.class);
                promocionesIntent.putExtra("vista", vista);
                promocionesIntent.putExtra("correoUsuario", correoUsuario);
                promocionesIntent.putExtra("idUsuario", getIntent().getExtras().getInt("id_usuario"));
                promocionesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(promocionesIntent);
            }
        });

        pagoMensualidadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility((View.GONE));
                Bundle extras;
                Intent pagoMensualidadIntent;
                // Monthly payment uses tipo_pago 1. vista 2 opens AdminReferenciasActivity with
                // id_usuario. Any other vista opens ReferenciaActivity with id_usuarios_pagos,
                // idToken and idUsuario.
                if (vista == 2) {
                    extras = new Bundle();
                    extras.putInt("tipo_pago", 1);
                    extras.putInt("vista", vista);
                    extras.putInt("id_usuario", idUsuario);
                    pagoMensualidadIntent = new Intent(TipoPagosCMActivity.this, AdminReferenciasActivity.class);
                    pagoMensualidadIntent.putExtra("tipo_pago", 1);
                    pagoMensualidadIntent.putExtra("vista", vista);
                    pagoMensualidadIntent.putExtra("id_usuario", idUsuario);
                } else {
                    extras = new Bundle();
                    extras.putInt("tipo_pago", 1);
                    extras.putInt("id_usuarios_pagos", idUsuario);
                    extras.putInt("vista", vista);
                    extras.putInt("idToken", idToken);
                    extras.putInt("idUsuario", idUsuario);
                    pagoMensualidadIntent = new Intent(TipoPagosCMActivity.this, ReferenciaActivity.class);
                    pagoMensualidadIntent.putExtra("tipo_pago", 1);
                    pagoMensualidadIntent.putExtra("id_usuarios_pagos", idUsuario);
                    pagoMensualidadIntent.putExtra("vista", vista);
                    pagoMensualidadIntent.putExtra("idToken", idToken);
                    pagoMensualidadIntent.putExtra("idUsuario", idUsuario);
                }
                // Both branches share these flags, so an existing instance of the target screen is
                // brought forward instead of a duplicate being created.
                pagoMensualidadIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(pagoMensualidadIntent);
            }
        });

        pagoMantenimientoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility((View.GONE));
                Bundle extras;
                Intent pagoMantenimientoIntent;
                // Maintenance payment repeats the monthly routing but with tipo_pago 0. That value
                // is the only difference the target screens receive.
                if (vista == 2) {
                    extras = new Bundle();
                    extras.putInt("tipo_pago", 0);
                    extras.putInt("vista", vista);
                    extras.putInt("id_usuario", idUsuario);
                    pagoMantenimientoIntent = new Intent(TipoPagosCMActivity.this, AdminReferenciasActivity.class);
                    pagoMantenimientoIntent.putExtra("tipo_pago", 0);
                    pagoMantenimientoIntent.putExtra("vista", vista);
                    pagoMantenimientoIntent.putExtra("id_usuario", idUsuario);
                } else {
                    extras = new Bundle();
                    extras.putInt("tipo_pago", 0);
                    extras.putInt("id_usuarios_pagos", idUsuario);
                    extras.putInt("vista", vista);
                    extras.putInt("idToken", idToken);
                    extras.putInt("idUsuario", idUsuario);
                    pagoMantenimientoIntent = new Intent(TipoPagosCMActivity.this, ReferenciaActivity.class);
                    pagoMantenimientoIntent.putExtra("tipo_pago", 0);
                    pagoMantenimientoIntent.putExtra("id_usuarios_pagos", idUsuario);
                    pagoMantenimientoIntent.putExtra("vista", vista);
                    pagoMantenimientoIntent.putExtra("idToken", idToken);
                    pagoMantenimientoIntent.putExtra("idUsuario", idUsuario);
                }
                pagoMantenimientoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(pagoMantenimientoIntent);
            }
        });

        adminTelefonoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                // A new phone dialog is built on every click and stored in dialogo, replacing the
                // earlier reference.
                dialogo = new Dialog(TipoPagosCMActivity.this);
                dialogo.setContentView(R.layout.alert_numero_contacto);
                ladaInput = (EditText)dialogo.findViewById(R.id.txtlada);
                numeroContactoInput = (EditText)dialogo.findViewById(R.id.txtNumeroContacto);
                guardarTelefonoButton = (Button)dialogo.findViewById(R.id.btn_guardar_telefono);
                View cerrarEditar = dialogo.findViewById(R.id.close);
                TextView correo_editar = dialogo.findViewById(R.id.correo_editar);
                // The dialog header shows the email field and the stored user name. The inputs are
                // left to the phone lookup started below.
                correo_editar.setText(correoUsuario);
                TextView nombre_editar = dialogo.findViewById(R.id.nombre_editar);

                /*
                Se lee el valor compartido por SharedPreferences con el nombre de usuario
                 */
                String nombreUsuario = sharedPreferences.getString("nombreUsuario","");
                nombre_editar.setText(nombreUsuario);
                dialogo.setCancelable(false);

                /*
                Se lee el idUsuario desde sharedPreferences
                 */
                int id_usuario = sharedPreferences.getInt("idUsuario",0);
                solicitarDatosUsuario(TipoPagosCMActivity.this,id_usuario);

                cerrarEditar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // hide() keeps the dialog object, but the next click builds a fresh one
                        // anyway. The keyboard is then forced hidden for this window.
                        dialogo.hide();
                        InputMethodManager imm = (InputMethodManager)getSystemService(
                                INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    }
                });

                guardarTelefonoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reset errors.
                        ladaInput.setError(null);
                        numeroContactoInput.setError(null);

                        // Store values at the time of the save attempt.
                        String lada = ladaInput.getText().toString();
                        String numero = numeroContactoInput.getText().toString();

                        boolean cancel = false;
                        View focusView = null;

                        // Checks are chained with else-if, so only the first empty field is
                        // flagged. For example, with both fields empty only lada shows "Campo
                        // requerido" and receives focus.
                        if (TextUtils.isEmpty(lada)) {
                            ladaInput.setError("Campo requerido");
                            focusView = ladaInput;
                            cancel = true;
                        } else if (TextUtils.isEmpty(numero)) {
                            numeroContactoInput.setError("Campo requerido");
                            focusView = numeroContactoInput;
                            cancel = true;
                        }

                        // focusView is non-null here, because every branch that sets cancel also
                        // sets it.
                        if (cancel) {
                            // There was an error; focus the first
                            // form field with an error.
                            focusView.requestFocus();
                        } else {
                            InputMethodManager imm=(InputMethodManager)getSystemService(
                                    INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                            final int id_usuario = idUsuario;
                            // The request body uses the "idUsuario" preference, not the id_usuario
                            // local variable above.
                            guardarTelefono(lada, numero);
                        }
                    }
                });
                dialogo.show();
            }
        });

        cerrarSesionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                // ANDROID_ID identifies this device to the logout endpoint, together with the
                // email and the stored Firebase token.
                final String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
                // Empty string when no token has been stored.
                final String refreshToken = sharedPreferences.getString("token_firebase_pagos",  "");
                try {
                    RequestQueue requestQueue = obtenerColaPeticiones();
                    JSONObject jsonRequest = new JSONObject();
                    jsonRequest.put("correo", correoUsuario);
                    jsonRequest.put("token", refreshToken);
                    jsonRequest.put("deviceId", deviceId);
                    final String requestBody = jsonRequest.toString();
                    // The outcome is handled by LogoutSuccessListener and TipoPagosErrorListener.
                    // This handler only builds and queues the request.
                    TipoPagosCMJsonRequest2 request = new TipoPagosCMJsonRequest2(TipoPagosCMActivity.this,
                            Request.Method.POST,
                            ApiUrls.logoutPagos,
                            new LogoutSuccessListener(TipoPagosCMActivity.this),
                            new TipoPagosErrorListener(TipoPagosCMActivity.this),
                            requestBody);
                    // 1000 ms timeout with one retry and a backoff multiplier of 1.0, so the retry
                    // also waits 1000 ms.
                    request.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
                    requestQueue.add(request);
                } catch (Exception ex) {
                    // The catch only logs. A failure while building the JSON or queuing leaves the
                    // user on this screen with no message.
                    Log.e("Error", ex.toString());
                }
            }
        });

        cambiarContraseniaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                // Like the phone dialog, a fresh password dialog is built on each click and
                // replaces the earlier dialogo reference.
                dialogo = new Dialog(TipoPagosCMActivity.this);
                dialogo.setContentView(R.layout.alert_cambiar_contrasenia);
                txtContraseniaActual = (TextView)dialogo.findViewById(R.id.txt_contrasenia_actual);
                txtContraseniaNueva = (TextView)dialogo.findViewById(R.id.txt_contrasenia_nueva);
                txtContraseniaNuevaConfirmar = (TextView)dialogo.findViewById(R.id.txt_contrasenia_nueva_confirmar);
                Button guardarPassword = dialogo.findViewById(R.id.btn_guardar_pass);
                View cerrarEditar = dialogo.findViewById(R.id.close);
                TextView correo_contrasenia = dialogo.findViewById(R.id.correo_contrasenia);
                correo_contrasenia.setText(correoUsuario);
                dialogo.setCancelable(false);

                guardarPassword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The typed values are copied into fields before validation, and those
                        // fields are what encriptar256 receives.
                        contraseniaActual = txtContraseniaActual.getText().toString();
                        contraseniaNueva = txtContraseniaNueva.getText().toString();
                        contraseniaNuevaConfirmar = txtContraseniaNuevaConfirmar.getText().toString();
                        // Reset errors.
                        txtContraseniaActual.setError(null);
                        txtContraseniaNueva.setError(null);
                        txtContraseniaNuevaConfirmar.setError(null);

                        boolean cancel = false;
                        View focusView = null;

                        // Fields are checked in screen order: current, new, then confirmation.
                        // Only the first empty one gets the warning icon and focus.
                        if (TextUtils.isEmpty(contraseniaActual)) {
                            txtContraseniaActual.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = txtContraseniaActual;
                            cancel = true;
                        } else if (TextUtils.isEmpty(contraseniaNueva)) {
                            txtContraseniaNueva.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = txtContraseniaNueva;
                            cancel = true;
                        } else if (TextUtils.isEmpty(contraseniaNuevaConfirmar)) {
                            txtContraseniaNuevaConfirmar.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = txtContraseniaNuevaConfirmar;
                            cancel = true;
                        }

                        if (cancel) {
                            // There was an error; focus the first
                            // form field with an error.
                            focusView.requestFocus();
                        } else {
                            // Both the new password and its confirmation are hashed and sent.
                            // Their equality is not compared here.
                            encriptar256(contraseniaActual, contraseniaNueva, contraseniaNuevaConfirmar);
                        }
                    }
                });

                cerrarEditar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the three fields before hiding removes the typed passwords from
                        // the views of the hidden dialog.
                        txtContraseniaActual.setText("");
                        txtContraseniaNueva.setText("");
                        txtContraseniaNuevaConfirmar.setText("");
                        dialogo.hide();
                    }
                });
                dialogo.show();
            }
        });

        acercaDeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                Bundle extras;
                Intent mainIntent;
                extras = new Bundle();
                // About opens with tipo_pago 1 and the id_usuario extra, the same intent the menu
                // button builds outside vista 2.
                extras.putInt("tipo_pago", 1);
                extras.putInt("vista", vista);
                extras.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                mainIntent = new Intent(TipoPagosCMActivity.this, AcercaDeActivity.class);
                mainIntent.putExtra("tipo_pago", 1);
                mainIntent.putExtra("vista", vista);
                mainIntent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mainIntent);
            }
        });

        notificacionesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLayout.setVisibility(View.GONE);
                // Define el Intent para el cambio de actividad
                if(vista == 2) {
                    Bundle extras = new Bundle();
                    extras.putInt("tipo_pago", 1);
                    extras.putInt("vista", vista);
                    extras.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                    Intent mainIntent = new Intent(TipoPagosCMActivity.this, AdminNotificacionesActivity.class);
                    mainIntent.putExtra("tipo_pago", 1);
                    mainIntent.putExtra("vista", vista);
                    mainIntent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(mainIntent);
                }
            }
        });
    }

    /**
     * Runs each time the screen becomes visible, including after returning from another activity,
     * so the token update is sent repeatedly.
     */
    @Override
    public void onStart() {
        super.onStart();
        final String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        final String refreshToken = sharedPreferences.getString("token_firebase_pagos",  "");
        try {
            RequestQueue requestQueue = obtenerColaPeticiones();
            JSONObject jsonRequest = new JSONObject();
            // The body holds the stored Firebase token and ANDROID_ID. TokenResponseListener and
            // TipoPagosCMErrorListener3 handle the reply.
            jsonRequest.put("token", refreshToken);
            jsonRequest.put("deviceId", deviceId);
            final String requestBody = jsonRequest.toString();
            TipoPagosCMRequest request = new TipoPagosCMRequest(TipoPagosCMActivity.this,
                    Request.Method.POST,
                    ApiUrls.updateToken,
                    new TokenResponseListener(TipoPagosCMActivity.this),
                    new TipoPagosCMErrorListener3(TipoPagosCMActivity.this),
                    requestBody);
            // Same short policy as logout: 1000 ms per attempt, one retry.
            request.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
            requestQueue.add(request);
        } catch (Exception ex) {
            Log.e("Error", ex.toString());
        }
        // Sets the window to keep the soft keyboard hidden whenever the input method manager
        // reports itself active.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Lazy singleton per activity instance: the first caller creates the queue and every later
     * request reuses it.
     */
    private RequestQueue obtenerColaPeticiones() {
        if (colaPeticiones == null) {
            colaPeticiones = Volley.newRequestQueue(this);
        }
        return colaPeticiones;
    }

    /**
     * Stopping the queue before super.onDestroy halts its dispatch threads. The null check covers
     * the case where no request was ever made.
     */
    @Override
    protected void onDestroy() {
        if (colaPeticiones != null) {
            colaPeticiones.stop();
        }
        super.onDestroy();
    }

    /**
     * Posts the lada and number to updateTelefono. TipoPagosResponseListener receives the
     * preferences to act on the reply.
     */
    public final void guardarTelefono(final String lada, final String telefono) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            RequestQueue requestQueue = obtenerColaPeticiones();
            JSONObject jsonRequest = new JSONObject();
            // Uses the stored preference id, with 0 when it is missing, rather than the idUsuario
            // field taken from the intent.
            jsonRequest.put("idUsuario", sharedPreferences.getInt("idUsuario",0));
            jsonRequest.put("lada", lada);
            jsonRequest.put("telefono", telefono);
            final String requestBody = jsonRequest.toString();
            TipoPagosCMJsonRequest2 request = new TipoPagosCMJsonRequest2(TipoPagosCMActivity.this,
                    Request.Method.POST,
                    ApiUrls.updateTelefono,
                    new TipoPagosResponseListener(TipoPagosCMActivity.this, sharedPreferences),
                    new TipoPagosCMErrorListener(TipoPagosCMActivity.this),
                    requestBody);
            // The phone calls allow 3000 ms per attempt with one retry, longer than the other
            // requests here.
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            requestQueue.add(request);
        } catch (Exception e) {
            AlertDialog alertDialog = new AlertDialog.Builder(TipoPagosCMActivity.this).create();
            alertDialog.setTitle("Portal de Pagos");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialog.setButton(getResources().getString(android.R.string.ok), new DismissTipoPagosListener(TipoPagosCMActivity.this));
            alertDialog.show();
        }
    }

    /**
     * Static, but it uses the given activity's shared queue and context. Its reply goes to
     * TipoPagosCMResponseListener, and its failure to TipoPagosCMErrorListener2.
     */
    public static void solicitarDatosUsuario(final TipoPagosCMActivity activity, final int id_usuario) {
        try {
            RequestQueue requestQueue = activity.obtenerColaPeticiones();
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("idUsuario", id_usuario);
            final String requestBody = jsonRequest.toString();
            TipoPagosCMRequest2 request = new TipoPagosCMRequest2(activity,
                    Request.Method.POST,
                    ApiUrls.getTelefono,
                    new TipoPagosCMResponseListener(activity),
                    new TipoPagosCMErrorListener2(activity),
                    requestBody);
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            requestQueue.add(request);
        } catch (Exception e) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Portal de Pagos");
            alertDialog.setMessage("Codigo: " + "1300-ExCatch" + ": Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new DismissTipoPagosListener(activity));
            alertDialog.show();
        }
    }

    /**
     * Returns an empty list at once. The same list object is filled later on the main thread, when
     * the blog response arrives.
     */
    public final ArrayList<PaymentRecord> cargarImagenesBlog() {
        ArrayList<PaymentRecord> imagenes = new ArrayList<>();
        try {
            RequestQueue requestQueue = obtenerColaPeticiones();
            StringRequest stringRequest = new StringRequest (
                    Request.Method.POST,
                    ApiUrls.notasBlog,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The response must be a JSON array. Any other body, or a missing
                                // field in an entry, throws into the catch below and shows the
                                // imagen_blog alert.
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Reads the array from the end, so the carousel shows the
                                    // entries in reverse order. With three entries, i = 0, 1, 2
                                    // reads indices 2, 1, 0.
                                    JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length() - i - 1);
                                    PaymentRecord imagenBlog = new PaymentRecord(
                                            jsonObject.getInt("entrada"),
                                            jsonObject.getString("titulo"),
                                            jsonObject.getString("nota"),
                                            jsonObject.getString("img").replace(" ", "%20").replace("../../", ""),
                                            jsonObject.getString("fecha"));
                                    imagenes.add(imagenBlog);
                                }
                                int size = imagenes.size();
                                imagenesBlog = imagenes;
                                // The adapter is created only after parsing succeeds, so an empty
                                // or failed response leaves the slider without pages.
                                imageSlider.setAdapter(new BlogAdapter(imagenesBlog, imageSlider, TipoPagosCMActivity.this));
                                // 100 px of side padding, with clipping off, lets the neighbouring
                                // pages peek in on both sides.
                                imageSlider.setPadding(100,25,100,25);
                            } catch (Exception e) {
                                Log.e("Error password", e.toString());
                                AlertDialog alertDialog = new AlertDialog.Builder(TipoPagosCMActivity.this).setTitle(
                                        "Portal de Pagos").setMessage(
                                        "Codigo: imagen_blog").create();
                                // Inside this anonymous listener, this refers to the
                                // Response.Listener, not the activity, and that listener is what
                                // the dismiss handler receives.
                                alertDialog.setButton(getResources().getString(android.R.string.ok), new TipoPagosBlogDismissListener(this));
                                alertDialog.show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Error imagen", error.toString());
                            // A failed load is tried again, three attempts in all.
                            if (++intentosBlog < 3) {
                                cargarImagenesBlog();
                            }
                        }
                    }
            ) {
                @Override
                public String getBodyContentType() {
                    // Declares a JSON content type for the POST. No body is supplied, so the
                    // request is sent with an empty body.
                    return "application/json; charset=utf-8";
                }
            };
            // 1000 ms per attempt with one Volley retry, in addition to the manual retries in the
            // error handler.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
            requestQueue.add(stringRequest);
        } catch (Exception ex) {
            Log.e("Error password", ex.toString());
        }
        return imagenes;
    }

    // Hashes the three passwords with SHA-256 (hex) and sends the password change request.
    private void encriptar256(String actual, String nueva, String confirmar) {
        // If getInstance failed, digest stays null. The first digest call then throws, the outer
        // catch logs it, and no request is sent.
        MessageDigest digest = null;
        try {
            try {
                digest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // digest(byte[]) resets the MessageDigest after each call, so reusing one instance
            // yields three independent hashes. getBytes() uses the platform default charset.
            byte[] hashActual = digest.digest(actual.getBytes());
            StringBuffer hexActual = new StringBuffer();
            byte[] hashNueva = digest.digest(nueva.getBytes());
            StringBuffer hexNueva = new StringBuffer();
            byte[] hashConfirmar = digest.digest(confirmar.getBytes());
            StringBuffer hexConfirmar = new StringBuffer();
            // Each byte becomes two lowercase hex digits, and negative bytes are treated as
            // unsigned. So 0x0a gives "0a", -1 gives "ff", and a 32-byte hash becomes 64
            // characters.
            for (byte valor : hashActual) {
                hexActual.append(String.format("%02x", valor));
            }
            for (byte valor : hashNueva) {
                hexNueva.append(String.format("%02x", valor));
            }
            for (byte valor : hashConfirmar) {
                hexConfirmar.append(String.format("%02x", valor));
            }
            SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
            RequestQueue requestQueue = obtenerColaPeticiones();
            JSONObject jsonRequest = new JSONObject();
            // The user id comes from preferences, with 0 when it is missing, like the phone
            // update.
            jsonRequest.put("id_usuario", sharedPreferences.getInt("idUsuario", 0));
            jsonRequest.put("contrasenia_actual", hexActual.toString());
            jsonRequest.put("contrasenia_nueva", hexNueva.toString());
            jsonRequest.put("contrasenia_nueva_confirmar", hexConfirmar.toString());
            final String requestBody = jsonRequest.toString();
            // Only hex hashes leave the device. PasswordChangeResponseListener and
            // TipoPagosErrorListener2 handle the server's reply.
            TipoPagosJsonRequest request = new TipoPagosJsonRequest(this,
                    Request.Method.POST,
                    ApiUrls.updatePassword,
                    new PasswordChangeResponseListener(this),
                    new TipoPagosErrorListener2(this),
                    requestBody);
            request.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
            requestQueue.add(request);
        } catch (Exception e) {
            Log.e("Error password", e.toString());
        }
    }
}
