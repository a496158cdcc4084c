/*
 * Keeps the on-screen geometry of one selectable sticker: its frame rectangle, a transform matrix,
 * a running rotation total, and the corner handles and dots laid out around a padded copy of the
 * frame. rotate and scale follow the same steps. Each rebuilds paddedRect from frameRect, moves
 * the handles and dots to its corners, and then turns the four dots about the frame centre by the
 * full rotation total. The dots therefore always show the combined effect of every rotation so
 * far. The constructor only sets paints, offsets and the two shared bitmaps; frameRect,
 * paddedRect, matrix and the eight corner rectangles must be assigned before rotate or scale runs.
 */
package com.drarivio.ios.main.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.drarivio.ios.main.ui.MainCameraActivity;
import com.drarivio.ios.main.util.ScreenUtil;
import com.image.singleselector.util.DimenUtil;
import com.melbetor.camera.ios.icamera.R;

public final class StickerFrame {
	public Rect imageRect;
	Rect boundsRect;
	public RectF frameRect;
	public Matrix matrix;
	/**
	 * Running total of degrees applied through rotate; scale reads it to turn freshly re-laid dots
	 * back to the current angle.
	 */
	float rotation = 0;
	boolean selected = false;

	// the padded frame rectangle

	RectF paddedRect;

	// four corners

	public RectF bottomLeftHandle;
	public RectF topRightHandle;
	public RectF topLeftHandle;
	public RectF bottomRightHandle;
	

	/**
	 * Reference width for the lower scale limit: scale does nothing once the new width would fall
	 * under 15% of this value.
	 */
	float baseWidth;

	public  Bitmap bitmap;
	private Paint redPaint = new Paint();
	Paint antiAliasPaint;

	Paint borderPaint= new Paint();
	private Paint greenPaint = new Paint();

	/**
	 * Static, so the decoded handle images are shared by every StickerFrame in the process.
	 */
	static Bitmap sizeHandleBitmap;
	static Bitmap rotateHandleBitmap;

	// corner dots

	public RectF topLeftDot;
	public RectF topRightDot;
	public RectF bottomLeftDot;
	public RectF bottomRightDot;

	/**
	 * Pixel offsets taken from dp values using density. With density 2 they come to inner
	 * (int)22.5=22, middle (int)16.5=16 and outer 32.
	 */
	int innerOffset;
	int middleOffset;
	int outerOffset;

	private MainCameraActivity activity;
	final float density;

	public StickerFrame(Context context) {

		density = context.getResources().getDisplayMetrics().density;

		borderPaint.setColor(context.getResources().getColor(R.color.sticker_frame_border));
		borderPaint.setStyle(Paint.Style.STROKE);
		
		borderPaint.setAntiAlias(true);
		borderPaint.setStrokeWidth(DimenUtil.dp2px(context, 0.35f));

		// The context must be a MainCameraActivity, otherwise this cast throws ClassCastException.
		activity=(MainCameraActivity) context;
		this.antiAliasPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		innerOffset = (int) (11.0*density+0.5);
		middleOffset = (int) (8*density+0.5f);
		outerOffset = middleOffset*2;


		this.redPaint = new Paint();
		this.redPaint.setColor(Color.RED);
		this.redPaint.setAlpha(120);

		this.greenPaint = new Paint();
		this.greenPaint.setColor(Color.GREEN);
		this.greenPaint.setAlpha(120);

		// Decoded only while the static field is still null, so later instances reuse the first
		// decode.
		if (sizeHandleBitmap == null) {
			sizeHandleBitmap = BitmapFactory.decodeResource(context
					.getResources(), 2131166186);
		}

		if (rotateHandleBitmap == null) {
			rotateHandleBitmap = BitmapFactory.decodeResource(context
					.getResources(), 2131166189);
		}
	}

	/**
	 * Grows the rectangle by a fixed 25 raw pixels per side, not scaled by density, so a
	 * 100-pixel-wide frame becomes 150 wide.
	 */
	final void expandPaddedRect() {
		this.paddedRect.left -= 25;
		this.paddedRect.right += 25;
		this.paddedRect.top -= 25;
		this.paddedRect.bottom += 25;
	}

	/**
	 * The matrix gets only the new increment, because it already holds the earlier turns. The
	 * dots, by contrast, are reset to unrotated corners first, so they must be turned by the full
	 * total. The handles are moved but never rotated.
	 */
	public final void rotate(int degrees) {

		this.paddedRect.set(this.frameRect);
		this.expandPaddedRect();

		bottomLeftHandle.offsetTo(this.paddedRect.left-innerOffset,this.paddedRect.bottom-innerOffset);
		topRightHandle.offsetTo(this.paddedRect.right-innerOffset,this.paddedRect.top-innerOffset);
	
		bottomLeftDot.offsetTo(this.paddedRect.left-innerOffset,this.paddedRect.bottom-innerOffset);
		topRightDot.offsetTo(this.paddedRect.right-innerOffset,this.paddedRect.top-innerOffset);

		topLeftHandle.offsetTo(this.paddedRect.left-middleOffset,this.paddedRect.top-middleOffset);
		bottomRightHandle.offsetTo(this.paddedRect.right-middleOffset,this.paddedRect.bottom-middleOffset);

		topLeftDot.offsetTo(this.paddedRect.left-outerOffset, this.paddedRect.top-outerOffset);
		bottomRightDot.offsetTo(this.paddedRect.right-outerOffset,this.paddedRect.bottom-outerOffset);
		this.rotation += degrees;

		this.matrix.postRotate(degrees, this.frameRect.centerX(),
				this.frameRect.centerY());

		GeometryUtil.rotateRect( this.bottomLeftDot, this.frameRect.centerX(), this.frameRect.centerY(), this.rotation);
		GeometryUtil.rotateRect( this.topRightDot, this.frameRect.centerX(), this.frameRect.centerY(), this.rotation);

		GeometryUtil.rotateRect( this.topLeftDot, this.frameRect.centerX(), this.frameRect.centerY(), this.rotation);
		GeometryUtil.rotateRect( this.bottomRightDot, this.frameRect.centerX(), this.frameRect.centerY(), this.rotation);
	}

	/**
	 * Finds the drag's scale factor as the ratio of the dragged dot's distance from the frame
	 * centre after and before the move. For example, a dot 100 px from centre dragged to 120 px
	 * gives 1.2. A corner of 0 picks topLeftDot and any other value picks bottomRightDot.
	 */
	public final void scale(float dx, float dy,int corner) {

		float cx = this.frameRect.centerX();
		float cy = this.frameRect.centerY();
		
		RectF scale = corner == 0 ? this.topLeftDot : this.bottomRightDot;


		float ox = scale.centerX();
		float oy = scale.centerY();
		float ux = ox + dx;
		float uy = oy + dy;

		float lx = ox - cx;
		float ly = oy - cy;
		float mx = ux - cx;
		float my = uy - cy;


		float d1 = (float) Math.sqrt((lx * lx) + (ly * ly));
		float d2 = (float) Math.sqrt((mx * mx) + (my * my));
		float scaleAmount = d2 / d1;
		float scaledWidth = this.frameRect.width() * scaleAmount;

		// At half the screen width or more the factor becomes 1, so the frame stops growing but
		// the handles are still re-laid out below.
		if (scaledWidth >= ScreenUtil.getScreenWidth()/2) {
			scaleAmount = 1;
		}
		// This check uses scaledWidth from before the clamp. With baseWidth 200, width 40 and
		// factor 0.7 it gives 28/200 = 0.14, so the method returns before changing anything.
		if(scaledWidth/this.baseWidth<0.15f){

			return;
		}
		this.matrix.postScale(scaleAmount, scaleAmount, this.frameRect.centerX(),
				this.frameRect.centerY());

		// Keeps frameRect in step with the matrix so that later centres and handle layouts match
		// what is drawn.
		GeometryUtil.scaleRect( this.frameRect, scaleAmount);

		this.paddedRect.set(this.frameRect);
		this.expandPaddedRect();

		bottomLeftHandle.offsetTo(this.paddedRect.left-innerOffset,this.paddedRect.bottom-innerOffset);
		topRightHandle.offsetTo(this.paddedRect.right-innerOffset,this.paddedRect.top-innerOffset);

		bottomLeftDot.offsetTo(this.paddedRect.left-innerOffset,this.paddedRect.bottom-innerOffset);
		topRightDot.offsetTo(this.paddedRect.right-innerOffset,this.paddedRect.top-innerOffset);

		topLeftHandle.offsetTo(this.paddedRect.left-middleOffset,this.paddedRect.top-middleOffset);
		bottomRightHandle.offsetTo(this.paddedRect.right-middleOffset,this.paddedRect.bottom-middleOffset);

		topLeftDot.offsetTo(this.paddedRect.left-outerOffset, this.paddedRect.top-outerOffset);
		bottomRightDot.offsetTo(this.paddedRect.right-outerOffset,this.paddedRect.bottom-outerOffset);

		GeometryUtil.rotateRect( this.bottomLeftDot, this.frameRect.centerX(), this.frameRect.centerY(), this.rotation);
		GeometryUtil.rotateRect( this.topRightDot, this.frameRect.centerX(), this.frameRect.centerY(), this.rotation);
		GeometryUtil.rotateRect( this.topLeftDot, this.frameRect.centerX(), this.frameRect.centerY(), this.rotation);
		GeometryUtil.rotateRect( this.bottomRightDot, this.frameRect.centerX(), this.frameRect.centerY(), this.rotation);
	}
}
