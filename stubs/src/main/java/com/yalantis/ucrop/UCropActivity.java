// Stand-in for uCrop 2.2 (com.yalantis.ucrop): UCropActivity, crops the input image to the asked aspect ratio (centred), scales it to the max size, writes it to the output Uri and returns it.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decides the crop without the user: a centred area of the requested aspect ratio, with no
 * gestures, rotation or zoom. The toolbar, status bar, frame, grid, gesture and bottom-controls
 * options are ignored, unlike uCrop's interactive cropping screen.
 */
public class UCropActivity extends Activity {

    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    private Bitmap cropped;
    private Uri outputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (inputUri == null || outputUri == null) {
            setResultError(new NullPointerException("Both input and output Uri must be specified"));
            finish();
            return;
        }
        try {
            cropped = crop(decode(inputUri), intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0),
                    intent.getBooleanExtra(UCrop.Options.EXTRA_CIRCLE_DIMMED_LAYER, false));
        } catch (IOException | RuntimeException e) {
            setResultError(e);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageBitmap(cropped);
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                cropAndSaveImage();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private Bitmap decode(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    private static Bitmap crop(Bitmap source, float ratioX, float ratioY, int maxWidth, int maxHeight, boolean circle) {
        int w = source.getWidth();
        int h = source.getHeight();
        Rect area = new Rect(0, 0, w, h);
        if (ratioX > 0 && ratioY > 0) {
            float target = ratioX / ratioY;
            if (w / (float) h > target) {
                int cw = Math.round(h * target);
                area.set((w - cw) / 2, 0, (w - cw) / 2 + cw, h);
            } else {
                int ch = Math.round(w / target);
                area.set(0, (h - ch) / 2, w, (h - ch) / 2 + ch);
            }
        }
        int outW = area.width();
        int outH = area.height();
        if (maxWidth > 0 && maxHeight > 0 && (outW > maxWidth || outH > maxHeight)) {
            float scale = Math.min(maxWidth / (float) outW, maxHeight / (float) outH);
            outW = Math.max(1, Math.round(outW * scale));
            outH = Math.max(1, Math.round(outH * scale));
        }
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // With the circle option the saved image itself is clipped to an oval, leaving transparent
        // corners, which turn black when saved as JPEG. In uCrop that option only dims the preview
        // around a circle, and the saved image stays rectangular.
        if (circle) {
            Path path = new Path();
            path.addOval(new RectF(0, 0, outW, outH), Path.Direction.CW);
            canvas.clipPath(path);
        }
        canvas.drawBitmap(source, area, new Rect(0, 0, outW, outH), paint);
        return out;
    }

    private void cropAndSaveImage() {
        Intent intent = getIntent();
        String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        Bitmap.CompressFormat format = formatName == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(formatName);
        int quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);
        OutputStream out = null;
        try {
            // uCrop writes its output to the file path of a file: Uri
            out = "file".equals(outputUri.getScheme()) ? new java.io.FileOutputStream(outputUri.getPath())
                    : getContentResolver().openOutputStream(outputUri);
            if (out == null) {
                throw new IOException("Cannot write " + outputUri);
            }
            cropped.compress(format, quality, out);
            setResult(RESULT_OK, new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, cropped.getWidth())
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, cropped.getHeight()));
        } catch (IOException | RuntimeException e) {
            setResultError(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        finish();
    }

    private void setResultError(Throwable throwable) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, throwable));
    }
}
