// Stand-in for ironSource's Placement (the SDK is not served here): the placement a rewarded video was shown for;
// the game reads nothing of it.
package com.ironsource.mediationsdk.model;

public class Placement {
}
