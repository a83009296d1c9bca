// Stand-in for XhsEmoticonsKeyboard 2.x (sj.keyboard): EmoticonEntity, an emoticon's icon uri and text content.
package sj.keyboard.data;

public class EmoticonEntity {

    private long eventType;
    private String iconUri;
    private String content;

    public EmoticonEntity(long eventType, String iconUri, String content) {
        this.eventType = eventType;
        this.iconUri = iconUri;
        this.content = content;
    }

    public EmoticonEntity(String iconUri, String content) {
        this.iconUri = iconUri;
        this.content = content;
    }

    public long getEventType() {
        return eventType;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
