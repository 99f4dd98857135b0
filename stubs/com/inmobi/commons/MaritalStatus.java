// Stands in for the InMobi SDK 4 (ads and analytics are not rebuilt: nothing real is shown or sent).
package com.inmobi.commons;

public enum MaritalStatus { SINGLE, ENGAGED, RELATIONSHIP, DIVORCED, UNKNOWN }
