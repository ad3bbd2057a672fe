/*
 * Shows the payment list for one reference and lets the user start a payment, reload the list, and
 * use a side menu for phone, password, about and logout. onCreate reads the intent extras, takes
 * the first list from a static list of the activity named in VistaAntes, and wires up each view.
 * onStart posts a notification request and, when the stored vista_listado value is 1, reloads
 * through cargarPagos. Requests from onStart and cargarPagos share one lazily built Volley queue
 * that onDestroy stops; the logout, password and phone requests build their own. Public fields are
 * shared with NumeroContactoListener and its close and save listeners.
 */
package com.ralsavan.pagos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.api.ApiUrls;
import app.historial.PaymentListAdapter;
import app.pagos.handlers.ListadoPagosRequest;
import app.pagos.handlers.ListadoPagosDismissListener;
import app.pagos.handlers.ListadoPagosLogoutHandler;
import app.pagos.handlers.ListadoPagosLogoutErrorHandler;
import app.pagos.handlers.ListadoPagosJsonRequest;
import app.models.ContractInfo;
import app.pagos.handlers.gestures.SwipeTouchListener;
import app.pagos.handlers.ListadoPagosSuccessListener;
import app.pagos.handlers.ListadoPagosErrorListener;
import app.pagos.handlers.ListadoPagosJsonRequest2;
import app.pagos.handlers.ListadoPagosTokenListener;
import app.pagos.handlers.ListadoPagosErrorListener2;
import app.pagos.handlers.HideDialogClickListener3;
import app.pagos.handlers.ListadoPagosRequest2;
import app.pagos.handlers.ListadoPagosHideListener;
import app.pagos.handlers.ListadoPagosDismissListener2;
import app.pagos.handlers.CurrencyTextWatcher;
import app.pagos.handlers.ListadoPagosResponseListener2;
import app.pagos.handlers.ListadoPagosErrorListener3;

import com.ralsavan.pagos.banco.BancoActivity;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListadoPagosActivity extends AppCompatActivity {
	public View notaImportante, btnPagar;
	public EditText txtCantidadPagar;
	public TextView txtTotalDeudaMoratorio, txtTotalDeudaMoratorioTexto;
	public View scrollView;
	public View lyBotonMenu, lyMenu, lyAdminTelefono, lyCerrarSesion,lyCambiarContrasenia,lyAdminAcercaDe, lyBackListadoPagos;
	public TextView txtContraseniaActual,txtContraseniaNueva,txtContraseniaNuevaConfirmar;
	public String contraseniaActual, contraseniaNueva, contraseniaNuevaConfirmar;
	/**
	 * Assigned by NumeroContactoListener each time the phone dialog opens and read by
	 * GuardarNumeroContactoListener; they stay null until the first opening.
	 */
	public EditText txtLada, txtNumeroContacto;
	public Button btnGuardarTelefono;
	/**
	 * Holds whichever dialog was opened last, the password dialog or the phone dialog; both write
	 * it, and their close listeners act on this field.
	 */
	public Dialog dialogo;
	public AnimationDrawable loadingAnimation;
	public ImageView loadingView;
	public RecyclerView listaHistorial;
	public PaymentListAdapter adapter;
	/**
	 * Both come from the intent extras: tipoPago 0 hides notaImportante and is sent as type by
	 * cargarPagos; vista 2 makes the menu button toggle the side menu, while any other value makes
	 * it open AcercaDeActivity.
	 */
	public int tipoPago, vista;
	/**
	 * Replaced in onCreate by a static list of another activity; the assignment shares the
	 * reference, so this field and that list are the same object.
	 */
	public ArrayList<ContractInfo> pagos = new ArrayList<>();
	/**
	 * tokenFirebase comes from preferences with an empty default; fechaCorte and referencia come
	 * from the extras and are null when missing, and JSONObject.put with a null value leaves that
	 * key out of a request body.
	 */
	public String tokenFirebase, fechaCorte, desarrollo, referencia, vistaAntes;
	/**
	 * Set only when vista is 2; otherwise it stays null and the logout body has no correo key.
	 */
	public String correoUsuario;
	/**
	 * Built lazily by obtenerCola, then stopped and cleared in onDestroy.
	 */
	private RequestQueue colaPeticiones;

	@Override
	public void onStart() {
		super.onStart();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The keyboard mode is changed only while an input method is active, so coming back to
		// this screen keeps the soft keyboard hidden.
		if(imm.isActive()){
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		// On each start, the device id, stored user id, Firebase token, cut-off date and reference
		// are posted to the notifications endpoint.
		final String android_id = Settings.Secure.getString(ListadoPagosActivity.this.getContentResolver(),Settings.Secure.ANDROID_ID);
		SharedPreferences sharedPrefPagos = getSharedPreferences(getResources().getString(R.string.app_name),Context.MODE_PRIVATE);
		int idUsuario = sharedPrefPagos.getInt("idUsuario", 0);

		try {
			RequestQueue requestQueueAlert = obtenerCola();

			JSONObject jsonReq = new JSONObject();
			// onCreate runs before onStart, so tokenFirebase, fechaCorte and referencia are
			// already set here.
			jsonReq.put("token", tokenFirebase);
			jsonReq.put("idUsuario", sharedPrefPagos.getInt("idUsuario", 0));
			jsonReq.put("deviceId", android_id);
			jsonReq.put("fecha", fechaCorte);
			jsonReq.put("texto", referencia);

			String requestBody = jsonReq.toString();
			Log.e("req", requestBody);

			Request<String> jsonObjectRequest = new ListadoPagosRequest2(ListadoPagosActivity.this, Request.Method.POST, ApiUrls.notificationsByUser, new ListadoPagosTokenListener(ListadoPagosActivity.this), new ListadoPagosErrorListener2(ListadoPagosActivity.this), requestBody);
			// 1000 ms timeout, one retry at 2000 ms (the multiplier of 1 adds the current
			// timeout), then the error listener.
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1f));
			requestQueueAlert.add(jsonObjectRequest);

		} catch (Exception e) {
			// Failures while building the request are only logged, and the reload check below
			// still runs.
			Log.e("Error", e.toString());
		}

		SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
		// This local vista hides the field of the same name and reads a separate preference; only
		// the value 1 triggers a reload.
		final int vista = sharedPref.getInt("vista_listado", 0);

		if(vista == 1){
			// Old rows are removed and the spinner shown before the request; the list comes back
			// when cargarPagos's reply or error handler runs.
			listaHistorial.removeAllViewsInLayout();
			loadingView.setVisibility(View.VISIBLE);
			loadingAnimation.start();
			listaHistorial.setVisibility(View.GONE);
			cargarPagos();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listado_pagos);
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

		// getExtras() must be non-null because every key is read straight from it; a missing int
		// key gives 0 and a missing string key gives null.
		tipoPago = getIntent().getExtras().getInt("tipo_pago");
		vista = getIntent().getExtras().getInt("vista");
		fechaCorte = getIntent().getExtras().getString("fechaCorte");
		final int idToken = getIntent().getExtras().getInt("idToken");
		final int idUsuario = getIntent().getExtras().getInt("idUsuario");
		vistaAntes = getIntent().getExtras().getString("VistaAntes");
		desarrollo = getIntent().getExtras().getString("baseneodata");
		final String nombreCompletoProyecto = getIntent().getExtras().getString("nombreCompletoProyecto");
		referencia = getIntent().getExtras().getString("referencia");
		final int id_proyecto = getIntent().getExtras().getInt("id_proyecto");
		final String des = getIntent().getExtras().getString("desarrollo");
		String siglas = getIntent().getExtras().getString("siglas");
		String servicio_bb = getIntent().getExtras().getString("servicio_bb");

		SharedPreferences sharedPrefPagos = ListadoPagosActivity.this.getSharedPreferences(getResources().getString(R.string.app_name),Context.MODE_PRIVATE);
		// Empty when no token has been stored.
		tokenFirebase = sharedPrefPagos.getString("token_firebase_pagos","");

		notaImportante = findViewById(R.id.nota_importante);
		txtTotalDeudaMoratorio = (TextView) findViewById(R.id.txt_total_deuda_moratorio);
		txtTotalDeudaMoratorioTexto = (TextView) findViewById(R.id.txt_total_deuda_moratorio_texto);

		scrollView = findViewById(R.id.scroll);
		// Any touch on the scroll area closes the side menu; returning false lets the view handle
		// the touch as usual, so scrolling still works.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				lyMenu.setVisibility(View.GONE);
				return false;
			}
		});

		loadingView = (ImageView) findViewById(R.id.loandingView);
		// The cast on the next line needs this drawable to be an AnimationDrawable.
		loadingView.setBackgroundResource(R.drawable.loanding);
		loadingAnimation = (AnimationDrawable) loadingView.getBackground();

		txtTotalDeudaMoratorio.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int valorVisible= 0;
				// The currency text loses its $ and commas before parsing: "$1,250.50" becomes
				// 1250.5 and shows both views, while "$0.00" becomes 0 and hides them.
				if (Double.valueOf((s.toString()).replace("$","").replace(",","")) > 0){
					valorVisible=View.VISIBLE;
				}else{
					valorVisible=View.GONE;
				}

				txtTotalDeudaMoratorio.setVisibility(valorVisible);
				txtTotalDeudaMoratorioTexto.setVisibility(valorVisible);

			}
		});

		btnPagar = findViewById(R.id.btn_pagar);
		txtCantidadPagar = (EditText) findViewById(R.id.txt_cantidad_pagar);


		// vistaAntes must be present: "adapter", "admin" and "buscar" pick the list of
		// InformacioGeneralActivity, AdminReferenciasActivity and ConocerReferenciaActivity, and
		// any other value uses ReferenciaActivity's.
		if(vistaAntes.equals("adapter")){
			pagos = InformacioGeneralActivity.referencias;
		}else{
			if(vistaAntes.equals("admin")){
				pagos = AdminReferenciasActivity.listaReferenciasBuscadas;
			}else{
				if(vistaAntes.equals("buscar")){
					pagos = ConocerReferenciaActivity.referencias;
				}else{
					pagos = ReferenciaActivity.referencias;
				}
			}
		}


		// Any non-zero tipoPago shows the note.
		if (tipoPago == 0){
			notaImportante.setVisibility(View.GONE);
		}else{
			notaImportante.setVisibility(View.VISIBLE);
		}

		listaHistorial = (RecyclerView) findViewById(R.id.list_historial_pago);
		listaHistorial.setHasFixedSize(true);
		// 1 is LinearLayoutManager.VERTICAL, and false means items are not laid out in reverse.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
		listaHistorial.setLayoutManager(layoutManager);

		// The first display uses the shared list; cargarPagos later swaps in a new adapter over a
		// list of its own.
		adapter = new PaymentListAdapter(this, pagos, tipoPago, getIntent().getExtras().getString("siglas"), getIntent().getExtras().getString("nombreCompletoProyecto"), getIntent().getExtras().getString("servicio_bb"), getIntent().getExtras().getString("desarrollo"), vistaAntes, getIntent().getExtras().getString("observaciones"));

		listaHistorial.setAdapter(adapter);

		adapter.notifyDataSetChanged();

		// A downward swipe reloads from the server and a right swipe closes the activity; left and
		// up swipes do nothing.
		listaHistorial.setOnTouchListener(new SwipeTouchListener(ListadoPagosActivity.this) {

			@Override
			public void onSwipeBottom() {
				listaHistorial.removeAllViewsInLayout();
				loadingView.setVisibility(View.VISIBLE);
				loadingAnimation.start();
				listaHistorial.setVisibility(View.GONE);
				cargarPagos();
			}

			@Override
			public void onSwipeLeft(){
			}
			@Override
			public void onSwipeRight(){
				finish();
			}

			@Override
			public void onSwipeTop(){
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				lyMenu.setVisibility(View.GONE);
				// Every touch closes the menu; the return value comes from the gestureDetector
				// that SwipeTouchListener provides.
				return gestureDetector.onTouchEvent(event);
			}

		});

		btnPagar.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				lyMenu.setVisibility(View.GONE);

				// Empty text blocks payment with a field error; a zero amount gets a dialog
				// instead of navigation.
				if (TextUtils.isEmpty(txtCantidadPagar.getText().toString())) {
					txtCantidadPagar.setError("Campo requerido");
				}else{

					String cantidadPagar = txtCantidadPagar.getText().toString();

					// The amount field reads "$ 0.00" once formatted; spaces are dropped before comparing.
					if (cantidadPagar.replace(" ", "").equals("$0.00")) {
						AlertDialog alertDialog = createAlertDialog(new AlertDialog.Builder(ListadoPagosActivity.this),"Desarrollos Ejemplo","Coloque una cantidad valida, mayor a cero.");

						alertDialog.setButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						alertDialog.show();
					}else{
						// Definimos la intencion para llamar a la siguiente vista
						Intent intent;
						Bundle b = new Bundle();
						b.putInt("tipo_pago", tipoPago);
						b.putString("cantidad_pagar", txtCantidadPagar.getText().toString().replace("$","").replace(",",""));
						b.putString("siglas",getIntent().getExtras().getString("siglas"));
						b.putString("nombreCompletoProyecto",getIntent().getExtras().getString("nombreCompletoProyecto"));
						b.putString("servicio_bb",getIntent().getExtras().getString("servicio_bb"));
						b.putString("desarrollo",getIntent().getExtras().getString("desarrollo"));
						b.putString("VistaAntes",vistaAntes);
						b.putString("observaciones",getIntent().getExtras().getString("observaciones"));

						// The amount goes on without $ and commas, so "$1,250.00" is passed as
						// "1250.00"; the other extras are passed through unchanged.
						intent = new Intent(ListadoPagosActivity.this, BancoActivity.class);
						intent.putExtra("tipo_pago",tipoPago);
						intent.putExtra("cantidad_pagar", txtCantidadPagar.getText().toString().replace("$","").replace(",",""));
						intent.putExtra("siglas",getIntent().getExtras().getString("siglas"));
						intent.putExtra("nombreCompletoProyecto",getIntent().getExtras().getString("nombreCompletoProyecto"));
						intent.putExtra("servicio_bb",getIntent().getExtras().getString("servicio_bb"));
						intent.putExtra("desarrollo",getIntent().getExtras().getString("desarrollo"));
						intent.putExtra("VistaAntes",vistaAntes);
						intent.putExtra("observaciones",getIntent().getExtras().getString("observaciones"));

						startActivity(intent);
					}
				}
			}
		});

		lyBackListadoPagos = findViewById(R.id.ly_back_listado_pagos);
		lyBackListadoPagos.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				lyMenu.setVisibility(View.GONE);
				finish();
			}
		});


		// lyMenu is assigned here, after the listeners above that hide it are registered; they run
		// only on user input after onCreate returns, so it is set by then.
		lyMenu = findViewById(R.id.ly_menu);
		lyBotonMenu = findViewById(R.id.ly_boton_menu);
		lyAdminTelefono = findViewById(R.id.ly_admin_telefono);
		lyCerrarSesion = findViewById(R.id.ly_cerrar_sesion);
		lyCambiarContrasenia = findViewById(R.id.ly_cambiar_contrasenia);
		lyAdminAcercaDe = findViewById(R.id.ly_admin_acerca_de);

		txtCantidadPagar.addTextChangedListener(new CurrencyTextWatcher(this, txtCantidadPagar));

		// When vista is 2 the email ends up as the stored correoUsuario preference, or empty if
		// none is stored.
		if(vista == 2){
			correoUsuario = getIntent().getExtras().getString("correoUsuario");
			SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.app_name),Context.MODE_PRIVATE);
			correoUsuario = sharedPref.getString("correoUsuario", "");
		}

		lyAdminAcercaDe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				lyMenu.setVisibility(View.GONE);
				// Definimos la intencion para llamar a la siguiente vista
				Intent intent;
				Bundle b = new Bundle();
				b.putInt("tipo_pago",1);
				b.putInt("vista",vista);
				b.putInt("id_usuario",getIntent().getExtras().getInt("id_usuario"));

				intent = new Intent(ListadoPagosActivity.this, AcercaDeActivity.class);
				intent.putExtra("tipo_pago",1);
				intent.putExtra("vista",vista);
				intent.putExtra("id_usuario",getIntent().getExtras().getInt("id_usuario"));

				startActivity(intent);
			}
		});

		lyBotonMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(lyMenu.getVisibility() == View.VISIBLE){

				}
				// With vista 2 the button toggles the side menu. Otherwise it opens
				// AcercaDeActivity, and CLEAR_TOP with SINGLE_TOP reuses an instance already in
				// the task and closes the activities above it instead of stacking a new one.
				if(vista == 2){
					lyMenu.setVisibility(lyMenu.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
				}else{

					// Definimos la intencion para llamar a la siguiente vista
					Intent intent;
					Bundle b = new Bundle();
					b.putInt("tipo_pago",1);
					b.putInt("id_usuario",getIntent().getExtras().getInt("id_usuario"));

					intent = new Intent(ListadoPagosActivity.this, AcercaDeActivity.class);
					intent.putExtra("tipo_pago",1);
					intent.putExtra("id_usuario",getIntent().getExtras().getInt("id_usuario"));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);

				}
			}
		});

		// One listener instance serves every opening of the phone dialog, and it rebuilds the
		// dialog on each click.
		lyAdminTelefono.setOnClickListener(new NumeroContactoListener(this, sharedPrefPagos));

		lyCerrarSesion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				lyMenu.setVisibility(View.GONE);
				// The logout body carries the email, stored token and device id; correo is left
				// out when correoUsuario is null.
				String android_id = Settings.Secure.getString(ListadoPagosActivity.this.getContentResolver(),Settings.Secure.ANDROID_ID);
				SharedPreferences sharedPrefPagos = getSharedPreferences(getResources().getString(R.string.app_name),Context.MODE_PRIVATE);
				String token = sharedPrefPagos.getString("token_firebase_pagos","");

				try {
					// A queue separate from colaPeticiones, so the stop in onDestroy, which
					// follows the finish() below, does not touch it.
					RequestQueue requestQueueAlert = Volley.newRequestQueue(ListadoPagosActivity.this);

					JSONObject jsonReq = new JSONObject();
					jsonReq.put("correo", correoUsuario);
					jsonReq.put("token", token);
					jsonReq.put("deviceId", android_id);

					String requestBody = jsonReq.toString();

					Request<String> jsonObjectRequest2 = new ListadoPagosJsonRequest(ListadoPagosActivity.this, Request.Method.POST, ApiUrls.logoutPagos, new ListadoPagosLogoutHandler(ListadoPagosActivity.this), new ListadoPagosLogoutErrorHandler(ListadoPagosActivity.this), requestBody);
					jsonObjectRequest2.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1f));
					requestQueueAlert.add(jsonObjectRequest2);

				} catch (Exception e) {
					Log.e("Error", e.toString());
				}
				// finish() runs right after the request is queued, without waiting for the reply,
				// and also when building the request failed.
				finish();
			}
		});

		lyCambiarContrasenia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				lyMenu.setVisibility(View.GONE);
				// A new dialog is built on every click and stored in dialogo, replacing any
				// earlier one.
				dialogo = new Dialog(ListadoPagosActivity.this);
				dialogo.setContentView(R.layout.alert_cambiar_contrasenia);

				txtContraseniaActual = (TextView) dialogo.findViewById(R.id.txt_contrasenia_actual);
				txtContraseniaNueva = (TextView) dialogo.findViewById(R.id.txt_contrasenia_nueva);
				txtContraseniaNuevaConfirmar = (TextView) dialogo.findViewById(R.id.txt_contrasenia_nueva_confirmar);
				Button btnGuardarPass = (Button) dialogo.findViewById(R.id.btn_guardar_pass);

				View close = dialogo.findViewById(R.id.close);
				TextView correo = (TextView) dialogo.findViewById(R.id.correo_contrasenia);

				correo.setText(correoUsuario);

				btnGuardarPass.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						contraseniaActual = getText(txtContraseniaActual);
						contraseniaNueva = getText(txtContraseniaNueva);
						contraseniaNuevaConfirmar = getText(txtContraseniaNuevaConfirmar);

						txtContraseniaActual.setError(null);
						txtContraseniaNueva.setError(null);
						txtContraseniaNuevaConfirmar.setError(null);

						boolean cancel = false;
						View focusView = null;

						// Fields are checked in order and only the first empty one gets the error
						// and the focus; the request goes out only when all three are filled.
						if (TextUtils.isEmpty(contraseniaActual)) {
							txtContraseniaActual.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
							focusView = txtContraseniaActual;
							cancel = true;
						}else if (TextUtils.isEmpty(contraseniaNueva)){
							txtContraseniaNueva.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
							focusView = txtContraseniaNueva;
							cancel = true;
						}else if (TextUtils.isEmpty(contraseniaNuevaConfirmar)){
							txtContraseniaNuevaConfirmar.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
							focusView = txtContraseniaNuevaConfirmar;
							cancel = true;
						}

						if (cancel) {
							focusView.requestFocus();
						} else {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							if(imm.isActive()){
								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
							}

							// Only emptiness is checked here; the three raw values go to
							// guardarPassword for hashing.
							guardarPassword(ListadoPagosActivity.this,contraseniaActual,contraseniaNueva,contraseniaNuevaConfirmar);
						}
					}
				});

				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The fields are cleared before the dialog is dismissed.
						txtContraseniaActual.setText("");
						txtContraseniaNueva.setText("");
						txtContraseniaNuevaConfirmar.setText("");

						dialogo.dismiss();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

						if(imm.isActive()){
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						}
					}
				});

				dialogo.show();
			}
		});

	}

	/**
	 * Hashes the current, new and confirmation passwords with SHA-256 and posts the three hex
	 * strings with the stored user id to the password endpoint; replies go to
	 * ListadoPagosSuccessListener and errors to ListadoPagosErrorListener.
	 */
	private void guardarPassword(final Context context, final String contraseniaActual, final String contraseniaNueva, final String contraseniaNuevaConfirmar) {

		try {
			//Obtenemos el hash SHA-256 de las password
			byte[] passwordActual = null;
			byte[] passwordNueva = null;
			byte[] passwordNuevaConfirmar = null;
			StringBuffer sbActual = new StringBuffer();
			StringBuffer sbNueva = new StringBuffer();
			StringBuffer sbNuevaConfirmar = new StringBuffer();

			try {
				// digest() resets the MessageDigest after each call, so one instance gives three
				// independent hashes.
				MessageDigest md = MessageDigest.getInstance("SHA-256");
				// getBytes() uses the platform default charset, which is UTF-8 on Android.
				passwordActual = md.digest(contraseniaActual.getBytes());
				passwordNueva = md.digest(contraseniaNueva.getBytes());
				passwordNuevaConfirmar = md.digest(contraseniaNuevaConfirmar.getBytes());

			} catch (NoSuchAlgorithmException e) {

				e.printStackTrace();
			}

			// Each byte becomes two lowercase hex digits, 64 characters per hash; negative bytes
			// print unsigned, so -1 gives "ff" and 10 gives "0a".
			for (byte b : passwordActual) {
				sbActual.append(String.format("%02x", b));
			}

			for (byte b : passwordNueva) {
				sbNueva.append(String.format("%02x", b));
			}

			for (byte b : passwordNuevaConfirmar) {
				sbNuevaConfirmar.append(String.format("%02x", b));
			}


			SharedPreferences sharedPrefPagos = getSharedPreferences(getResources().getString(R.string.app_name),Context.MODE_PRIVATE);
			// A new queue on each call rather than colaPeticiones.
			RequestQueue requestQueueAlert = Volley.newRequestQueue(this);

			JSONObject jsonReq = new JSONObject();
			jsonReq.put("id_usuario", sharedPrefPagos.getInt("idUsuario", 0));
			jsonReq.put("contrasenia_actual", sbActual.toString());
			jsonReq.put("contrasenia_nueva", sbNueva.toString());
			jsonReq.put("contrasenia_nueva_confirmar", sbNuevaConfirmar.toString());

			String requestBody = jsonReq.toString();
			Request<String> jsonObjectRequest = new ListadoPagosJsonRequest2(ListadoPagosActivity.this, Request.Method.POST, ApiUrls.updatePassword, new ListadoPagosSuccessListener(ListadoPagosActivity.this), new ListadoPagosErrorListener(ListadoPagosActivity.this), requestBody);
			// 1000 ms timeout, then one retry at 2000 ms.
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1f));
			requestQueueAlert.add(jsonObjectRequest);

		} catch (Exception e) {
			// Any exception here, JSON errors included, is only logged; the user sees no message
			// and the dialog stays open.
			Log.e("Error password", e.toString());
		}

	}

	/**
	 * Reply listener of cargarPagos; the listeners of its dialogs take it as their owner.
	 */
	public interface Callback extends Response.Listener<String> {
	}

	/**
	 * Posts the reference query and rebuilds the list from the reply. Volley delivers the reply
	 * later, so the list is still empty when it is returned; it fills inside onResponse, and only
	 * the adapter built there shows it.
	 */
	public final ArrayList<ContractInfo> cargarPagos(){
		final ArrayList<ContractInfo> listaPagos = new ArrayList<>();

		try {
			RequestQueue requestQueueAlert = obtenerCola();

			JSONObject jsonReq = new JSONObject();
			// Body keys are type, desarrollo, referencia and access; a null desarrollo or
			// referencia leaves that key out.
			jsonReq.put("type", tipoPago);
			jsonReq.put("desarrollo", desarrollo);
			jsonReq.put("referencia", referencia);
			jsonReq.put("access", "1");

			final String requestBody = jsonReq.toString();

			// A StringRequest sends no POST body by itself, so getBody is overridden below to send
			// requestBody.
			Request<String> stringRequest = new StringRequest(Request.Method.POST, ApiUrls.pagosOnline, new Callback() {
				@Override
				public void onResponse(String response) {
					String resp = (String)response;

					try {
						JSONArray jsonArray = new JSONArray(resp);

						// An empty array makes getJSONObject(0) throw, which ends in the catch
						// below with the 1100 dialog.
						String idContrato = jsonArray.getJSONObject(0).getString("id_contrato");

						// A first element whose id_contrato is "0" marks the reference as invalid:
						// only the dialog is shown and no rows are built.
						if(idContrato.equals("0")){
							Dialog alertReferenciaInvalida = new Dialog(ListadoPagosActivity.this);
							alertReferenciaInvalida.setContentView(R.layout.alert_referencia_invalida);

							View close = alertReferenciaInvalida.findViewById(R.id.close);
							Button btnAceptarReferenciaInvalida = (Button) alertReferenciaInvalida.findViewById(R.id.btn_aceptar_invalida);

							close.setOnClickListener(new HideDialogClickListener3(this, alertReferenciaInvalida));

							btnAceptarReferenciaInvalida.setOnClickListener(new ListadoPagosHideListener(this, alertReferenciaInvalida));

							alertReferenciaInvalida.show();
						}else{
							for (int i=0; i < jsonArray.length(); i++) {
								JSONObject objetoContrato = jsonArray.getJSONObject(i);

								ContractInfo contrato = null;

								// Only the element at index 1 passes 1 as the second-to-last
								// constructor argument; every other element passes 0, and the last
								// argument is always 0.
								if (i == 1) {
									contrato = new ContractInfo(objetoContrato.getString("id_contrato"),
											objetoContrato.getString("id_cobranza"),
											objetoContrato.getString("idproyecto"),
											objetoContrato.getString("id_vivienda"),
											objetoContrato.getString("cliente"),
											objetoContrato.getString("nombre"),
											objetoContrato.getString("apellido_paterno"),
											objetoContrato.getString("apellido_materno"),
											objetoContrato.getString("calle"),
											objetoContrato.getString("cod_post"),
											objetoContrato.getString("colonia"),
											objetoContrato.getString("mpio_deleg"),
											objetoContrato.getString("localidad"),
											objetoContrato.getString("contrato"),
											objetoContrato.getString("referencia"),
											objetoContrato.getString("vivienda"),
											objetoContrato.getString("correo"),
											objetoContrato.getString("nota"),
                                            objetoContrato.getString("estatus"),
                                            objetoContrato.getString("StatusTerreno"),
                                            objetoContrato.getString("Telefono"),
                                            objetoContrato.getString("Celular"),
                                            objetoContrato.getString("baseneodata"),
                                            objetoContrato.getString("idneodata"),
                                            objetoContrato.getString("fechaplan"),
                                            objetoContrato.getString("dias"),
                                            objetoContrato.getString("mensualidad"),
                                            objetoContrato.getString("moratorio"),
                                            objetoContrato.getString("saldo_pendiente"),
                                            objetoContrato.getString("status_pago"),
                                            objetoContrato.getString("no_pago"),
                                            objetoContrato.getString("Observac"),
											objetoContrato.getString("concepto"),
											objetoContrato.getString("total"), 1, 0);
								} else {
									contrato = new ContractInfo(objetoContrato.getString("id_contrato"),
											objetoContrato.getString("id_cobranza"),
											objetoContrato.getString("idproyecto"),
											objetoContrato.getString("id_vivienda"),
											objetoContrato.getString("cliente"),
											objetoContrato.getString("nombre"),
											objetoContrato.getString("apellido_paterno"),
											objetoContrato.getString("apellido_materno"),
											objetoContrato.getString("calle"),
											objetoContrato.getString("cod_post"),
											objetoContrato.getString("colonia"),
											objetoContrato.getString("mpio_deleg"),
											objetoContrato.getString("localidad"),
											objetoContrato.getString("contrato"),
											objetoContrato.getString("referencia"),
											objetoContrato.getString("vivienda"),
											objetoContrato.getString("correo"),
											objetoContrato.getString("nota"),
                                            objetoContrato.getString("estatus"),
                                            objetoContrato.getString("StatusTerreno"),
                                            objetoContrato.getString("Telefono"),
                                            objetoContrato.getString("Celular"),
                                            objetoContrato.getString("baseneodata"),
                                            objetoContrato.getString("idneodata"),
                                            objetoContrato.getString("fechaplan"),
                                            objetoContrato.getString("dias"),
                                            objetoContrato.getString("mensualidad"),
                                            objetoContrato.getString("moratorio"),
                                            objetoContrato.getString("saldo_pendiente"),
                                            objetoContrato.getString("status_pago"),
                                            objetoContrato.getString("no_pago"),
                                            objetoContrato.getString("Observac"),
                                            objetoContrato.getString("concepto"),
                                            objetoContrato.getString("total"),0, 0);
								}

								listaPagos.add(contrato);

								// These run on every pass; after the last element the spinner is
								// stopped, the list is visible and the adapter holds every parsed
								// row.
								loadingView.setVisibility(View.GONE);
								loadingAnimation.stop();
								listaHistorial.setVisibility(View.VISIBLE);

								// A new adapter over listaPagos replaces the one from onCreate, so
								// the shared static list is no longer what is displayed.
								adapter = new PaymentListAdapter(ListadoPagosActivity.this,listaPagos, tipoPago, getIntent().getExtras().getString("siglas"),getIntent().getExtras().getString("nombreCompletoProyecto"),getIntent().getExtras().getString("servicio_bb"), getIntent().getExtras().getString("desarrollo"),vistaAntes, getIntent().getExtras().getString("observaciones"));
								listaHistorial.setAdapter(adapter);

								adapter.notifyDataSetChanged();

							}
						}


					} catch (Exception e) {
						// Parse errors, missing keys and failures inside the loop all end here
						// with the 1100 dialog; rows added before the failure stay in listaPagos.
						Log.e("Error", e.toString());
						AlertDialog alertDialog = createAlertDialog(new AlertDialog.Builder(ListadoPagosActivity.this),"Desarrollos Ejemplo","Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
						alertDialog.setButton(getResources().getString(android.R.string.ok), new ListadoPagosDismissListener2(this));
						alertDialog.show();
					}
				}
			}, new Response.ErrorListener() {
				// Transport errors are logged, the spinner stops and the list is shown again, and no dialog is shown.
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("ErrorVolley", error.toString());
					loadingView.setVisibility(View.GONE);
					loadingAnimation.stop();
					listaHistorial.setVisibility(View.VISIBLE);
				}
			}){

				@Override
				public byte[] getBody() {
					try {
						// The body is sent as UTF-8 bytes, and a null body sends nothing.
						return requestBody == null ? null : requestBody.getBytes("utf-8");
					} catch (UnsupportedEncodingException uee) {
						VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
						return null;
					}
				}
			};
			// 5000 ms timeout, then one retry at 10000 ms.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
			requestQueueAlert.add(stringRequest);

		} catch (Exception e) {
			// Reached when building the JSON or the request throws before it is queued, and shows
			// the 1300 dialog.
			AlertDialog alertDialog2 = new AlertDialog.Builder(ListadoPagosActivity.this).create();
			alertDialog2.setTitle("Desarrollos Ejemplo");
			alertDialog2.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
			alertDialog2.setButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog2.show();
		}

		return listaPagos;
	}

	/**
	 * Static so that NumeroContactoListener can call it with its owner activity. The reply goes to
	 * ListadoPagosResponseListener2 and errors go to ListadoPagosErrorListener3. An unknown user
	 * is sent as id 0.
	 */
	public static void consultarTelefonoUsuario(ListadoPagosActivity activity, int idUsuario) {
		try {
			// A new queue on each call, not colaPeticiones.
			RequestQueue requestQueueAlert = Volley.newRequestQueue(activity);

			JSONObject jsonReq = new JSONObject();
			jsonReq.put("idUsuario", idUsuario);

			String requestBody = jsonReq.toString();

			Request<String> jsonObjectRequest = new ListadoPagosRequest(activity, Request.Method.POST, ApiUrls.getTelefono, new ListadoPagosResponseListener2(activity), new ListadoPagosErrorListener3(activity), requestBody);
			// 3000 ms timeout, then one retry at 6000 ms.
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
			requestQueueAlert.add(jsonObjectRequest);

		} catch (Exception e) {
			// Failures before the request is queued show the 1300 dialog, which
			// ListadoPagosDismissListener handles.
			AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
			alertDialog.setTitle("Desarrollos Ejemplo");
			alertDialog.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
			alertDialog.setButton(activity.getResources().getString(android.R.string.ok), new ListadoPagosDismissListener(activity));
			alertDialog.show();
		}
	}

	/**
	 * Sets only the title and message; callers add the button before show().
	 */
	private static AlertDialog createAlertDialog(AlertDialog.Builder builder, String title, String message) {
		AlertDialog alertDialog = builder.create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		return alertDialog;
	}

	private static String getText(TextView view) {
		return view.getText().toString();
	}

	/**
	 * Builds the queue on first use and returns the same one after that, so onStart and
	 * cargarPagos share it; once onDestroy clears it, the next call would build a new one.
	 */
	private RequestQueue obtenerCola() {
		if (colaPeticiones == null) {
			colaPeticiones = Volley.newRequestQueue(this);
		}
		return colaPeticiones;
	}

	@Override
	protected void onDestroy() {
		// Stopping ends the queue's dispatcher threads and clearing the field drops the reference,
		// both before super.onDestroy runs.
		if (colaPeticiones != null) {
			colaPeticiones.stop();
			colaPeticiones = null;
		}
		super.onDestroy();
	}
}
