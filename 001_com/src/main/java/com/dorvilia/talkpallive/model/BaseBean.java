/*
 * Marker type for model beans that must be Android Parcelable objects.
 */
package com.dorvilia.talkpallive.model;

import android.os.Parcelable;

public interface BaseBean extends Parcelable {
}
