package p5

/** ZXing's binary image that a reader decodes. */
typealias j = com.google.zxing.BinaryBitmap
