/*
 * Shows a PDF whose file path comes in the "path" extra and lets the user share that file. The
 * close icon finishes the activity. The share layout reads the path again and sends an ACTION_SEND
 * chooser that carries a FileProvider content Uri. The PDF loads 500 ms after onCreate, through a
 * Handler on the main thread.
 */
package com.ralsavan.pagos.pdf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.ralsavan.pagos.R;

import java.io.File;

public class ViewPDFActivity extends AppCompatActivity {

    public PDFView pdfView;
    /**
     * The file is null if the intent has no extras; with no "path" it is built from the empty
     * string.
     */
    public File file;
    public View compartir;
    public ImageView closeImage;

    /**
     * The annotation turns off lint's WrongViewCast check for the casts in this method.
     */
    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdf);

        pdfView = (PDFView) findViewById(R.id.pdfView);
        closeImage = (ImageView) findViewById(R.id.btn_close_img);

        compartir = findViewById(R.id.ly_compartir);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle extras = getIntent().getExtras();
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                // Sharing happens only if a file exists at "path"; otherwise the tap does nothing.
                // EXTRA_STREAM gets a content Uri for that file, which the receiving app may read.
                File fileWithinMyDir = new File(extras.getString("path", ""));
                if (fileWithinMyDir.exists()) {
                    intentShareFile.setType("application/pdf");
                    // The authority, package name plus ".fileprovider", must match a declared
                    // FileProvider, and the file must lie in one of its configured paths, or
                    // getUriForFile throws IllegalArgumentException.
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ViewPDFActivity.this, getPackageName() + ".fileprovider", fileWithinMyDir));
                    // This flag lets the app chosen in the chooser read the content Uri without
                    // holding storage permission.
                    intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Compartir v\u00eda...");
                    intentShareFile.putExtra(Intent.EXTRA_TEXT, "Compartir v\u00eda...");

                    startActivity(Intent.createChooser(intentShareFile, "Compartir v\u00eda"));
                }
            }
        });

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            file = new File(extras.getString("path", ""));
        }

        // A Handler built with no arguments uses the current thread's Looper, here the main
        // thread, so run executes on the UI thread about 500 ms later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // The PDF opens at page 0, the first page, and pages scroll vertically, because
                // swipeHorizontal is false.
                pdfView.fromFile(file)
                        .defaultPage(0)
                        .enableSwipe(true)
                        .swipeHorizontal(false)
                        .enableDoubletap(true)
                        .enableDoubletap(true)
                        .load();
            }
        }, 500);
    }

}
