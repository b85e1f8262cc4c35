// Stand-in for Amazon in-app purchasing: where a purchase updates request starts.
package com.amazon.inapp.purchasing;

public enum Offset { BEGINNING }
