/*
 * Runs once at launch: clears the app's cache directory, records the first-launch date, and routes
 * the user onward. A stored user name opens the payments screen with a vista extra of 2, while an
 * empty one opens the welcome screen. In both cases the splash activity finishes, so it leaves the
 * back stack.
 */
package com.ralsavan.pagos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.io.File;
import java.util.Date;

public class SplashActivity extends AppCompatActivity {
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        overridePendingTransition(R.anim.left_in, R.anim.zoom_back_out);
        try {
            // Cleanup failures are only printed, so launch continues even if deletion throws.
            deleteRecursive(this.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        String name = sharedPref.getString("nombreUsuario", "");
        String fechaInstalacion = sharedPref.getString("fechaInstalacion", "");
        String fecha = "";
        // The date is written only when none is stored, so it keeps the first launch's date in
        // day-month-year form separated by dashes.
        if (fechaInstalacion.equals("")) {
            CharSequence fechaFormat = DateFormat.format("dd-MM-yyyy", new Date().getTime());
            fecha = fechaFormat.toString();
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("fechaInstalacion", fecha.toString());
            // commit writes synchronously, so the date is stored before the next screen starts.
            editor.commit();
        }
        if(name.equals("")){
            finish();
            Intent nuevaVista = new Intent(this, BienvenidaActivity.class);
            startActivity(nuevaVista);
        }else{
            Intent nuevaVista = new Intent(this, TipoPagosCMActivity.class);
            int numVista = 2;
            nuevaVista.putExtra("vista", numVista);
            startActivity(nuevaVista);
            finish();
        }
    }

    /**
     * Deletes depth first: children are removed before their directory, and the first child that
     * fails stops the walk and returns false. A null or nonexistent path also returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        boolean isSuccess = true;
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursive(new File(fileOrDirectory, children[i]))) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            isSuccess = false;
            return isSuccess;
        }
    }
}
