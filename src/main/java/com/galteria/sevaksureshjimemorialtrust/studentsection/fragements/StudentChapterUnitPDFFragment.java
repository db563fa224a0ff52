/*
 * Downloads a sub unit's PDF and shows each page as an image. setPdfUrl must be called before
 * onActivityCreated. That method reads the relative path and file name from units_jsondata, names
 * a cache file after it, and starts NetworkOps.download. The download callbacks move back to the
 * UI thread and call showPages or showError. internetFailure is routed into onfailure, so it ends
 * the same way as any other failure. showPages renders every page at screen width into the
 * pdf_pages container.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.data.NetworkOps;
import com.galteria.sevaksureshjimemorialtrust.data.onResponse;
import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursesubunit;
import com.galteria.sevaksureshjimemorialtrust.mToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import androidx.fragment.app.Fragment;

/**
 * Downloads the sub unit's PDF (media_disk_path_relative of its units_jsondata) into the cache
 * folder and shows each of its pages as an image.
 */
public class StudentChapterUnitPDFFragment extends Fragment {
    /**
     * Its units_jsondata supplies the path and name; it stays null until setPdfUrl is called.
     */
    private Coursesubunit coursesubunit;

    private View parentview;

    public void setPdfUrl(Coursesubunit coursesubunit) {
        this.coursesubunit = coursesubunit;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentview = inflater.inflate(R.layout.fragment_student_unitpdf, container, false);
        return parentview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String pdf_url = "";
        // Fallback used as both file name and shown title when media_disk_name is missing.
        String media_disk_name = "unit.pdf";
        try {
            pdf_url = new JSONObject(coursesubunit.units_jsondata).getString("media_disk_path_relative");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            media_disk_name = new JSONObject(coursesubunit.units_jsondata).getString("media_disk_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((TextView) parentview.findViewById(R.id.pdf_name)).setText(media_disk_name);

        // The cache directory is taken from getActivity(), which assumes the fragment is attached
        // at this point.
        final File pdf_file = new File(getActivity().getCacheDir(), media_disk_name);
        NetworkOps.download(pdf_url, pdf_file, new onResponse() {
            @Override
            public void onrespose(String response) {
                // Views are only touched through runOnUiThread. A null activity means the fragment
                // is gone, so the result is dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> showPages(pdf_file));
                }
            }

            @Override
            public void onfailure() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> showError());
                }
            }

            @Override
            public void internetFailure() {
                // Handled exactly like any other download failure.
                onfailure();
            }
        });
    }

    private void showPages(File pdf_file) {
        parentview.findViewById(R.id.pdf_progress).setVisibility(View.GONE);
        LinearLayout pdf_pages = parentview.findViewById(R.id.pdf_pages);
        // try-with-resources closes the renderer, then the descriptor, even when rendering throws.
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(pdf_file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                int width = parentview.getResources().getDisplayMetrics().widthPixels;
                // Height keeps the page's aspect ratio, multiplying before the integer division.
                // For example, a 1080 px screen and a 612x792 page give 1080*792/612 = 1397 px.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // Filled white first because render leaves any area the page does not paint
                // transparent.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows one open page at a time, so each page is closed before the
                // next openPage.
                page.close();
                ImageView page_view = new ImageView(parentview.getContext());
                page_view.setAdjustViewBounds(true);
                page_view.setImageBitmap(bitmap);
                pdf_pages.addView(page_view);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            showError();
        }
    }

    /**
     * Shared failure path: stops the spinner and shows a toast, leaving any rendered pages in
     * place.
     */
    private void showError() {
        parentview.findViewById(R.id.pdf_progress).setVisibility(View.GONE);
        mToast.showToast(parentview.getContext(), "Unable to open this PDF");
    }
}
