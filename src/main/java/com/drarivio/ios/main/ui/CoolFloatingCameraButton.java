/*
 * Draws one bitmap centred on (positionX, positionY), which the user can tap or drag within the
 * screen bounds. A touch that moves less than the system touch slop counts as a tap and fires the
 * registered OnFloatingCBClickListener on release; a longer move drags the image instead. While a
 * finger is down, the pressed variant from getPressedRes is drawn, and setImageResource swaps the
 * base image. The starting position comes from default SharedPreferences and falls back to the
 * left edge at mid-screen height.
 */
package com.drarivio.ios.main.ui;

import android.content.Context;
import com.drarivio.ios.main.R;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class CoolFloatingCameraButton extends View {
    private Paint paint;
    private Bitmap bitmap;
    private int imageResource;
    /**
     * halfSize is half the bitmap height and is used for both axes, so hit testing and clamping
     * treat the image as a square.
     */
    private float positionX, positionY, halfSize = 0;
    private float touchDownX, touchDownY;
    /**
     * Set by the first move past the slop and cleared on release; it tells ACTION_UP whether the
     * gesture was a drag or a tap.
     */
    private boolean dragged = false;
    private int touchSlop;
    private int screenWidth, screenHeight;
    Context context;

    public CoolFloatingCameraButton(Context context) {
        super(context);
        this.context = context;
        initialize();
    }
	
	public CoolFloatingCameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }
	
	public CoolFloatingCameraButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }
	private void initialize() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        imageResource = R.drawable.btn_camera;
        bitmap = BitmapFactory.decodeResource(getResources(), imageResource);
        // Integer division happens before the value is widened to float, so a bitmap height of 101
        // gives 50.
        halfSize = bitmap.getHeight() / 2;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        positionX = PreferenceManager.getDefaultSharedPreferences(context).getFloat("float_button_position_x", halfSize);
        // Defaults are x = halfSize, which puts the image flush with the left edge, and y =
        // screenHeight / 2 in integer arithmetic.
        positionY = PreferenceManager.getDefaultSharedPreferences(context).getFloat("float_button_position_y", screenHeight / 2);
    }
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.RED);
        halfSize = bitmap.getHeight() / 2;// the bitmap may have changed since the last draw
        canvas.drawBitmap(bitmap, positionX - halfSize, positionY - halfSize, paint);
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		if (getVisibility() != View.VISIBLE) {
			return false;
		}
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Returning false on ACTION_DOWN outside the image square means this view gets no
                // further events from that gesture, so the touch can reach views underneath.
                if (touchDownY < positionY - halfSize || touchDownY > positionY + halfSize || touchDownX < positionX - halfSize || touchDownX > positionX + halfSize) {
                    return false;
                }
                bitmap = BitmapFactory.decodeResource(getResources(), getPressedRes());
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();
                // Distance is measured from the down point, not the previous move. Each axis
                // updates only when strictly inside (halfSize, screen size − halfSize): with
                // halfSize 50 and width 1080, x = 1029 is accepted and x = 1030 leaves positionX
                // unchanged.
                if (Math.abs(currentX - touchDownX) > touchSlop || Math.abs(currentY - touchDownY) > touchSlop) {
                    dragged = true;
                    if (currentX > halfSize && currentX < screenWidth - halfSize) {
                        positionX = currentX;
                    }
                    if (currentY > halfSize && currentY < screenHeight - halfSize) {
                        positionY = currentY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    dragged = false;
                } else {
                    floatingClickListener.onClick();
                }
                // Restores the unpressed image after both taps and drags.
                bitmap = BitmapFactory.decodeResource(getResources(), imageResource);
                break;
        }
        invalidate();
        return true;
    }
	
	private OnFloatingCBClickListener floatingClickListener;



    public void setOnFloatingCBClickListener(OnFloatingCBClickListener floatingClickListener) {
        this.floatingClickListener = floatingClickListener;
    }

    interface OnFloatingCBClickListener {
        void onClick();
    }

    /** The handler the camera screen registers, under the name it implements. */
    interface OnActionListener extends OnFloatingCBClickListener {
    }
	
	/**
	 * onDraw recomputes halfSize from the new bitmap, so images of a different size centre
	 * correctly on the next draw.
	 */
	public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
        bitmap = BitmapFactory.decodeResource(getResources(), this.imageResource);
        invalidate();
    }
	
	/**
	 * Each of the three known base images maps to its pressed variant; any other resource falls
	 * back to btn_default_pressed.
	 */
	public int getPressedRes() {
        switch (imageResource) {
            case R.drawable.btn_camera:
                return R.drawable.btn_camera_on;
            case R.drawable.btn_video:
                return R.drawable.btn_video_on;
			case R.drawable.btn_video_recording:
                return R.drawable.btn_video_recording_on;	
            default:
                return R.drawable.btn_default_pressed;
        }
    }
	
	public float getFloatButtonPositionX() {
        return positionX;
    }

    public float getFloatButtonPositionY() {
        return positionY;
    }
}
