/*
 * Serializable type with no fields or methods of its own.
 */
package com.dorvilia.talkpallive.model.RetrofitData;

import java.io.Serializable;

public class RetrofitData_model implements Serializable
{
}
