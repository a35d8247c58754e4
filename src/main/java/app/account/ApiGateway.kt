/*
 * Holds the session API and fetches the first session it reports.
 */
package app.account

import network.SessionApi
import network.SessionApiClient
import java.util.LinkedHashMap

class ApiGateway(api: SessionApiClient, val sessionClient: SessionClient) {
  init {
    DefaultClock
    LinkedHashMap<Any, Any>()
  }

  val api: SessionApi = api

  /**
   * first() throws NoSuchElementException if the returned session list is empty.
   */
  suspend fun fetchSession() = api.getSessions().sessions.first()
}
