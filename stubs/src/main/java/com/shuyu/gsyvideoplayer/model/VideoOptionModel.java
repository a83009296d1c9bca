// Stand-in for GSYVideoPlayer 2.1 (com.shuyu.gsyvideoplayer): VideoOptionModel, one player option (category, name, value).
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {

    int category;
    int valueInt;
    String name;
    String valueString;
    int valueType;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.valueInt = value;
        this.valueType = 0;
    }

    public VideoOptionModel(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.valueString = value;
        this.valueType = 1;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getValueInt() {
        return valueInt;
    }

    public String getValueString() {
        return valueString;
    }

    public int getValueType() {
        return valueType;
    }
}
