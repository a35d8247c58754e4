package app.connect

/** A managed connect that succeeded, with the location whose route carries the traffic. */
data class ConnectionResult(val location: Location)
