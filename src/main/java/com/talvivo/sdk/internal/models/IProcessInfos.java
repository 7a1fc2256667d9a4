package com.talvivo.sdk.internal.models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.talvivo.sdk.R;
import com.talvivo.sdk.internal.NoteSurfaceView;
import com.talvivo.sdk.internal.damage_annotation.DamageOval;

/**
 * One damage of a photo: its place on the photo (in pixels of the photo), its type, its comment
 * and its pictures.
 */
public interface IProcessInfos {

    int[] TYPES = {
            R.string.wprv_report_annotation_type_0, R.string.wprv_report_annotation_type_1,
            R.string.wprv_report_annotation_type_2, R.string.wprv_report_annotation_type_3,
            R.string.wprv_report_annotation_type_4, R.string.wprv_report_annotation_type_5
    };

    int getIndex();

    String getDescription();

    void setDescription(String description);

    int getChoice();

    void setChoice(int choice);

    int getPictureCount();

    int getMinPictureCount();

    int getMaxPictureCount();

    String getPicturePathAt(int index);

    /**
     * Adds a picture (JPEG bytes) to the damage.
     */
    void writeImage(byte[] data) throws Exception;

    /**
     * Writes the picture at index in place of the one there.
     */
    void writeImageAt(byte[] data, int index) throws Exception;

    /**
     * The path of the overlay shown while taking the picture at index, or "" when there is none.
     */
    String getAdditionnalPictureProcess(int index);

    void setRect(float left, float top, float width, float height);

    float getLeft();

    float getTop();

    float getWidth();

    float getHeight();

    /**
     * The name of the damage's type.
     */
    static String getAnnotationTypeText(Context context, IProcessInfos infos) {
        int choice = infos.getChoice();
        return choice >= 0 && choice < TYPES.length ? context.getString(TYPES[choice]) : "";
    }

    /**
     * Draws the damage's oval and its number on the canvas of the photo. The oval is in pixels of
     * the photo, annotationMatrix maps it to the drawn photo; scale is the zoom, which the stroke
     * and the number keep off; the number is turned back by the photo's orientation so that it
     * reads upright. The number is the index + 1, as the menu shows it; label, when given, is drawn in
     * place of the number.
     */
    static void draw(DamageOval damage, String label, Canvas canvas, Paint ovalPaint, Paint indexPaint,
                     Paint indexTextPaint, Paint hoveringPaint, Paint movingPaint, Matrix annotationMatrix,
                     float scale, int orientation, int screenOrientationDegree, boolean hovering, boolean moving) {
        RectF oval = new RectF();
        annotationMatrix.mapRect(oval, damage.getOval());

        Paint paint = moving ? movingPaint : ovalPaint;
        float strokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(4 / scale);
        canvas.drawOval(oval, paint);
        paint.setStrokeWidth(strokeWidth);
        if (hovering) {
            canvas.drawOval(oval, hoveringPaint);
        }

        float radius = NoteSurfaceView.INDEX_SIZE / scale;
        float cx = oval.right;
        float cy = oval.top;
        canvas.save();
        canvas.rotate(screenOrientationDegree - orientation, cx, cy);
        canvas.drawCircle(cx, cy, radius, indexPaint);
        float textSize = indexTextPaint.getTextSize();
        indexTextPaint.setTextSize(textSize / scale);
        Paint.FontMetrics metrics = indexTextPaint.getFontMetrics();
        canvas.drawText(label != null ? label : String.valueOf(damage.getIndex() + 1), cx,
                cy - (metrics.ascent + metrics.descent) / 2, indexTextPaint);
        indexTextPaint.setTextSize(textSize);
        canvas.restore();
    }
}
