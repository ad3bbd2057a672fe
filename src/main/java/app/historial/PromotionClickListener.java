/*
 * Handles a tap on a promotion banner by reading the password field of the tapped Credentials
 * entry. When that text equals one fixed string literal, a dialog shows the text with buttons to
 * dial, cancel or close. Any other text is sent as the "link" extra to DetallePromocionesActivity.
 * Every path of the dial button builds an ACTION_DIAL intent for "tel:" plus the text; this opens
 * the dialer with the number filled in but does not place the call.
 */
package app.historial;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralsavan.pagos.DetallePromocionesActivity;
import com.ralsavan.pagos.R;

public class PromotionClickListener implements View.OnClickListener {

    public final int position;
    public final PromotionAdapter adapter;

    public PromotionClickListener (PromotionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // equals is called on the stored text, so a null password throws a NullPointerException
        // here.
        if (adapter.promotions.get(position).password.equals("018005550100")) {
            final Dialog dialog = new Dialog(adapter.context);
            dialog.setContentView(R.layout.alert_llamada);
            TextView numero_llamada = dialog.findViewById(R.id.txt_numero_llamada);
            numero_llamada.setText(adapter.promotions.get(position).password);
            // The dialog is shown before its buttons are wired; the listeners set just below still
            // apply because clicks are delivered later on the main thread.
            dialog.show();

            ImageView btnOk = dialog.findViewById(R.id.btnOk_llamada);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (ContextCompat.checkSelfPermission(adapter.context, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // The cast requires the context to be an Activity; the && short-circuits,
                        // so shouldShowRequestPermissionRationale runs only on API 23 and later.
                        Activity activity = (Activity) adapter.context;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && activity.shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                            Uri numero = Uri.parse("tel:" + adapter.promotions.get(position).password);
                            intent = new Intent(Intent.ACTION_DIAL, numero);
                        } else {
                            Uri numero = Uri.parse("tel:" + adapter.promotions.get(position).password);
                            intent = new Intent(Intent.ACTION_DIAL, numero);
                        }
                    } else {
                        Uri numero = Uri.parse("tel:" + adapter.promotions.get(position).password);
                        intent = new Intent(Intent.ACTION_DIAL, numero);
                    }
                    // The dialer is started from the adapter's context, and the dialog stays open
                    // behind it.
                    adapter.context.startActivity(intent);
                }
            });

            ImageView btnCancelar = dialog.findViewById(R.id.btnCancelar_llamada);
            btnCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() releases the dialog instance rather than just hiding it.
                    dialog.dismiss();
                }
            });

            ImageView btn_close = dialog.findViewById(R.id.btn_close_llamada);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close does the same as cancel and dismisses the dialog.
                    dialog.dismiss();
                }
            });

        } else {
            Bundle args = new Bundle();
            args.putString("link", adapter.promotions.get(position).password);
            Intent intent = new Intent(adapter.context, DetallePromocionesActivity.class);
            // The password text travels to the detail screen as the "link" string extra.
            intent.putExtra("link", adapter.promotions.get(position).password);
            adapter.context.startActivity(intent);
        }
    }
}
