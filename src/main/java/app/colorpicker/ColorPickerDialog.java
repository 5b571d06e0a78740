/*
 * Builds a colour-picker dialog from three stacked views: a hue/saturation wheel, a horizontal
 * brightness bar and a preview swatch. A touch on the wheel becomes a full-brightness colour,
 * which goes to the bar. The bar swaps in its own brightness and passes the combined colour to the
 * dialog, which stores it in color and paints the preview. Dragging the bar changes only
 * brightness and reports along the same path. OK sends the stored colour to the caller's listener,
 * and Cancel only dismisses.
 */
package app.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicInteger;

public class ColorPickerDialog extends AlertDialog {
    /**
     * Counter shared by every dialog instance; it holds the next id generateViewId hands out,
     * starting at 1.
     */
    private static final AtomicInteger nextGeneratedId = new AtomicInteger(1);
    /**
     * Colour shown in the preview as an ARGB int; it starts at the initial colour and is
     * overwritten each time the brightness bar reports, and it is what OK sends out.
     */
    public int color;
    private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Values other than the three button ids are ignored.
            if (which != BUTTON_NEUTRAL) {
                if (which != BUTTON_NEGATIVE) {
                    if (which != BUTTON_POSITIVE) {
                        return;
                    }
                    // OK passes the last colour reported by the brightness bar to the caller.
                    ColorPickerDialog.this.colorListener.onColorChanged(Integer.valueOf(ColorPickerDialog.this.color));
                    return;
                }
                dialogInterface.dismiss();
                return;
            }
            // Neutral dismisses first and then reports -1 to the caller in place of a colour.
            dialogInterface.dismiss();
            ColorPickerDialog.this.colorListener.onColorChanged(-1);
        }
    };
    /**
     * Invoked from the button handler, so it must be non-null whenever OK or the neutral button is
     * pressed.
     */
    public final OnColorChangedListener colorListener;
    private ColorWheelView colorWheel;
    public HueBarView hueBar;
    public View colorPreview;

    public interface OnColorChangedListener {
        void onColorChanged(Integer newColor);
    }

    public ColorPickerDialog(Context context, int initialColor, OnColorChangedListener onColorChangedListener) {
        super(context);
        this.color = initialColor;
        this.colorListener = onColorChangedListener;
        this.colorWheel = new ColorWheelView(context);
        this.hueBar = new HueBarView(context);
        // Sizes are given in dp and scaled by screen density; at density 2.0, padding and margin
        // are 40 px and the border is 2 px.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 20.0f);
        int border = (int) (context.getResources().getDisplayMetrics().density * 1.0f);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int margin = (int) (context.getResources().getDisplayMetrics().density * 20.0f);
        layoutParams.bottomMargin = margin;
        // The wheel feeds the bar and passes true, so the bar keeps its own brightness and takes
        // only the wheel's hue and saturation.
        this.colorWheel.setListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(Integer newColor) {
                ColorPickerDialog.this.hueBar.setColor(newColor.intValue(), true);
            }
        });
        // Loads the initial colour's hue and saturation into the wheel for the crosshair; this
        // setColor does not call the listener, so nothing reaches the bar here.
        this.colorWheel.setColor(initialColor);
        // Ids let the bar frame and preview be placed with BELOW rules relative to their siblings.
        int wheelId = generateViewId();
        this.colorWheel.setId(wheelId);
        relativeLayout.addView(this.colorWheel, layoutParams);
        int barHeight = (int) (context.getResources().getDisplayMetrics().density * 50.0f);
        // A black frame with 1 dp padding draws a thin outline around the bar; frameHeight adds
        // the border on both sides, so a 50 dp bar at density 2 gives 100 + 2 * 2 = 104 px.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.BLACK);
        frameLayout.setPadding(border, border, border, border);
        int barFrameId = generateViewId();
        frameLayout.setId(barFrameId);
        int frameHeight = barHeight + (border * 2);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, frameHeight);
        barParams.bottomMargin = margin;
        // Stacks the bar frame under the wheel and the preview under the bar.
        barParams.addRule(RelativeLayout.BELOW, wheelId);
        relativeLayout.addView(frameLayout, barParams);
        // Runs before the bar's listener is set, so the initial colour and brightness go in
        // without a callback; a callback here would reach colorPreview, which is still null.
        this.hueBar.setColor(initialColor, false);
        // This listener is the only place where the dialog's color and the preview change after
        // construction.
        this.hueBar.setListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(Integer newColor) {
                ColorPickerDialog.this.color = newColor.intValue();
                ColorPickerDialog.this.colorPreview.setBackgroundColor(ColorPickerDialog.this.color);
            }
        });
        frameLayout.addView(this.hueBar);
        FrameLayout previewFrame = new FrameLayout(context);
        previewFrame.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, frameHeight);
        previewFrame.setPadding(border, border, border, border);
        previewParams.addRule(RelativeLayout.BELOW, barFrameId);
        relativeLayout.addView(previewFrame, previewParams);
        this.colorPreview = new View(context);
        this.colorPreview.setBackgroundColor(this.color);
        previewFrame.addView(this.colorPreview);
        // Only Cancel and OK are added, and both route through buttonListener.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this.buttonListener);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this.buttonListener);
        setView(relativeLayout, padding, padding, padding, padding);
    }

    // ids wrap around below 0x1000000 so they never collide with resource ids
    public static int generateViewId() {
        // Compare-and-set loop: if another thread moves the counter between get and compareAndSet,
        // the pass is retried with the new value, so each caller gets a distinct id. After
        // 16777215 is handed out the counter restarts at 1, never 0.
        int current;
        int next;
        do {
            current = nextGeneratedId.get();
            next = current + 1;
            if (next > 16777215) {
                next = 1;
            }
        } while (!nextGeneratedId.compareAndSet(current, next));
        return current;
    }

    /**
     * Square view that draws a hue/saturation disc: the angle around the centre gives hue and the
     * distance gives saturation. Its hsv array holds the selected point, with brightness kept at 1
     * by the constructor and setColor.
     */
    private static class ColorWheelView extends View {
        float[] hsv;
        private int[] cellColors;
        private int cellsHeight;
        private int cellsWidth;
        private final Context context;
        /**
         * Arm length of the crosshair in px (10 dp); half of it becomes the padding around the
         * wheel, so arms at the rim stay mostly inside the view.
         */
        private int crosshairSize;
        private Point crosshairPoint;
        private float innerRadius;
        private OnColorChangedListener listener;
        private Paint paint;
        private Rect wheelRect;
        private int strokeWidth;
        private float ringWidth;
        /**
         * wheelRadius, innerRadius and ringWidth are measured in cells; centerOffset and
         * saturationRadius are in pixels.
         */
        private float wheelRadius;
        private Bitmap wheelBitmap;
        private int wheelPadding;
        private float centerOffset;
        private float saturationRadius;
        private int[] wheelPixels;

        public ColorWheelView(Context context) {
            super(context);
            this.hsv = new float[]{0.0f, 0.0f, 1.0f};
            this.paint = new Paint();
            this.crosshairPoint = new Point();
            this.context = context;
            initPaint();
        }

        private void initPaint() {
            float density = this.context.getResources().getDisplayMetrics().density;
            int stroke = (int) (2.0f * density);
            this.strokeWidth = stroke;
            this.crosshairSize = (int) (density * 10.0f);
            this.paint.setStrokeWidth(stroke);
            this.wheelPadding = this.crosshairSize / 2;
        }

        /**
         * Inverse of the crosshair placement in onDraw. x and y are relative to wheelRect, hue is
         * the angle plus 180 degrees, and saturation is the distance over saturationRadius,
         * clamped to 0..1. A point straight right of the centre gives hue 180; straight left gives
         * 360, the same hue as 0. Only out[0] and out[1] are written, so out keeps its brightness.
         */
        public int colorAt(int x, int y, float[] out) {
            float center = this.centerOffset;
            int dx = (int) (x - center);
            int dy = (int) (y - center);
            double distance = Math.sqrt(dx * dx + dy * dy);
            out[0] = (float) (Math.atan2(dy, dx) / Math.PI * 180.0d) + 180.0f;
            out[1] = Math.max(0.0f, Math.min(1.0f, (float) (distance / this.saturationRadius)));
            return Color.HSVToColor(out);
        }

        /**
         * Moves the crosshair to a colour's hue and saturation without notifying the listener.
         */
        public void setColor(int color) {
            Color.colorToHSV(color, this.hsv);
            // The wheel's colours are sent at full brightness, so hue and saturation survive the
            // hand-over to the hue bar, which keeps its own brightness.
            this.hsv[2] = 1.0f;
            invalidate();
        }

        public void setListener(OnColorChangedListener onColorChangedListener) {
            this.listener = onColorChangedListener;
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The bitmap exists only after the first onSizeChanged, so nothing is drawn before
            // layout.
            if (this.wheelBitmap != null) {
                canvas.drawBitmap(this.wheelBitmap, null, this.wheelRect, null);
                // Converts hue back to radians and negates cos and sin, undoing colorAt's +180
                // degree shift; for hue 180 and saturation 1 the crosshair sits saturationRadius
                // to the right of the centre.
                double radians = this.hsv[0] / 180.0f * 3.1415927f;
                this.crosshairPoint.x = this.wheelRect.left + (int) (-(float) Math.cos(radians) * this.hsv[1] * this.saturationRadius + this.centerOffset);
                this.crosshairPoint.y = this.wheelRect.top + (int) (-(float) Math.sin(radians) * this.hsv[1] * this.saturationRadius + this.centerOffset);
                int x = this.crosshairPoint.x;
                int y = this.crosshairPoint.y;
                canvas.drawLine(x - this.crosshairSize, y, x + this.crosshairSize, y, this.paint);
                canvas.drawLine(x, y - this.crosshairSize, x, y + this.crosshairSize, this.paint);
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the smaller offered size for both sides, so the wheel stays round.
            int min = Math.min(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
            setMeasuredDimension(min, min);
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            int padding = this.wheelPadding;
            // Insets the drawing area by half a crosshair on each side; the bitmap has the inset
            // size, so drawBitmap in onDraw copies it 1:1.
            this.wheelRect = new Rect(padding, padding, w - padding, h - padding);
            this.wheelBitmap = Bitmap.createBitmap(w - (this.wheelPadding * 2), h - (this.wheelPadding * 2), Bitmap.Config.ARGB_8888);
            // centerOffset is half the shorter inset side; saturationRadius is 97% of it, so full
            // saturation is reached just inside the rim.
            this.centerOffset = Math.min(this.wheelRect.width(), this.wheelRect.height()) / 2;
            this.saturationRadius = this.centerOffset * 0.97f;
            // The wheel is computed on a grid of strokeWidth-pixel cells; a 400 px area at stroke
            // 4 gives 100x100 cells, wheelRadius 50, innerRadius 48.5 and a 1.5-cell fade ring.
            int width = this.wheelRect.width() / this.strokeWidth;
            this.cellsWidth = width;
            int height = this.wheelRect.height() / this.strokeWidth;
            this.cellsHeight = height;
            this.wheelRadius = Math.min(width, height) / 2;
            float inner = 0.97f * this.wheelRadius;
            this.innerRadius = inner;
            this.ringWidth = this.wheelRadius - this.innerRadius;
            this.cellColors = new int[this.cellsWidth * this.cellsHeight];
            this.wheelPixels = new int[this.wheelRect.width() * this.wheelRect.height()];
            // Every size change resizes the buffers above and rebuilds the whole wheel.
            buildWheel();
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            // Only DOWN and MOVE pick a colour; other actions get the default handling.
            int actionMasked = motionEvent.getActionMasked();
            if (actionMasked != MotionEvent.ACTION_DOWN) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    return super.onTouchEvent(motionEvent);
                }
            }
            // Without a listener, colorAt is never called and hsv stays unchanged, so the
            // crosshair does not move even though the view redraws; returning true keeps MOVE
            // events coming.
            if (this.listener != null) {
                // Touch coordinates are shifted into wheelRect space, and colorAt writes the new
                // hue and saturation straight into hsv, which onDraw uses.
                this.listener.onColorChanged(Integer.valueOf(colorAt((int) motionEvent.getX() - this.wheelRect.left, (int) motionEvent.getY() - this.wheelRect.top, this.hsv)));
            }
            invalidate();
            return true;
        }

        // renders the wheel in coarse cells, then scales the cells up into the bitmap
        private void buildWheel() {
            int width = this.wheelRect.width();
            int height = this.wheelRect.height();
            float[] cellHsv = {0.0f, 0.0f, 1.0f};
            float radius = this.wheelRadius;
            // column and row are cell offsets from the centre. row is incremented at cell 0, so
            // the first row is -radius + 1, and column resets to -radius at the start of each run
            // of cellsWidth cells.
            int column = (int) (-radius);
            int row = (int) (-radius);
            for (int cell = 0; cell < this.cellColors.length; cell++) {
                if (cell % this.cellsWidth == 0) {
                    column = (int) (-this.wheelRadius);
                    row++;
                } else {
                    column++;
                }
                double distance = Math.sqrt((column * column) + (row * row));
                // Cells beyond wheelRadius get 0, which is fully transparent.
                if (distance > this.wheelRadius) {
                    this.cellColors[cell] = 0;
                } else {
                    // Hue uses the same atan2 + 180 mapping as colorAt, so touches match the drawn
                    // colours; saturation is divided by innerRadius and goes above 1 inside the
                    // fade ring.
                    cellHsv[0] = (float) (Math.atan2(row, column) / Math.PI * 180.0d) + 180.0f;
                    float inner = this.innerRadius;
                    cellHsv[1] = (float) (distance / inner);
                    int alpha = 255;
                    // cells in the outer ring fade out towards the edge
                    if (distance > inner) {
                        // With wheelRadius 50, innerRadius 48.5 and ringWidth 1.5, a cell at
                        // distance 49.25 gets alpha 255 - 127 = 128.
                        alpha = 255 - ((int) (((distance - inner) / this.ringWidth) * 255.0d));
                    }
                    this.cellColors[cell] = Color.HSVToColor(alpha, cellHsv);
                }
            }
            for (int px = 0; px < width; px++) {
                // Pixels past the last whole cell, when the size is not a multiple of strokeWidth,
                // reuse the last cell through this clamp.
                int cellX = px / this.strokeWidth;
                int columns = this.cellsWidth;
                if (cellX >= columns) {
                    cellX = columns - 1;
                }
                for (int py = 0; py < height; py++) {
                    int cellY = py / this.strokeWidth;
                    int rows = this.cellsHeight;
                    if (cellY >= rows) {
                        cellY = rows - 1;
                    }
                    // Both indexes treat px as the row coordinate, matching the cells' row-by-row
                    // order and setPixels' stride of width, given the square size onMeasure
                    // requests.
                    this.wheelPixels[(px * height) + py] = this.cellColors[(this.cellsHeight * cellX) + cellY];
                }
            }
            this.wheelBitmap.setPixels(this.wheelPixels, 0, width, 0, 0, width, height);
            invalidate();
        }
    }

    /**
     * Horizontal strip that selects brightness (hsv[2]) for the hue and saturation it was last
     * given, and reports each change as the combined colour.
     */
    private static class HueBarView extends View {
        /**
         * A one-pixel-high bitmap that onDraw stretches to the view's height, so only one row has
         * to be computed.
         */
        private Bitmap barBitmap;
        private Rect barDrawRect;
        private OnColorChangedListener listener;
        private int[] barPixels;
        private Rect barSrcRect;
        float[] hsv = {0.0f, 0.0f, 1.0f};

        public HueBarView(Context context) {
            super(context);
        }

        /**
         * Does nothing until onSizeChanged creates the bitmap. Brightness grows by 1/width before
         * each pixel, so pixel x gets (x+1)/width; width 200 gives 0.005 at the left and 1.0 at
         * the right.
         */
        private void updateBarBitmap() {
            if (this.barBitmap != null) {
                int width = getWidth();
                float[] barHsv = {this.hsv[0], this.hsv[1], 1.0f};
                // The marker covers three pixels around hsv[2] * width; at width 200 and
                // brightness 0.5, pixels 99 to 101 are grey.
                int marker = (int) (this.hsv[2] * width);
                float value = 0.0f;
                float step = 1.0f / width;
                for (int x = 0; x < width; x++) {
                    value += step;
                    // 65793 is 0x010101, which copies the shade into red, green and blue, and
                    // subtracting 16777216 makes the top byte 0xFF; brightness 0.5 gives opaque
                    // 0xFF808080.
                    if (x < marker - 1 || x > marker + 1) {
                        barHsv[2] = value;
                        this.barPixels[x] = Color.HSVToColor(barHsv);
                    } else {
                        // grey marker whose shade is the inverse of the brightness at this point
                        this.barPixels[x] = ((255 - ((int) (value * 255.0f))) * 65793) - 16777216;
                    }
                }
                this.barBitmap.setPixels(this.barPixels, 0, width, 0, 0, width, 1);
                invalidate();
            }
        }

        /**
         * Replaces hue and saturation with those of the given colour; with keepValue true the
         * bar's brightness is put back, so a full-brightness colour from the wheel comes out at
         * the chosen brightness. The listener is told even before the bitmap exists.
         */
        public void setColor(int color, boolean keepValue) {
            float[] current = this.hsv;
            // Saved before colorToHSV overwrites all three entries.
            float value = current[2];
            Color.colorToHSV(color, current);
            if (keepValue) {
                this.hsv[2] = value;
            }
            if (this.listener != null) {
                this.listener.onColorChanged(Integer.valueOf(Color.HSVToColor(this.hsv)));
            }
            updateBarBitmap();
        }

        public void setListener(OnColorChangedListener onColorChangedListener) {
            this.listener = onColorChangedListener;
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (this.barBitmap != null) {
                canvas.drawBitmap(this.barBitmap, this.barSrcRect, this.barDrawRect, null);
            }
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The source is the single pixel row and the destination is the whole view, so the row
            // is stretched vertically.
            this.barSrcRect = new Rect(0, 0, w, 1);
            this.barDrawRect = new Rect(0, 0, w, h);
            this.barBitmap = Bitmap.createBitmap(w, 1, Bitmap.Config.ARGB_8888);
            this.barPixels = new int[w];
            updateBarBitmap();
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            int actionMasked = motionEvent.getActionMasked();
            if (actionMasked != MotionEvent.ACTION_DOWN) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    return super.onTouchEvent(motionEvent);
                }
            }
            // x is clamped to 0..width-1 and divided by width, so brightness ranges from 0 to
            // (width-1)/width; at width 200, a touch at x 100 gives 0.5.
            float position = ((float) Math.max(0, Math.min(this.barBitmap.getWidth() - 1, (int) motionEvent.getX()))) / ((float) this.barBitmap.getWidth());
            float[] current = this.hsv;
            // The listener and redraw run only when brightness changes, so repeated MOVE events on
            // the same pixel are ignored.
            if (current[2] != position) {
                current[2] = position;
                if (this.listener != null) {
                    this.listener.onColorChanged(Integer.valueOf(Color.HSVToColor(current)));
                }
                updateBarBitmap();
                invalidate();
            }
            return true;
        }
    }
}
