package app.net

import retrofit2.HttpException
import retrofit2.Response

/**
 * A non-2xx answer of the backend, as the API clients report it (see [HttpErrorCallAdapterFactory]).
 * It is a retrofit2.HttpException, so callers that catch that type see it too; [code] is the HTTP
 * status that FailoverApiService reads to tell server errors (5xx) from client errors.
 */
open class HttpError(response: Response<*>) : HttpException(response) {
    val code: Int = response.code()
}
