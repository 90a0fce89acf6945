/*
 * Freehand drawing surface. Each finger stroke becomes a Path, stored in a list of FingerPath
 * entries together with the color, stroke width and effect flags in force at touch-down. Every
 * redraw paints the whole list onto a private 3000×3000 bitmap and then copies that bitmap to the
 * view's canvas. init must run before the first onDraw, because it creates that bitmap and its
 * canvas. normal, emboss, blur and erase only change the settings that the next stroke captures.
 */
package com.app.learnbuddy.learningapp.Mocktest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class PaintView extends View {

    public static final int DEFAULT_COLOR = Color.BLACK;
    public static final int DEFAULT_BG_COLOR = Color.WHITE;
    public static final int DEFAULT_ERASE_COLOR = Color.WHITE;
    public static int BRUSH_SIZE = 20;
    private static final float TOUCH_TOLERANCE = 4;
    private float mX, mY;
    private Path mPath;
    private Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);
    private Paint mPaint= new Paint();
    /**
     * Strokes are painted in the order they were added, so a later stroke covers earlier ones
     * where they overlap.
     */
    private ArrayList<FingerPath> paths = new ArrayList<>();
    private int currentColor;
    private int backgroundColor = DEFAULT_BG_COLOR;
    private int strokeWidth;
    private boolean emboss;
    private boolean blur;
    private boolean erase;
    private MaskFilter mEmboss;
    private MaskFilter mBlur;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    public PaintView(Context context) {
        this(context, null);
    }
    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(DEFAULT_COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setXfermode(null);
        mPaint.setAlpha(0xff);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(50.0f);
        // Both mask filters are built once and shared by every stroke that asks for that effect.
        mEmboss = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 6, 3.5f);
        mBlur = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
    }
    public void init(DisplayMetrics metrics){
        // The bitmap has a fixed size whatever the screen size, so strokes outside 3000 by 3000
        // pixels are not kept. At 4 bytes per ARGB_8888 pixel it takes 3000 × 3000 × 4 =
        // 36,000,000 bytes.
        mBitmap = Bitmap.createBitmap(3000, 3000, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        currentColor = DEFAULT_COLOR;
        strokeWidth = 5;
    }
    /**
     * Leaves currentColor as it is, so after erase() the next plain stroke still records the erase
     * color.
     */
    public void normal(){
        emboss = false;
        blur = false;
        erase = false;
        strokeWidth = 5;
    }
    public void emboss(){
        emboss = true;
        blur=false;
        erase=false;
        currentColor = DEFAULT_COLOR;
        strokeWidth = 5;
    }
    public void blur(){
        emboss=false;
        blur=true;
        erase=false;
        currentColor = DEFAULT_COLOR;
        strokeWidth = 5;
    }
    public void clear(){
        backgroundColor = DEFAULT_BG_COLOR;
        paths.clear();
        normal();
        invalidate();
    }
    /**
     * Erasing paints 100-pixel white strokes over the white default background rather than
     * removing earlier paths from the list.
     */
    public void erase()    {
        strokeWidth=100;
        emboss=false;
        blur=false;
        erase=true;
        currentColor = DEFAULT_ERASE_COLOR;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Filling the bitmap with the background each frame wipes earlier output, so the list is
        // the only record of the drawing and every stroke is repainted.
        mCanvas.drawColor(backgroundColor);
        for (FingerPath fp : paths){
            mPaint.setColor(fp.color);
            mPaint.setStrokeWidth(fp.strokeWidth);
            // mPaint is shared by all strokes, so the previous stroke's filter must be cleared
            // before the checks below.
            mPaint.setMaskFilter(null);
            // Embossed and blurred strokes keep their stored color, erase strokes use the erase
            // color, and plain strokes are drawn black whatever color they recorded.
            if(fp.emboss)
                mPaint.setMaskFilter(mEmboss);
            else if(fp.blur)
                mPaint.setMaskFilter(mBlur);
            else if(fp.erase){
                mPaint.setTextSize(50);
                mPaint.setColor(DEFAULT_ERASE_COLOR);
            }
            else
                mPaint.setColor(Color.BLACK);
            mCanvas.drawPath(fp.path, mPaint);
        }
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        canvas.restore();
    }
    private void touchStart(float x, float y) {
        mPath = new Path();
        // The entry keeps a reference to mPath, so the quadTo and lineTo calls made while the
        // finger moves extend the stored stroke.
        FingerPath fp = new FingerPath(currentColor, emboss,erase,blur, strokeWidth, mPath);
        paths.add(fp);
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }
    private void touchMove(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Small jitter is ignored. From (10,10), a move to (12,13) has dx 2 and dy 3, both under
        // 4, so it is skipped. A move to (20,14) has dx 10 and is accepted.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // The curve is controlled by the last accepted point and ends at the midpoint. For
            // (10,10) to (20,14) it ends at (15,12), which smooths corners between samples.
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
        }
    }
    private void touchUp() {
        // Closes the stroke at the last accepted point, which covers the final half-segment left
        // by the midpoint curves.
        mPath.lineTo(mX, mY);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStart(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                invalidate();
                break;
        }
        // Returning true claims the gesture, so the view keeps receiving the MOVE and UP events
        // that follow a DOWN.
        return true;
    }
}
