/*
 * Closes the phone-number dialog that NumeroContactoListener opened: it hides the owner's shared
 * dialogo and, if an input method is active, keeps the soft keyboard hidden when the window gets
 * focus.
 */
package com.ralsavan.pagos;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class CerrarNumeroContactoListener implements View.OnClickListener {
	public final NumeroContactoListener listener;

	public CerrarNumeroContactoListener(NumeroContactoListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(final View v) {
		listener.owner.dialogo.hide();
		InputMethodManager imm = (InputMethodManager) listener.owner.getSystemService(Context.INPUT_METHOD_SERVICE);

		if(imm.isActive()){
			listener.owner.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}
}
