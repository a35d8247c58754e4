/*
 * Bridges asynchronous HTTP callbacks to a suspended caller by resuming the CancellableSlot once
 * per callback. The okhttp3 path reads the body as text and resumes with a String or null, so read
 * errors and failed calls both become null. The retrofit2 path resumes with the parsed body or a
 * failure result.
 */
package app.vpn;

import ad.BodySource;
import app.ui.util.AppUiUtils;
import cc.Charsets;
import eventloop.CancellableSlot;
import hb.Failure;
import java.io.IOException;
import java.nio.charset.Charset;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import wb.ResultKt;

public final class TextResponseCallback implements Callback, retrofit2.Callback {
    public final CancellableSlot continuation;

    public TextResponseCallback(CancellableSlot continuation) {
        this.continuation = continuation;
    }

    // Resumes with the body text of a successful response, or null when the body is empty,
    // reaches 4096 characters or cannot be read.
    @Override  // okhttp3.Callback
    public void onResponse(Call call, Response response) {
        // Stays null for non-2xx responses, missing bodies and read errors; only a successful text
        // read replaces it.
        Object result = null;
        try {
            if(response.isSuccessful()) {
                Object outcome;
                ResponseBody body = response.body;
                if(body == null) {
                    outcome = null;
                }
                else {
                    try {
                        ResponseBody.BomAwareReader reader = body.reader;
                        // The reader is created once and stored on the body, so a later read
                        // reuses it instead of opening a second reader on the same source.
                        if(reader == null) {
                            BodySource source = body.source();
                            // UTF-8 is used when the Content-Type header is absent or names no
                            // charset.
                            Charset charset = Charsets.UTF_8;
                            MediaType type = body.contentType();
                            if(type != null) {
                                Charset charset1 = type.charset(charset);
                                if(charset1 != null) {
                                    charset = charset1;
                                }
                            }
                            ResponseBody.BomAwareReader reader1 = new ResponseBody.BomAwareReader(source, charset);
                            body.reader = reader1;
                            reader = reader1;
                        }
                        String text;
                        try {
                            // Reads at most 4096 characters; the loop stops when the buffer is
                            // full or read returns -1.
                            char[] buffer = new char[0x1000];
                            int nextOffset;
                            int length;
                            for(nextOffset = 0; nextOffset < 0x1000; nextOffset += length) {
                                length = reader.read(buffer, nextOffset, 0x1000 - nextOffset);
                                if(length < 0) {
                                    break;
                                }
                            }
                            // A body of exactly 4096 characters is also rejected, because a full
                            // buffer cannot be told apart from a longer body that was cut off.
                            text = nextOffset < 1 || nextOffset >= 0x1000 ? null : new String(buffer, 0, nextOffset);
                        }
                        catch(Throwable throwable) {
                            // Closes the reader while keeping the original error, then rethrows it
                            // to the catch below, which turns it into a Failure.
                            AppUiUtils.closeWithSuppressed(reader, throwable);
                            throw throwable;
                        }
                        reader.close();
                        outcome = text;
                    }
                    catch(Throwable throwable) {
                        // Wrapping the error as a Failure lets the check below drop it, so read
                        // errors reach the caller as null.
                        outcome = ResultKt.createFailure(throwable);
                    }
                }
                if(!(outcome instanceof Failure)) {
                    result = outcome;
                }
                result = (String) result;
            }
        }
        catch(Throwable throwable0) {
            AppUiUtils.closeWithSuppressed(response, throwable0);
            throw throwable0;
        }
        // The response is closed before resuming, so the caller regains control only after the
        // body is released.
        response.close();
        this.continuation.resumeWith(result);
    }

    @Override  // okhttp3.Callback
    public void onFailure(Call call, IOException exception) {
        // Transport failures resume with null rather than an exception, the same value used for
        // unusable responses.
        this.continuation.resumeWith(null);
    }

    @Override  // retrofit2.Callback
    public void onError(retrofit2.Call call, Throwable throwable) {
        // Unlike the okhttp3 path, the error arrives as a failure result, so the caller receives
        // the Throwable.
        this.continuation.resumeWith(ResultKt.createFailure(throwable));
    }

    @Override  // retrofit2.Callback
    public void onSuccess(retrofit2.Call call, retrofit2.Response response) {
        // A non-2xx status resumes with a retrofit2.HttpException failure instead of the body.
        if(response.raw.isSuccessful()) {
            this.continuation.resumeWith(response.body);
            return;
        }
        this.continuation.resumeWith(ResultKt.createFailure(new retrofit2.HttpException(response)));
    }
}
