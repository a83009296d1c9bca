package com.dorvilia.talkpallive.model.TalkerData;

/**
 * 空的反馈
 */

public class EmptyType extends BaseType {
}
