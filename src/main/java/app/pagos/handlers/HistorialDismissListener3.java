/*
 * Dismisses the clicked dialog; the button index is ignored, so any button closes it.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class HistorialDismissListener3 implements DialogInterface.OnClickListener{
		
		public HistorialDismissListener3(HistorialResponseListener4 params){
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which){
			dialog.dismiss();
		}

}
