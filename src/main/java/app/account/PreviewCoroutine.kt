/*
 * Wraps the preview fields in a CreateNewsRequest and submits it through NewsRepository's api with
 * the given token.
 */
package app.account

import data.remote.CreateNewsRequest
import data.remote.MessageResponse

suspend fun NewsRepository.submitPreview(token: String, title: String, summary: String, body: String, isPublished: Boolean): MessageResponse = api.submitNews(token, CreateNewsRequest(title, summary, body, isPublished))
