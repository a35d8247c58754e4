package ia

import com.google.zxing.MultiFormatReader

/** Readies the reader for every format (no hints). */
fun MultiFormatReader.c() = setHints(null)
