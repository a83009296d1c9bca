// Stand-in for XhsEmoticonsKeyboard 2.x (sj.keyboard): EmoticonClickListener, told when an emoticon (or the delete key) is tapped.
package sj.keyboard.interfaces;

public interface EmoticonClickListener<T> {
    void onEmoticonClick(T o, int actionType, boolean isDelete);
}
