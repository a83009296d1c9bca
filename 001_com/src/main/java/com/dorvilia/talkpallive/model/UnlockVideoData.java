/*
 * Serializable holder for a map from string keys to boolean flags; the getter hands back the
 * stored map itself, and the setter replaces it outright.
 */
package com.dorvilia.talkpallive.model;

import java.io.Serializable;
import java.util.HashMap;

public class UnlockVideoData implements Serializable
{
	HashMap<String, Boolean> unlockVideoMap = new HashMap<>();

	public HashMap<String, Boolean> getUnlockVideoMap()
	{
		return unlockVideoMap;
	}

	public void setUnlockVideoMap(HashMap<String, Boolean> unlockVideoMap)
	{
		this.unlockVideoMap = unlockVideoMap;
	}

}
