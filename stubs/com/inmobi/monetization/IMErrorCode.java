// Stands in for the InMobi SDK 4 (ads and analytics are not rebuilt: nothing real is shown or sent).
package com.inmobi.monetization;

public enum IMErrorCode { INVALID_REQUEST }
