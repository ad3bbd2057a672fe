/*
 * Keeps an EditText formatted as a money amount while the user types. Each change strips the
 * currency symbol, commas, periods and spaces, reads the remaining digits as cents, and writes
 * back a US-style currency string with the app's own symbol. lastFormatted remembers the last text
 * written, so the echo of that write is skipped.
 */
package app.pagos.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralsavan.pagos.ListadoPagosActivity;
import com.ralsavan.pagos.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyTextWatcher implements TextWatcher
{
    public final ListadoPagosActivity activity;
    /**
     * Text most recently written by onTextChanged; starts empty.
     */
    public String lastFormatted;
    public final EditText editText;

    public CurrencyTextWatcher(ListadoPagosActivity activity, EditText editText)
    {
        this.activity = activity; // parent
        this.editText = editText;

        new DecimalFormat("0.00");
        lastFormatted = "";
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Skips the watcher's own output and an empty field.
        if(!s.toString().equals(lastFormatted) && s.toString().compareTo("") != 0)
        {
            // Detached during setText so that writing the formatted text doesn't call this method
            // again.
            editText.removeTextChangedListener(this);

            // The bracket expression removes each character of MonedaMonto plus commas and
            // periods. For example, the text of 1.23 followed by a typed 4 leaves the digits 1234.
            double value = Double.parseDouble(s.toString().replaceAll(new StringBuilder().append("[").append(activity.getResources().getString(R.string.MonedaMonto)).append(",.]").toString(), "").replace(" ", "").replaceAll("\\s", "").trim());

            DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
            DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();

            symbols.setCurrencySymbol(activity.getResources().getString(R.string.MonedaMonto) + " ");
            formatter.setDecimalFormatSymbols(symbols);

            // Dividing by 100 treats the digits as cents: 1234 becomes 12.34, printed after the
            // symbol and a space.
            lastFormatted = formatter.format(value / 100.0);
            editText.setText(lastFormatted);
            // The cursor is moved to the end so new digits keep appending.
            editText.setSelection(lastFormatted.length());

            editText.addTextChangedListener(this);
        }
    }
}
