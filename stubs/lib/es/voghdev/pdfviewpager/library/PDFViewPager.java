// A small stand-in for the unserved PDFViewPager library (es.voghdev.pdfviewpager), written from
// the app's calls: a ViewPager with one page per PDF page, each rendered by Android's PdfRenderer
// into an ImageView when it is created. Where PdfRenderer cannot open the file (a runtime without
// its native side), PDFBox draws the pages instead. A file that neither opens gives one page
// showing the error.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * Pages are plain ImageViews with no pinch zoom, unlike the library's zoomable pages.
 */
public class PDFViewPager extends ViewPager {
    private PdfRenderer renderer;
    /** The document PDFBox draws where PdfRenderer cannot open the file. */
    private PDDocument document;
    private String error;

    public PDFViewPager(Context context, String pdfPath) {
        super(context);
        ParcelFileDescriptor fd = null;
        try {
            fd = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
        } catch (IOException | RuntimeException | LinkageError e) {
            // LinkageError: PdfRenderer's native side is missing (e.g. on a plain JVM).
            try {
                if (fd != null) fd.close();
                document = Loader.loadPDF(new File(pdfPath));
            } catch (IOException | RuntimeException ex) {
                error = "无法打开PDF：" + ex.getMessage();
            }
        }
        setAdapter(new PageAdapter());
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return renderer != null ? renderer.getPageCount() : document != null ? document.getNumberOfPages() : 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = null;
            String message = error;
            if (renderer != null || document != null) {
                try {
                    ImageView image = new ImageView(getContext());
                    image.setBackgroundColor(Color.WHITE);
                    image.setImageBitmap(render(position));
                    page = image;
                } catch (IOException | RuntimeException | LinkageError e) {
                    message = "无法显示第" + (position + 1) + "页：" + e.getMessage();
                }
            }
            if (page == null) {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setText(message);
                page = text;
            }
            container.addView(page, new ViewGroup.LayoutParams(-1, -1));
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /** Renders one page at the pager's width (the screen width before layout). */
    private Bitmap render(int index) throws IOException {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        if (renderer == null) {
            float scale = width / document.getPage(index).getMediaBox().getWidth();
            BufferedImage image = new PDFRenderer(document).renderImage(index, scale);
            int w = image.getWidth(), h = image.getHeight();
            return Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
        }
        PdfRenderer.Page page = renderer.openPage(index);
        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        return bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderer == null && document == null) return;
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (document != null) {
            try {
                document.close();
            } catch (IOException ignored) {
            }
            document = null;
        }
        error = "PDF已关闭";
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }
}
