/*
 * setSource and setCategory pick the image and the picture set, and setOptimizationFrame decodes
 * the chosen picture through the FrameHelper. Each of them drops the cached composite, so
 * getFrameCanvasBitmap rebuilds it lazily on the next draw. The composite is a full-size copy of
 * the source, so onDraw only has to scale it into the rect the ImageViewTouch currently reports.
 * setCategory must run before a picture is chosen; without a helper, a position only moves
 * selectedIndex.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.resource.download.ShapeDownloadConfig;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

/**
 * Shape tool: the image with a frame picture over it or a texture multiplied into it. Index 0 of
 * either list is "none"; index n uses picture n-1 of the downloaded set.
 */
public class FrameView extends View {
    public Bitmap sourceBitmap, frameBitmap, textureBitmap, shapeImage;
    public FrameHelper frameHelper;
    public ImageViewTouch imageView;
    public Canvas canvas;
    public Matrix frameMatrix = new Matrix();
    public Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG), framePaint = new Paint(Paint.FILTER_BITMAP_FLAG),
            maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Rect srcRect = new Rect(), dstRect = new Rect();
    public RectF frameRect = new RectF(), innerRect = new RectF(), outerRect = new RectF();
    public int selectedIndex;

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Multiply darkens the image by the texture's colours, so white areas of the texture leave
        // the image unchanged.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    }

    public void setSource(Bitmap bitmap, ImageViewTouch imageView) {
        sourceBitmap = bitmap;
        this.imageView = imageView;
        selectedIndex = 0;
        shapeImage = null;
        invalidate();
    }

    public void setCategory(int category) {
        // A new helper lists the frame or texture download folder; both earlier pictures are
        // dropped and the selection returns to none.
        frameHelper = new FrameHelper(category, new java.io.File(category == FrameHelper.CATEGORY_FRAME
                ? ShapeDownloadConfig.getFrameDir(getContext()) : ShapeDownloadConfig.getTextureDir(getContext())));
        frameBitmap = null;
        textureBitmap = null;
        selectedIndex = 0;
        shapeImage = null;
        invalidate();
    }

    public void setOptimizationFrame(int position) {
        selectedIndex = position;
        if (frameHelper != null) {
            // Position 0 means none; position 3, for example, decodes picture 2 of the sorted
            // list. The picture goes to the field of the helper's category, leaving the other
            // field as it was.
            Bitmap picture = position > 0 ? frameHelper.load(position - 1) : null;
            if (frameHelper.category == FrameHelper.CATEGORY_FRAME) {
                frameBitmap = picture;
            } else {
                textureBitmap = picture;
            }
        }
        shapeImage = null;
        invalidate();
    }

    /** The image with the chosen frame or texture at the image's own size. */
    public Bitmap getFrameCanvasBitmap() {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return null;
        }
        // Built once per selection and reused by every draw until a setter clears it.
        if (shapeImage == null) {
            shapeImage = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(shapeImage);
            dstRect.set(0, 0, shapeImage.getWidth(), shapeImage.getHeight());
            if (selectedIndex > 0 && textureBitmap != null) {
                // The texture goes first and the frame over it, both stretched to the image's full
                // size, so the frame's border is not tinted by the texture.
                canvas.drawBitmap(textureBitmap, null, dstRect, maskPaint);
            }
            if (selectedIndex > 0 && frameBitmap != null) {
                canvas.drawBitmap(frameBitmap, null, dstRect, framePaint);
            }
        }
        return shapeImage;
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        Bitmap result = getFrameCanvasBitmap();
        if (result == null || imageView == null) {
            return;
        }
        RectF rect = imageView.getBitmapRect();
        if (rect != null) {
            // The full-size composite is scaled into the rect where the zoomed image is shown, so
            // it follows the image view's zoom.
            viewCanvas.drawBitmap(result, null, rect, bitmapPaint);
        }
    }

    public static void recycle(Bitmap bitmap) {
        FrameHelper.recycle(bitmap);
    }
}
