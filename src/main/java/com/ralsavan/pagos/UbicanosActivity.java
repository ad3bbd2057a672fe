/*
 * Shows offices and developments as markers on a map, with a menu for the phone dialog, password
 * change, logout and the about screen. onCreate wires views and listeners, starts a loading
 * animation and asks for the map asynchronously. After 450 ms it checks connectivity and location
 * permission before starting GPS and network updates. onMapReady stores the map, adds a marker for
 * each entry in officesArray and reveals the two filter buttons 5 s later. The static loaders
 * clear the map and queue a request whose listener gets the list to fill. Server calls share one
 * lazily created Volley queue, and dialogs and form fields sit in public fields that
 * PhoneContactDialog also writes.
 */
package com.ralsavan.pagos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import c.f.a.location.LocationUpdateListener;
import app.pagos.handlers.UbicanosAltDismissListener;
import app.pagos.handlers.UbicanosPhoneListener;
import app.pagos.handlers.UbicanosErrorHandler;
import app.pagos.handlers.UbicanosJsonRequest;
import app.pagos.handlers.UbicanosDismissListener3;
import app.pagos.models.GeoPlace;
import app.pagos.handlers.UbicanosLogoutSuccessListener;
import app.pagos.handlers.UbicanosErrorListener;
import app.pagos.handlers.UbicanosJsonRequest2;
import app.pagos.handlers.PasswordResponseListener;
import app.pagos.handlers.UbicanosErrorListener2;
import app.pagos.handlers.UbicanosRequest;
import app.pagos.handlers.UbicanosResponseListener;
import app.pagos.handlers.UbicanosErrorListener3;
import app.pagos.handlers.UbicanosRequest2;
import app.pagos.handlers.UbicanosDismissListener4;
import app.pagos.handlers.UbicanosMarkersListener;
import app.pagos.handlers.OfficesMapClickListener;
import app.pagos.handlers.UbicanosMapsClickListener;
import app.api.ApiUrls;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONObject;

public class UbicanosActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {

    public static final int defaultIndex = 0;

    public View backLayout,generalInfoLayout,official_office_route_layout,developmental_route_layout;
    public View officesInfoLayout, developmentInfoLayout;
    public TextView branchText, addressText, phoneText, standard_officesText, developmental_text;
    public TextView develop_branch_text, develop_address_text, develop_phone_text;
    public ImageView closeInfoButton,loadingView;
    public View menuLayout,officesButtonLayout,developmentButtonLayout,menuButton,logoutLayout,aboutLayout,changePasswordLayout,adminPhoneLayout;
    public GoogleMap googleMap;
    /**
     * Mode read from the launching intent. With 2, the menu button toggles the in-screen menu and
     * the user email is loaded. Any other value makes the menu button open the about screen.
     */
    public int vista;
    /**
     * Filled by sharedRequestQueue on first use. The static loaders also assign it through that
     * method.
     */
    public RequestQueue requestQueue;
    public EditText ladaText, phoneNumberText;
    public TextView currentPasswordText, newPasswordText, confirmPasswordText;
    /**
     * The dialog currently owned by this screen. The phone and password flows both overwrite it.
     */
    public Dialog dialog;
    public Button saveButton;
    public String  currentPassword,newPassword,confirmPassword,userEmail;
    /**
     * Places that onMapReady turns into markers and onMarkerClick searches. The permission path in
     * onCreate replaces it with the list returned by loadDevelopments.
     */
    public ArrayList<GeoPlace> officesArray = new ArrayList<>();

    public Location lastLocation, current_location;
    public LocationManager locationManager;
    public double latitude, longitude;
    public LatLng lastLatLng;
    /**
     * The listener currently registered with the LocationManager. It is kept so a later start or
     * onDestroy can unregister it.
     */
    private LocationUpdateListener locationUpdateListener;


    // animation vars
    public AnimationDrawable loadingAnimation;


    /**
     * Toggle state of the two filter buttons: 0 means off and 1 means on. Each click handler
     * clears the other flag, so after either runs at most one is 1.
     */
    public int officesSelected = 0, developmentSelected = 0;

    public AppEventsLogger analytics;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics logger used by logFindLocation.
        analytics = AppEventsLogger.newLogger(this);
        setContentView(R.layout.activity_ubicanos);
        // Forces the light theme for this app, whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        backLayout = (View) findViewById(R.id.ly_back_ubicanos);
        // The back arrow does the same as onBackPressed. It returns to the payments screen with
        // the user extras from this intent and marks the terms as accepted.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.GONE);

                Intent intent = new Intent(UbicanosActivity.this, TipoPagosCMActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("vista",vista);
                // Requires the launching intent to carry extras. The same user id is sent under
                // both the "id_usuario" and "idUsuario" keys.
                intent.putExtra("id_usuario",getIntent().getExtras().getInt("id_usuario") );
                intent.putExtra("idUsuario",getIntent().getExtras().getInt("id_usuario") );
                intent.putExtra("nombreUsuario",getIntent().getExtras().getString("nombreUsuario") );
                intent.putExtra("correoUsuario",getIntent().getExtras().getString("correoUsuario") );
                intent.putExtra("aceptoTerminos",1);
                intent.putExtra("idToken",getIntent().getExtras().getInt("idToken") );

                Bundle bundle = new Bundle();
                bundle.putInt("vista",vista);
                bundle.putInt("id_usuario",getIntent().getExtras().getInt("id_usuario") );
                bundle.putInt("idUsuario",getIntent().getExtras().getInt("id_usuario") );
                bundle.putString("nombreUsuario",getIntent().getExtras().getString("nombreUsuario") );
                bundle.putString("correoUsuario",getIntent().getExtras().getString("correoUsuario") );
                bundle.putInt("aceptoTerminos",1);
                bundle.putInt("idToken",getIntent().getExtras().getInt("idToken") );

                SharedPreferences sharedPreferences = getSharedPreferences( getResources().getString(R.string.app_name), MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Stores the terms flag in preferences as well as in the extra, so the target
                // screen finds it either way.
                editor.putInt("aceptoTerminos",1);
                editor.apply();

                // setFlags replaces the NEW_TASK flag added earlier. The intent leaves with only
                // CLEAR_TOP and SINGLE_TOP, so an existing payments screen on the stack is reused
                // and the screens above it close.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            }
        });



        generalInfoLayout = (View) findViewById(R.id.ly_informacion_gral);
        officesInfoLayout = (View) findViewById(R.id.ly_oficinas_info);
        official_office_route_layout = (View) findViewById(R.id.ly_ruta_oficina);
        branchText = (TextView) findViewById(R.id.txt_sucursal);
        addressText = (TextView) findViewById(R.id.txt_direccion);
        phoneText = (TextView) findViewById(R.id.txt_telefono);
        standard_officesText = (TextView) findViewById(R.id.txt_texto_oficinas);
        developmental_text = (TextView) findViewById(R.id.txt_texto_desarrollo);

        developmentInfoLayout = (View) findViewById(R.id.ly_desarrollo_info);
        developmental_route_layout = (View) findViewById(R.id.ly_ruta_desarrollo);
        develop_branch_text = (TextView) findViewById(R.id.txt_sucursal_desarrollo);
        develop_address_text = (TextView) findViewById(R.id.txt_direccion_desarrollo);
        develop_phone_text = (TextView) findViewById(R.id.txt_telefono_desarrollo);

        closeInfoButton = (ImageView) findViewById(R.id.btn_close_info);
        closeInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generalInfoLayout.setVisibility(View.GONE);
            }
        });

        officesButtonLayout = (View) findViewById(R.id.ly_boton_oficinas);
        developmentButtonLayout = (View) findViewById(R.id.ly_boton_desarrollo);
        ImageView palomita_desarrollos = (ImageView) findViewById(R.id.palomita_desarrollos);
        ImageView palomita_oficinas = (ImageView) findViewById(R.id.palomita_oficinas);

        // animations
        loadingView = (ImageView) findViewById(R.id.loandingView_ubicanos);
        loadingView.setBackgroundResource(R.drawable.loanding);
        // The background drawable must be an AnimationDrawable for this cast to succeed.
        loadingAnimation = (AnimationDrawable)loadingView.getBackground();

        // The spinner keeps running until the delayed task in onMapReady stops it.
        loadingView.setVisibility(View.VISIBLE);
        loadingAnimation.start();

        // The filter buttons stay gone until the map is ready and 5 s have passed, so they cannot
        // be tapped before the first markers are drawn.
        officesButtonLayout.setVisibility(View.GONE);
        developmentButtonLayout.setVisibility(View.GONE);

        // Trace: with both filters off, a tap sees officesSelected 0, loads type 1, sets the flag
        // to 1 and shows the colored left edge. A second tap sees 1, reloads the untyped set and
        // resets the flag to 0. If Developments was on, it is switched off and its background
        // reset before this toggle runs.
        officesButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menuLayout.setVisibility(View.GONE);
                generalInfoLayout.setVisibility(View.GONE);
                developmental_text.setTextColor(Color.parseColor("#8d8d8d"));
                // Text colors follow the flags: gray for off and white for on.
                if (developmentSelected == 1 ){
                    standard_officesText.setTextColor(Color.parseColor("#8d8d8d"));
                    developmentSelected = 0;
                    developmentButtonLayout.setBackground(ContextCompat.getDrawable(UbicanosActivity.this, R.drawable.bordes_mapa_der));

                    if (officesSelected != 0){
                        standard_officesText.setTextColor(Color.WHITE);
                    }
                } else if (officesSelected != 0){
                    standard_officesText.setTextColor(Color.parseColor("#8d8d8d"));
                }

                if (officesSelected == 0){
                    standard_officesText.setTextColor(Color.WHITE);
                    // Requests type 1 for offices, while the Developments handler asks for type 2.
                    // The returned list is not kept here.
                    loadOffices(UbicanosActivity.this, 1);
                    officesSelected = 1;
                    officesButtonLayout.setBackground(ContextCompat.getDrawable(UbicanosActivity.this, R.drawable.bordes_mapa_izq_color));
                } else {
                    // Turning the filter off shows the untyped set again.
                    loadDevelopments(UbicanosActivity.this);
                    officesSelected = 0;
                    officesButtonLayout.setBackground(ContextCompat.getDrawable(UbicanosActivity.this, R.drawable.bordes_mapa_izq));

                }
            }
        });

        // Mirror of the Offices handler with the roles swapped. Trace: with Offices on, a tap
        // clears officesSelected, resets the left background, then loads type 2 and sets
        // developmentSelected to 1.
        developmentButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menuLayout.setVisibility(View.GONE);
                generalInfoLayout.setVisibility(View.GONE);
                standard_officesText.setTextColor(Color.parseColor("#8d8d8d"));
                if (officesSelected == 1 ){
                    developmental_text.setTextColor(Color.parseColor("#8d8d8d"));
                    officesSelected = 0;
                    officesButtonLayout.setBackground(ContextCompat.getDrawable(UbicanosActivity.this, R.drawable.bordes_mapa_izq));

                    if (developmentSelected != 0){
                        developmental_text.setTextColor(Color.WHITE);
                    }
                } else if (developmentSelected != 0){
                    developmental_text.setTextColor(Color.parseColor("#8d8d8d"));
                }

                if (developmentSelected == 0){
                    developmental_text.setTextColor(Color.WHITE);
                    loadOffices(UbicanosActivity.this, 2);
                    developmentSelected = 1;
                    developmentButtonLayout.setBackground(ContextCompat.getDrawable(UbicanosActivity.this, R.drawable.bordes_mapa_der_color));
                } else {
                    loadDevelopments(UbicanosActivity.this);
                    developmentSelected = 0;
                    developmentButtonLayout.setBackground(ContextCompat.getDrawable(UbicanosActivity.this, R.drawable.bordes_mapa_der));
                }
            }
        });

        // inicia carga de geolocalización
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // This runs 450 ms after onCreate. Without an active connection, it only shows an
                // alert and starts no location work.
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(UbicanosActivity.this.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

                    // Without fine-location permission, this asks for it and schedules two delayed
                    // attempts. onRequestPermissionsResult also starts updates once the user
                    // grants it.
                    if (ContextCompat.checkSelfPermission(UbicanosActivity.this,android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ){
                        ActivityCompat.requestPermissions( UbicanosActivity.this , new String[]{ "android.permission.ACCESS_FINE_LOCATION" }, 1000);
                        // At 350 ms, this reads the last GPS fix if permission has been granted by
                        // then. It restarts updates 350 ms later, 700 ms after the request.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                                Location location = null;
                                if (ContextCompat.checkSelfPermission(UbicanosActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                    // Returns the cached fix, or null when there is none. No new
                                    // fix is requested by this call.
                                    location = locationManager.getLastKnownLocation("gps");
                                }
                                if (location != null) {
                                    lastLatLng = new LatLng( location.getLatitude() , location.getLongitude() );

                                    // The copy keeps only latitude and longitude, under an empty
                                    // provider name.
                                    lastLocation = new Location("");
                                    lastLocation.setLatitude( location.getLatitude() );
                                    lastLocation.setLongitude( location.getLongitude() );
                                }

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startLocationUpdates();
                                    }
                                },350);

                            }
                        },350);

                        // At 550 ms, this repeats the fix read and loads the untyped places. It
                        // then starts updates at 900 ms after the permission request (550 + 350).
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                                Location location = null;
                                if (ContextCompat.checkSelfPermission(UbicanosActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                    location = locationManager.getLastKnownLocation("gps");
                                }
                                if (location != null) {
                                    lastLatLng = new LatLng( location.getLatitude() , location.getLongitude() );

                                    lastLocation = new Location("");
                                    lastLocation.setLatitude( location.getLatitude() );
                                    lastLocation.setLongitude( location.getLongitude() );
                                }

                                // officesArray becomes the same list object that the request's
                                // listener receives. Anything the listener adds after the response
                                // appears here, and onMapReady reads whatever it holds by then.
                                officesArray = loadDevelopments(UbicanosActivity.this);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startLocationUpdates();
                                    }
                                },350);

                            }
                        },550);
                    } else {
                        // Permission is already held, so updates start at once without the delayed
                        // attempts.
                        startLocationUpdates();
                    }


                } else {

                    // Just informs the user. The OK button only dismisses the alert, and nothing
                    // retries the network check.
                    AlertDialog alertDialog = new AlertDialog.Builder(UbicanosActivity.this).setTitle(
                            "Inmobiliaria Ejemplo").setMessage("Se requiere conexi\u00f3n a internet").create();

                    alertDialog.setButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }



            }
        },450);

        // googleMap stays null until onMapReady runs, so anything using it before then must
        // tolerate that.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_ubicanos);

        // register this activity for the map-ready callback
        mapFragment.getMapAsync(this);

        //Aqui incia ubica - menu
        SharedPreferences sharedPreferences = getSharedPreferences( getResources().getString(R.string.app_name), MODE_PRIVATE);
        menuLayout = (View) findViewById(R.id.ly_menu);
        menuButton = (View) findViewById(R.id.ly_boton_menu);
        adminPhoneLayout = (View) findViewById(R.id.ly_admin_telefono);
        logoutLayout = (View) findViewById(R.id.ly_cerrar_sesion);
        changePasswordLayout = (View) findViewById(R.id.ly_cambiar_contrasenia);
        aboutLayout = (View) findViewById(R.id.ly_admin_acerca_de);

        // Like the back handlers, this requires extras on the launching intent. A missing "vista"
        // reads as 0.
        vista = getIntent().getExtras().getInt("vista");

        if (vista == 2) {

            // The extra is overwritten on the next line by the stored preference. That gives an
            // empty string when nothing was saved.
            userEmail = getIntent().getExtras().getString("correoUsuario");
            userEmail = sharedPreferences.getString("correoUsuario", "");
        }


        // Opens the about screen with payment type 1, the current mode and the user id.
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menuLayout.setVisibility(View.GONE);
                Bundle datosSend = new Bundle();
                datosSend.putInt("tipo_pago",1 );
                datosSend.putInt("vista", vista);
                datosSend.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario") );
                Intent intent = new Intent(UbicanosActivity.this, AcercaDeActivity.class);
                intent.putExtra("tipo_pago",1 );
                intent.putExtra("vista", vista);
                intent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario") );

                startActivity(intent);
            }
        });

        // In mode 2, this toggles the drop-down menu. In any other mode, it goes straight to the
        // about screen, reusing one already on the stack.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( vista == 2 ){

                    if( menuLayout.getVisibility() == View.GONE ){
                        menuLayout.setVisibility(View.VISIBLE);
                    } else {
                        menuLayout.setVisibility(View.GONE);
                    }

                } else {
                    Bundle datosSend = new Bundle();
                    datosSend.putInt("tipo_pago",1 );
                    datosSend.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario") );
                    Intent intent = new Intent(UbicanosActivity.this, AcercaDeActivity.class);
                    intent.putExtra("tipo_pago",1 );
                    intent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario") );
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });

        // The phone dialog logic lives in PhoneContactDialog. It receives this activity and the
        // same preferences used here.
        adminPhoneLayout.setOnClickListener(new PhoneContactDialog(this, sharedPreferences));

        // Sends email, push token and device id to the logout endpoint, then finishes without
        // waiting for the reply. A failure while building the request is only logged.
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.GONE);

                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences sharedPreferences = getSharedPreferences( getResources().getString(R.string.app_name), MODE_PRIVATE);
                String token = sharedPreferences.getString("token_firebase_pagos", "");

                try {
                    RequestQueue requestQueue = sharedRequestQueue();
                    JSONObject json_dates = new JSONObject();
                    json_dates.put("correo",userEmail);
                    json_dates.put("token",token);
                    json_dates.put("deviceId",android_id);
                    String requestBody = json_dates.toString();
                    Request<String> jsonObjectRequest = new UbicanosJsonRequest2(UbicanosActivity.this, Request.Method.POST, ApiUrls.logoutPagos, new UbicanosLogoutSuccessListener(UbicanosActivity.this),new UbicanosErrorListener(UbicanosActivity.this), requestBody);
                    // Sets a 1000 ms timeout with one retry, whose timeout doubles to 2000 ms
                    // under backoff 1.0.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(1000,1,1.0F));
                    requestQueue.add(jsonObjectRequest);
                } catch (Exception ex) {
                    Log.e("Error",ex.toString());
                }
                finish();
            }
        });

        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menuLayout.setVisibility(View.GONE);

                // A new dialog is built on every tap and stored in the shared field, replacing any
                // reference to the phone dialog.
                dialog = new Dialog(UbicanosActivity.this);
                dialog.setContentView(R.layout.alert_cambiar_contrasenia);

                currentPasswordText = (TextView)dialog.findViewById(R.id.txt_contrasenia_actual);
                newPasswordText = (TextView)dialog.findViewById(R.id.txt_contrasenia_nueva);
                confirmPasswordText = (TextView)dialog.findViewById(R.id.txt_contrasenia_nueva_confirmar);

                Button saveButton = (Button)dialog.findViewById(R.id.btn_guardar_pass);
                final View closeButton = (View) dialog.findViewById(R.id.close);

                final TextView correo_editar = (TextView) dialog.findViewById(R.id.correo_contrasenia);
                correo_editar.setText(userEmail);

                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Values are read into fields before validation, so requestPassword
                        // receives the exact text that was checked.
                        currentPassword = currentPasswordText.getText().toString();
                        newPassword = newPasswordText.getText().toString();
                        confirmPassword = confirmPasswordText.getText().toString();

                        View focusView = null;

                        // Reset errors.
                        currentPasswordText.setError(null);
                        newPasswordText.setError(null);
                        confirmPasswordText.setError(null);

                        boolean cancel = false;
                        // Only the first empty field, in the order current, new, confirm, gets the
                        // error icon and focus.
                        if (TextUtils.isEmpty(currentPassword)) {
                            currentPasswordText.setError("Campo requerido",
                                    getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = currentPasswordText;
                            cancel = true;
                        }

                        else if (TextUtils.isEmpty(newPassword)) {
                            newPasswordText.setError("Campo requerido",
                                    getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = newPasswordText;
                            cancel = true;
                        }

                        else if (TextUtils.isEmpty(confirmPassword)) {
                            confirmPasswordText.setError("Campo requerido",
                                    getResources().getDrawable(R.drawable.ic_advertencia));
                            focusView = confirmPasswordText;
                            cancel = true;
                        }

                        if (cancel) {
                            // focus the first form field with an error.
                            focusView.requestFocus();
                        } else {
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputManager.isActive()) {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                            // Only emptiness is checked here. New and confirmation are both sent,
                            // hashed, without being compared on the device.
                            requestPassword( currentPassword, newPassword, confirmPassword );
                        }
                    }
                });

                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clearing before dismiss means a reference to these views never shows the
                        // old entries.
                        currentPasswordText.setText("");
                        newPasswordText.setText("");
                        confirmPasswordText.setText("");
                        // dismiss() removes the dialog window; each click builds a new instance
                        // that starts empty.
                        dialog.dismiss();
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager.isActive()) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    }
                });




                dialog.show();

            }
        });

    }

    // loads the locations for the given type
    public static ArrayList loadOffices(final UbicanosActivity activity, final int type){

        // Handed to the response listener and returned right away, before any response arrives.
        // The caller therefore receives it empty.
        ArrayList<GeoPlace> geoPlaceOffice = new ArrayList<>();
        try{

            // remove the markers currently on the map
            // Markers are cleared before the request so old and new results never mix. A null
            // googleMap throws here and falls to the outer catch, so the 5800 alert is shown.
            activity.googleMap.clear();

            // Reuses the activity's queue, creating it on first use.
            activity.requestQueue = activity.sharedRequestQueue();
            // Posts to the locations endpoint with no body argument. The type goes only to the
            // response listener.
            Request<String> request = new UbicanosRequest2(activity, Request.Method.POST, ApiUrls.locationsOffices, new UbicanosResponseListener(activity, geoPlaceOffice, type),new UbicanosErrorListener3(activity));

            // Sets a 3000 ms timeout with one retry, which waits 6000 ms after backoff 1.0 is
            // applied.
            request.setRetryPolicy(new DefaultRetryPolicy(3000,1,1.0F));
            activity.requestQueue.add(request);
        } catch (Exception ex) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Inmobiliaria Ejemplo");
            alertDialog.setMessage("Codigo: 5800: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new UbicanosDismissListener4(activity));
            alertDialog.show();
        }
          // Returned before the request completes, so it is empty at this point.
          return geoPlaceOffice;
    }


    // loads the locations without a type
    public static ArrayList loadDevelopments(final UbicanosActivity activity){

        // Works like loadOffices, and it is also returned empty before the response.
        ArrayList<GeoPlace> geoPlaceOffice2 = new ArrayList<>();
        try{

            // remove the markers currently on the map
            activity.googleMap.clear();

            activity.requestQueue = activity.sharedRequestQueue();
            // Same endpoint as loadOffices, but the listener takes no type.
            Request<String> request = new UbicanosRequest2(activity, Request.Method.POST, ApiUrls.locationsOffices, new UbicanosMarkersListener(activity, geoPlaceOffice2),new UbicanosErrorListener3(activity));

            request.setRetryPolicy(new DefaultRetryPolicy(3000,1,1.0F));
            activity.requestQueue.add(request);
        } catch (Exception ex) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Inmobiliaria Ejemplo");
            alertDialog.setMessage("Codigo: 5800: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
            // Differs from loadOffices only in the dismiss listener used for the alert.
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new UbicanosAltDismissListener(activity));
            alertDialog.show();
        }
        return geoPlaceOffice2;
    }


    // marker icon
    public final BitmapDescriptor createMarkerIcon(Context context, int resource) {

        // The map needs a bitmap, so the drawable is drawn at its intrinsic size onto an ARGB_8888
        // bitmap. A drawable with zero intrinsic width or height makes createBitmap throw.
        Drawable vectorDrawable = ContextCompat.getDrawable(context, resource);

        // Bounds must be set before draw, or the drawable paints into an empty rectangle.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());

        Bitmap bitmap = Bitmap.createBitmap( vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);

        // wrap the bitmap in a map bitmap descriptor
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    // called when the map is ready
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Initializes the maps library before any BitmapDescriptorFactory call in the marker loop.
        MapsInitializer.initialize(this);

        // From here on, the loaders can clear this map instead of failing on null.
        this.googleMap = googleMap;

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // This screen handles both marker taps and map taps.
        googleMap.setOnMarkerClickListener(this);

        googleMap.setOnMapClickListener(this);

        UiSettings mapSettings = googleMap.getUiSettings();
        mapSettings.setMapToolbarEnabled(false);

        // Zoom is limited to levels 2–21. The camera in the loop below uses 8 within that range.
        this.googleMap.setMinZoomPreference(2.0f);

        this.googleMap.setMaxZoomPreference(21.0f);

        UiSettings mapSettings2 = this.googleMap.getUiSettings();
        mapSettings2.setZoomControlsEnabled(false);

        // Places with radius 1 get the "Oficinas" title and ic_marker. All other places get
        // "Desarrollos" and ic_marker_claro. The camera moves on every pass, so it ends on the
        // last place at zoom 8, or stays put when the list is empty.
        for (int i = 0; i < officesArray.size(); i++) {
            current_location = new Location("");
            current_location.setLatitude(officesArray.get(i).latitude);
            current_location.setLongitude(officesArray.get(i).longitude);

            LatLng dest = new LatLng(officesArray.get(i).latitude, officesArray.get(i).longitude);
            // custom marker
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(dest);
            if (officesArray.get(i).radius == 1){
                markerOptions.title("Oficinas");
                markerOptions.snippet(officesArray.get(i).name);
                markerOptions.icon(createMarkerIcon(this,R.drawable.ic_marker));
            }else{
                markerOptions.title("Desarrollos");
                markerOptions.snippet(officesArray.get(i).name);
                markerOptions.icon(createMarkerIcon(this,R.drawable.ic_marker_claro));
            }
            this.googleMap.addMarker(markerOptions);

            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom( dest, 8.0F));

        }

        // hide the loading view and show the filter buttons after a delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                loadingView.setVisibility(View.GONE);
                loadingAnimation.stop();

                officesButtonLayout.setVisibility(View.VISIBLE);
                developmentButtonLayout.setVisibility(View.VISIBLE);
            }
        }, 5_000);
    }

    // called when a marker is tapped: shows the panel of the tapped place with its route
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Finds places by exact equality of both coordinates with the marker. If two places share
        // a point, both pass and the later one's text stays on screen.
        for (int i = 0; i < officesArray.size(); i++) {
            GeoPlace place = officesArray.get(i);
            if (place.latitude == marker.getPosition().latitude && place.longitude == marker.getPosition().longitude) {
                // Radius 1 fills the offices panel and its route action. Any other value fills the
                // developments panel, and the other panel is hidden.
                if (place.radius == 1) {
                    branchText.setText(place.name);
                    addressText.setText(place.address);
                    phoneText.setText(place.phone);
                    official_office_route_layout.setOnClickListener(new OfficesMapClickListener(this, place.latitude, place.longitude));
                    officesInfoLayout.setVisibility(View.VISIBLE);
                    developmentInfoLayout.setVisibility(View.GONE);
                } else {
                    develop_branch_text.setText(place.name);
                    develop_address_text.setText(place.address);
                    develop_phone_text.setText(place.phone);
                    developmental_route_layout.setOnClickListener(new UbicanosMapsClickListener(this, place.latitude, place.longitude));
                    developmentInfoLayout.setVisibility(View.VISIBLE);
                    officesInfoLayout.setVisibility(View.GONE);
                }
                generalInfoLayout.setVisibility(View.VISIBLE);
            }
        }
        // Returning false keeps the map's default handling, so the marker's title and snippet
        // window still opens.
        return false;
    }

    // called when the map itself is tapped: closes the menu and the info panel
    @Override
    public void onMapClick(LatLng point) {
        // Tapping empty map closes the menu and the place panel.
        menuLayout.setVisibility(View.GONE);
        generalInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never simply finishes this screen. It always relaunches the
        // payments screen, exactly as the back arrow does.
        menuLayout.setVisibility(View.GONE);

        Intent intent = new Intent(UbicanosActivity.this, TipoPagosCMActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("vista",vista);
        intent.putExtra("id_usuario",getIntent().getExtras().getInt("id_usuario") );
        intent.putExtra("idUsuario",getIntent().getExtras().getInt("id_usuario") );
        intent.putExtra("nombreUsuario",getIntent().getExtras().getString("nombreUsuario") );
        intent.putExtra("correoUsuario",getIntent().getExtras().getString("correoUsuario") );
        intent.putExtra("aceptoTerminos",1);
        intent.putExtra("idToken",getIntent().getExtras().getInt("idToken") );

        Bundle bundle = new Bundle();
        bundle.putInt("vista",vista);
        bundle.putInt("id_usuario",getIntent().getExtras().getInt("id_usuario") );
        bundle.putInt("idUsuario",getIntent().getExtras().getInt("id_usuario") );
        bundle.putString("nombreUsuario",getIntent().getExtras().getString("nombreUsuario") );
        bundle.putString("correoUsuario",getIntent().getExtras().getString("correoUsuario") );
        bundle.putInt("aceptoTerminos",1);
        bundle.putInt("idToken",getIntent().getExtras().getInt("idToken") );

        SharedPreferences sharedPreferences = getSharedPreferences( getResources().getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("aceptoTerminos",1);
        editor.apply();

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Static so PhoneContactDialog can call it with the activity. It posts {"idUsuario":id} to the
     * phone lookup endpoint and leaves the reply to UbicanosPhoneListener.
     */
    public static void requestUserInfo(final UbicanosActivity activity, final int id_user) {

        try {

            RequestQueue requestQueue = activity.sharedRequestQueue();
            JSONObject json_dates = new JSONObject();

            json_dates.put("idUsuario",id_user);

            String requestBody = json_dates.toString();

            Request<String> jsonObjectRequest = new UbicanosJsonRequest(activity, Request.Method.POST, ApiUrls.getTelefono, new UbicanosPhoneListener(activity),new UbicanosErrorHandler(activity), requestBody);
            // Sets a 3000 ms timeout with one retry at 6000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000,1,1.0F));
            requestQueue.add(jsonObjectRequest);

        }catch (final Exception ex){
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Inmobiliaria Ejemplo");
            alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
            alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new UbicanosDismissListener3(activity));
            alertDialog.show();
        }

    }

    /**
     * Hashes all three entries with SHA-256 and sends them as lowercase hex. Each digest() call
     * resets the MessageDigest, so one instance gives three independent hashes.
     */
    private void requestPassword( String current_password, String new_password, String verify_password ) {


        MessageDigest md = null; //encode to SHA 256
        try {
            try {
                md = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }


            // Each digest is 32 bytes, which becomes 64 hex characters below.
            byte[] hashbyteCurrent = md.digest(current_password.getBytes());
            StringBuffer sb_Current = new StringBuffer();
            byte[] hashbyteNew = md.digest(new_password.getBytes());
            StringBuffer sb_New = new StringBuffer();
            byte[] hashbyteVerify = md.digest(verify_password.getBytes());
            StringBuffer sb_Verify = new StringBuffer();

            for (byte b : hashbyteCurrent) {
                // %02x pads to two digits, so a byte of 10 becomes "0a". A negative byte such as
                // -1 prints its unsigned value, "ff".
                sb_Current.append(String.format("%02x", b));
            }


            for (byte b : hashbyteNew) {
                sb_New.append(String.format("%02x", b));
            }

            for (byte b : hashbyteVerify) {
                sb_Verify.append(String.format("%02x", b));
            }

            final SharedPreferences sharedPreferences = getSharedPreferences( getResources().getString(R.string.app_name), MODE_PRIVATE);
            RequestQueue requestQueue = sharedRequestQueue();
            JSONObject json_dates = new JSONObject();

            // The user id comes from preferences, with 0 when it is missing, not from the
            // launching intent.
            json_dates.put("id_usuario", sharedPreferences.getInt("idUsuario",0));
            json_dates.put("contrasenia_actual",sb_Current.toString());
            json_dates.put("contrasenia_nueva",sb_New.toString());
            json_dates.put("contrasenia_nueva_confirmar",sb_Verify.toString());

            String requestBody = json_dates.toString();

            Request<String> jsonObjectRequest = new UbicanosRequest(UbicanosActivity.this, Request.Method.POST, ApiUrls.updatePassword, new PasswordResponseListener(UbicanosActivity.this),new UbicanosErrorListener2(UbicanosActivity.this), requestBody);
            // Sets a 1000 ms timeout with one retry at 2000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(1000,1,1.0F));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception ex) {
            // Failures are only logged, and the open dialog gets no message from this path.
            Log.e("Error password", ex.toString());
        }

    }

    /**
     * Registers one listener for both the network and GPS providers, with zero minimum time and
     * distance, so every fix is delivered. Without permission it asks instead, and
     * onRequestPermissionsResult calls back in on a grant. Any earlier listener is removed first,
     * so the repeated calls from onCreate's timers leave one registration.
     */
    @SuppressLint("MissingPermission")
    public final void startLocationUpdates() {

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        LocationUpdateListener mLocationListener = new LocationUpdateListener();
        mLocationListener.activity = this;
        mLocationListener.fixed = 0;

        final Location mFixedLocation = new Location("");

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The settings screen opens without waiting, and the code below still runs.
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        // PERMISSION_REQUEST_CODE = 1000
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1000);

        } else {
            // Unregisters the previous listener before the new one replaces it in the field.
            if (locationUpdateListener != null) {
                locationManager.removeUpdates(locationUpdateListener);
            }
            locationUpdateListener = mLocationListener;
            locationManager.requestLocationUpdates("network", 0, 0.0f, mLocationListener);
            locationManager.requestLocationUpdates("gps", 0, 0.0f, mLocationListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 1000, the code used by both permission requests.
        // grantResults[0] == 0 means PERMISSION_GRANTED. A denial or an empty result from a
        // cancelled prompt leaves updates off.
        if (requestCode == 1000) {//PERMISSION_REQUEST_CODE

            if (grantResults.length > 0 && grantResults[0] == 0) {
                this.startLocationUpdates();
            }

        }
    }

    /**
     * Logs a "FindLocation" event with price as its value and the content type and data as
     * parameters. A second event with no parameters follows.
     */
    public void logFindLocation(String contentType, String contentData, double price) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", contentType);
        params.putString("fb_content", contentData);

        this.analytics.logEvent("FindLocation", price, params);
        this.analytics.logEvent("Ubicanos Android",null);
    }


    @Override
    public void onStart() {
       super.onStart();
       // Each time the screen becomes visible with an input method active, the soft keyboard is
       // set to stay hidden.
       InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
       if (inputMethodManager.isActive()) {
          getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
       }
    }

    @Override
    protected void onDestroy() {
        // Unregisters location updates so the manager stops delivering to a finished activity.
        if (locationUpdateListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationUpdateListener);
            locationUpdateListener = null;
        }
        super.onDestroy();
    }

    /**
     * Lazily creates the one queue shared by this activity's requests, using the activity as
     * context. PhoneContactDialog keeps its own queue built from the application context.
     */
    private RequestQueue sharedRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
