// Stand-in for ironSource's IronSourceError (the SDK is not served here): a show failure; this stand-in never fails.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
