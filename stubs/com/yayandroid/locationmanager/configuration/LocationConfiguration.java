// Stand-in for the location library's configuration (the library is not served): the replacement
// base activity shows no rationale and no GPS prompt, so it holds nothing.
package com.yayandroid.locationmanager.configuration;

public class LocationConfiguration {
}
