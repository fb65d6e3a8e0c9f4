/*
 * Turns a line of text into a set of animated brushes that trace its letter shapes. convertToBrush
 * draws the text in black on a white square bitmap three quarters of the screen width across.
 * convertToBrushes then scans every pixel and places a small brush on each pure black one,
 * skipping any brush that overlaps an already placed one too much. createBrushInPoint copies a
 * template brush from the map, can swap in a randomly chosen animation name, and centres the brush
 * on the pixel. The returned Caption holds the brushes, the bitmap centre and the text width as
 * the radius.
 */
package com.jalbeza.app.facechanger.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.camocode.android.common.tools.Tools;
import com.jalbeza.app.facechanger.domain.Brush;
import com.jalbeza.app.facechanger.domain.RandomPaintTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CaptionTool {

    /**
     * This is the overlap limit checked against Tools.calculatePercentOverlap: a candidate brush
     * is dropped when its overlap with any kept brush is above 20.
     */
    static final int SPACING = 20;

    private CaptionTool() {
    }

    public static Caption convertToBrush(Context context, String animName, Map<String, Brush> brushMap,
                                         String strText) {
        Caption caption = new Caption();
        Point iScreenSize = Tools.screenSize(context);

        RandomPaintTool randomPaintTool = null;
        List<String> list;
        // Any other name leaves randomPaintTool null, so every brush uses animName as given.
        switch (animName) {
            case "random heart":
                list = new ArrayList<>();
                list.add("blue heart");
                list.add("orange heart");
                list.add("pink heart");
                list.add("violet heart");
                randomPaintTool = new RandomPaintTool(list);
                break;
            case "random stone":
                list = new ArrayList<>();
                list.add("sapphire");
                list.add("ruby");
                list.add("pink diamond");
                list.add("diamond");
                list.add("blue diamond");
                randomPaintTool = new RandomPaintTool(list);
                break;
            case "random neon":
                list = new ArrayList<>();
                list.add("blue neon");
                list.add("green neon");
                list.add("pink neon");
                list.add("teal neon");
                list.add("yellow neon");
                randomPaintTool = new RandomPaintTool(list);
                break;
        }
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // Example: a 1080 px wide screen gives an 810×810 bitmap, and the text starts at 769 px
        // (810 × 0.95, truncated) before it shrinks to fit the width.
        int minWidth = iScreenSize.x * 3 / 4;

        int minHeight = minWidth;
        Bitmap bmp1 = Bitmap.createBitmap(minWidth, minHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp1);
        canvas.drawPaint(paint);

        Rect rect = new Rect(0, 0, bmp1.getWidth(), bmp1.getHeight());
        caption.centerX = rect.centerX();
        caption.centerY = rect.centerY();

        Rect textRect = drawCenterText(context, canvas, 0, 0, rect.width(), rect.height(), strText, rect.height());
        // The radius is the full measured text width, not half of it.
        int radius = Math.max(0, textRect.width());

        // A step of 1 tests every pixel, so the scan makes width × height reads, and each black
        // pixel is checked against every brush kept so far.
        convertToBrushes(caption.brushes, animName, brushMap, 1, bmp1, randomPaintTool);
        canvas.drawPaint(paint);
        bmp1.recycle();
        caption.radius = radius;
        return caption;
    }

    private static void convertToBrushes(List<Brush> result, String animName, Map<String, Brush> brushMap, int dx, Bitmap bitmap, RandomPaintTool randomPaintTool) {
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        Random random = new Random();

        for (int j = 0; j < imageHeight / dx; j++) {
            for (int i = 0; i < imageWidth / dx; i++) {
                int colorInPoint;
                int x = i * dx;
                int y = j * dx;
                colorInPoint = bitmap.getPixel(x, y);
                // Only exact opaque black matches, so the grey anti-aliased edge pixels of the
                // glyphs get no brush.
                if (colorInPoint == Color.BLACK) {
                    // A random start offset from 0 to 399 keeps neighbouring brushes from
                    // animating in step.
                    int elapsedTime = random.nextInt(400);
                    Brush brush = createBrushInPoint(elapsedTime, x, y, animName, brushMap, randomPaintTool);
                    boolean exists = false;
                    for (Brush br : result) {
                        int overlap = Tools.calculatePercentOverlap(br.screenRect, brush.screenRect);
                        if (overlap > SPACING) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        result.add(brush);
                    }
                }
            }
        }
    }

    private static Brush createBrushInPoint(int elapsedTime, int x, int y, String animName,
                                            Map<String, Brush> brushMap, RandomPaintTool randomPaintTool) {
        // Each brush draws its own random name, so one caption mixes the listed animations;
        // whatever name results must be a key in brushMap.
        if (randomPaintTool != null) {
            animName = randomPaintTool.getSelectedAnim();
        }
        Brush brush = new Brush(brushMap.get(animName));
        brush.selectedAnim = animName;
        brush.scale = 0.2f;
        // Shifting by half the scaled first-frame size puts the brush centre on the pixel: a 200
        // px wide frame at scale 0.2 is 40 px wide and starts 20 px left of x.
        brush.x = x - brush.frames.get(0).bitmap.getWidth() * brush.scale / 2;
        brush.y = y - brush.frames.get(0).bitmap.getHeight() * brush.scale / 2;
        brush.width = (int) (brush.frames.get(0).bitmap.getWidth() * brush.scale);
        brush.height = (int) (brush.frames.get(0).bitmap.getHeight() * brush.scale);
        brush.setElapsedTime(elapsedTime);
        brush.init();
        return brush;
    }

    private static Rect drawCenterText(Context context, Canvas canvas, int cx, int cy, int maxWidth, int maxHeight,
                                       String text, int defaultTextSize) {
        Paint textPaint = new Paint();
        Typeface font = Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
        textPaint.setTypeface(font);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize((int) (defaultTextSize * 0.95));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect textRect = new Rect();

        // The loop measures before it shrinks, so it runs at least once and leaves the paint one
        // 5% step below the size whose bounds are returned, which makes the drawn text slightly
        // narrower than textRect.
        do {
            textPaint.getTextBounds(text, 0, text.length(), textRect);
            textPaint.setTextSize((float) (textPaint.getTextSize() * 0.95));
        } while (textRect.width() > maxWidth);

        int x = cx + maxWidth / 2;
        // The baseline sits half the text height below the centre, so the glyphs are roughly
        // centred vertically.
        int y = cy + maxHeight / 2 + (textRect.bottom - textRect.top) / 2;
        canvas.drawText(text, x, y, textPaint);
        return textRect;
    }

    /**
     * centerX and centerY are coordinates in the bitmap, not on the screen.
     */
    public static class Caption {
        public List<Brush> brushes = new ArrayList<>();
        public int centerX;
        public int centerY;
        public int radius;
    }

}
