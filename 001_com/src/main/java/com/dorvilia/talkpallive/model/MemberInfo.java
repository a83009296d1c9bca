/*
 * An empty class with no fields and no methods, only the default constructor.
 */
package com.dorvilia.talkpallive.model;

public class MemberInfo {
}
