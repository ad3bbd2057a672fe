/*
 * Shows a signed-in user's notifications in a list and hosts a menu for the about screen, contact
 * phone, password change and logout. On create it reads the user id from the app's private
 * preferences, starts a loading animation and posts a notifications request. Three seconds later
 * it either shows the list it handed to the response listener or, if that list is still empty,
 * shows an alert that closes the screen. The phone dialog is built by ContactoDialogListener and
 * saved through saveNewPhoneNumber, while the password dialog is built inline and sent hashed by
 * saveNewPassword. The dialog, its input fields and the email are public fields so those helper
 * listeners can read and replace them.
 */
package com.ralsavan.pagos;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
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

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import app.api.ApiUrls;
import app.historial.NotificationAdapter;
import app.pagos.handlers.gestures.SwipeTouchListener;
import app.pagos.handlers.AdminNotificacionesRequest;
import app.pagos.handlers.AdminNotificacionesDismissListener;
import app.pagos.handlers.AdminNotificacionesLogoutHandler;
import app.pagos.handlers.AdminNotificacionesLogoutListener;
import app.pagos.handlers.AdminNotificacionesJsonRequest;
import app.pagos.handlers.AdminNotificacionesSuccessListener;
import app.pagos.handlers.AdminNotificacionesErrorListener;
import app.pagos.handlers.AdminNotificacionesJsonRequest2;
import app.pagos.handlers.AdminNotificacionesRequest2;
import app.pagos.handlers.AdminNotificacionesResponseListener2;
import app.pagos.handlers.NotificacionesResponseListener;
import app.pagos.handlers.AdminNotificacionesErrorListener2;
import app.pagos.handlers.AdminNotificacionesRequest3;
import app.pagos.handlers.AdminNotificacionesResponseListener;
import app.pagos.handlers.AdminNotificacionesErrorListener3;
import app.pagos.handlers.AdminNotificacionesDismissListener3;
import app.pagos.models.ServiceInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONObject;

public class AdminNotificacionesActivity extends AppCompatActivity {
	public RecyclerView notificationsList;
	/**
	 * Replaced in onCreate by the list passed to the notifications response listener; the delayed
	 * check reads it after three seconds.
	 */
	public ArrayList<ServiceInfo> notifications = new ArrayList<>();
	public View layoutBack, layoutAcercaDe;
	public ImageView loadingView;
	public AnimationDrawable loadingAnimation;
	/**
	 * Read from the "vista" extra; the value 2 makes onCreate load the email, and the value is
	 * forwarded to the about screen.
	 */
	public int viewMode;
	public int userId;
	public String userEmail;
	public View menuLayout, menuButton, topLayout, phoneOption, changePasswordOption, logoutOption;
	public View notificationsLayout;
	/**
	 * Holds whichever dialog was opened last, password or phone; each menu tap replaces it with a
	 * new Dialog.
	 */
	public Dialog dialog;
	public TextView txtCurrentPassword, txtNewPassword, txtConfirmPassword;
	public String currentPassword, newPassword, confirmPassword;
	public EditText txtLada, txtPhoneNumber;
	public Button btnSavePhone;
	/**
	 * Created on the main thread, so the delayed notifications check runs there and may touch
	 * views; onDestroy clears it.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * The only request queue kept between calls; it is created lazily by requestNotifications and
	 * stopped in onDestroy.
	 */
	private RequestQueue mNotificationsQueue;
	@SuppressLint({"ClickableViewAccessibility", "UseCompatLoadingForDrawables"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_notificaciones);

		// Forces the light theme for the whole app, not just this screen.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

		// Preferences file named after the app_name resource; userId is 0 when nothing is stored,
		// and that 0 is still sent to the server.
		SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
		userId = prefs.getInt("id_usuario", 0);
		notificationsLayout = findViewById(R.id.rl_notificaciones);

		notificationsList = findViewById(R.id.rv_lista_notificaciones);
		// Item changes don't resize the RecyclerView itself, so it can skip a full relayout.
		notificationsList.setHasFixedSize(true);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		notificationsList.setLayoutManager(mLayoutManager);

		topLayout = findViewById(R.id.superior);

		loadingView = findViewById(R.id.loandingView_notificaciones);
		loadingView.setBackgroundResource(R.drawable.loanding);
		loadingView.setVisibility(View.VISIBLE);
		// The cast needs the loanding drawable to be an animation-list, otherwise it throws
		// ClassCastException.
		loadingAnimation = (AnimationDrawable) loadingView.getBackground();
		loadingAnimation.start();

		// Returns at once; the list is filled later by the response listener, which is why the
		// size check below waits.
		notifications = requestNotifications(userId);

		// The check runs once after 3000 ms; whatever the list holds at that moment decides
		// between showing it and the alert.
		mHandler.postDelayed(new Runnable() {
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void run() {
				if(notifications.size() > 0) {
					NotificationAdapter adapter = new NotificationAdapter(AdminNotificacionesActivity.this, notifications, userId);
					notificationsList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					loadingAnimation.stop();
					loadingView.setVisibility(View.GONE);
				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(AdminNotificacionesActivity.this);
					AlertDialog messageAlert = alert.setTitle("Bosque Alto").setMessage("Aún no cuenta con ninguna referencia registrada ó no ha realizado ningún pago para generar notificaciones.").create();
					// OK closes the alert and also ends the activity, since there is nothing to
					// show.
					messageAlert.setButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
					messageAlert.show();
				}
			}
		},3000);

		notificationsList.setOnTouchListener(new SwipeTouchListener(this) {
			@Override
			public void onSwipeRight() { }
			@Override
			public void onSwipeLeft() { }
			@Override
			public void onSwipeTop() { }
			@Override
			public void onSwipeBottom() {
				finish();
			}

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				menuLayout.setVisibility(View.GONE);
				return gestureDetector.onTouchEvent(event);
			}
		});

		// The container and the top bar react only to a downward swipe, which closes the screen
		// like the back button.
		notificationsLayout.setOnTouchListener(new SwipeTouchListener(this) {
			@Override
			public void onSwipeRight() { }
			@Override
			public void onSwipeLeft() { }
			@Override
			public void onSwipeTop() { }
			@Override
			public void onSwipeBottom() {
				finish();
			}
		});

		topLayout.setOnTouchListener(new SwipeTouchListener(this) {
			@Override
			public void onSwipeRight() { }
			@Override
			public void onSwipeLeft() { }
			@Override
			public void onSwipeTop() { }
			@Override
			public void onSwipeBottom() {
				finish();
			}
		});

		layoutBack = findViewById(R.id.ly_back_notificaciones);
		layoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		menuLayout = findViewById(R.id.ly_menu);
		menuButton = findViewById(R.id.ly_boton_menu);
		phoneOption = findViewById(R.id.ly_admin_telefono);
		logoutOption = findViewById(R.id.ly_cerrar_sesion);
		changePasswordOption = findViewById(R.id.ly_cambiar_contrasenia);
		layoutAcercaDe = findViewById(R.id.ly_admin_acerca_de);

		// getInt yields 0 when the "vista" extra is missing, so only an explicit 2 loads the
		// email.
		viewMode = getIntent().getExtras().getInt("vista");
		if(viewMode == 2) {
			userEmail = getIntent().getExtras().getString("correoUsuario");
			// userEmail ends up holding the stored "correoUsuario" value, or an empty string if
			// none; when viewMode is not 2 it stays null.
			userEmail = prefs.getString("correoUsuario", "");
		}

		layoutAcercaDe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				menuLayout.setVisibility(View.GONE);
				// The about screen gets payment type 1, the current view mode and the "id_usuario"
				// intent extra, 0 if absent; the id comes from the intent, not from preferences.
				int tipo_pago = 1;
				int vista = viewMode;
				Intent intent;
				int id_usuario = getIntent().getExtras().getInt("id_usuario");
				Bundle extra = new Bundle();

				extra.putInt("tipo_pago", tipo_pago);
				extra.putInt("vista", vista);
				extra.putInt("id_usuario", id_usuario);
				intent = new Intent(AdminNotificacionesActivity.this, AcercaDeActivity.class);
				intent.putExtra("tipo_pago", tipo_pago);
				intent.putExtra("vista", vista);
				intent.putExtra("id_usuario", id_usuario);

				AdminNotificacionesActivity.this.startActivity(intent);
			}
		});

		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Toggles the menu between visible and gone on each tap.
				menuLayout.setVisibility(menuLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			}
		});

		// The phone option shares these preferences with its listener, which reads the name and
		// the "idUsuario" key from them.
		phoneOption.setOnClickListener(new ContactoDialogListener(this,prefs));

		logoutOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The logout body carries the email, the stored firebase token (empty if none) and
				// the device's ANDROID_ID.
				String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

				SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
				String token = prefs.getString("token_firebase_pagos", "");

				try {
					RequestQueue mRequestQueue;
					// A new queue is made on every logout tap.
					mRequestQueue = Volley.newRequestQueue(AdminNotificacionesActivity.this);
					JSONObject parametros = new JSONObject();
					parametros.put("correo", userEmail);
					parametros.put("token", token);
					parametros.put("deviceId", android_id);
					final String requestBody = parametros.toString();

					Request<String> stringRequest = new AdminNotificacionesJsonRequest(AdminNotificacionesActivity.this, Request.Method.POST, ApiUrls.logoutPagos, new AdminNotificacionesLogoutHandler(AdminNotificacionesActivity.this), new AdminNotificacionesLogoutListener(AdminNotificacionesActivity.this), requestBody);
					// One-second first timeout and one retry; with multiplier 1.0 the retry waits
					// 1000 + 1000 × 1.0 = 2000 ms.
					stringRequest.setRetryPolicy(new DefaultRetryPolicy( 1000 * 1, 1, 1.0f));
					mRequestQueue.add(stringRequest);

				}catch(Exception e){
					Log.e("Error",e.toString());
				}

				// The activity closes right after queuing, without waiting for the reply, and also
				// when building the request threw.
				finish();
			}
		});

		changePasswordOption.setOnClickListener(new View.OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.KITKAT)
			@Override
			public void onClick(View v) {
				menuLayout.setVisibility(View.GONE);
				// A new dialog is built on each tap, so the password fields below always refer to
				// the latest one.
				dialog = new Dialog(AdminNotificacionesActivity.this);
				dialog.setContentView(R.layout.alert_cambiar_contrasenia);
				txtCurrentPassword = dialog.findViewById(R.id.txt_contrasenia_actual);
				txtNewPassword = dialog.findViewById(R.id.txt_contrasenia_nueva);
				txtConfirmPassword = dialog.findViewById(R.id.txt_contrasenia_nueva_confirmar);
				Button btnSavePassword = dialog.findViewById(R.id.btn_guardar_pass);
				View btnCancelPassword = dialog.findViewById(R.id.close);
				TextView txtCorreo = dialog.findViewById(R.id.correo_contrasenia);
				txtCorreo.setText(userEmail);

				btnSavePassword.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						currentPassword = txtCurrentPassword.getText().toString();
						newPassword = txtNewPassword.getText().toString();
						confirmPassword = txtConfirmPassword.getText().toString();

						View focusView = null;
						boolean cancel = false;

						// Old error marks are cleared first so only the current problem is shown.
						txtCurrentPassword.setError(null);
						txtNewPassword.setError(null);
						txtConfirmPassword.setError(null);

						// Fields are checked in order current, new, confirm; only the first empty
						// one gets the error and the focus. Only emptiness is checked here, and
						// all three values are sent.
						if(TextUtils.isEmpty(currentPassword)) {
							txtCurrentPassword.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
							focusView = txtCurrentPassword;
							cancel = true;
						} else if (TextUtils.isEmpty(newPassword)) {
							txtNewPassword.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
							focusView = txtNewPassword;
							cancel = true;
						} else if (TextUtils.isEmpty(confirmPassword)) {
							txtConfirmPassword.setError("Campo requerido", getResources().getDrawable(R.drawable.ic_advertencia));
							focusView = txtConfirmPassword;
							cancel = true;
						}

						if(cancel) {
							focusView.requestFocus();
						} else {
							// When the input method is active, the window is set to keep the soft
							// keyboard hidden before the request goes out.
							InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
							}
							saveNewPassword(currentPassword, newPassword, confirmPassword);
						}

					}
				});

				btnCancelPassword.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Cancel clears all three fields and hides the dialog; the next tap builds
						// a fresh one anyway.
						txtCurrentPassword.setText("");
						txtNewPassword.setText("");
						txtConfirmPassword.setText("");
						dialog.hide();
						InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						}
					}
				});

				dialog.show();
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		// Same keyboard rule as in the dialogs, applied each time the screen becomes visible.
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			Log.e("active","1");
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the pending three-second check so it can't touch views or open an alert after the
		// activity is gone, then stops the notifications queue.
		mHandler.removeCallbacksAndMessages(null);
		if (mNotificationsQueue != null) {
			mNotificationsQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * PETICIÓN DE OBTENER LAS NOTIFICACIONES DEL USUARIO
	 */
	protected ArrayList<ServiceInfo> requestNotifications(int userId) {
		// Returned empty to the caller and handed to the response listener; caller and listener
		// share this same instance.
		ArrayList<ServiceInfo> notifications = new ArrayList<>();

		try {
			RequestQueue mRequestQueue;
			// Created once and reused, so repeated calls don't open new queues and onDestroy can
			// stop it.
			if (mNotificationsQueue == null) {
				mNotificationsQueue = Volley.newRequestQueue(this);
			}
			mRequestQueue = mNotificationsQueue;

			JSONObject parametros = new JSONObject();
			// Body is {"idUsuario": userId}.
			parametros.put("idUsuario", userId);
			final String requestBody = parametros.toString();

			Request<String> stringRequest = new AdminNotificacionesRequest2(this, Request.Method.POST, ApiUrls.notificationsByUser, new NotificacionesResponseListener(this, notifications), new AdminNotificacionesErrorListener2(this), requestBody);
			// One-second first try, one retry at 2000 ms.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy( 1000 * 1, 1, 1.0f));
			mRequestQueue.add(stringRequest);

		}catch(Exception e){
			Log.e("Error",e.toString());
		}

		return notifications;
	}

	/**
	 * MÉTODO QUE REALIZA LA PETICIÓN DEL TELÉFONO DEL USUARIO
	 */
	public static void requestUserData(AdminNotificacionesActivity activity, int userId) {
		// Static because ContactoDialogListener calls it with the activity it holds; each call
		// creates its own queue.
		try {
			RequestQueue queue;
			queue = Volley.newRequestQueue(activity);
			JSONObject parametros = new JSONObject();
			parametros.put("idUsuario", userId);

			final String requestBody = parametros.toString();
			Request<String> request = new AdminNotificacionesRequest(activity, Request.Method.POST, ApiUrls.getTelefono, new AdminNotificacionesResponseListener2(activity), new AdminNotificacionesErrorListener3(activity), requestBody);
			// Three-second first timeout; the single retry waits 3000 + 3000 × 1.0 = 6000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy( 1000 * 3, 1, 1.0f));
			queue.add(request);
		} catch (Exception er) {
			// Only a failure while building or queuing the request lands here; network errors go
			// to the error listener instead.
			AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			AlertDialog messageAlert = alert.create();
			messageAlert.setTitle("Bosque Alto");
			messageAlert.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
			messageAlert.setButton(activity.getResources().getString(android.R.string.ok), new AdminNotificacionesDismissListener(activity));
			messageAlert.show();
		}
	}

	/**
	 * MÉTODO QUE REALIZA LA PETICIÓN DE GUARDAR EL TELÉFONO DEL USUARIO
	 */
	protected void saveNewPhoneNumber(String lada, String phoneNumber, int userId) {
		try {
			// The preferences are handed to the response listener along with the activity.
			SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
			RequestQueue mRequestQueue;
			mRequestQueue = Volley.newRequestQueue(this);

			JSONObject parametros = new JSONObject();
			// Body keys are idUsuario, lada and telefono, taken as typed after the empty check in
			// SaveContactoListener.
			parametros.put("idUsuario", userId);
			parametros.put("lada", lada);
			parametros.put("telefono", phoneNumber);

			final String requestBody = parametros.toString();

			Request<String> stringRequest = new AdminNotificacionesRequest3(this, Request.Method.POST, ApiUrls.updateTelefono, new AdminNotificacionesResponseListener(this, prefs), new AdminNotificacionesErrorListener3(this), requestBody);
			stringRequest.setRetryPolicy(new DefaultRetryPolicy( 1000 * 3, 1, 1.0f));
			mRequestQueue.add(stringRequest);
		} catch (Exception e) {
			// Same alert as in requestUserData, but closed through
			// AdminNotificacionesDismissListener3.
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			AlertDialog messageAlert = alert.create();
			messageAlert.setTitle("Bosque Alto");
			messageAlert.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
			messageAlert.setButton(getResources().getString(android.R.string.ok), new AdminNotificacionesDismissListener3(this));
			messageAlert.show();
		}
	}

	/**
	 * MÉTODO QUE REALIZA LA PETICIÓN DE GUARDAR LA NUEVA CONTRASEÑA
	 */
	protected void saveNewPassword(String currentPassword, String newPassword, String confirmPassword) {
		try {
			// A single MessageDigest is reused; digest() resets it after each call, so the three
			// hashes below don't mix.
			MessageDigest digest = null;
			try {
				digest = MessageDigest.getInstance("SHA-256");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}

			// getBytes uses the platform default charset, which on Android is UTF-8.
			byte[] hash = digest.digest(currentPassword.getBytes());
			StringBuffer hexCurrentPassword = new StringBuffer();
			byte[] hash1 = digest.digest(newPassword.getBytes());
			StringBuffer hexNewPassword = new StringBuffer();
			byte[] hash2 = digest.digest(confirmPassword.getBytes());
			StringBuffer hexConfirmPassword = new StringBuffer();

			// Each byte becomes two lowercase hex digits, with negative bytes read as unsigned, so
			// 0x0A gives "0a" and -1 gives "ff"; a 32-byte SHA-256 hash gives 64 characters.
			for (byte i : hash) {
				hexCurrentPassword.append(String.format("%02x", i));
			}

			for (byte i: hash1) {
				hexNewPassword.append(String.format("%02x", i));
			}

			for (byte i: hash2) {
				hexConfirmPassword.append(String.format("%02x", i));
			}

			SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
			RequestQueue mRequestQueue;
			mRequestQueue = Volley.newRequestQueue(this);

			JSONObject parametros = new JSONObject();
			// The user id is read from the "idUsuario" key with 0 as default, while onCreate reads
			// "id_usuario".
			parametros.put("id_usuario", prefs.getInt("idUsuario", 0));
			parametros.put("contrasenia_actual", hexCurrentPassword.toString());
			parametros.put("contrasenia_nueva", hexNewPassword.toString());
			parametros.put("contrasenia_nueva_confirmar", hexConfirmPassword.toString());

			final String requestBody = parametros.toString();

			Request<String> stringRequest = new AdminNotificacionesJsonRequest2(this, Request.Method.POST, ApiUrls.updatePassword, new AdminNotificacionesSuccessListener(this), new AdminNotificacionesErrorListener(this), requestBody);
			// One-second first try, one retry at 2000 ms.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy( 1000 * 1, 1, 1.0f));
			mRequestQueue.add(stringRequest);

		}catch(Exception e){
			Log.e("Error password",e.toString());
		}

	}
}
