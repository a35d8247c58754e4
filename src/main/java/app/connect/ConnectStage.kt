package app.connect

/** The steps of a managed connect that the connector reports. */
enum class ConnectStage {
    /** The runtime candidates of the location are being fetched. */
    FETCHING_ROUTES,

    /** One route is being connected. */
    CONNECTING_ROUTE,

    /** A route failed and the next one is tried. */
    TRYING_NEXT_ROUTE,
}
