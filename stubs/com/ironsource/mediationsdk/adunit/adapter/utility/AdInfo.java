// Stand-in for ironSource's AdInfo (the SDK is not served here): the shown ad's details; the game reads none.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
