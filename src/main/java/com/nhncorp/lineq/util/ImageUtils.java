/*
 * Static helpers for sizing, compositing, blurring and downloading images, and for checking a
 * picked video before upload. The canvas helpers follow one pattern: take the ImageView's laid-out
 * size, or measure it unconstrained when it has none yet, then draw a bitmap through
 * getCenterCropMatrix so it fills that size. Size lookups for local files pair a bounds-only
 * decode with the EXIF orientation. The screen-size helpers read display metrics that
 * DisplayMetricsKeeper caches once per process. Most failures are logged and turned into null or
 * unchanged results rather than thrown.
 */
package com.nhncorp.lineq.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View.MeasureSpec;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nhncorp.lineq.R;
import com.nhncorp.lineq.post.attachmedia.fragment.AttachMediaConstants;
import com.nhncorp.nelo2.android.NeloLog;
import com.galredor.android.base.image.ImageResizer;
import com.galredor.android.base.util.MimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel; for example 10
     * dips at density 1.75 gives 17.5 + 0.5 = 18.
     */
    public static int dipsToPixels(Context context, float dips) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dips * scale + 0.5f);
    }

    /**
     * Screen width minus the margin on both sides; for example a 1080-pixel-wide screen at density
     * 3 with a 16 dip margin gives 1080 - 2 * 48 = 984. The metrics are cached on first use, so
     * later calls see the display as it was then.
     */
    public static int getImageMaxWidthByScreenSize(Context context, float marginSize) {
        DisplayMetrics displayMetrics = DisplayMetricsKeeper.getDisplayMetrics(context);
        int horizontalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginSize, displayMetrics);
        return displayMetrics.widthPixels - (horizontalMargin * 2);
    }

    /**
     * Height counterpart of getImageMaxWidthByScreenSize: heightPixels minus the margin taken off
     * the top and the bottom.
     */
    public static int getImageMaxHeightByScreenSize(Context context, float marginSize) {
        DisplayMetrics displayMetrics = DisplayMetricsKeeper.getDisplayMetrics(context);
        int verticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginSize, displayMetrics);
        return displayMetrics.heightPixels - (verticalMargin * 2);
    }

    /**
     * Returns picture unchanged if any argument is null. Otherwise it draws background
     * center-cropped to fill the view, then draws picture on top at its own size from the top-left
     * corner. The result takes the background's config and the view's size, not the size of either
     * input.
     */
    public static Bitmap getCombineTwoBitmap(Bitmap picture, Bitmap background, ImageView imageView) {
        if (imageView == null || background == null || picture == null) {
            return picture;
        }

        // 아직 레이아웃되지 않았으면 측정된 크기를 사용한다.
        int width = imageView.getWidth();
        int height = imageView.getHeight();

        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out view must report a
        // measured size here.
        if(width == 0 || height == 0) {
            imageView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width = imageView.getMeasuredWidth();
            height = imageView.getMeasuredHeight();
        }

        Bitmap result = Bitmap.createBitmap(width, height, background.getConfig());
        Canvas canvas = new Canvas(result);
        int border = 0;

        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        // The filter clears no flags, since border is 0, and adds anti-aliasing and bitmap
        // filtering to every draw on this canvas, which smooths the scaled background.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(border, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        canvas.drawBitmap(background, getCenterCropMatrix(new BitmapDrawable(imageView.getContext().getResources(), background), imageView), paint);
        canvas.drawBitmap(picture, 0, 0, paint);

        return result;
    }

    /**
     * Draws bitmap center-cropped into a new ARGB_8888 bitmap of the view's size. It then makes a
     * full-width strip of blurHieight pixels at the bottom transparent, so whatever lies behind
     * the view shows through there.
     */
    public static Bitmap punchAHoleInABitmap(Bitmap bitmap, int blurHieight, ImageView imageView) {

        // 아직 레이아웃되지 않았으면 측정된 크기를 사용한다.
        int width = imageView.getWidth();
        int height = imageView.getHeight();

        if(width == 0 || height == 0) {
            imageView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width = imageView.getMeasuredWidth();
            height = imageView.getMeasuredHeight();
        }

        Bitmap res = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Example: a 600-pixel-tall view with blurHieight 150 gives startPoint 450, so rows 450 to
        // 600 are cleared.
        int startPoint = res.getHeight() - blurHieight;
        Canvas canvas = new Canvas(res);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        canvas.drawBitmap(bitmap, getCenterCropMatrix(new BitmapDrawable(imageView.getContext().getResources(), bitmap), imageView), paint);

        // CLEAR sets every covered pixel to fully transparent whatever the paint colour. That only
        // shows because the bitmap has an alpha channel.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(0, startPoint, res.getWidth(), res.getHeight(), paint);

        return res;
    }

    /**
     * Scales the drawable uniformly so it covers the view's area inside its padding. It then
     * shifts the drawable so the part that overflows is split evenly on both sides and the middle
     * stays visible.
     */
    public static Matrix getCenterCropMatrix(Drawable drawable, ImageView imageView) {

        int width = imageView.getWidth();
        int height = imageView.getHeight();
        if(width == 0 || height == 0) {
            imageView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width = imageView.getMeasuredWidth();
            height = imageView.getMeasuredHeight();
        }

        int dwidth = drawable.getIntrinsicWidth();
        int dheight = drawable.getIntrinsicHeight();

        int vwidth = width - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vheight = height - imageView.getPaddingTop() - imageView.getPaddingBottom();

        float dx = 0, dy = 0;
        Matrix matrix = new Matrix();
        float scale;
        // Cross-multiplying compares aspect ratios without dividing. The test is true when the
        // drawable is relatively wider than the area, so height sets the scale and dx centers the
        // extra width. Example: a 400x200 drawable in a 200x200 area gives scale 1.0 and dx = (200
        // - 400) * 0.5 = -100.
        if (dwidth * vheight > vwidth * dheight) {
            scale = (float) vheight / (float) dheight;
            dx = (vwidth - dwidth * scale) * 0.5f;
        } else {
            scale = (float) vwidth / (float) dwidth;
            dy = (vheight - dheight * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        // The translation is applied after the scale, so dx and dy are in view pixels; both are
        // rounded to whole pixels.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        return matrix;
    }

    /**
     * Truncates toward zero; for example 800 * 0.25f gives 200.
     */
    public static int getHeightByPercentage(int layoutHeight, float percentage) {
        return (int) (layoutHeight * percentage);
    }

    /**
     * Fits the image to layoutWidth keeping its aspect ratio, then returns true only when the
     * scaled height is a smaller fraction of layoutHeight than percentage. Example: layout
     * 1000x800, image 500x200, percentage 0.5: the rate is 2.0 and the new height 400, a fraction
     * of 0.5, so the strict comparison gives false.
     */
    public static boolean isLessThanHeightByPercentage(int layoutWidth, int layoutHeight, int intrisicWidth, int intrisicHeight, float percentage) {

        float rate = (float) layoutWidth / (float) intrisicWidth;

        int newHeight = (int) (intrisicHeight * rate);

        float comparePercentage = (float) newHeight / layoutHeight;

        if (percentage > comparePercentage)
            return true;

        return false;
    }

    /**
     * Returns the same fraction that isLessThanHeightByPercentage compares. The width-fitted
     * height is truncated to an int before it is divided by layoutHeight.
     */
    public static float getRate(int layoutWidth, int layoutHeight, int intrisicWidth, int intrisicHeight) {
        float rate = (float) layoutWidth / (float) intrisicWidth;

        int newHeight = (int) (intrisicHeight * rate);

        return (float) newHeight / layoutHeight;
    }

    /**
     * 가로방향으로 이미지의 사이즈 구하기
     */
    public static int[] getSuitableImageWidthSize(int intrinsicWidth, int intrinsicHeight, double MAXWIDTH) {
        int intrinsicWidth1 = intrinsicWidth;
        int intrinsicHeight1 = intrinsicHeight;
        int size[] = { intrinsicWidth1, intrinsicHeight1 };

        double MAXCHECK_WIDTH = MAXWIDTH;

        // Only shrinks: a non-positive MAXWIDTH, or an image no wider than it, returns the
        // original size. Example: 2000x1500 with MAXWIDTH 1000 gives a ratio of 2.0 and returns
        // {1000, 750}; the height is truncated.
        if (MAXWIDTH > 0) {
            if (intrinsicWidth1 > MAXCHECK_WIDTH) {
                double origin_width_percent = (double) intrinsicWidth / MAXWIDTH;
                double origin_height = intrinsicHeight / origin_width_percent;
                intrinsicWidth1 = (int) MAXCHECK_WIDTH;
                intrinsicHeight1 = (int) origin_height;
                size[0] = intrinsicWidth1;
                size[1] = intrinsicHeight1;
            }
        }

        return size;
    }

    /**
     * 세로방향으로 이미지의 사이즈 구하기
     */
    public static int[] getSuitableImageHeightSize(int intrinsicWidth, int intrinsicHeight, int MAXHEIGHT) {
        int size[] = { intrinsicWidth, intrinsicHeight };

        double MAXCHECK_HEIGHT = MAXHEIGHT;

        // Example: 1200x3000 with MAXHEIGHT 1500 divides both by 2.0 and returns {600, 1500}. A
        // shorter image or a non-positive limit leaves the size unchanged.
        if (MAXHEIGHT > 0) {
            if (intrinsicHeight > MAXCHECK_HEIGHT) {
                double origin_height_precent = (double) intrinsicHeight / (double) MAXHEIGHT;
                double origin_width = intrinsicWidth / origin_height_precent;
                size[0] = (int) origin_width;
                size[1] = (int) MAXCHECK_HEIGHT;
            }

        }

        return size;
    }

    /**
     * Returns {width, height} of a local image as it should be displayed, or null for a blank
     * string. Plain paths are wrapped as file URIs so that the content resolver can open content
     * and file URIs in the same way.
     */
    public static int[] getImageSize(Context context, String uriString) {
        int[] size = null;
        if (StringUtils.isBlank(uriString) == false) {
            Uri uri;
            if (uriString.startsWith("content://") || uriString.startsWith("file://"))
                uri = Uri.parse(uriString);
            else
                uri = Uri.fromFile(new File(uriString));
            if (uri == null) {
                LineQLog.d(ImageUtils.class.getSimpleName(), "uri is null. url : " + uriString);
                NeloLog.error("7777", "getImageSize() uri is null. url : " + uriString);
            } else {
                InputStream is = null; // Stream 통해서 이미지정보를 얻어오도록 하자.
                try {
                    is = context.getContentResolver().openInputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    NeloLog.error("7777", "getImageSize() file not found exception. url : " + uriString);
                }

                // 여기서 부터 이미지 크기를 담고있는 메소드를 호출한다.
                BitmapFactory.Options bm_options = new BitmapFactory.Options();
                // A bounds-only decode reads the header and fills outWidth and outHeight without
                // allocating pixel memory, so no bitmap is returned to keep.
                bm_options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, bm_options);

                //회전 이미지이면 이미지 정보 뒤집는다.
                size = new int[2];
                // The orientation comes from the path MediaUtils resolves for the URI, separately
                // from the stream used for the bounds. A 90 or 270 degree rotation swaps width and
                // height.
                String path = MediaUtils.getPath(context, uri);
                switch (ImageResizer.getExifOrientation(path)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        size[0] = bm_options.outHeight;
                        size[1] = bm_options.outWidth;
                        break;
                    default:
                        size[0] = bm_options.outWidth;
                        size[1] = bm_options.outHeight;
                }
                // Closed only after decoding; when opening failed, is stays null and there is
                // nothing to close.
                try {
                    if(is != null)
                        is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    NeloLog.error("7777", "getImageSize() IOException. url : " + uriString);
                }
            }
        }

        return size;
    }

    /**
     * The new bitmap has srcBitmap's size, or resizeHeight with a proportional width when the
     * source is at least that tall, plus the layout margins on each side. The source is drawn at
     * the left and top margin offsets. Example without resizing: a 300x200 source with margins of
     * 10 gives a 320x220 bitmap with the source at (10, 10).
     */
    public static Drawable getBitmapResizeToDrawable(Context context, Bitmap srcBitmap, int resizeHeight, RelativeLayout.LayoutParams imageViewParam) {

        int adjustHeight = srcBitmap.getHeight();
        int adjustWidth = srcBitmap.getWidth();

        if (resizeHeight > 0 && srcBitmap.getHeight() >= resizeHeight) {

            adjustHeight = resizeHeight;
            adjustWidth = (srcBitmap.getWidth() * resizeHeight) / srcBitmap.getHeight();
        }

        adjustWidth += imageViewParam.leftMargin + imageViewParam.rightMargin;
        adjustHeight += imageViewParam.topMargin + imageViewParam.bottomMargin;

        Bitmap destBitmap = Bitmap.createBitmap(adjustWidth, adjustHeight, srcBitmap.getConfig());
        Canvas canvas = new Canvas(destBitmap);

        canvas.drawBitmap(srcBitmap, imageViewParam.leftMargin, imageViewParam.topMargin, null);

        Drawable drawable = new BitmapDrawable(context.getResources(), destBitmap);
        // A Drawable has empty bounds until they are set, so they are set here to the full bitmap
        // size.
        drawable.setBounds(0, 0, destBitmap.getWidth(), destBitmap.getHeight());

        return drawable;
    }

    /**
     * RenderScript를 이용해서 이미지에 Blur효과를 적용한다.
     */
    @SuppressLint("InlinedApi")
    public static Bitmap makeBlurBitmap(Context context, Bitmap sentBitmap, int radius) {
        Bitmap ret_bitmap = null;

        // Invalid arguments return null before any RenderScript context is created; 25 is the
        // highest radius the blur intrinsic accepts.
        if (context == null || radius < 0 || radius > 25 || sentBitmap == null)
            return null;

        RenderScript rs = null;
        try {
            // A mutable copy with the same config receives the output because copyTo writes into
            // an existing bitmap; sentBitmap itself is never written.
            ret_bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);

            rs = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(rs, sentBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());

            // U8_4 is four unsigned bytes per pixel, the layout of an ARGB_8888 bitmap.
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(radius);
            script.setInput(input);
            script.forEach(output);

            output.copyTo(ret_bitmap);

            script.destroy();
            input.destroy();
            output.destroy();

        } catch (Exception e) {
            e.printStackTrace();
            // Any RenderScript failure yields null rather than a partly written copy.
            ret_bitmap = null;
        } finally {
            // Destroying the context in finally releases it even when the blur throws.
            if (rs != null) {
                rs.destroy();
            }
        }

        return ret_bitmap;
    }

    /**
     * Downloads and decodes an image on the calling thread, following redirects. It returns null
     * on any failure, including an out-of-memory error while decoding. Connecting and reading may
     * each block for up to 30 seconds.
     */
    public static Bitmap getBitmapWithUrl(String url) {
        Bitmap bitmap = null;

        InputStream is = null;
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch(FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (OutOfMemoryError e){
            // 이미지가 너무 커서 디코딩하지 못하면 null을 반환한다.
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return bitmap;
    }

    /**
     * Reads the DATA column of the first row the URI resolves to. It returns null when there is no
     * row or the query throws, and finally closes the cursor in both cases.
     */
    public static String getFilePathFromContentUri(Context context, Uri selectedVideoUri) {
        Cursor cursor = null;

        String[] filePathColumn = { MediaColumns.DATA };
        String filePath = null;

        try {
            cursor = context.getContentResolver().query(selectedVideoUri, filePathColumn, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                filePath = cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            return filePath;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return filePath;
    }

    /**
     * True only when the string contains "http:". An https-only URI does not match, because
     * "https:" does not contain "http:".
     */
    public static boolean isObsImage(String imageCompletedUri) {
        if(imageCompletedUri.contains("http:")) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 동영상 체크 :: 길이 241초, 크기 500MB를 넘으면 업로드할 수 없다.
     *
     * @return 업로드할 수 없는 파일이면 true
     */
    public static boolean checkInvalidateForVideo(Context context, Uri videoUri) {
        // Returns true after informing the user when the path cannot be resolved, the
        // extension-based MIME type is not video, the duration exceeds MAX_VIDEO_DURATION_MILLISECOND, or the size
        // exceeds MAX_VIDEO_SIZE_BYTES. The checks run in that order, so only the
        // first failure is reported.
        String realVideoPath = MediaUtils.getPath(context, videoUri);
        String mime;

        if(StringUtils.isBlank(realVideoPath)) {
            Toast.makeText(context, R.string.writepost_invalidate_media_file, Toast.LENGTH_SHORT).show();
            return true;
        }

        File videoFile = new File(realVideoPath);
        Uri realAttachVideoUri = Uri.fromFile(videoFile);
        long videoLength = videoFile.length();
        int videoDuration = MediaUtils.getMediaFileDuration(realAttachVideoUri, context);

        // The MIME type is guessed from the file extension alone, so a file with a missing or
        // unknown extension takes the toast branch.
        mime = MimeUtils.getMimeTypeFromExtension(MimeUtils.getExtension(realAttachVideoUri.toString()));

        if (mime != null && mime.contains("video")) {
            // 동영상 시간 체크
            if (videoDuration > AttachMediaConstants.MAX_VIDEO_DURATION_MILLISECOND) {
                showExceedVideoMaxDurationDialog(context);
                return true;
            }

            // 500MB 초과이면
            if (videoLength > AttachMediaConstants.MAX_VIDEO_SIZE_BYTES) {
                showExceedVideoMaxSizeDialog(context);
                return true;
            }
        } else {
            Toast.makeText(context, R.string.writepost_invalidate_media_file, Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }

    /**
     * 동영상 크기가 초과됐을때
     */
    private static void showExceedVideoMaxSizeDialog(Context context) {
        // The positive button has a null listener, so pressing it only dismisses the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(
                context.getResources().getString(R.string.writepost_attach_movie_too_large));
        alertDialog.setPositiveButton(
                context.getResources().getString(R.string.dialog_positive_btn), null);
        alertDialog.show();
    }

    /**
     * 동영상 길이가 초과됐을때
     */
    private static void showExceedVideoMaxDurationDialog(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(
                context.getResources().getString(R.string.writepost_attach_movie_too_long));
        alertDialog.setPositiveButton(
                context.getResources().getString(R.string.dialog_positive_btn), null);
        alertDialog.show();
    }

    /**
     * Fills a DisplayMetrics from the default display on the first call and returns that same
     * instance on every later call, whatever context is passed. Because the method is
     * synchronized, two first callers cannot both fill it.
     */
    public static class DisplayMetricsKeeper {

        private static DisplayMetrics displayMetrics;

        public synchronized static DisplayMetrics getDisplayMetrics(Context context) {
            if (displayMetrics == null) {
                displayMetrics = new DisplayMetrics();

                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }

            return displayMetrics;
        }
    }
}
