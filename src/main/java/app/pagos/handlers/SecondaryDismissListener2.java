/*
 * Dismisses the clicked dialog, whichever of its buttons was pressed.
 */
package app.pagos.handlers;

import android.content.DialogInterface;

public class SecondaryDismissListener2 implements DialogInterface.OnClickListener{
	
	public SecondaryDismissListener2(AcercaDeResponseListener3 source){
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
	}

}
