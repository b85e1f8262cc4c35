// Stand-in for Amazon in-app purchasing: item kinds.
package com.amazon.inapp.purchasing;

public class Item {
	public enum ItemType { CONSUMABLE, ENTITLED, SUBSCRIPTION }
}
