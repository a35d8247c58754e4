/*
 * Extensions that forward the token to NewsRepository's api to fetch news or mark all of it read.
 */
package app.account

import data.remote.NewsResponse

suspend fun NewsRepository.fetchLatestNews(token: String): NewsResponse = api.getNews(token)

suspend fun NewsRepository.markAllNewsRead(token: String) = api.markAllNewsRead(token)
