/*
 * Builds a receipt PDF with iText under the public Downloads/Comprobantes folder, then offers to
 * open or delete it. savePdf must run first: it creates the file, opens an A4 document and writer,
 * and puts a logo at the top; each add method then appends one element to that shared document in
 * call order. Most add methods wrap one full-width, equal-column table in its own paragraph and
 * differ only in font, alignment and borders. Their errors are logged, not thrown, so a failed
 * step leaves a gap while later steps still run.
 */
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

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.Barcode;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.BarcodeEAN;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import com.ralsavan.pagos.R;
import com.ralsavan.pagos.pdf.ViewPDFActivity;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ReceiptPdfGenerator {
    /**
     * Null until savePdf runs; every add method writes into it, so calling them earlier hits a
     * NullPointerException, logged by the row methods and thrown by addHeading.
     */
    public Document document;
    /**
     * Scratch paragraph, replaced on each add call; after a call it holds the element just added.
     */
    public Paragraph content;
    /**
     * Target file chosen by savePdf and later opened or deleted by showSaveDialog; null before
     * savePdf.
     */
    public File pdfFile;
    /**
     * Writer bound to document and pdfFile; addBarcode draws its barcode template through the
     * writer's direct content.
     */
    public PdfWriter writer;
    /**
     * All bold Times Roman in color (0, 84, 139): titles 10 pt, text and table cells 8 pt, footer
     * 6 pt.
     */
    public Font titleFont, textFont, tableFont, footerFont;
    /**
     * Used for resources, the save dialog and starting the viewer activity.
     */
    public Context context;

    public ReceiptPdfGenerator(Context context) {
        int font = Font.TIMES_ROMAN;
        Color color = new Color(0, 84, 139, 255);
        titleFont = new Font(font, 10, Font.BOLD, new Color(0, 84, 139, 255));
        textFont = new Font(font, 8, Font.BOLD, new Color(0, 84, 139, 255));
        tableFont = new Font(font, 8, Font.BOLD, new Color(0, 84, 139, 255));
        footerFont = new Font(font, 6, Font.BOLD, new Color(0, 84, 139, 255));
        this.context = context;
    }

    /**
     * Appends an empty paragraph with 2 points of spacing before and after it, as a small gap
     * between blocks.
     */
    public void addSpacing() {
        try {
                content = new Paragraph();
                content.setSpacingAfter(2);
                content.setSpacingBefore(2);
                document.add(content);
            } catch (Exception ex) {
            Log.e("Exception3", String.valueOf((ex)));
        }
    }

    /**
     * Sets the PDF's title, subject and author metadata rather than visible text; with no try
     * block, a null document before savePdf throws to the caller.
     */
    public void addHeading(String line1, String line2, String line3) {
        document.addTitle(line1);
        document.addSubject(line2);
        document.addAuthor(line3);
    }

    /**
     * Title-style row: one 10 pt centered cell per string, e.g. {"Date", "Amount"} gives a
     * two-column table with each column at half the usable width. addSubHeaderRow and addTotalRow
     * lay out the same way.
     */
    public void addHeaderRow(String[] cells) {
        try {
                content = new Paragraph();
                // One column per string; with PdfPTable(int) the columns share the width equally.
                PdfPTable table = new PdfPTable(cells.length);
                // 100% of the space between the 15 pt margins set in savePdf.
                table.setWidthPercentage(100f);
                for (String cell1 : cells) {
                    PdfPCell cell = new PdfPCell(new Phrase(cell1, titleFont));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorderColor(Color.LIGHT_GRAY);
                    cell.setBorderWidthTop(0);
                    // setBorderWidth(0) zeroes all four sides, so no border is drawn and the light
                    // gray color above stays unseen; the side calls around it repeat the same
                    // zero.
                    cell.setBorderWidth(0);
                    cell.setBorderWidthBottom(0);
                    cell.setBorderWidthRight(0);
                    // 15 points minimum; longer text still grows the cell.
                    cell.setMinimumHeight(15);
                    table.addCell(cell);
                }
                content.add(table);
                document.add(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    /**
     * Body row in the 8 pt table font, centered and borderless; addPlainRow and addDataRow produce
     * the same layout.
     */
    public void addDetailRow(String[] cells) {
        try {
                content = new Paragraph();
                PdfPTable table = new PdfPTable(cells.length);
                table.setWidthPercentage(100f);
                for (String cell1 : cells) {
                    PdfPCell cell = new PdfPCell(new Phrase(cell1, tableFont));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorderColor(Color.LIGHT_GRAY);
                    cell.setBorderWidthTop(0);
                    cell.setBorderWidth(0);
                    cell.setBorderWidthBottom(0);
                    cell.setBorderWidthRight(0);
                    cell.setMinimumHeight(15);
                    table.addCell(cell);
                }
                content.add(table);
                document.add(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    /**
     * Draws barcodeData as a Code 128 barcode with its human-readable text, centered on its own
     * line; needs the writer from savePdf.
     */
    public void addBarcode(String barcodeData) {
        try {
                content = new Paragraph();
                Barcode barcodeQRCode = new BarcodeEAN();
                barcodeQRCode.setCodeType(Barcode.EAN13);
                barcodeQRCode.setCode(barcodeData);

                Barcode128 barcodeData1 = new Barcode128();
                barcodeData1.setCodeType(Barcode.CODE128);
                barcodeData1.setCode(barcodeData);
                PdfContentByte directContent = writer.getDirectContent();
                Image image;
                try {
                    // Null bar and text colors mean the library's default colors.
                    image = Image.getInstance(barcodeData1.createTemplateWithBarcode(directContent, null, null));
                } catch (Exception ex) {
                    // Wraps the checked exception as a runtime one; the outer catch then logs it,
                    // so the barcode is simply left out.
                    throw new ExceptionConverter(ex);
                }
                // Fits inside 210 x 310 points (250 - 40 by 360 - 50), keeping the aspect ratio.
                image.scaleToFit(250 - 40, 360 - 50);
                image.setAlignment(Element.ALIGN_CENTER);
                content.add(image);
                content.setAlignment(Element.ALIGN_CENTER);
                document.add(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    /**
     * Body row whose first-column branch builds the same centered, borderless 8 pt cell as the
     * others, so every column looks alike.
     */
    public void addAlternatingRow(String[] cells) {
        try {
            content = new Paragraph();
            PdfPTable table = new PdfPTable(cells.length);
            table.setWidthPercentage(100f);
            for (int i = 0; i < cells.length; i++) {
                if (i == 0) {
                    PdfPCell fullWidthCell = new PdfPCell(new Phrase(cells[i], tableFont));
                    fullWidthCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    fullWidthCell.setBorderWidth(0);
                    fullWidthCell.setBorderWidthTop(0);
                    fullWidthCell.setBorderWidthBottom(0);
                    fullWidthCell.setBorderWidthRight(0);
                    fullWidthCell.setMinimumHeight(15);
                    table.addCell(fullWidthCell);
                } else {
                    PdfPCell cell = new PdfPCell(new Phrase(cells[i], tableFont));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorderWidth(0);
                    cell.setBorderWidthTop(0);
                    cell.setBorderWidthBottom(0);
                    cell.setBorderWidthRight(0);
                    cell.setMinimumHeight(15);
                    table.addCell(cell);
                }
            }
            content.add(table);
            document.add(content);
        } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    /**
     * Same layout as addHeaderRow: 10 pt centered borderless cells.
     */
    public void addSubHeaderRow(String[] cells) {
        try {
                content = new Paragraph();
                PdfPTable table = new PdfPTable(cells.length);
                table.setWidthPercentage(100f);
                for (String cell5 : cells) {
                    PdfPCell cell = new PdfPCell(new Phrase(cell5, titleFont));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorderColor(Color.LIGHT_GRAY);
                    cell.setBorderWidthTop(0);
                    cell.setBorderWidth(0);
                    cell.setBorderWidthBottom(0);
                    cell.setBorderWidthRight(0);
                    cell.setMinimumHeight(15);
                    table.addCell(cell);
                }
                content.add(table);
                document.add(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    /**
     * Right-aligned borderless row in the 8 pt text font; both branches give identical cells, e.g.
     * {"Subtotal", "$50.00"} puts each string at the right edge of its half.
     */
    public void addStripedRow(String[] cells) {
        try {
                content = new Paragraph();
                PdfPTable table = new PdfPTable(cells.length);
                table.setWidthPercentage(100f);
                for (int i = 0; i < cells.length; i++) {
                    if (i == 0) {
                        PdfPCell fullWidthCell = new PdfPCell(new Phrase(cells[i], textFont));
                        fullWidthCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        fullWidthCell.setBorderWidth(0);
                        fullWidthCell.setBorderWidthTop(0);
                        fullWidthCell.setBorderWidthBottom(0);
                        fullWidthCell.setBorderWidthRight(0);
                        fullWidthCell.setMinimumHeight(15);
                        table.addCell(fullWidthCell);
                    } else {
                        PdfPCell cell = new PdfPCell(new Phrase(cells[i], textFont));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorderWidth(0);
                        cell.setBorderWidthTop(0);
                        cell.setBorderWidthBottom(0);
                        cell.setBorderWidthRight(0);
                        cell.setMinimumHeight(15);
                        table.addCell(cell);
                    }
                }
                content.add(table);
                document.add(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    /**
     * Same layout as addDetailRow.
     */
    public void addPlainRow(String[] cells) {
        try {
                content = new Paragraph();
                PdfPTable table = new PdfPTable(cells.length);
                table.setWidthPercentage(100f);
                for (String cell4 : cells) {
                    PdfPCell cell = new PdfPCell(new Phrase(cell4, tableFont));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorderColor(Color.LIGHT_GRAY);
                    cell.setBorderWidthTop(0);
                    cell.setBorderWidth(0);
                    cell.setBorderWidthBottom(0);
                    cell.setBorderWidthRight(0);
                    cell.setMinimumHeight(15);
                    table.addCell(cell);
                }
                content.add(table);
                document.add(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    /**
     * Footer row in 6 pt on a light gray fill; borders keep the cell's default width but share the
     * fill color, so they blend in.
     */
    public void addFooterRow(String[] cells) {
        try {
                content = new Paragraph();
                PdfPTable table = new PdfPTable(cells.length);
                table.setWidthPercentage(100f);
                for (String cell3 : cells) {
                    PdfPCell cell = new PdfPCell(new Phrase(cell3, footerFont));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBackgroundColor(Color.LIGHT_GRAY); cell.setBorderColor(Color.LIGHT_GRAY);
                    cell.setMinimumHeight(15);
                    table.addCell(cell);
                }
                content.add(table);
                document.add(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    /**
     * Right-aligned 8 pt row where only the left side of each cell keeps its default border, drawn
     * in color (235, 253, 253), so a thin line precedes every column.
     */
    public void addHighlightRow(String[] cells) {
        try {
                content = new Paragraph();
                PdfPTable table = new PdfPTable(cells.length);
                table.setWidthPercentage(100f);
                for (int i = 0; i < cells.length; i++) {
                    if (i == 0) {
                        PdfPCell fullWidthCell = new PdfPCell(new Phrase(cells[i], textFont));
                        fullWidthCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        fullWidthCell.setBorderColor(new Color(235, 253, 253, 255));
                        fullWidthCell.setBorderWidthTop(0);
                        fullWidthCell.setBorderWidthBottom(0);
                        fullWidthCell.setBorderWidthRight(0);
                        fullWidthCell.setMinimumHeight(15);
                        table.addCell(fullWidthCell);
                    } else {
                        PdfPCell cell = new PdfPCell(new Phrase(cells[i], textFont));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorderColor(new Color(235, 253, 253, 255));
                        cell.setBorderWidthTop(0);
                        cell.setBorderWidthBottom(0);
                        cell.setBorderWidthRight(0);
                        cell.setMinimumHeight(15);
                        table.addCell(cell);
                    }
                }
                content.add(table);
                document.add(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    /**
     * Label-value row: the first cell is left-aligned and the rest right-aligned, e.g. {"Total",
     * "$120.00"} puts the label at the left edge and the amount at the right edge of its column;
     * borders as in addHighlightRow.
     */
    public void addMixedRow(String[] cells) {
        try {
                content = new Paragraph();
                PdfPTable table = new PdfPTable(cells.length);
                table.setWidthPercentage(100f);
                for (int i = 0; i < cells.length; i++) {
                    if (i == 0) {
                        PdfPCell fullWidthCell = new PdfPCell(new Phrase(cells[i], tableFont));
                        fullWidthCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        fullWidthCell.setBorderColor(new Color(235, 253, 253, 255));
                        fullWidthCell.setBorderWidthTop(0);
                        fullWidthCell.setBorderWidthBottom(0);
                        fullWidthCell.setBorderWidthRight(0);
                        fullWidthCell.setMinimumHeight(15);
                        table.addCell(fullWidthCell);
                    } else {
                        PdfPCell cell = new PdfPCell(new Phrase(cells[i], tableFont));
                        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        cell.setBorderColor(new Color(235, 253, 253, 255));
                        cell.setBorderWidthTop(0);
                        cell.setBorderWidthBottom(0);
                        cell.setBorderWidthRight(0);
                        cell.setMinimumHeight(15);
                        table.addCell(cell);
                    }
                }
                content.add(table);
                document.add(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    /**
     * Same layout as addDetailRow.
     */
    public void addDataRow(String[] cells) {
        try {
                content = new Paragraph();
                PdfPTable table = new PdfPTable(cells.length);
                table.setWidthPercentage(100f);
                for (String cell2 : cells) {
                    PdfPCell cell = new PdfPCell(new Phrase(cell2, tableFont));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorderColor(Color.LIGHT_GRAY);
                    cell.setBorderWidthTop(0);
                    cell.setBorderWidth(0);
                    cell.setBorderWidthBottom(0);
                    cell.setBorderWidthRight(0);
                    cell.setMinimumHeight(15);
                    table.addCell(cell);
                }
                content.add(table);
                document.add(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    /**
     * Same layout as addHeaderRow, in the 10 pt title font.
     */
    public void addTotalRow(String[] cells) {
        try {
                content = new Paragraph();
                PdfPTable table = new PdfPTable(cells.length);
                table.setWidthPercentage(100f);
                for (String cell : cells) {
                    PdfPCell cellPdf = new PdfPCell(new Phrase(cell, titleFont));
                    cellPdf.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellPdf.setBorderColor(Color.LIGHT_GRAY);
                    cellPdf.setBorderWidthTop(0);
                    cellPdf.setBorderWidth(0);
                    cellPdf.setBorderWidthBottom(0);
                    cellPdf.setBorderWidthRight(0);
                    cellPdf.setMinimumHeight(15);
                    table.addCell(cellPdf);
                }
                content.add(table);
                document.add(content);
            } catch (Exception ex) {
            Log.e("Exception4", String.valueOf((ex)));
        }
    }

    /**
     * Creates the receipt file and opens the document; must precede every add method. The file
     * name comes from phone, e.g. "123" gives Download/Comprobantes/comprobante_123.pdf, and a
     * second call with the same phone overwrites that file.
     */
    public void savePdf(String phone) {
        // Public Downloads directory, shared with other apps and kept after uninstall.
        File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File dir = new File(sdCard, "Comprobantes");
        // Both branches pick the same file; the only difference is creating the folder when it is
        // missing.
        if (!dir.exists()) {
            dir.mkdirs();
            this.pdfFile = new File(dir, "comprobante_" + phone + ".pdf");
        } else {
            this.pdfFile = new File(dir, "comprobante_" + phone + ".pdf");
        }
        try {
                // A4 with 15 pt margins on all four sides.
                document = new Document(PageSize.A4, 15, 15, 15, 15);
                // If the file cannot be opened, the catch only logs, leaving document unopened, so
                // later add calls fail and log too.
                writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
                document.open();
                @SuppressWarnings({"deprecation"})
                Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.cm_negro);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encoded as JPEG at quality 100 because Image.getInstance takes encoded image
                // bytes, not an Android Bitmap.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                Image image = Image.getInstance(baos.toByteArray());
                // Fits inside 250 x 50 points keeping the aspect ratio, centered as the first
                // element of the page.
                image.scaleToFit(250, 50);
                image.setAlignment(Element.ALIGN_CENTER);
                image.setBackgroundColor(Color.GRAY);
                document.add(image);
            } catch (Exception ex) {
            Log.e("Exception", String.valueOf((ex)));
        }
    }

    /**
     * Shows a modal choice for the saved receipt: OK opens it in ViewPDFActivity, Cancel or close
     * deletes it. Needs savePdf first, since every button reads pdfFile, and document should be
     * closed before, as iText finishes the file only on close.
     */
    public void showSaveDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alert_guardar_pdf);
        // The dialog can be left only through its three buttons: outside touches and Back do
        // nothing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView btnOk = dialog.findViewById(R.id.btnOk);
        ImageView btnCancelar = dialog.findViewById(R.id.btnCancelar);
        // findViewById returns null if the layout lacks an id, and the setOnClickListener calls
        // below would then throw.
        View close = dialog.findViewById(R.id.close);
        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewPDFActivity.class);
                // The viewer receives the absolute path under the extra key "path".
                intent.putExtra("path",pdfFile.getAbsolutePath());
                // Needed when context is not an Activity, since starting an activity from another
                // context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the receipt file so a declined receipt leaves nothing in Downloads.
                pdfFile.delete();
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as Cancel: the file is deleted before closing.
                pdfFile.delete();
                dialog.dismiss();
            }
        });
    }
}
