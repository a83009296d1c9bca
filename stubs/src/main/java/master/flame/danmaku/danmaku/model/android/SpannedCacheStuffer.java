// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku): SpannedCacheStuffer, draws a danmaku's text (plain or Spanned) with background and stroke.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        float w;
        float h;
        if (text instanceof Spanned) {
            StaticLayout layout = new StaticLayout(text, paint, (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
            w = layout.getWidth();
            h = layout.getHeight();
        } else {
            w = paint.measureText(text.toString());
            Paint.FontMetrics fm = paint.getFontMetrics();
            h = fm.descent - fm.ascent;
        }
        danmaku.paintWidth = w + 2 * danmaku.padding;
        danmaku.paintHeight = h + 2 * danmaku.padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig) {
        TextPaint paint = displayerConfig.PAINT;
        drawBackground(danmaku, canvas, left, top);
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        float x = left + danmaku.padding;
        float y = top + danmaku.padding;
        if (text instanceof Spanned) {
            paint.setColor(danmaku.textColor);
            StaticLayout layout = new StaticLayout(text, paint, (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
            canvas.save();
            canvas.translate(x, y);
            layout.draw(canvas);
            canvas.restore();
        } else {
            // Draws the text as a single line even if it contains line breaks; the library draws
            // each of the danmaku's lines on its own row.
            String line = text.toString();
            float baseline = y - paint.ascent();
            Paint stroke = displayerConfig.STROKE_PAINT;
            stroke.setTextSize(paint.getTextSize());
            // The stroke color is derived here from the text color; the library reads the shadow
            // color its parser stored on the danmaku.
            stroke.setColor(danmaku.textColor <= 0x00ffffff ? 0xffffffff : 0xff000000);
            drawStroke(danmaku, line, canvas, x, baseline, stroke);
            paint.setColor(danmaku.textColor);
            drawText(danmaku, line, canvas, x, baseline, paint);
        }
    }

    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        canvas.drawText(lineText, left, top, paint);
    }

    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint) {
        canvas.drawText(lineText, left, top, paint);
    }

    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }
}
