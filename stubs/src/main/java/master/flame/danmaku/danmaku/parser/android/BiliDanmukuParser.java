// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku): BiliDanmukuParser, reads bilibili XML (<d p="time,type,size,color,...">text</d>).
package master.flame.danmaku.danmaku.parser.android;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class BiliDanmukuParser extends BaseDanmakuParser {

    @Override
    protected IDanmakus parse() {
        final Danmakus result = new Danmakus();
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return result;
        }
        final DanmakuContext context = mContext != null ? mContext : DanmakuContext.create();
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource((InputStream) mDataSource.data()), new DefaultHandler() {
                private BaseDanmaku item;
                private final StringBuilder text = new StringBuilder();

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    String name = localName == null || localName.isEmpty() ? qName : localName;
                    if (!"d".equalsIgnoreCase(name)) {
                        return;
                    }
                    String p = attributes.getValue("p");
                    if (p == null) {
                        return;
                    }
                    String[] values = p.split(",");
                    if (values.length < 4) {
                        return;
                    }
                    try {
                        long time = (long) (Float.parseFloat(values[0]) * 1000);
                        int type = Integer.parseInt(values[1]);
                        float textSize = Float.parseFloat(values[2]);
                        int color = (int) ((0x00000000ff000000L | Long.parseLong(values[3])) & 0x00000000ffffffffL);
                        item = context.mDanmakuFactory.createDanmaku(type);
                        if (item != null) {
                            item.setTime(time);
                            item.textSize = textSize * (mDisp.getDensity() - 0.6f);
                            // Sets no shadow color, index, timer or flags, all of which the
                            // library's parser fills in at this point.
                            item.textColor = color;
                        }
                    } catch (NumberFormatException e) {
                        item = null;
                    }
                    text.setLength(0);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    if (item != null) {
                        text.append(ch, start, length);
                    }
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    if (item != null) {
                        // Keeps the raw text; the library also splits it into lines and, for type
                        // 7, reads position and motion from the JSON text.
                        item.text = text.toString();
                        result.addItem(item);
                        item = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
