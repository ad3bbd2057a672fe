package c.f.a.receipt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import c.a.b.a.a_2;
import c.g.b.e;
import c.g.b.g0;
import c.g.b.h0;
import c.g.b.i0;
import c.g.b.j0;
import c.g.b.k;
import c.g.b.l;
import c.g.b.n;
import c.g.b.o;
import c.g.b.r;
import c.g.b.v;
import c.g.b.x0.a2;
import c.g.b.x0.b_2;
import c.g.b.x0.c_2;
import c.g.b.x0.d_2;
import c.g.b.x0.n0;
import c.g.b.x0.w1;
import c.g.b.x0.y2;

import com.ralsavan.pagos.R;
import com.ralsavan.pagos.pdf.ViewPDFActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ReceiptPdfGenerator {
    public k document;
    public i0 content;
    public File pdfFile;
    public y2 writer;
    public o titleFont, textFont, tableFont, footerFont;
    public Context context;

    public ReceiptPdfGenerator(Context context) {
        o.a_2 font = o.a_2.TIMES_ROMAN;
        e color = new e(0, 84, 139, 255);
        titleFont = new o(font, 10, 1, new e(0, 84, 139, 255));
        textFont = new o(font, 8, 1, new e(0, 84, 139, 255));
        tableFont = new o(font, 8, 1, new e(0, 84, 139, 255));
        footerFont = new o(font, 6, 1, new e(0, 84, 139, 255));
        this.context = context;
    }

    public void addSpacing() {
        try {
                content = new i0();
                content.m = 2;
                content.l = 2;
                document.b(content);
            } catch (Exception ex) {
            Log.e("Exception3", String.valueOf((ex)));
        }
    }

    public void addHeading(String line1, String line2, String line3) {
        try {
            document.b(new g0(1, line1));
        } catch (l ex) {
            throw new n(ex);
        }
        try {
            document.b(new g0(2, line2));
        } catch (l ex) {
            throw new n(ex);
        }
        try {
            document.b(new g0(4, line3));
        } catch (l ex) {
            throw new n(ex);
        }
    }

    public void addHeaderRow(String[] cells) {
        try {
                content = new i0();
                a2 table = new a2(cells.length);
                table.n_2 = 100f;
                for (String cell1 : cells) {
                    w1 cell = new w1(new j0(Float.NaN, cell1, titleFont));
                    cell.u.g = 1;
                    cell.p = e.b;
                    cell.v(0);
                    cell.r(0);
                    cell.s(0);
                    cell.u(0);
                    cell.M(15);
                    table.a(cell);
                }
                content.add(table);
                document.b(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    public void addDetailRow(String[] cells) {
        try {
                content = new i0();
                a2 table = new a2(cells.length);
                table.n_2 = 100f;
                for (String cell1 : cells) {
                    w1 cell = new w1(new j0(Float.NaN, cell1, tableFont));
                    cell.u.g = 1;
                    cell.p = e.b;
                    cell.v(0);
                    cell.r(0);
                    cell.s(0);
                    cell.u(0);
                    cell.M(15);
                    table.a(cell);
                }
                content.add(table);
                document.b(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    public void addBarcode(String barcodeData) {
        try {
                content = new i0();
                c_2 barcodeQRCode = new d_2();
                barcodeQRCode.i = 1;
                barcodeQRCode.g = barcodeData;

                b_2 barcodeData1 = new b_2();
                barcodeData1.i = 9;
                barcodeData1.h(barcodeData);
                n0 directContent = writer.A();
                r image;
                try {
                    image = new v(barcodeData1.a(directContent, null, null));
                } catch (Exception ex) {
                    throw new n(ex);
                }
                image.P(250 - 40, 360 - 50);
                image.z = 1;
                content.add(image);
                content.h = 1;
                document.b(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    public void addAlternatingRow(String[] cells) {
        try {
            content = new i0();
            a2 table = new a2(cells.length);
            table.n_2 = 100f;
            for (int i = 0; i < cells.length; i++) {
                if (i == 0) {
                    w1 fullWidthCell = new w1(new j0(Float.NaN, cells[i], tableFont));
                    fullWidthCell.u.g = 1;
                    fullWidthCell.r(0);
                    fullWidthCell.v(0);
                    fullWidthCell.s(0);
                    fullWidthCell.u(0);
                    fullWidthCell.M(15);
                    table.a(fullWidthCell);
                } else {
                    w1 cell = new w1(new j0(Float.NaN, cells[i], tableFont));
                    cell.u.g = 1;
                    cell.r(0);
                    cell.v(0);
                    cell.s(0);
                    cell.u(0);
                    cell.M(15);
                    table.a(cell);
                }
            }
            content.add(table);
            document.b(content);
        } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    public void addSubHeaderRow(String[] cells) {
        try {
                content = new i0();
                a2 table = new a2(cells.length);
                table.n_2 = 100f;
                for (String cell5 : cells) {
                    w1 cell = new w1(new j0(Float.NaN, cell5, titleFont));
                    cell.u.g = 1;
                    cell.p = e.b;
                    cell.v(0);
                    cell.r(0);
                    cell.s(0);
                    cell.u(0);
                    cell.M(15);
                    table.a(cell);
                }
                content.add(table);
                document.b(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    public void addStripedRow(String[] cells) {
        try {
                content = new i0();
                a2 table = new a2(cells.length);
                table.n_2 = 100f;
                for (int i = 0; i < cells.length; i++) {
                    if (i == 0) {
                        w1 fullWidthCell = new w1(new j0(Float.NaN, cells[i], textFont));
                        fullWidthCell.u.g = 2;
                        fullWidthCell.r(0);
                        fullWidthCell.v(0);
                        fullWidthCell.s(0);
                        fullWidthCell.u(0);
                        fullWidthCell.M(15);
                        table.a(fullWidthCell);
                    } else {
                        w1 cell = new w1(new j0(Float.NaN, cells[i], textFont));
                        cell.u.g = 2;
                        cell.r(0);
                        cell.v(0);
                        cell.s(0);
                        cell.u(0);
                        cell.M(15);
                        table.a(cell);
                    }
                }
                content.add(table);
                document.b(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    public void addPlainRow(String[] cells) {
        try {
                content = new i0();
                a2 table = new a2(cells.length);
                table.n_2 = 100f;
                for (String cell4 : cells) {
                    w1 cell = new w1(new j0(Float.NaN, cell4, tableFont));
                    cell.u.g = 1;
                    cell.p = e.b;
                    cell.v(0);
                    cell.r(0);
                    cell.s(0);
                    cell.u(0);
                    cell.M(15);
                    table.a(cell);
                }
                content.add(table);
                document.b(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    public void addFooterRow(String[] cells) {
        try {
                content = new i0();
                a2 table = new a2(cells.length);
                table.n_2 = 100f;
                for (String cell3 : cells) {
                    w1 cell = new w1(new j0(Float.NaN, cell3, footerFont));
                    cell.u.g = 1;
                    cell.h_2 = cell.p = e.b;
                    cell.M(15);
                    table.a(cell);
                }
                content.add(table);
                document.b(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    public void addHighlightRow(String[] cells) {
        try {
                content = new i0();
                a2 table = new a2(cells.length);
                table.n_2 = 100f;
                for (int i = 0; i < cells.length; i++) {
                    if (i == 0) {
                        w1 fullWidthCell = new w1(new j0(Float.NaN, cells[i], textFont));
                        fullWidthCell.u.g = 2;
                        fullWidthCell.p = new e(235, 253, 253, 255);
                        fullWidthCell.v(0);
                        fullWidthCell.s(0);
                        fullWidthCell.u(0);
                        fullWidthCell.M(15);
                        table.a(fullWidthCell);
                    } else {
                        w1 cell = new w1(new j0(Float.NaN, cells[i], textFont));
                        cell.u.g = 2;
                        cell.p = new e(235, 253, 253, 255);
                        cell.v(0);
                        cell.s(0);
                        cell.u(0);
                        cell.M(15);
                        table.a(cell);
                    }
                }
                content.add(table);
                document.b(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    public void addMixedRow(String[] cells) {
        try {
                content = new i0();
                a2 table = new a2(cells.length);
                table.n_2 = 100f;
                for (int i = 0; i < cells.length; i++) {
                    if (i == 0) {
                        w1 fullWidthCell = new w1(new j0(Float.NaN, cells[i], tableFont));
                        fullWidthCell.u.g = 0;
                        fullWidthCell.p = new e(235, 253, 253, 255);
                        fullWidthCell.v(0);
                        fullWidthCell.s(0);
                        fullWidthCell.u(0);
                        fullWidthCell.M(15);
                        table.a(fullWidthCell);
                    } else {
                        w1 cell = new w1(new j0(Float.NaN, cells[i], tableFont));
                        cell.u.g = 2;
                        cell.p = new e(235, 253, 253, 255);
                        cell.v(0);
                        cell.s(0);
                        cell.u(0);
                        cell.M(15);
                        table.a(cell);
                    }
                }
                content.add(table);
                document.b(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    public void addDataRow(String[] cells) {
        try {
                content = new i0();
                a2 table = new a2(cells.length);
                table.n_2 = 100f;
                for (String cell2 : cells) {
                    w1 cell = new w1(new j0(Float.NaN, cell2, tableFont));
                    cell.u.g = 1;
                    cell.p = e.b;
                    cell.v(0);
                    cell.r(0);
                    cell.s(0);
                    cell.u(0);
                    cell.M(15);
                    table.a(cell);
                }
                content.add(table);
                document.b(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    public void addTotalRow(String[] cells) {
        try {
                content = new i0();
                a2 table = new a2(cells.length);
                table.n_2 = 100f;
                for (String cell : cells) {
                    w1 cellPdf = new w1(new j0(Float.NaN, cell, titleFont));
                    cellPdf.u.g = 1;
                    cellPdf.p = e.b;
                    cellPdf.v(0);
                    cellPdf.r(0);
                    cellPdf.s(0);
                    cellPdf.u(0);
                    cellPdf.M(15);
                    table.a(cellPdf);
                }
                content.add(table);
                document.b(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    public void savePdf(String phone) {
        File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File dir = new File(sdCard, "Comprobantes");
        if (!dir.exists()) {
            dir.mkdirs();
            this.pdfFile = new File(dir, a_2.f("comprobante_", phone, ".pdf"));
        } else {
            this.pdfFile = new File(dir, a_2.f("comprobante_", phone, ".pdf"));
        }
        try {
                document = new k(h0.b, 15, 15, 15, 15);
                writer = y2.D(document, new FileOutputStream(pdfFile));
                document.d();
                @SuppressWarnings({"deprecation"})
                Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.cm_negro);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                r image = r.J(baos.toByteArray());
                image.P(250, 50);
                image.z = 1;
                image.h_2 = e.c_4;
                document.b(image);
            } catch (Exception ex) {
            Log.e("Exception", String.valueOf((ex)));
        }
    }

    public void showSaveDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alert_guardar_pdf);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView btnOk = dialog.findViewById(R.id.btnOk);
        ImageView btnCancelar = dialog.findViewById(R.id.btnCancelar);
        View close = dialog.findViewById(R.id.close);
        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewPDFActivity.class);
                intent.putExtra("path",pdfFile.getAbsolutePath());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfFile.delete();
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfFile.delete();
                dialog.dismiss();
            }
        });
    }
}
