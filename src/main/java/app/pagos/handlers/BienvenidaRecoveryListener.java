/*
 * Handles a successful password recovery reply for BienvenidaActivity without reading the reply
 * text. It builds a non-cancelable dialog from the alert_registro_exitoso layout, sets a title and
 * a message saying a temporary password was sent, and gives both the button and the OK image a
 * DialogDismissClickListener. If building the dialog throws, for example because a view is missing
 * from the layout, a connection error alert closed by BienvenidaErrorListener is shown instead.
 */
package app.pagos.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.ralsavan.pagos.BienvenidaActivity;
import com.ralsavan.pagos.R;

public class BienvenidaRecoveryListener implements Response.Listener<String> {
    public final BienvenidaActivity activity;

    public BienvenidaRecoveryListener(BienvenidaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try{
            final Dialog dialog;
            dialog = new Dialog(this.activity);
            dialog.setContentView(R.layout.alert_registro_exitoso);
            TextView tituloMensaje = dialog.findViewById(R.id.titulo_mensaje);
            TextView mensajeMensaje = dialog.findViewById(R.id.mensaje_mensaje);
            Button btnRegistroOk = dialog.findViewById(R.id.btn_registro_exito);
            tituloMensaje.setText("Recuperación exitosa.");
            mensajeMensaje.setText("Se ha envíado su contraseña temporal, favor de revisar su bandeja de entrada o spam");
            // Because the dialog is not cancelable, the back key or a tap outside it does not
            // close it. The user closes it through the two controls wired below.
            dialog.setCancelable(false);
            dialog.show();
            ImageView btnOk = dialog.findViewById(R.id.btn_OK_registro_exito);
            btnOk.setOnClickListener(new DialogDismissClickListener(this, dialog));
            btnRegistroOk.setOnClickListener(new DialogDismissClickListener(this, dialog));
        }
        catch(Exception e){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
            AlertDialog alertDialogA = alertDialog.create();
            alertDialogA.setTitle("Ciudad Maderas");
            alertDialogA.setMessage("Codigo: 1100-ExCatchCOO: Error al conectar con el servidor, la conexión de tu red no es confiable, intentalo más tarde");
            alertDialogA.setButton(this.activity.getResources().getString(android.R.string.ok), new BienvenidaErrorListener(this));
            alertDialogA.show();
        }
    }
}
