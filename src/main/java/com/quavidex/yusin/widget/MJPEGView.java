/*
 * Displays frames pushed through setBitmap, either as the full frame or as a centred square crop,
 * scaled to a zoom level and optionally clipped to a circle with a white ring. setBitmap stamps
 * the date and time on a copy kept as cacheBitmap, mirrors or flips the frame, stores it and
 * requests a redraw. onDraw maps that frame into displayRect, which getCurBitmap later reuses to
 * place its own timestamp. Apart from setNeedDrawPreview, setters only store options: mirror and
 * flipType affect frames passed afterwards, and the rest take effect on the next draw.
 */
package com.quavidex.yusin.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.quavidex.baselibrary.utils.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MJPEGView extends View {
    public final Paint bitmapPaint = new Paint();//图片画笔
    /**
     * Used with SRC_IN inside a layer, so the frame keeps only the pixels where the circle mask
     * was drawn.
     */
    public final Xfermode xfermode;//圆形设置方法
    public final Rect srcRect;//渲染源区域
    /**
     * Filled by onDraw and read by getCurBitmap, so it holds the frame's position from the latest
     * draw.
     */
    public final RectF displayRect;//渲染显示区域


    public final Paint textPaint;//文字画笔
    public final Rect textBounds;//文字宽高

    public final SimpleDateFormat dateFormat;//日期格式

    public Bitmap frameBitmap;//画面bitmap

    public Bitmap cacheBitmap;//缓存bitmap

    /**
     * Values 1, 2 and 3 scale the frame to 60%, 80% and 100% of the view's width in portrait, or
     * of its height otherwise; any other value keeps scale 1, which draws the source at its own
     * pixel size.
     */
    public int zoom = 3;//画面进行方式

    public boolean isBycycle = false;//是否显示完整画面（否则裁剪为正方形）

    public boolean mirror = false;//镜像

    public boolean round = false;//是否圆形取景

    public boolean canRotation = false;//画面旋转

    public boolean needDrawTime = false;//是否需要绘制时间

    public boolean needShowCircle = false;//圆圈绘制

    public boolean needDrawPreview = false;//绘制预览边框

    public final int borderWidth;//圆圈线宽
    public final Paint borderPaint;//圆圈画笔
    public final Paint backgroundPaint;//背景画笔
    public int orientation;//屏幕方向

    /**
     * -1 means no live rotation; onDraw skips the rotation step for that value.
     */
    public int rotationAngle = -1;//绘制旋转角度

    public int flipType = 0;//图形反转 0表示无、1表示水平翻转、2表示垂直翻转、3表示同时翻转

    public int imageRevolve = 0;//图片旋转角度

    public MJPEGView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        bitmapPaint.setAntiAlias(true);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        srcRect = new Rect();
        displayRect = new RectF();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textBounds = new Rect();

        float density = getResources().getDisplayMetrics().density;
        // 5 dp rounded to the nearest pixel; for example, density 3 gives (int) 15.5 = 15.
        borderWidth = (int) (5 * density + 0.5f);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.BLACK);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());


    }


    public void setBitmap(Bitmap frameBitmap) {
        // A null or recycled frame is ignored, so the previous frame stays on screen and no redraw
        // is requested.
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            if (needDrawTime) {
                // The timestamp goes on a mutable copy, so the displayed frame stays unstamped and
                // the caller's bitmap is left as it is; getCacheBitmap hands out this copy.
                cacheBitmap = frameBitmap.copy(frameBitmap.getConfig(), true);
                int left = DensityUtil.dp2px(18.0F);
                int top = DensityUtil.dp2px(12.0F);
                //绘制时间戳
                Canvas canvas = new Canvas(cacheBitmap);
                // setTextSize takes pixels, so the stamp is 22 px at every screen density.
                int dateTextSize = 22;
                String dateString = dateFormat.format(new Date());
                this.textPaint.setTextSize((float) dateTextSize);
                this.textPaint.getTextBounds(dateString, 0, dateString.length(), this.textBounds);
                int right = this.textBounds.width() + 2;
                int bottom = this.textBounds.height() + 2;
                this.textPaint.setColor(Color.TRANSPARENT);
                canvas.drawRect((float) left, (float) top, (float) right, (float) bottom, this.textPaint);
                this.textPaint.setColor(Color.WHITE);
                // Subtracting textBounds.left puts the glyphs' left edge one pixel to the right of
                // left, whatever the font's side bearing.
                float x = (float) (left - this.textBounds.left) + 1.0F;
                // ascent is negative, so subtracting the mean of ascent and descent lowers the
                // baseline until the text is vertically centred on top + bottom / 2, plus one
                // pixel.
                float baseline = (float) top + (float) bottom / 2.0F - (this.textPaint.ascent() + this.textPaint.descent()) / 2.0F + 1.0F;
                canvas.drawText(dateString, x, baseline, this.textPaint);
            } else {
                // Without a timestamp the cache is the incoming frame object itself, not a copy.
                this.cacheBitmap = frameBitmap;
            }

            // Mirroring and then flipping each build a new bitmap from the current one, in that
            // order; mirror together with flipType 1 flips horizontally twice, so the frame ends
            // up unflipped.
            if (mirror) {
                // 创建Matrix对象
                Matrix matrix = new Matrix();
                // 设置缩放比例
                matrix.postScale(-1f, 1f);
                // 使用原始Bitmap的createBitmap方法，传入新的宽度、高度、变换矩阵等参数来生成缩放后的Bitmap
                frameBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(), frameBitmap.getHeight(), matrix, false);
            }
            // Values outside 1 to 3 pass the frame through unchanged.
            if (flipType != 0) {
                if (flipType == 1) {
                    // 创建Matrix对象
                    Matrix matrix = new Matrix();
                    // 设置缩放比例
                    matrix.postScale(-1f, 1f);
                    // 使用原始Bitmap的createBitmap方法，传入新的宽度、高度、变换矩阵等参数来生成缩放后的Bitmap
                    frameBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(), frameBitmap.getHeight(), matrix, false);
                } else if (flipType == 2) {
                    // 创建Matrix对象
                    Matrix matrix = new Matrix();
                    // 设置缩放比例
                    matrix.postScale(1f, -1f);
                    // 使用原始Bitmap的createBitmap方法，传入新的宽度、高度、变换矩阵等参数来生成缩放后的Bitmap
                    frameBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(), frameBitmap.getHeight(), matrix, false);
                } else if (flipType == 3) {
                    // 创建Matrix对象
                    Matrix matrix = new Matrix();
                    // 设置缩放比例
                    matrix.postScale(-1f, -1f);
                    // 使用原始Bitmap的createBitmap方法，传入新的宽度、高度、变换矩阵等参数来生成缩放后的Bitmap
                    frameBitmap = Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(), frameBitmap.getHeight(), matrix, false);
                }
            }
            // onDraw reads this transformed frame, while cacheBitmap keeps the untransformed
            // input, stamped or not.
            this.frameBitmap = frameBitmap;
            invalidate();
        }
    }

    public Bitmap getCacheBitmap() {
        // A cache that was recycled after being stored is reported as null rather than returned.
        if (cacheBitmap != null && cacheBitmap.isRecycled()) {
            return null;
        }
        return this.cacheBitmap;
    }

    public Bitmap getCurBitmap() {
        // Captures the view as it is currently drawn; createBitmap throws if the view has not been
        // laid out yet and its width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw runs onDraw, which refreshes displayRect before the timestamp code below reads it.
        draw(canvas);
        canvas.save();

        if (this.needDrawTime) {
            int left = DensityUtil.dp2px(18.0F);
            int top = DensityUtil.dp2px(12.0F);
            // Shifting by displayRect.top places the stamp relative to the drawn frame's top edge;
            // for example, a frame drawn from y = 420 moves the stamp 420 px lower than in
            // setBitmap.
            top += (int) displayRect.top;
            //绘制时间戳
            canvas = new Canvas(bitmap);
            int dateTextSize = 22;
            String dateString = dateFormat.format(new Date());
            this.textPaint.setTextSize((float) dateTextSize);
            this.textPaint.getTextBounds(dateString, 0, dateString.length(), this.textBounds);
            int right = this.textBounds.width() + 2;
            int bottom = this.textBounds.height() + 2;
            this.textPaint.setColor(Color.TRANSPARENT);
            canvas.drawRect((float) left, (float) top, (float) right, (float) bottom, this.textPaint);
            this.textPaint.setColor(Color.WHITE);
            float x = (float) (left - this.textBounds.left) + 1.0F;
            float baseline = (float) top + (float) bottom / 2.0F - (this.textPaint.ascent() + this.textPaint.descent()) / 2.0F + 1.0F;
            canvas.drawText(dateString, x, baseline, this.textPaint);
        }

        return bitmap;
    }

    public void setEffect(int type) {
    }

    public void setZoom(int type) {
        this.zoom = type;
    }

    public void setIsBycycle(boolean isBycycle) {
        this.isBycycle = isBycycle;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    public void setCanRotation(boolean canRotation) {
        this.canRotation = canRotation;
    }

    public void setNeedDrawTime(boolean needDrawTime) {
        this.needDrawTime = needDrawTime;
    }

    public void setNeedShowCircle(boolean needShowCircle) {
        this.needShowCircle = needShowCircle;
    }


    /**
     * This is the only setter that redraws at once.
     */
    public void setNeedDrawPreview(boolean needDrawPreview) {
        this.needDrawPreview = needDrawPreview;
        invalidate();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setRotationAngle(int angle) {
        this.rotationAngle = angle;
    }

    public void setFlipType(int flipType) {
        this.flipType = flipType;
    }

    public void setImageRevolve(int imageRevolve) {
        this.imageRevolve = imageRevolve;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Preview mode ignores any frame and draws only the black backdrop, a square as wide as
        // the view and centred vertically. For example, a 1080×1920 view gives (0, 420, 1080,
        // 1500). With round set, the backdrop is instead a circle inscribed in that square.
        if (needDrawPreview) {
            //绘制最外面的背景（黑底）
            int centerY = getHeight() / 2;
            int width = this.getWidth() / 2;
            this.displayRect.set(0, centerY - width, getWidth(), centerY + width);
            if (round) {
                canvas.drawCircle(displayRect.centerX(), displayRect.centerY(), displayRect.width() / 2, backgroundPaint);
                if (needShowCircle) {
                    canvas.drawCircle(displayRect.centerX(), displayRect.centerY(), displayRect.width() / 2f - borderWidth / 2f, borderPaint);//绘制圆弧
                }
            } else {
                canvas.drawRect(this.displayRect, backgroundPaint);
            }
            return;
        }

        Bitmap bitmap = frameBitmap;
        // With no frame yet, or one recycled after it was passed in, the view stays blank.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // 获取Bitmap的宽高
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float srcCenterX;
        float displayCenterX = this.getWidth() / 2f;
        float displayCenterY = this.getHeight() / 2f;

        float scaleX = 1.0f;
        float scaleY = 1.0f;
        // Full-frame mode uses one scale for both axes, so the aspect ratio is kept. For example,
        // in portrait with a view 1080 wide, a 640×480 frame and zoom 2, the scale is 864 / 640 =
        // 1.35, giving an 864×648 rect centred in the view.
        if (isBycycle) {
            if (zoom == 1) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    scaleX = (getWidth() * 0.6f) / bitmapWidth;
                } else {
                    scaleX = (getHeight() * 0.6f) / bitmapHeight;
                }
                scaleY = scaleX;
            } else if (zoom == 2) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    scaleX = (getWidth() * 0.8f) / bitmapWidth;
                } else {
                    scaleX = (getHeight() * 0.8f) / bitmapHeight;
                }
                scaleY = scaleX;
            } else if (zoom == 3) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    scaleX = (getWidth() * 1.0f) / bitmapWidth;
                } else {
                    scaleX = (getHeight() * 1.0f) / bitmapHeight;
                }
                scaleY = scaleX;
            }
            // 设置源矩形（裁剪区域）
            srcRect.set(0, 0, bitmapWidth, bitmapHeight);
            displayRect.set((int) (displayCenterX - bitmapWidth * scaleX / 2), (int) (displayCenterY - bitmapHeight * scaleY / 2), (int) (displayCenterX + bitmapWidth * scaleX / 2), (int) (displayCenterY + bitmapHeight * scaleY / 2));
        } else {
            // Square mode crops the middle bitmapHeight × bitmapHeight region; a 640×480 frame
            // gives source (80, 0, 560, 480). The crop stays inside the bitmap only when the width
            // is at least the height.
            srcCenterX = bitmapWidth / 2f;
            // 设置源矩形（裁剪区域）
            srcRect.set((int) (srcCenterX - bitmapHeight / 2f), 0, (int) (srcCenterX + bitmapHeight / 2f), bitmapHeight);
            if (zoom == 1) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Dividing by bitmapHeight, the side of the square, makes the drawn square 60%
                    // of the view width; for example, width 1080 and height 480 give 648 / 480 =
                    // 1.35.
                    scaleX = (getWidth() * 0.6f) / bitmapHeight;
                } else {
                    scaleX = (getHeight() * 0.6f) / bitmapHeight;
                }
                scaleY = scaleX;
            } else if (zoom == 2) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    scaleX = (getWidth() * 0.8f) / bitmapHeight;
                } else {
                    scaleX = (getHeight() * 0.8f) / bitmapHeight;
                }
                scaleY = scaleX;
            } else if (zoom == 3) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    scaleX = (getWidth() * 1.0f) / bitmapHeight;
                } else {
                    scaleX = (getHeight() * 1.0f) / bitmapHeight;
                }
                scaleY = scaleX;
            }
            // 定义新的宽度和高度
            float newWidth = bitmapHeight * scaleX;
            float newHeight = bitmapHeight * scaleY;
            // 设置目标矩形（显示区域）大小和位置
            // 设置目标渲染区域
            displayRect.set((int) (displayCenterX - newWidth / 2), (int) (displayCenterY - newHeight / 2), (int) (displayCenterX + newWidth / 2), (int) (displayCenterY + newHeight / 2));
        }


        // 圆形取景
        if (round) {
            // Rotation applies only in round mode and turns the canvas about the centre of
            // displayRect; when mirror is set, the angle's sign is reversed.
            if (imageRevolve != 0) {
                if (mirror) {
                    canvas.rotate(-imageRevolve, displayRect.centerX(), displayRect.centerY());
                } else {
                    canvas.rotate(imageRevolve, displayRect.centerX(), displayRect.centerY());
                }
            }

        }
        // The live angle adds to imageRevolve, and only when canRotation is set, the angle is not
        // -1 and round mode is on.
        if (canRotation && rotationAngle != -1 && round) {
            if (mirror) {
                canvas.rotate(-rotationAngle, displayRect.centerX(), displayRect.centerY());
            } else {
                canvas.rotate(rotationAngle, displayRect.centerX(), displayRect.centerY());
            }
        }
        if (round) {
            // Drawing into a separate layer confines SRC_IN to the mask and the frame, leaving
            // whatever lies under the view unaffected.
            int count = canvas.saveLayer(displayRect, bitmapPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawCircle(displayRect.centerX(), displayRect.centerY(), displayRect.width() / 2, bitmapPaint);
            // SRC_IN keeps frame pixels only where the circle mask already covers the layer.
            bitmapPaint.setXfermode(xfermode);
            // 绘制位图
            canvas.drawBitmap(bitmap, srcRect, displayRect, bitmapPaint);
            // The xfermode is cleared before restoring, so the shared paint does not mask later
            // draws such as the next frame's mask circle.
            bitmapPaint.setXfermode(null);
            canvas.restoreToCount(count);
            // The ring is drawn after the layer is composited, so it is not clipped. Its radius is
            // reduced by half the stroke width, so the whole ring stays inside the frame's circle.
            if (needShowCircle) {
                canvas.drawCircle(displayRect.centerX(), displayRect.centerY(), displayRect.width() / 2f - borderWidth / 2f, borderPaint);//绘制圆弧
            }
        } else {
            canvas.drawBitmap(bitmap, srcRect, displayRect, null);
        }

    }
}
