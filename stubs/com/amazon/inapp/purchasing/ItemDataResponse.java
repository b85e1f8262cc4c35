// Stand-in for Amazon in-app purchasing: the answer to an item data request (unused by the app).
package com.amazon.inapp.purchasing;

public class ItemDataResponse {
}
