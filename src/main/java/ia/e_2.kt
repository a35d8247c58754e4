package ia

import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.Result

/** Readies the reader for every format (no hints). */
fun MultiFormatReader.c() = setHints(null)

/** Decodes the image with the reader's prepared formats. */
fun MultiFormatReader.b(image: BinaryBitmap): Result = decodeWithState(image)

/** The decoded text. */
val Result.a: String? get() = text
