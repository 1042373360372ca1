// Stand-in for Google Play services' com.google.android.gms.common.api.Api: names an API a
// GoogleApiClient is built for (the app only uses LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {
}
