/*
 * Runs the About screen. Two sections expand and collapse in place, buttons open the tutorial,
 * FAQ, problem report, terms and privacy screens, and a right swipe or the back area closes it.
 * When started with vista 2 it also shows a menu whose entries open a phone-number dialog, a
 * change-password dialog and a logout. The lookup, logout and password requests share one lazily
 * built Volley queue, and their replies go to handler classes that are given this activity. The
 * public fields let AcercaDePhoneDialogListener and those handlers reach its views and the single
 * dialog it currently holds.
 */
package com.ralsavan.pagos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import app.api.ApiUrls;
import app.pagos.handlers.AboutErrorListener;
import app.pagos.handlers.AcercaDeErrorListener2;
import app.pagos.handlers.AcercaDeErrorListener3;
import app.pagos.handlers.AcercaDeLogoutListener;
import app.pagos.handlers.AcercaDeRequest;
import app.pagos.handlers.AcercaDeRequest2;
import app.pagos.handlers.AcercaDeResponseListener;
import app.pagos.handlers.AcercaDeResponseListener2;
import app.pagos.handlers.DismissAcercaDeListener;
import app.pagos.handlers.gestures.SwipeTouchListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class AcercaDeActivity extends AppCompatActivity {
    public View backLayout, scrollView, tutorialButton, menuLayout, menuButtonLayout, phoneAdminLayout, logoutLayout, changePasswordLayout;
    /**
     * Read from the "vista" extra: 2 enables the menu and loads the stored email, and any other
     * value hides the menu button.
     */
    public int viewMode;
    public String userEmail;
    public EditText areaCodeField, phoneField;

    public View helpLayout, helpDetails, faqButton, reportProblemButton, privacyNoticeButton, termsLayout, 
    			   termsDetails, termsButton;
    public ImageView helpArrowDown, helpArrowUp, arrowDownConditions, arrowUpConditions;
    
    /**
     * Holds whichever popup was opened last, password or phone, and each opening replaces it; only
     * AcercaDePhoneDialogListener dismisses the previous one before replacing it.
     */
    public Dialog dialog;
    public TextView currentPasswordField, newPasswordField, confirmPasswordField;
    public String currentPassword, newPassword, confirmPassword;
    public Button savePhoneButton;

    /**
     * Static, so one queue outlives this activity and serves every request made from this class.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Builds the queue on the first call from the application context, so the static field never
     * keeps an activity alive; synchronized so two first calls cannot create two queues.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * Posts {"idUsuario": userId} to the phone lookup endpoint. The reply goes to
     * AcercaDeResponseListener and network failures go to AboutErrorListener, both later. Only
     * exceptions thrown while building or queuing the request reach the catch block.
     */
    public static void requestUserData(AcercaDeActivity context, int userId) {

        try {
            RequestQueue mRequestQueue = getRequestQueue(context);
            JSONObject jsonBody = new JSONObject();

            jsonBody.put("idUsuario", userId);

            final String mRequestBody = jsonBody.toString();

            Request<String> stringRequest = new AcercaDeRequest(context, Request.Method.POST, ApiUrls.getTelefono,
                    new AcercaDeResponseListener(context),
                    new AboutErrorListener(context), mRequestBody);

            // Volley adds timeout times multiplier on each retry. With 3000 ms, one retry and 1.0,
            // the first try waits 3000 ms and the retry waits 6000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            mRequestQueue.add(stringRequest);

        } catch (Exception err) {

            // Shows a fixed error alert whose OK button is handled by DismissAcercaDeListener.
            AlertDialog ad = new AlertDialog.Builder(context).create();
            ad.setTitle("Grupo Ejemplo");
            ad.setMessage("Codigo: 1300-ExCatch: Error al conectar con el servidor, la conexi\u00f3n de tu red no es confiable, intentalo m\u00e1s tarde");
            ad.setButton(context.getResources().getString(android.R.string.ok), new DismissAcercaDeListener(context));
            ad.show();
        }

    }


	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acerca_de);
        // Forces light mode for the whole app process, not only this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                
        backLayout = findViewById(R.id.ly_back_acerca_de);
        scrollView = findViewById(R.id.scroll);
        tutorialButton = findViewById(R.id.tutorial);
        menuLayout = findViewById(R.id.ly_menu);
        menuButtonLayout = findViewById(R.id.ly_boton_menu);
        phoneAdminLayout =  findViewById(R.id.ly_admin_telefono);
        logoutLayout = findViewById(R.id.ly_cerrar_sesion);        
        changePasswordLayout = findViewById(R.id.ly_cambiar_contrasenia);
        
        findViewById(R.id.ly_admin_acerca_de);
        
        Bundle extras = getIntent().getExtras();
	    // getExtras() is null when the launching intent carries no extras, so callers must pass at
	    // least one; a missing vista reads as 0.
	    viewMode = extras.getInt("vista");
        
        helpLayout = findViewById(R.id.ly_ayuda);
    	helpDetails = findViewById(R.id.desgloce_ayuda);
    	faqButton = findViewById(R.id.preguntas_frecuentes);
    	reportProblemButton = findViewById(R.id.reportar_problema);
    	privacyNoticeButton = findViewById(R.id.aviso_privacidad);
    	helpArrowDown = (ImageView) findViewById(R.id.abajo_ayuda);
    	helpArrowUp = (ImageView) findViewById(R.id.arriba_ayuda);

    	termsLayout = findViewById(R.id.ly_terminos_condiciones);
    	termsDetails = findViewById(R.id.desgloce_condiciones);
    	termsButton = findViewById(R.id.terminos_condiciones);
    	arrowDownConditions = (ImageView) findViewById(R.id.abajo_condiciones);
    	arrowUpConditions = (ImageView) findViewById(R.id.arriba_condiciones);
        
        // Only vista 2 shows the button that toggles menuLayout.
        if(viewMode == 2) {
        	menuButtonLayout.setVisibility(View.VISIBLE);
        } else {
        	menuButtonLayout.setVisibility(View.GONE);
        }
               
        helpLayout.setOnClickListener(new View.OnClickListener() {
    		
    		@SuppressLint("WrongConstant")
			@Override
    		public void onClick(View v) {
    			
    			// The details view's own visibility is the state. GONE means collapsed, so a click
    			// shows the up arrow and the details; any other value collapses the section.
    			if(helpDetails.getVisibility() == View.GONE) {
    				helpArrowDown.setVisibility(View.GONE);
    				helpArrowUp.setVisibility(View.VISIBLE);
    				helpDetails.setVisibility(View.VISIBLE);
    			} else {
    				helpArrowDown.setVisibility(View.VISIBLE);
    				helpArrowUp.setVisibility(View.GONE);
    				helpDetails.setVisibility(View.GONE);
    			}
    		}
    	});
        
        tutorialButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Bundle extras = new Bundle();
				extras.putInt("tipo_pago", 1);
				extras.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
				
				// The tutorial, FAQ and problem-report screens each get tipo_pago 1, the current
				// vista and this intent's id_usuario extra, which is 0 when absent.
				Intent intent = new Intent(AcercaDeActivity.this, TutorialActivity.class);
				intent.putExtra("tipo_pago", 1);
				intent.putExtra("vista", viewMode);
				intent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
				startActivity(intent);
			}
		});
        
        faqButton.setOnClickListener(new View.OnClickListener()
		{
		    @Override
		    public void onClick(View view) {

				Bundle extras = new Bundle();
				extras.putInt("tipo_pago", 1);
				extras.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
				
		    	Intent intent = new Intent(AcercaDeActivity.this, FAQActivity.class);
		    	intent.putExtra("tipo_pago", 1);
		    	intent.putExtra("vista", viewMode);
		    	intent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
		        startActivity(intent);
		        
		    }
		});
        
        reportProblemButton.setOnClickListener(new View.OnClickListener()
		{
		    @Override
		    public void onClick(View view) {

				Bundle extras = new Bundle();
				extras.putInt("vista", viewMode);
				extras.putInt("tipo_pago", 1);
				extras.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
				
		    	Intent intent = new Intent(AcercaDeActivity.this, ReportarProblemaActivity.class);
		    	intent.putExtra("tipo_pago", 1);
		    	intent.putExtra("vista", viewMode);
		    	intent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
		        startActivity(intent);
		        
		    }
		});
	       
	   termsLayout.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {
				
				if(termsDetails.getVisibility() == View.GONE) {
					arrowDownConditions.setVisibility(View.GONE);
					arrowUpConditions.setVisibility(View.VISIBLE);
					termsDetails.setVisibility(View.VISIBLE);
				} else {
					arrowDownConditions.setVisibility(View.VISIBLE);
					arrowUpConditions.setVisibility(View.GONE);
					termsDetails.setVisibility(View.GONE);
				}
			}
		});
	        
	    termsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Bundle extras = new Bundle();
				extras.putInt("tipo_pago", 1);
				extras.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
				
				// The terms and privacy screens receive only vista and id_usuario.
				Intent intent = new Intent(AcercaDeActivity.this, TerminosCondicionesActivity.class);
				intent.putExtra("vista", viewMode);
				intent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
				startActivity(intent);
			}
		});
	        
        privacyNoticeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle extras = new Bundle();
				extras.putInt("tipo_pago", 1);
				extras.putInt("id_usuario", getIntent().getExtras().getInt("id_usuario"));
				
				Intent intent = new Intent(AcercaDeActivity.this, AvisoPrivacidadActivity.class);
				intent.putExtra("vista", viewMode);
				intent.putExtra("id_usuario", getIntent().getExtras().getInt("id_usuario"));
				startActivity(intent);
			}
		});      
        
        backLayout.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
			public void onClick(View v){
        		AcercaDeActivity.this.finish();
        	}

		});
        
        // Tapping the scroll area closes the menu.
        scrollView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuLayout.setVisibility(View.GONE);
			}
		});
        
        // The preference file is named after the app_name string. The phone dialog listener and
        // the password and logout handlers open the same file.
        SharedPreferences preferences = getSharedPreferences(this.getResources()
                .getString(R.string.app_name), Context.MODE_PRIVATE);
        
        if(viewMode == 2){
        	Bundle userExtras = this.getIntent().getExtras();
        	userEmail = userExtras.getString("correoUsuario");
        	// userEmail ends up holding the stored correoUsuario preference, or an empty string if
        	// absent. Outside vista 2 it stays null, and that null is what the dialogs and the
        	// logout body then use.
        	userEmail = preferences.getString("correoUsuario", "");
        }
        
        menuButtonLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuLayout.setVisibility(menuLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			}
		});
        
        // The phone dialog is built by a separate listener that writes its views back into this
        // activity's public fields.
        phoneAdminLayout.setOnClickListener( new AcercaDePhoneDialogListener(this, preferences));
        
        logoutLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The logout body pairs the email with the stored push token (empty if none) and
				// this device's ANDROID_ID.
				String deviceId = Settings.Secure.getString(AcercaDeActivity.this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
				
				SharedPreferences preferences = AcercaDeActivity.this.getSharedPreferences(AcercaDeActivity.this.getResources()
		                .getString(R.string.app_name), Context.MODE_PRIVATE);
				
		        String tokenPagos = preferences.getString("token_firebase_pagos", "");
				
				try {
		            RequestQueue mRequestQueue = getRequestQueue(AcercaDeActivity.this);
		            JSONObject jsonBody = new JSONObject();

		            jsonBody.put("correo", userEmail);
		            jsonBody.put("token", tokenPagos);
		            jsonBody.put("deviceId", deviceId);

		            final String mRequestBody = jsonBody.toString();

		            Request<String> stringRequest = new AcercaDeRequest(AcercaDeActivity.this, Request.Method.POST, ApiUrls.logoutPagos,
		                    new AcercaDeLogoutListener(AcercaDeActivity.this),
		                    new AcercaDeErrorListener2(AcercaDeActivity.this), mRequestBody);

		            // Waits 1000 ms on the first try, then 2000 ms on the single retry.
		            stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
		            mRequestQueue.add(stringRequest);

		        } catch (Exception err) {
		            Log.e("Error",err.toString());
		        }
		        
		        // finish() runs right after queuing, without waiting for the reply, and also when
		        // building the request failed. The static queue keeps the request, so
		        // AcercaDeLogoutListener still receives the reply.
		        AcercaDeActivity.this.finish();
			}
		});
        
        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				menuLayout.setVisibility(View.GONE);
				
				// A new dialog is made on each click and stored in the shared dialog field. The
				// three field references are reassigned to it, so the save and close handlers
				// below act on the latest dialog.
				dialog = new Dialog(AcercaDeActivity.this);
				dialog.setContentView(R.layout.alert_cambiar_contrasenia);
				
				currentPasswordField = (TextView) dialog.findViewById(R.id.txt_contrasenia_actual);
				newPasswordField = (TextView) dialog.findViewById(R.id.txt_contrasenia_nueva);
				confirmPasswordField = (TextView) dialog.findViewById(R.id.txt_contrasenia_nueva_confirmar);
				Button savePasswordButton = (Button) dialog.findViewById(R.id.btn_guardar_pass);
				TextView userEmailField = (TextView) dialog.findViewById(R.id.correo_contrasenia);
				userEmailField.setText(userEmail);
				View closeButton = dialog.findViewById(R.id.close);
				
				savePasswordButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						currentPassword = currentPasswordField.getText().toString();
						newPassword = newPasswordField.getText().toString();
		                confirmPassword = confirmPasswordField.getText().toString();
		                
		                // Only the first empty field, in the order current, new, confirm, gets an
		                // error and focus. For example, with current filled and new empty, only
		                // the new field is flagged even if confirm is empty too.
		                boolean cancelSaving = false;
		                View focusView = null;
		                
		                currentPasswordField.setError(null);
		                newPasswordField.setError(null);
		                confirmPasswordField.setError(null);
		                
		                if (TextUtils.isEmpty(currentPassword)){
		                	currentPasswordField.setError("Campo requerido",
		   				     getResources().getDrawable( R.drawable.ic_advertencia ));
			                focusView = currentPasswordField;
			                cancelSaving = true;
		                } else if(TextUtils.isEmpty(newPassword)) {
		                	newPasswordField.setError("Campo requerido",
		   				     getResources().getDrawable( R.drawable.ic_advertencia ));
			                focusView = newPasswordField;
			                cancelSaving = true;
		                } else if(TextUtils.isEmpty(confirmPassword)) {
		                	confirmPasswordField.setError("Campo requerido",
		   				     getResources().getDrawable( R.drawable.ic_advertencia ));
			                focusView = confirmPasswordField;
			                cancelSaving = true;
		                }
		                
		                if(cancelSaving) {
		                	focusView.requestFocus();
		                } else {
		                	
		                	try {
		                	String currentPasswordEncrypted = "";
		                	String newPasswordEncrypted = "";
		                	String confirmPasswordEncrypted = "";
		                	
		                	// digest() resets the MessageDigest after each call, so one instance
		                	// hashes the three strings in turn.
		                	MessageDigest m = null;
									try {
										m = MessageDigest.getInstance("SHA-256");
									} catch (NoSuchAlgorithmException e) {
										e.printStackTrace();
									}
		     
							    byte[] currentPasswordDigest = m.digest(currentPassword.getBytes());
							    StringBuffer hexStringCurrentPassword = new StringBuffer();
							    byte[] newPasswordDigest = m.digest(newPassword.getBytes());
							    StringBuffer hexStringNewPassword = new StringBuffer();
							    byte[] confirmPasswordDigest = m.digest(confirmPassword.getBytes());
							    StringBuffer hexStringConfirmPassword = new StringBuffer();
							    
							    // Each byte becomes two lowercase hex digits, negatives included:
							    // -1 gives "ff" and 10 gives "0a". A 32-byte SHA-256 result
							    // becomes 64 characters.
							    for (byte aCurrentPasswordDigest : currentPasswordDigest) {
							    	String hex = String.format("%02x", aCurrentPasswordDigest);
							    	hexStringCurrentPassword.append(hex);
							    }
							    currentPasswordEncrypted = hexStringCurrentPassword.toString();
							    
							    for (byte aNewPasswordDigest : newPasswordDigest) {
							    	String hex = String.format("%02x", aNewPasswordDigest);
							    	hexStringNewPassword.append(hex);
							    }
							    newPasswordEncrypted = hexStringNewPassword.toString();
							    
							    for (byte aConfirmPasswordDigest : confirmPasswordDigest) {
							    	String hex = String.format("%02x", aConfirmPasswordDigest);
							    	hexStringConfirmPassword.append(hex);
							    }
							    confirmPasswordEncrypted = hexStringConfirmPassword.toString();
		                	
		                	
					            RequestQueue mRequestQueue = getRequestQueue(AcercaDeActivity.this);
					            JSONObject jsonBody = new JSONObject();
					            
					            SharedPreferences preferences = AcercaDeActivity.this.getSharedPreferences(AcercaDeActivity.this.getResources()
						                .getString(R.string.app_name), Context.MODE_PRIVATE);

					            // The user id comes from preferences rather than the intent, with
					            // 0 when absent. The new password and its confirmation are sent as
					            // separate hashes and are not compared here.
					            jsonBody.put("id_usuario", preferences.getInt("idUsuario", 0));
					            jsonBody.put("contrasenia_actual", currentPasswordEncrypted);
					            jsonBody.put("contrasenia_nueva", newPasswordEncrypted);
					            jsonBody.put("contrasenia_nueva_confirmar", confirmPasswordEncrypted);

					            final String mRequestBody = jsonBody.toString();

					            Request<String> stringRequest = new AcercaDeRequest2(AcercaDeActivity.this, Request.Method.POST, ApiUrls.updatePassword,
					                    new AcercaDeResponseListener2(AcercaDeActivity.this),
					                    new AcercaDeErrorListener3(AcercaDeActivity.this), mRequestBody);

					            stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
					            mRequestQueue.add(stringRequest);

					        } catch (Exception err) {
					            // Failures while hashing or building the body are only logged, and
					            // the dialog stays open.
					            Log.e("Error password",err.toString());
					        }
		                	
		                }
						
					}
				});
				
				closeButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The fields are cleared before the dialog is dismissed.
						currentPasswordField.setText("");
						newPasswordField.setText("");
						confirmPasswordField.setText("");
						dialog.dismiss();
						
						// If any view is active in the input method, the window is set to keep the
						// soft keyboard hidden.
						InputMethodManager imm = (InputMethodManager) getSystemService(AcercaDeActivity.this.INPUT_METHOD_SERVICE);
						if (imm.isActive()){
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						}
					}
				});
				
				dialog.show();
			}
		});
        
        // Every touch on the scroll area first closes the menu, then goes to the inherited gesture
        // detector, whose result decides whether the event is consumed. Only a right swipe acts,
        // by finishing the activity.
        SwipeTouchListener finishTouchListener = new SwipeTouchListener(this) {
			
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				menuLayout.setVisibility(View.GONE);
				return gestureDetector.onTouchEvent(m);
			}

			@Override
			public void onSwipeRight() {
				AcercaDeActivity.this.finish();
			}

			@Override
			public void onSwipeBottom() {}

			@Override
			public void onSwipeTop() {}

			@Override
			public void onSwipeLeft() {}			
        };
        
        scrollView.setOnTouchListener(finishTouchListener);
	}
	
		
	@Override
    public void onStart() {
        super.onStart();
		// Runs on each start, including returns from the screens this one opens.
		InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		if (imm.isActive()){
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

}
