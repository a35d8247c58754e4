package app.session

/** A session the caller already holds, handed to the connector's start action as it is. */
class ActiveSession
