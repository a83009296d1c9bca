/*
 * A subtype of BaseType that adds no fields or methods, so it differs from BaseType only by its
 * class.
 */
package com.dorvilia.talkpallive.model.TalkerData;

public class TimeOutType extends BaseType {
}
