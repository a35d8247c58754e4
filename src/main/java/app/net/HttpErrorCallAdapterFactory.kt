/*
 * Wraps the Retrofit Call behind each API method so that a non-2xx answer arrives as a failure
 * carrying HttpError rather than as a Response. The factory's get accepts only parameterized Call
 * return types. Its adapter wraps each call in HttpErrorCall. That wrapper forwards everything to
 * the delegate and changes only how enqueue and execute treat the response.
 */
package app.net

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Makes every call of the API interfaces fail with an [HttpError] on a non-2xx answer, so a suspend
 * API method throws that (instead of Retrofit's plain HttpException). I/O failures stay IOExceptions.
 */
class HttpErrorCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next registered factory; a Call without a type
        // argument is left alone too, since getParameterUpperBound needs one.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        // For Call<out User> the bound is User, the type the converter must produce.
        val responseType = getParameterUpperBound(0, returnType)
        return object : CallAdapter<Any?, Call<Any?>> {
            override fun responseType(): Type = responseType
            override fun adapt(call: Call<Any?>): Call<Any?> = HttpErrorCall(call)
        }
    }

    private class HttpErrorCall(private val delegate: Call<Any?>) : Call<Any?> {
        override fun enqueue(callback: Callback<Any?>) {
            delegate.enqueue(object : Callback<Any?> {
                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    // The callback always receives the wrapper as its call. The delegate's
                    // successful Response passes through, and an unsuccessful one never reaches
                    // onResponse.
                    if (response.isSuccessful) callback.onResponse(this@HttpErrorCall, response)
                    else callback.onFailure(this@HttpErrorCall, HttpError(response))
                }

                override fun onFailure(call: Call<Any?>, t: Throwable) = callback.onFailure(this@HttpErrorCall, t)
            })
        }

        override fun execute(): Response<Any?> {
            val response = delegate.execute()
            // The blocking path keeps the same rule: a non-2xx answer is thrown, not returned.
            if (!response.isSuccessful) throw HttpError(response)
            return response
        }

        /**
         * The clone is wrapped again, so a copied call keeps the HttpError behaviour.
         */
        override fun clone(): Call<Any?> = HttpErrorCall(delegate.clone())
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
